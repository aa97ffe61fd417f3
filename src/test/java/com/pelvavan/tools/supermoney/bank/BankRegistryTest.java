/*
 * Checks BankRegistry lookups on the application context Robolectric provides: the full list and
 * its first entry, lookup by name, lookup by id with its package and URL, and the icon fallbacks.
 */
package com.pelvavan.tools.supermoney.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.brivino.ui.basic.R;
import com.pelvavan.tools.supermoney.bank.model.BankInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BankRegistryTest {

	@Test
	public void banksByNameIdAndIcon() {
		Context context = RuntimeEnvironment.getApplication();
		// The registry is expected to hold 36 banks with 中国银行 first, so adding or reordering
		// entries breaks both assertions.
		assertEquals(36, BankRegistry.getAll(context).size());
		assertEquals("中国银行", BankRegistry.getAll(context).get(0).getName());

		BankInfo zhaoshang = BankRegistry.findByName(context, "招商银行");
		assertEquals(BankRegistry.ZHAOSHANG, zhaoshang.getId());
		assertEquals(R.drawable.bk_zhaohang, zhaoshang.getIconRes());
		// A name not in the registry gives null, not a placeholder entry.
		assertNull(BankRegistry.findByName(context, "某某银行"));

		BankInfo zhonghang = BankRegistry.getById(context, BankRegistry.ZHONGHANG);
		assertEquals("com.icbc", zhonghang.getPackageName());
		assertEquals("http://wap.icbc.com.cn", zhonghang.getUrl());

		// no name: unknown bank called 其他, but the icon of its own id
		BankInfo zhifubao = BankRegistry.getById(context, BankRegistry.ZHIFUBAO);
		assertEquals(BankRegistry.UNKNOWN_BANK, zhifubao.getId());
		assertEquals("其他", zhifubao.getName());
		assertEquals(R.drawable.account_type_zhifubao, zhifubao.getIconRes());
		// An id with no entry, here 9999, falls back to the default bank icon.
		assertEquals(R.drawable.bk_default, BankRegistry.getIconRes(9999));
	}
}
