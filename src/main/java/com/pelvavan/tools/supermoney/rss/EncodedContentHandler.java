package com.pelvavan.tools.supermoney.rss;

class EncodedContentHandler implements RssHandler.TextHandler {

	final RssHandler owner;

	EncodedContentHandler(RssHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleText(String content) {
		RssItem currentItem = owner.currentItem;
		// outside of an item the content belongs to the feed itself
		if (currentItem == null)
			owner.feed.setContent(content);
		else
			currentItem.setContent(content);
	}
}
