package com.pelvavan.tools.supermoney.utils;

public class CollectionUtils {

	/**
	 * True when a count of items is above zero.
	 */
	public static boolean isNotEmpty(long count) {
		return count > 0;
	}
}
