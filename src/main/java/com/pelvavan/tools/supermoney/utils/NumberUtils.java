package com.pelvavan.tools.supermoney.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {
	/** A run of digits, such as a card tail or a month. */
	public static final Pattern NUMBER_PATTERN = Pattern.compile("\\d+");
	/** A number with thousands separators and decimals, such as 1,234.50. */
	private static final String AMOUNT = "\\d{1,3}(?:,\\d{3})+(?:\\.\\d+)?|\\d+(?:\\.\\d+)?";
	private static final Pattern AMOUNT_PATTERN = Pattern.compile(AMOUNT);
	/** An amount of money: a number after a currency sign or before 元. */
	private static final Pattern MONEY_PATTERN = Pattern.compile(
			"(人民币|RMB|￥|¥|\\$)?\\s*(" + AMOUNT + ")\\s*(元)?", Pattern.CASE_INSENSITIVE);

	/**
	 * The amounts of money in an SMS body, in order; empty when there is none.
	 */
	public static List<Double> extractAmounts(String body) {
		List<Double> amounts = new ArrayList<Double>();
		Matcher matcher = MONEY_PATTERN.matcher(body);
		while (matcher.find()) {
			if (matcher.group(1) != null || matcher.group(3) != null) {
				amounts.add(parseAmount(matcher.group(2)));
			}
		}
		return amounts;
	}

	/**
	 * The first number in the text, e.g. 1234.5 for "余额1,234.50元"; null when there is none.
	 */
	public static Double parseAmount(String text) {
		Matcher matcher = AMOUNT_PATTERN.matcher(text);
		if (matcher.find()) {
			return Double.valueOf(matcher.group().replace(",", ""));
		}
		return null;
	}
}
