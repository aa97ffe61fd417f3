package com.pelvavan.tools.supermoney.rss;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class PubDateHandler implements RssHandler.TextHandler {

	// RFC 822 dates as rss writes them, e.g. "Tue, 10 Jun 2003 04:00:00 GMT"
	private final SimpleDateFormat format = new SimpleDateFormat(
			"EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

	final RssHandler owner;

	PubDateHandler(RssHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleText(String text) {
		// A date that does not parse is left unset.
		Date date;
		try {
			date = format.parse(text);
		} catch (ParseException e) {
			return;
		}
		RssItem currentItem = owner.currentItem;
		// outside of an item the date belongs to the feed itself
		if (currentItem == null)
			owner.feed.setPubDate(date);
		else
			currentItem.setPubDate(date);
	}
}
