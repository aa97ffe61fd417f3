/*
 * Builds the two comparison lists for CompareActivity from a Rate and an amount taken from its
 * intent: equal-principal results become the first column and equal-payment results the second.
 * The two static starters open this same class and differ only in the type extra, which makes the
 * base class show either final totals or monthly payments.
 */
package com.pelvavan.tools.superloan.ui;

import android.content.Context;
import android.content.Intent;

import com.pelvavan.tools.superloan.calc.LoanCalculator;
import com.pelvavan.tools.superloan.calc.impl.LoanCalculatorImpl;
import com.pelvavan.tools.superloan.ui.model.CaculateResult;
import com.pelvavan.tools.superloan.ui.model.Loan;
import com.pelvavan.tools.superloan.ui.model.Rate;

import java.util.List;

public class CompareFinalMoneyActivity extends CompareActivity{

	@Override
	protected CompareCaculate getCompareList() {
		LoanCalculator calculator = new LoanCalculatorImpl();
		// The Rate comes back through Java serialization; the amount defaults to 0 when the extra
		// is missing.
		Rate rate = (Rate) getIntent().getSerializableExtra("rate");
		double amount = getIntent().getDoubleExtra("amount", 0);
		Loan loan = new Loan();
		loan.setRate(rate);
		loan.setAmount(amount);

		List<CaculateResult> list1 = calculator
				.calculateEqualPrincipalByYears(loan);
		List<CaculateResult> list2 = calculator
				.calculateEqualPaymentByYears(loan);

		CompareCaculate compareCaculate = new CompareCaculate();
		compareCaculate.result1 = list1;
		compareCaculate.result2 = list2;

		return compareCaculate;
	}


	public static void startCompareMonthPayActivity(Context context,Rate rate,double amount){
		startActivityByType(context, COMPARE_MONTH_PAY, rate, amount);
	}

	public static void startCompareFinalActivity(Context context,Rate rate,double amount){
		startActivityByType(context, COMPARE_FINAL, rate, amount);
	}

	/**
	 * The "rate" and "amount" keys written here must match the keys read in getCompareList.
	 */
	private static void startActivityByType(Context context,int type,Rate rate,double amount) {
		Intent intent=new Intent(context, CompareFinalMoneyActivity.class);
		intent.putExtra(EXTRA_KEY_TYPE, type);
		intent.putExtra("rate", rate);
		intent.putExtra("amount", amount);
		context.startActivity(intent);
	}
}
