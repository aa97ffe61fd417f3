/*
 * Checks NumberUtils on mixed SMS text. Only numbers marked by 元, rmb, ￥ or $ count as amounts,
 * thousands commas are dropped, and text with no amount gives an empty list.
 */
package com.pelvavan.tools.supermoney.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {

	@Test
	public void moneyIsANumberWithCurrencyOrYuan() {
		// card tails, dates and counts are not money; the amounts keep their order
		assertEquals(Arrays.asList(1234567.89, 12.0, 8.5, 3.0, 900.0),
				NumberUtils.extractAmounts("尾号1234的卡3月5日第2笔消费1,234,567.89元，rmb 12，￥8.5，$3，余额900元"));
		assertEquals(Collections.emptyList(), NumberUtils.extractAmounts("验证码123456，5分钟内有效"));
		assertNull(NumberUtils.parseAmount("余额不足"));
	}
}
