/*
 * Parses a fixed RSS 2.0 document that uses the content and media namespaces through RssParser and
 * checks the resulting RssFeed and its RssItem and RssImage values. The first item carries every
 * optional element. The second has only a title and a link padded with whitespace, to show what
 * missing fields become.
 */
package com.pelvavan.tools.supermoney.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RssParserTest {

	/**
	 * The three thumbnails cover a url with sizes, a url alone, and sizes without a url.
	 */
	private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\""
			+ " xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
			+ "<title>理财新闻</title><link>http://example.com/</link>"
			+ "<item><title>加息</title><description>摘要 &amp; 要点</description>"
			+ "<content:encoded><![CDATA[<p>正文</p>]]></content:encoded>"
			+ "<link>http://example.com/1</link><pubDate>Tue, 10 Jun 2003 04:00:00 GMT</pubDate>"
			+ "<category>银行</category><category>利率</category>"
			+ "<media:thumbnail url=\"http://example.com/1.png\" height=\"60\" width=\"80\"/>"
			+ "<media:thumbnail url=\"http://example.com/2.png\"/>"
			+ "<media:thumbnail height=\"10\" width=\"10\"/></item>"
			+ "<item><title>降准</title><link>\n    http://example.com/2\n  </link></item>"
			+ "</channel></rss>";

	@Test
	public void parsesFeedLinkAndItems() throws Exception {
		RssFeed feed = new RssParser().parse(new ByteArrayInputStream(FEED.getBytes("UTF-8")));

		assertEquals("http://example.com/", feed.getFeedLink().toString());
		assertEquals("理财新闻", feed.getTitle());
		List<RssItem> items = feed.getItems();
		assertEquals(2, items.size());

		RssItem first = items.get(0);
		assertEquals("加息", first.getTitle());
		// The &amp; entity comes back decoded, while the CDATA of content:encoded is kept as raw
		// markup.
		assertEquals("摘要 & 要点", first.getDescription());
		assertEquals("<p>正文</p>", first.getContent());
		assertEquals("http://example.com/1", first.getLink());
		// 1055217600000 ms is Tue, 10 Jun 2003 04:00:00 GMT as epoch time, so the GMT zone in the
		// string must be honoured.
		assertEquals(1055217600000L, first.getPubDate().getTime());
		assertEquals(Arrays.asList("银行", "利率"), first.getCategories());
		// the thumbnail without url adds nothing; missing sizes are -1
		List<RssImage> images = first.getImages();
		assertEquals(2, images.size());
		assertEquals("http://example.com/1.png", images.get(0).getUrl().toString());
		assertEquals(60, images.get(0).getHeight());
		assertEquals(80, images.get(0).getWidth());
		assertEquals("http://example.com/2.png", images.get(1).getUrl().toString());
		assertEquals(-1, images.get(1).getHeight());
		assertEquals(-1, images.get(1).getWidth());

		RssItem second = items.get(1);
		assertEquals("降准", second.getTitle());
		// The newline and spaces around the link text are trimmed.
		assertEquals("http://example.com/2", second.getLink());
		// Missing elements give a null pubDate but empty lists, not null, for categories and
		// images.
		assertNull(second.getPubDate());
		assertEquals(Collections.emptyList(), second.getCategories());
		assertEquals(0, second.getImages().size());
	}
}
