package com.pelvavan.tools.supermoney.rss;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * 解析rss文件
 * 
 */
public class RssParser {

	/** Passed to every RssItem: its content type and the initial capacity of its image list. */
	byte contentType;
	byte defaultThumbnailMode;

	/**
	 * Parses the feed with SAX. The factory is not namespace-aware, so RssHandler sees prefixed
	 * names such as content:encoded.
	 */
	public RssFeed parse(InputStream stream) throws ParserConfigurationException,
			SAXException, IOException {
		RssHandler handler = new RssHandler(this);
		SAXParserFactory.newInstance().newSAXParser().parse(stream, handler);
		return handler.getFeed();
	}
}
