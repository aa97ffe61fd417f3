package com.pelvavan.tools.supermoney.rss;

class DescriptionHandler implements RssHandler.TextHandler {

	final RssHandler owner;

	DescriptionHandler(RssHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleText(String description) {
		RssItem currentItem = owner.currentItem;
		// outside of an item the description belongs to the feed itself
		if (currentItem == null)
			owner.feed.setDescription(description);
		else
			currentItem.setDescription(description);
	}
}
