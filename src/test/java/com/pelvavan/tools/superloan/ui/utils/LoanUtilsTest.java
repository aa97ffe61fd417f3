/*
 * Checks how LoanUtils turns amounts into display text, and what it returns for type codes it has
 * no entry for.
 */
package com.pelvavan.tools.superloan.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoanUtilsTest {

	@Test
	public void moneyUnitFromTenThousandAndUnknownTypes() {
		Context c = RuntimeEnvironment.getApplication();
		// Below 10000 the number is shown as given; from 10000 it is divided by 10000 and shown
		// with at most two decimals, so 12345 gives 1.23万 and 10000 gives 1万.
		assertEquals("9999.99", LoanUtils.getMoneyValue(c, 9999.99));
		assertEquals("1万", LoanUtils.getMoneyValue(c, 10000));
		assertEquals("1.23万", LoanUtils.getMoneyValue(c, 12345));
		assertEquals("", LoanUtils.getLoanType(c, -1));
		assertNull(LoanUtils.getRateType(c, 3));
	}
}
