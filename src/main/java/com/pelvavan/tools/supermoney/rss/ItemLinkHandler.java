package com.pelvavan.tools.supermoney.rss;

import android.net.Uri;

class ItemLinkHandler implements RssHandler.TextHandler {

	final RssHandler owner;

	ItemLinkHandler(RssHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleText(String link) {
		// Gets the whole collected text of the element, passed to Uri.parse without trimming.
		Uri uri = Uri.parse(link);
		RssItem currentItem = owner.currentItem;
		// outside of an item the link belongs to the feed itself
		if (currentItem == null)
			owner.feed.setFeedLink(uri);
		else
			currentItem.setLink(link);
	}
}
