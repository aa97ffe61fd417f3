package com.pelvavan.tools.supermoney.rss;

import android.net.Uri;

/*
 * A thumbnail of a rss item; height and width are -1 when missing.
 */
public class RssImage {

	private final Uri url;
	private final int height;
	private final int width;

	RssImage(Uri url, int height, int width) {
		this.url = url;
		this.height = height;
		this.width = width;
	}

	public Uri getUrl() {
		return url;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}
}
