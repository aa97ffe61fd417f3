/*
 * SAX handler that builds an RssFeed. startElement looks up a handler by qualified tag name:
 * attribute handlers act at once, and text handlers get a fresh buffer that characters fills and
 * endElement hands over as one string. An item start creates currentItem and an item end adds it
 * to the feed and clears it. Handlers read currentItem to tell item-level elements from feed-level
 * ones.
 */
package com.pelvavan.tools.supermoney.rss;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 处理解析rss文件的handler
 * 
 */
class RssHandler extends DefaultHandler {

	private static final String ITEM_TAG = "item";

	final RssFeed feed = new RssFeed();

	RssItem currentItem;

	private final RssParser owner;
	private final Map<String, ElementHandler> handlersByTag;
	private final ElementHandler titleHandler = new TitleHandler(this);
	private final ElementHandler descriptionHandler = new DescriptionHandler(this);
	private final ElementHandler contentHandler = new EncodedContentHandler(this);
	private final ElementHandler linkHandler = new ItemLinkHandler(this);
	private final ElementHandler pubDateHandler = new PubDateHandler(this);
	private final ElementHandler categoryHandler = new CategoryHandler(this);
	private final ElementHandler thumbnailHandler = new ThumbnailHandler(this);

	private ElementHandler currentHandler;
	private StringBuilder textBuffer;

	RssHandler(RssParser owner) {
		this.owner = owner;
		this.handlersByTag = new HashMap<String, ElementHandler>(8);

		handlersByTag.put("title", titleHandler);
		handlersByTag.put("description", descriptionHandler);
		handlersByTag.put("content:encoded", contentHandler);
		handlersByTag.put("link", linkHandler);
		handlersByTag.put("category", categoryHandler);
		handlersByTag.put("pubDate", pubDateHandler);
		handlersByTag.put("media:thumbnail", thumbnailHandler);
	}

	RssFeed getFeed() {
		return feed;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
		// Lookup uses the qualified name, so content:encoded and media:thumbnail match only with
		// exactly these prefixes.
		currentHandler = handlersByTag.get(name);
		if (currentHandler == null) {
			// item has no map entry, so it is caught only in this null branch; each item takes the
			// parser's content type and thumbnail mode.
			if (ITEM_TAG.equals(name))
				currentItem = new RssItem(owner.contentType, owner.defaultThumbnailMode);
		} else {
			if (currentHandler instanceof AttributesHandler)
				((AttributesHandler) currentHandler)
						.handleAttributes(attributes);
			else
				textBuffer = new StringBuilder();
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		if (isCollectingText()) {
			((TextHandler) currentHandler).handleText(textBuffer.toString());
			// Clearing the buffer keeps the whitespace between elements out of the next handled
			// text, since characters appends only while a buffer exists.
			textBuffer = null;
		} else if (ITEM_TAG.equals(name)) {
			feed.addItem(currentItem);
			currentItem = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one element's text across several calls, so the chunks are joined here and
		// delivered once, at endElement.
		if (isCollectingText())
			textBuffer.append(ch, start, length);
	}

	boolean isCollectingText() {
		// Both must be set: the buffer is null between text elements, and the handler is null for
		// tags that are not in the map.
		return null != textBuffer && null != currentHandler;
	}

	/**
	 * Common marker type that lets one map hold both kinds of handler; startElement picks the path
	 * by which sub-interface the instance implements.
	 */
	private interface ElementHandler {
	}

	static interface TextHandler extends ElementHandler {
		void handleText(String text);
	}

	static interface AttributesHandler extends ElementHandler {
		void handleAttributes(Attributes attributes);
	}
}
