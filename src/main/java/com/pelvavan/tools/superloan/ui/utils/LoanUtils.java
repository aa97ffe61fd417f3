/*
 * Formats loan figures for display and maps type codes to names and rates. Amounts of 10000 or
 * more are divided by 10000 and shown with the unit_mil string. Rates come from LoanConstants by
 * Rate type, are scaled by the Rate's multiplier and are shown as percentages.
 */
package com.pelvavan.tools.superloan.ui.utils;

import android.content.Context;

import com.pelvavan.tools.superloan.LoanConstants;
import com.pelvavan.tools.superloan.R;
import com.pelvavan.tools.superloan.ui.model.CaculateResult;
import com.pelvavan.tools.superloan.ui.model.Rate;
import com.pelvavan.tools.supermoney.utils.AmountParser;

public class LoanUtils {

	/**
	 * 转换贷款信息用于UI展示
	 * 
	 * @param context
	 * @param rmbValue
	 * @return
	 */
	public static String getMoneyValue(Context context, double rmbValue) {
		// The test is >=, so 25000 passes 2.5 to the unit string, exactly 10000 passes 1, and 9999
		// is formatted as it is.
		if (rmbValue >= 10000) {
			return getMoneyValueWithMilUnit(context, rmbValue / 10000);
		} else {
			return AmountParser.formatMoney(rmbValue);
		}
	}

	public static String getMoneyValueWithMilUnit(Context context,
			double rmbValue) {
		return context.getString(R.string.unit_mil,
				AmountParser.formatMoney(rmbValue));
	}

	/**
	 * This int overload formats the number with formatInt and applies no division by 10000.
	 */
	public static String getMoneyValueWithMilUnit(Context context,
			int moneyValue) {
		return context
				.getString(R.string.unit_mil, AmountParser.formatInt(moneyValue));
	}

	/**
	 * 返回以m为底n的对数
	 * 
	 * @param n
	 *            真数
	 * @param m
	 *            底数
	 * @return
	 */
	public static double log(double n, double m) {
		// Change of base: log(8, 2) is ln 8 / ln 2 = 3. A base m of 1 makes the divisor zero, and
		// n or m of zero or below follow Math.log's results.
		return Math.log(n) / Math.log(m);
	}

	/**
	 * 转换月份数信息用于UI展示
	 * 
	 * @param months
	 * @return
	 */
	public static String getMonthDisplay(int months) {
		// Integer division drops part-years, so 30 gives "30个月(2年)".
		return months + "个月" + "(" + months / 12 + "年)";
	}

	/**
	 * 获取贷款类型
	 * 
	 * @param context
	 * @param type
	 * @return
	 */
	public static final String getLoanType(Context context, int type) {
		// Any code other than the three loan types returns this empty string.
		String message = "";
		switch (type) {
		case CaculateResult.LOAN_TYPE_SHANGYE:
			message = context.getString(R.string.loan_type_shangye);
			break;
		case CaculateResult.LOAN_TYPE_GONGJIJIN:
			message = context.getString(R.string.loan_type_gongjijin);
			break;
		case CaculateResult.LOAN_TYPE_MIX:
			message = context.getString(R.string.loan_type_zuhe);
			break;
		default:
			break;
		}
		return message;
	}

	/**
	 * 获取利率类型的显示名称
	 * 
	 * @param context
	 * @return
	 */
	public static final String getRateType(Context context, int type) {
		// Unlike getLoanType, an unknown code returns null here.
		String message = null;
		switch (type) {
		case Rate.TYPE_SHANGYE:
			message = context.getString(R.string.loan_type_shangye);
			break;
		case Rate.TYPE_GONGJIJIN:
			message = context.getString(R.string.loan_type_gongjijin);
			break;
		case Rate.TYPE_ZUHE:
			message = context.getString(R.string.loan_type_zuhe);
			break;
		}
		return message;
	}

	/**
	 * 根据贷款类型获取利率
	 * 
	 * @param type
	 * @return
	 */
	public static final double getRateValueByType(int type) {
		// TYPE_ZUHE and unknown codes fall through to 0, so the mixed case has to be handled
		// apart, as getPercentRateValue does.
		double rate = 0;
		switch (type) {
		case Rate.TYPE_SHANGYE:
			rate = LoanConstants.COMMERCIAL_RATE;
			break;
		case Rate.TYPE_GONGJIJIN:
			rate = LoanConstants.PROVIDENT_RATE;
			break;
		default:
			break;
		}
		return rate;
	}

	public static final String getPercentRateValue(Rate rate) {
		// For TYPE_ZUHE this is 0 and goes unused; that branch works out each part's rate on its
		// own.
		double value = getRateValueByType(rate.getType()) * rate.getTimes();
		String result = null;
		if (rate.getType() == Rate.TYPE_ZUHE) {
			// Both parts use the same multiplier: a base rate of 0.05 with times 1.2 gives 0.05 ×
			// 1.2 × 100 = 6 before formatting and the % sign.
			String businessRate = AmountParser.formatDecimal(getRateValueByType(Rate.TYPE_SHANGYE)
					* rate.getTimes() * 100) + "%";
			String fundRate = AmountParser.formatDecimal(rate.getTimes()
					* getRateValueByType(Rate.TYPE_GONGJIJIN) * 100)
					+ "%";
			result = "商业贷款:" + businessRate + " 公积金贷款:" + fundRate;
		} else {
			result = AmountParser.formatDecimal(value * 100) + "%";
		}
		return result;
	}

}
