/*
 * Reads SAX attribute values by name; getInt parses a present value as a decimal int and falls
 * back to defaultValue only when the attribute is absent.
 */
package com.pelvavan.tools.supermoney.rss;

import org.xml.sax.Attributes;

class AttributeUtils {

	static int getInt(Attributes attributes, String name, int defaultValue) {
		String value = attributes.getValue(name);
		// A present value that is not a number throws NumberFormatException rather than yielding
		// defaultValue.
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	/**
	 * Returns null when the attribute is absent.
	 */
	static String getString(Attributes attributes, String name) {
		return attributes.getValue(name);
	}
}
