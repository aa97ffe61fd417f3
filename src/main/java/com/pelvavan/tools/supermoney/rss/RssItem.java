package com.pelvavan.tools.supermoney.rss;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * This class represents an item of a rss file.
 */
public class RssItem extends RssEntry {

	private final List<RssImage> images;
	private String link;

	/**
	 * Constructs a new RssItem; the second value is the initial capacity of
	 * the image list.
	 */
	RssItem(byte contentType, byte defaultThumbnailMode) {
		super(contentType);

		images = new ArrayList<RssImage>(defaultThumbnailMode);
	}

	/**
	 * Adds image to this item.
	 */
	void addImage(RssImage image) {
		images.add(image);
	}

	/**
	 * Returns an unmodifiable list of images associated with this item.
	 */
	public List<RssImage> getImages() {
		// Code outside this package can only read the images. ThumbnailHandler adds them through
		// the package-private addImage.
		return Collections.unmodifiableList(images);
	}

	public String getLink() {
		return link;
	}

	void setLink(String link) {
		this.link = link;
	}
}
