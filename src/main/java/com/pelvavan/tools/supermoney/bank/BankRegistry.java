/*
 * Static registry of banks and payment providers keyed by integer id. It is backed by three tables
 * filled once in the static block: name string resources, icon drawables and package-name/URL
 * pairs. getById turns an id into a BankInfo, getAll and findByName walk the name table, and
 * getIconRes reads the icon table with a default. The tables are LinkedHashMaps, so iteration
 * follows insertion order, which sets the order of getAll and which entry findByName matches
 * first. An id counts as known only if it has a name entry; an icon or site entry alone does not
 * make it known.
 */
package com.pelvavan.tools.supermoney.bank;

import android.content.Context;

import com.brivino.ui.basic.R;
import com.pelvavan.tools.supermoney.bank.model.BankInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行管理.
 */
public class BankRegistry {

	public static final int NANJING = 1025;
	public static final int HENGSHENG = 1026;
	public static final int HAERBIN = 1027;
	public static final int LONGJIANG = 1028;
	public static final int YONGHENG = 1029;
	public static final int HUAQI = 1030;
	public static final int ZIJINNONGSHANG = 1031;
	public static final int PINGAN = 1032;
	public static final int PAYMENT_PROVIDER_1033 = 1033;
	public static final int TAOBAO = 1034;
	public static final int PAYMENT_PROVIDER_1035 = 1035;
	public static final int PAYMENT_PROVIDER_1036 = 1036;
	/**中国银行*/
	public final static int ZHONGHANG = 1007;
	/**工行*/
	public static final int GONGHANG = 1000;
	/**农行*/
	public static final int NONGHANG = 1001;
	/**建行*/
	public static final int JIANHANG = 1002;
	/**广发*/
	public static final int GUANGFA = 1003;
	/**浦发*/
	public static final int PUFA = 1004;
	/**深发*/
	public static final int SHENFA = 1005;
	/**交行*/
	public static final int JIAOHANG = 1009;
	/**华夏*/
	public static final int HUAXIA = 1013;
	/**光大*/
	public static final int GUANGDA = 1014;
	/**汇丰*/
	public static final int HUIFENG = 1010;
	/**邮政*/
	public static final int YOUZHENG = 1020;
	/**招行*/
	public static final int ZHAOSHANG = 1008;
	/**中信*/
	public static final int ZHONGXIN = 1016;
	/**兴业*/
	public static final int XINGYE = 1012;
	/**民生*/
	public final static int MINSHENG = 1015;
	/**拉卡拉*/
	public final static int LAKALA = 1011;
	public final static int TAIWAN = 2000;
	public final static int HUARUN = 1019;
	public final static int YIDONG = 1018;
	public final static int EBA = 1006;
	/**支付宝 */
	public final static int ZHIFUBAO = 1017;
	public final static int BEIJING = 1021;
	public final static int ZHADA = 1022;
	public final static int XINHE = 1023;
	public final static int SHANGHAI = 1024;
	public final static int MALAIYA = 3000;
	public final static int TUZHUSHANGYE = 3001;
	public final static int DAZHONG = 3002;
	public final static int LIANCHANG = 3003;
	/**
	 * Assigned by getById to any id without a name entry; SmsParser.parseBank treats it as the
	 * signal to look for a bank name in brackets.
	 */
	public final static int UNKNOWN_BANK = 0;
	public final static int ZHONGGUOGUOJI = 2001;

	/**
	 * Id to drawable; some ids, such as ZHIFUBAO, LAKALA and TAOBAO, appear here but not in
	 * NAME_BY_ID, so getById gives them their icon with the unknown id and the bk_other name.
	 */
	private static final Map<Integer, Integer> ICON_BY_ID = new LinkedHashMap<Integer, Integer>();
	/**
	 * Id to name string resource; its keys alone decide which ids getById treats as known and
	 * which banks getAll and findByName see.
	 */
	private static final Map<Integer, Integer> NAME_BY_ID = new LinkedHashMap<Integer, Integer>();
	/**
	 * Each value is a two-element array read by getById: index 0 becomes the package name, index 1
	 * the URL.
	 */
	private static final Map<Integer, String[]> SITES_BY_ID = new LinkedHashMap<Integer, String[]>();

	static {
		NAME_BY_ID.put(BankRegistry.ZHONGHANG, R.string.bk_zhonghang);
		NAME_BY_ID.put(BankRegistry.GONGHANG, R.string.bk_gonghang);
		NAME_BY_ID.put(BankRegistry.NONGHANG, R.string.bk_nonghang);
		NAME_BY_ID.put(BankRegistry.JIANHANG, R.string.bk_jianhang);
		NAME_BY_ID.put(BankRegistry.JIAOHANG, R.string.bk_jiaohang);
		NAME_BY_ID.put(BankRegistry.ZHAOSHANG, R.string.bk_zhaoshang);
		NAME_BY_ID.put(BankRegistry.GUANGFA, R.string.bk_guangfa);
		NAME_BY_ID.put(BankRegistry.PUFA, R.string.bk_pufa);
		NAME_BY_ID.put(BankRegistry.XINGYE, R.string.bk_xingye);
		NAME_BY_ID.put(BankRegistry.EBA, R.string.bk_eba);
		NAME_BY_ID.put(BankRegistry.HUIFENG, R.string.bk_huifeng);
		NAME_BY_ID.put(BankRegistry.HUAXIA, R.string.bk_huaxia);
		NAME_BY_ID.put(BankRegistry.GUANGDA, R.string.bk_guangda);
		NAME_BY_ID.put(BankRegistry.ZHONGXIN, R.string.bk_zhongxin);
		NAME_BY_ID.put(BankRegistry.MINSHENG, R.string.bk_minsheng);
		NAME_BY_ID.put(BankRegistry.HUARUN, R.string.bk_huarun);
		NAME_BY_ID.put(BankRegistry.YOUZHENG, R.string.bk_youzheng);
		NAME_BY_ID.put(BankRegistry.BEIJING, R.string.bk_beijing);
		NAME_BY_ID.put(BankRegistry.ZHADA, R.string.bk_zhada);
		NAME_BY_ID.put(BankRegistry.XINHE, R.string.bk_xinhe);
		NAME_BY_ID.put(BankRegistry.SHENFA, R.string.bk_shenfa);
		NAME_BY_ID.put(BankRegistry.SHANGHAI, R.string.bk_shanghai);
		NAME_BY_ID.put(BankRegistry.NANJING, R.string.bk_nanjing);
		NAME_BY_ID.put(BankRegistry.HENGSHENG, R.string.bk_hengsheng);
		NAME_BY_ID.put(BankRegistry.HAERBIN, R.string.bk_haerbin);
		NAME_BY_ID.put(BankRegistry.YONGHENG, R.string.bk_yongheng);
		NAME_BY_ID.put(BankRegistry.LONGJIANG, R.string.bk_longjiang);
		NAME_BY_ID.put(BankRegistry.ZIJINNONGSHANG, R.string.bk_zijinnongshang);
		NAME_BY_ID.put(BankRegistry.TAIWAN, R.string.bk_taiwan);
		NAME_BY_ID.put(BankRegistry.MALAIYA, R.string.bk_malaiya);
		NAME_BY_ID.put(BankRegistry.TUZHUSHANGYE, R.string.bk_tuzhushangye);
		NAME_BY_ID.put(BankRegistry.DAZHONG, R.string.bk_dazhong);
		NAME_BY_ID.put(BankRegistry.LIANCHANG, R.string.bk_lianchang);
		NAME_BY_ID.put(BankRegistry.ZHONGGUOGUOJI, R.string.bk_zhongguoguoji);
		NAME_BY_ID.put(BankRegistry.HUAQI, R.string.bk_huaqi);
		NAME_BY_ID.put(BankRegistry.PINGAN, R.string.bk_pingan);

		// Putting a key a second time, as with ZHONGXIN below, overwrites its value but keeps the
		// key's first position in iteration order.
		ICON_BY_ID.put(ZHAOSHANG, R.drawable.bk_zhaohang);
		ICON_BY_ID.put(JIANHANG, R.drawable.bk_jianhang);
		ICON_BY_ID.put(JIAOHANG, R.drawable.bk_jiaohang);
		ICON_BY_ID.put(GONGHANG, R.drawable.bk_gonghang);
		ICON_BY_ID.put(NONGHANG, R.drawable.bk_nonghang);
		ICON_BY_ID.put(GUANGFA, R.drawable.bk_guangfa);
		ICON_BY_ID.put(SHENFA, R.drawable.bk_shenfa);
		ICON_BY_ID.put(PUFA, R.drawable.bk_pufa);
		ICON_BY_ID.put(EBA, R.drawable.bk_eba);
		ICON_BY_ID.put(ZHONGHANG, R.drawable.bk_zhonghang);
		ICON_BY_ID.put(HUIFENG, R.drawable.bk_huifeng);
		ICON_BY_ID.put(HUAXIA, R.drawable.bk_huaxia);
		ICON_BY_ID.put(XINGYE, R.drawable.bk_xingye);
		ICON_BY_ID.put(GUANGDA, R.drawable.bk_guangda);
		ICON_BY_ID.put(ZHONGXIN, R.drawable.bk_zhongxin);
		ICON_BY_ID.put(MINSHENG, R.drawable.bk_minsheng);
		ICON_BY_ID.put(ZHIFUBAO, R.drawable.account_type_zhifubao);
		ICON_BY_ID.put(YIDONG, R.drawable.bk_yidong);
		ICON_BY_ID.put(ZHONGXIN, R.drawable.bk_zhongxin);
		ICON_BY_ID.put(HUARUN, R.drawable.bk_huarun);
		ICON_BY_ID.put(YOUZHENG, R.drawable.bk_youzheng);
		ICON_BY_ID.put(BEIJING, R.drawable.bk_beijing);
		ICON_BY_ID.put(ZHADA, R.drawable.bk_zhada);
		ICON_BY_ID.put(XINHE, R.drawable.bk_xinhe);
		ICON_BY_ID.put(SHANGHAI, R.drawable.bk_shanghai);
		ICON_BY_ID.put(NANJING, R.drawable.bk_nanjing);
		ICON_BY_ID.put(HENGSHENG, R.drawable.bk_hengsheng);
		ICON_BY_ID.put(HAERBIN, R.drawable.bk_haerbin);
		ICON_BY_ID.put(LONGJIANG, R.drawable.bk_longjiang);
		ICON_BY_ID.put(YONGHENG, R.drawable.bk_yongheng);
		ICON_BY_ID.put(ZIJINNONGSHANG, R.drawable.bk_zijinnongshang);
		ICON_BY_ID.put(LAKALA, R.drawable.bk_lakala);
		ICON_BY_ID.put(TAIWAN, R.drawable.bk_taiwan);
		ICON_BY_ID.put(MALAIYA, R.drawable.bk_malaiya);
		ICON_BY_ID.put(TUZHUSHANGYE, R.drawable.bk_tuzhushangye);
		ICON_BY_ID.put(DAZHONG, R.drawable.bk_dazhong);
		ICON_BY_ID.put(LIANCHANG, R.drawable.bk_lianchang);
		ICON_BY_ID.put(ZHONGGUOGUOJI, R.drawable.bk_zhongguoguoji);
		ICON_BY_ID.put(HUAQI, R.drawable.bk_huaqi);
		ICON_BY_ID.put(PINGAN, R.drawable.bk_pingan);
		ICON_BY_ID.put(TAOBAO, R.drawable.bk_taobao);

		SITES_BY_ID.put(BankRegistry.ZHONGHANG, new String[] { "com.icbc",
				"http://wap.icbc.com.cn" });
	}

	/**
	 * Builds a fresh BankInfo per name entry in insertion order, so the list starts with ZHONGHANG
	 * and ends with PINGAN; ids with only an icon, such as TAOBAO, are left out.
	 */
	public static List<BankInfo> getAll(Context context) {
		List<BankInfo> banks = new ArrayList<BankInfo>();
		for (int id : NAME_BY_ID.keySet()) {
			banks.add(getById(context, id));
		}
		return banks;
	}

	/**
	 * Resolves each name resource with the given context and compares it exactly to the input, so
	 * the match depends on the device language; the first hit in insertion order wins.
	 */
	public static BankInfo findByName(Context context, String name) {
		BankInfo bank = null;
		for (Integer id : NAME_BY_ID.keySet()) {
			String bankName = context.getString(NAME_BY_ID.get(id));
			// A null name never equals a resolved string, so the method then returns null, which
			// parseBank checks for when no bracketed name was found.
			if (bankName.equals(name)) {
				bank = getById(context, id);
				break;
			}
		}
		return bank;
	}

	/**
	 * Always returns a new BankInfo, never null: the icon comes from getIconRes for any id, while
	 * name and id come from the name table or fall back to UNKNOWN_BANK and bk_other.
	 */
	public static BankInfo getById(Context context, Integer id) {
		BankInfo bank = new BankInfo();
		bank.setIconRes(getIconRes(id));
		Integer nameRes = NAME_BY_ID.get(id);
		if (nameRes != null) {
			bank.setName(context.getString(nameRes));
			bank.setId(id);
		} else {
			// For example, PAYMENT_PROVIDER_1033 has no name entry and ends up here with id 0, the
			// bk_other name and the bk_default icon.
			bank.setId(UNKNOWN_BANK);
			bank.setName(context.getString(R.string.bk_other));
		}

		String[] sites = SITES_BY_ID.get(id);
		// Package name and URL stay unset for ids without a site entry.
		if (sites != null) {
			bank.setPackageName(sites[0]);
			bank.setUrl(sites[1]);
		}

		return bank;
	}

	/**
	 * Returns bk_default for ids without an icon entry, including UNKNOWN_BANK.
	 */
	public static int getIconRes(int id) {
		Integer iconRes = ICON_BY_ID.get(id);
		if (iconRes == null) {
			return R.drawable.bk_default;
		}
		return iconRes;
	}
}
