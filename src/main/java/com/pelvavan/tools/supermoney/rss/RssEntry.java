/*
 * Holds the title, description, content, publication date and categories that a feed and its items
 * share. The setters are package-private, so only the parsing handlers in this package fill them,
 * while the getters are public.
 */
package com.pelvavan.tools.supermoney.rss;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/*
 * The fields shared by a rss feed and its items.
 */
public class RssEntry {

	/**
	 * Fixed at construction; RssFeed passes 0.
	 */
	private final byte contentType;
	private final List<String> categories = new ArrayList<String>();
	private String title;
	private String description;
	private String content;
	private Date pubDate;

	RssEntry(byte contentType) {
		this.contentType = contentType;
	}

	public String getTitle() {
		return title;
	}

	void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	void setContent(String content) {
		this.content = content;
	}

	public Date getPubDate() {
		return pubDate;
	}

	void setPubDate(Date pubDate) {
		this.pubDate = pubDate;
	}

	/**
	 * Duplicates are kept, in arrival order.
	 */
	void addCategory(String category) {
		categories.add(category);
	}

	/**
	 * Callers get a read-only view of the list, so categories added later still show through it.
	 */
	public List<String> getCategories() {
		return Collections.unmodifiableList(categories);
	}
}
