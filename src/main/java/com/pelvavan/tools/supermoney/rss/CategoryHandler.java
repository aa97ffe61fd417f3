package com.pelvavan.tools.supermoney.rss;

class CategoryHandler implements RssHandler.TextHandler {

	final RssHandler owner;

	CategoryHandler(RssHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleText(String category) {
		RssItem currentItem = owner.currentItem;
		// outside of an item the category belongs to the feed itself
		if (currentItem == null)
			owner.feed.addCategory(category);
		else
			currentItem.addCategory(category);
	}
}
