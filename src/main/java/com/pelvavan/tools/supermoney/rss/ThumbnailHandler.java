/*
 * Reads a media:thumbnail element's attributes and adds an RssImage with its url, height and width
 * to the current item. Thumbnails outside an item, or without a url, are skipped. A missing height
 * or width becomes NO_VALUE, that is -1.
 */
package com.pelvavan.tools.supermoney.rss;

import android.net.Uri;

import org.xml.sax.Attributes;

class ThumbnailHandler implements RssHandler.AttributesHandler {

	private static final String HEIGHT_ATTR = "height", WIDTH_ATTR = "width",
			URL_ATTR = "url";
	private static final int NO_VALUE = -1;

	final RssHandler owner;

	ThumbnailHandler(RssHandler owner) {
		this.owner = owner;
	}

	@Override
	public void handleAttributes(Attributes attributes) {
		if (owner.currentItem != null) {
			int h = AttributeUtils.getInt(attributes,
					HEIGHT_ATTR, NO_VALUE);
			int w = AttributeUtils.getInt(attributes,
					WIDTH_ATTR, NO_VALUE);
			String url = AttributeUtils.getString(attributes, URL_ATTR);
			if (url != null)
				owner.currentItem.addImage(new RssImage(Uri
						.parse(url), h, w));
		}
	}
}
