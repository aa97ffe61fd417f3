package com.pelvavan.tools.supermoney.rss;

import android.net.Uri;

class ItemLinkHandler implements RssHandler.TextHandler {

	final RssHandler owner;

	ItemLinkHandler(RssHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleText(String link) {
		// Gets the whole collected text of the element; a pretty-printed feed's newlines and
		// indentation around the link are trimmed.
		link = link.trim();
		Uri uri = Uri.parse(link);
		RssItem currentItem = owner.currentItem;
		// outside of an item the link belongs to the feed itself
		if (currentItem == null)
			owner.feed.setFeedLink(uri);
		else
			currentItem.setLink(link);
	}
}
