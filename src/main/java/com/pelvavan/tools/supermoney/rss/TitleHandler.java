package com.pelvavan.tools.supermoney.rss;

class TitleHandler implements RssHandler.TextHandler {

	final RssHandler owner;

	TitleHandler(RssHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleText(String title) {
		RssItem currentItem = owner.currentItem;
		// outside of an item the title belongs to the feed itself
		if (currentItem == null)
			owner.feed.setTitle(title);
		else
			currentItem.setTitle(title);
	}
}
