package com.pelvavan.tools.supermoney.rss;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * This class represents a rss feed: its own fields and its items.
 */
public class RssFeed extends RssEntry {

	private final List<RssItem> items = new ArrayList<RssItem>();
	private Uri feedLink;

	RssFeed() {
		super((byte) 0);
	}

	void addItem(RssItem item) {
		items.add(item);
	}

	public List<RssItem> getItems() {
		return Collections.unmodifiableList(items);
	}

	public Uri getFeedLink() {
		return feedLink;
	}

	void setFeedLink(Uri feedLink) {
		this.feedLink = feedLink;
	}
}
