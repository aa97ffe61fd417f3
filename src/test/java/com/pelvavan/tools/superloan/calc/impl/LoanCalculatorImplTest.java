package com.pelvavan.tools.superloan.calc.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvavan.tools.superloan.ui.model.CaculateResult;
import com.pelvavan.tools.superloan.ui.model.Loan;
import com.pelvavan.tools.superloan.ui.model.MixResult;
import com.pelvavan.tools.superloan.ui.model.Rate;

import org.junit.Test;

import java.util.List;

/** Budget terms, their 360-month clamps, degenerate rates and terms, and the budget mix. */
public class LoanCalculatorImplTest {

	private final LoanCalculatorImpl calc = new LoanCalculatorImpl();

	private static Loan loan(double amount, int type, double times, float years) {
		Rate rate = new Rate(type);
		rate.setTimes(times);
		Loan loan = new Loan();
		loan.setAmount(amount);
		loan.setRate(rate);
		loan.setYears(years);
		return loan;
	}

	/** P=120000 at r=0.005 a month: the fund rate 4.5% times 4/3. */
	private static Loan example() {
		return loan(120000, Rate.TYPE_GONGJIJIN, 0.06 / 0.045, 0);
	}

	private static double first(CaculateResult r) {
		return r.getPayValues().get(0).getTotal();
	}

	private static double last(CaculateResult r) {
		return r.getPayValues().get(r.getPayValues().size() - 1).getTotal();
	}

	@Test
	public void budgetTermsFollowTheDocumentedExamples() {
		Loan loan = example();
		List<CaculateResult> r = calc.calculateForBudget(loan, 11000);
		CaculateResult eq = r.get(0), ep = r.get(1);
		assertEquals(CaculateResult.PAYMENT_METHOD_DEBX, eq.getPaymentMethod());
		assertEquals(CaculateResult.LOAN_TYPE_GONGJIJIN, eq.getLoanType());
		assertEquals(12f, eq.getMonths(), 0);
		assertEquals(10327.97, first(eq), 0.005);
		assertEquals(123935.6, eq.getFinalMoney(), 0.1);
		assertEquals(3935.6, eq.getRateMoney(), 0.1);
		assertEquals(0, eq.getPayValues().get(11).getLeftPincipalValue(), 1e-6);
		assertEquals(CaculateResult.PAYMENT_METHOD_DEBJ, ep.getPaymentMethod());
		assertEquals(12, ep.getPayValues().size());
		assertEquals(10600, first(ep), 1e-6);
		assertEquals(10050, last(ep), 1e-6);
		assertEquals(1f, loan.getYears(), 0);

		// Terms differ: the loan keeps the equal-principal one, whose first month stays within budget.
		r = calc.calculateForBudget(loan, 1000);
		assertEquals(184f, r.get(0).getMonths(), 0);
		assertEquals(301f, r.get(1).getMonths(), 0);
		assertTrue(first(r.get(1)) <= 1000);
		assertEquals(301f, loan.getYears() * 12, 0);
	}

	@Test
	public void budgetTermsOutOfRangeBecome360Months() {
		// Below the first month's interest (600), equal to it, barely above it (> 360 months),
		// and at least the whole amount (1 month or less).
		for (double budget : new double[] {500, 600, 601, 200000}) {
			for (CaculateResult r : calc.calculateForBudget(example(), budget)) {
				assertEquals("budget " + budget, 360f, r.getMonths(), 0);
				assertEquals(360, r.getPayValues().size());
			}
		}
	}

	@Test
	public void zeroRateAndSubMonthTerm() {
		// TYPE_ZUHE has no base rate: equal payment is 0/0, equal principal is interest-free.
		List<CaculateResult> r = calc.calculateBoth(loan(120000, Rate.TYPE_ZUHE, 1, 1));
		assertTrue(Double.isNaN(first(r.get(0))) && Double.isNaN(r.get(0).getFinalMoney()));
		assertEquals(10000, first(r.get(1)), 1e-9);
		assertEquals(0, r.get(1).getRateMoney(), 1e-9);
		assertEquals(-1, r.get(0).getLoanType());
		assertEquals(-1, r.get(1).getLoanType());

		// Less than a month: the equal-principal schedule is empty.
		CaculateResult ep = calc.calculateBoth(loan(120000, Rate.TYPE_SHANGYE, 1, 0.05f)).get(1);
		assertEquals(0, ep.getPayValues().size());
		assertEquals(0, ep.getFinalMoney(), 0);
	}

	@Test
	public void mixForBudgetHalvesTheBudgetAndUsesTheLongerTerm() {
		Loan fund = loan(100000, Rate.TYPE_GONGJIJIN, 1, 0);
		Loan shangye = loan(200000, Rate.TYPE_SHANGYE, 1, 0);
		List<MixResult> mixes = calc.calculateMixForBudget(fund, shangye, 4000);
		// With 2000 each: equal payment 56 and 141 months, equal principal 62 and 206.
		int[] months = {141, 206};
		for (int i = 0; i < 2; i++) {
			MixResult m = mixes.get(i);
			CaculateResult g = m.getGongjijin(), s = m.getShangye(), mix = m.getMix();
			assertEquals(i, mix.getPaymentMethod());
			assertEquals(CaculateResult.LOAN_TYPE_MIX, mix.getLoanType());
			assertEquals(CaculateResult.LOAN_TYPE_GONGJIJIN, g.getLoanType());
			assertEquals(CaculateResult.LOAN_TYPE_SHANGYE, s.getLoanType());
			assertEquals(months[i], g.getPayValues().size());
			assertEquals(months[i], s.getPayValues().size());
			assertEquals(months[i], mix.getPayValues().size());
			assertEquals(g.getFinalMoney() + s.getFinalMoney(), mix.getFinalMoney(), 1e-6);
			assertEquals(last(g) + last(s), last(mix), 1e-9);
		}
		assertEquals(200000 / 206.0 + 200000 * 0.0615 / 12, first(mixes.get(1).getShangye()), 1e-9);
		assertEquals(141f, fund.getYears() * 12, 0);
	}
}
