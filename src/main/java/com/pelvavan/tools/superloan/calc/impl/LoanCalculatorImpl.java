/*
 * Computes loan repayment schedules by the equal-payment (annuity) method and the equal-principal
 * method. The base methods turn a Loan's amount, term in years and rate into a CaculateResult with
 * one MonthPay per month. The budget variants first derive a term from a monthly budget, write
 * that term back into the Loan, and then call a base method. Mixed loans compute each part on its
 * own and add the parts month by month through mergeResults, so both parts must have the same
 * term. Lists that hold both methods put the equal-payment result first.
 */
package com.pelvavan.tools.superloan.calc.impl;

import com.pelvavan.tools.superloan.calc.LoanCalculator;
import com.pelvavan.tools.superloan.ui.model.CaculateResult;
import com.pelvavan.tools.superloan.ui.model.Loan;
import com.pelvavan.tools.superloan.ui.model.MixResult;
import com.pelvavan.tools.superloan.ui.model.MonthPay;
import com.pelvavan.tools.superloan.ui.model.Rate;
import com.pelvavan.tools.superloan.ui.utils.LoanUtils;

import java.util.ArrayList;
import java.util.List;

public class LoanCalculatorImpl implements LoanCalculator {

	/**
	 * This is 360 months. It is the upper limit for terms derived from a budget and also their
	 * fallback value.
	 */
	private static final int MAX_MONTHS = 30 * 12;

	/**
	 * Scales the base rate for the rate type by the multiplier, e.g. a base of 0.0615 times 1.1
	 * gives 0.06765 a year.
	 */
	private double getYearRate(Loan loan) {
		Rate rate = loan.getRate();
		double yearRate = LoanUtils.getRateValueByType(rate.getType());
		yearRate = yearRate * rate.getTimes();
		return yearRate;
	}

	private CaculateResult calculateEqualPayment(Loan loan) {
		// Fractional years give whole months, e.g. 0.5 years gives 6.
		float totalMonths = 12 * loan.getYears();
		double amount = loan.getAmount();
		double rate = getYearRate(loan) / 12;
		// Uses the annuity formula M = P·r·(1+r)^n / ((1+r)^n − 1). For P=100000 and r=0.005 over
		// 12 months, M ≈ 8606.64, so the total is ≈ 103279.7 and the interest is ≈ 3279.7.
		double monthPayValue = rate * loan.getAmount()
				* Math.pow(1 + rate, totalMonths)
				/ (Math.pow(1 + rate, totalMonths) - 1);
		CaculateResult result = new CaculateResult();
		List<MonthPay> monthPays = new ArrayList<MonthPay>((int) totalMonths);
		result.setMonths(totalMonths);
		double finalMoney = monthPayValue * totalMonths;
		result.setFinalMoney(finalMoney);
		result.setRateMoney(result.getFinalMoney() - amount);
		double payTotal = 0;
		for (int i = 0; i < totalMonths; i++) {
			MonthPay monthPay = new MonthPay();
			monthPay.setTotal(monthPayValue);
			// Interest is charged on the balance still owed. In the example above, month 1 has
			// interest 500 and principal 8106.64, which leaves 91893.36.
			double interestOfMonth = (amount - payTotal) * rate;
			monthPay.setInterestValue(interestOfMonth);
			monthPay.setPrincipalValue(monthPay.getTotal()
					- monthPay.getInterestValue());
			payTotal += monthPay.getPrincipalValue();
			monthPay.setLeftPincipalValue(amount - payTotal);
			monthPays.add(monthPay);
		}
		result.setPayValues(monthPays);
		// 等额本息
		result.setPaymentMethod(CaculateResult.PAYMENT_METHOD_DEBX);
		result.setLoan(loan);
		result.setLoanType(toLoanType(loan.getRate().getType()));
		return result;
	}

	private CaculateResult calculateEqualPaymentForBudget(Loan loan,
			double budget) {
		double amount = loan.getAmount();

		double rate = getYearRate(loan) / 12;
		// 期数 = log( 月供 /（月供 - 贷款金额 ×月利率 ）) ÷ log（1 + 月利率）
		int months = (int) LoanUtils.log(budget / (budget - amount * rate),
				rate + 1) + 1;
		// A derived term of 1 month or less, or over 360 months, becomes 360 months.
		if (months <= 1 || months > MAX_MONTHS) {
			months = MAX_MONTHS;
		}
		// Changes the caller's Loan. calculateMixForBudget relies on this when it reads
		// getLoan().getYears().
		loan.setYears(months / 12f);
		return calculateEqualPayment(loan);
	}

	private CaculateResult calculateEqualPrincipal(Loan loan) {
		double amount = loan.getAmount();
		double rate = getYearRate(loan) / 12;
		double finalMoney = 0;
		// The cast truncates, e.g. 0.5 years gives 6 months.
		int months = (int) (12 * loan.getYears());
		double monthPrincipal = amount / months;
		List<MonthPay> monthPays = new ArrayList<MonthPay>(months);
		for (int i = 0; i < months; i++) {
			// Principal stays fixed while interest falls with the balance. For P=120000 and
			// r=0.005 over 12 months, month 1 pays 10600, the last month pays 10050, and total
			// interest is 3900.
			double monthInterest = (amount - i * monthPrincipal) * rate;
			MonthPay monthPay = new MonthPay();
			monthPay.setPrincipalValue(monthPrincipal);
			monthPay.setTotal(monthInterest + monthPrincipal);
			monthPay.setInterestValue(monthInterest);
			finalMoney += monthPay.getTotal();
			monthPay.setLeftPincipalValue(amount - (i + 1) * monthPrincipal);
			monthPays.add(monthPay);
		}
		CaculateResult result = new CaculateResult();
		result.setPayValues(monthPays);
		result.setFinalMoney(finalMoney);
		result.setMonths(months);
		result.setLoan(loan);
		// 等额本金
		result.setPaymentMethod(CaculateResult.PAYMENT_METHOD_DEBJ);
		result.setRateMoney(finalMoney - amount);
		result.setLoanType(toLoanType(loan.getRate().getType()));
		return result;
	}

	private CaculateResult calculateEqualPrincipalForBudget(Loan loan,
			double budget) {
		double amount = loan.getAmount();
		double monthlyRate = getYearRate(loan) / 12;
		// The first payment is amount/months plus a month's interest on the whole amount. Example:
		// P=120000, r=0.005, budget 11000 gives 120000/10400≈11.54, which truncates to 11, plus 1
		// makes 12 months, whose first payment 10600 stays within the budget.
		int months = (int) (amount / (budget - amount * monthlyRate)) + 1;
		if (months <= 1 || months > MAX_MONTHS) {
			months = MAX_MONTHS;
		}
		// Like the equal-payment variant, this stores the derived term in the caller's Loan.
		loan.setYears(months / 12f);
		return calculateEqualPrincipal(loan);
	}

	@Override
	public List<CaculateResult> calculateBoth(Loan loan) {
		CaculateResult equalPaymentResult = calculateEqualPayment(loan);
		CaculateResult equalPrincipalResult = calculateEqualPrincipal(loan);
		List<CaculateResult> results = new ArrayList<CaculateResult>();
		results.add(equalPaymentResult);
		results.add(equalPrincipalResult);
		return results;
	}

	/**
	 * 合并计算结果
	 * @param result1
	 * @param result2
	 * @return
	 */
	public CaculateResult mergeResults(CaculateResult result1, CaculateResult result2) {
		// Starts from a clone of result1, which keeps its months, payment method, loan and type.
		// It then sums the totals, and for each month sums the four amounts into the clone's list.
		// The loop runs over result1's months and reads result2 at the same index, so result2
		// needs at least as many months.
		CaculateResult mergedResult = result1.clone();
		mergedResult.setFinalMoney(result1.getFinalMoney()
				+ result2.getFinalMoney());
		mergedResult.setRateMoney(result1.getRateMoney()
				+ result2.getRateMoney());
		List<MonthPay> payValues1 = result1.getPayValues();
		List<MonthPay> payValues2 = result2.getPayValues();
		List<MonthPay> mergedPayValues = mergedResult.getPayValues();
		for (int i = 0; i < payValues1.size(); i++) {
			MonthPay mergedPay = mergedPayValues.get(i);
			MonthPay payValue1 = payValues1.get(i);
			MonthPay payValue2 = payValues2.get(i);
			mergedPay.setInterestValue(payValue1.getInterestValue()
					+ payValue2.getInterestValue());
			mergedPay.setLeftPincipalValue(payValue1.getLeftPincipalValue()
					+ payValue2.getLeftPincipalValue());
			mergedPay.setPrincipalValue(payValue1.getPrincipalValue()
					+ payValue2.getPrincipalValue());
			mergedPay.setTotal(payValue1.getTotal() + payValue2.getTotal());
		}
		return mergedResult;
	}

	@Override
	public List<CaculateResult> calculateForBudget(Loan loan, double budget) {
		CaculateResult equalPaymentResult = calculateEqualPaymentForBudget(loan, budget);
		CaculateResult equalPrincipalResult = calculateEqualPrincipalForBudget(loan, budget);
		List<CaculateResult> results = new ArrayList<CaculateResult>();
		results.add(equalPaymentResult);
		results.add(equalPrincipalResult);
		return results;
	}
	
	@Override
	public List<MixResult> calculateMixForBudget(Loan fundLoan,
			Loan commercialLoan, double budget) {
		// Gives each part half the budget, e.g. a budget of 10000 gives 5000 each.
		CaculateResult eqp1 = calculateEqualPrincipalForBudget(fundLoan, budget/2);
		CaculateResult eqp2 = calculateEqualPrincipalForBudget(commercialLoan, budget/2);
		float years1 = eqp1.getLoan().getYears();
		float years2 = eqp2.getLoan().getYears();
		// When the two derived terms differ, both parts are recomputed at the longer term so that
		// their monthly schedules line up for mergeResults. A longer term only lowers each part's
		// payments.
		if(years1 != years2){
			float years = Math.max(years1, years2);
			fundLoan.setYears(years);
			commercialLoan.setYears(years);
			eqp1 = calculateEqualPrincipal(fundLoan);
			eqp2 = calculateEqualPrincipal(commercialLoan);
		}
		
		// The budget is run again here, so this step derives its own terms and does not reuse the
		// ones set above.
		CaculateResult eqi1 = calculateEqualPaymentForBudget(fundLoan, budget/2);
		CaculateResult eqi2 = calculateEqualPaymentForBudget(commercialLoan, budget/2);
		years1 = eqi1.getLoan().getYears();
		years2 = eqi2.getLoan().getYears();
		if(years1 != years2){
			float years = Math.max(years1, years2);
			fundLoan.setYears(years);
			commercialLoan.setYears(years);
			eqi1 = calculateEqualPayment(fundLoan);
			eqi2 = calculateEqualPayment(commercialLoan);
		}
		return buildMixResults(eqp1, eqp2, eqi1, eqi2);
	}
	@Override
	public List<MixResult> calculateMix(Loan fundLoan, Loan commercialLoan) {
		CaculateResult eqi1 = calculateEqualPayment(fundLoan);
		CaculateResult eqi2 = calculateEqualPayment(commercialLoan);
		CaculateResult eqp1 = calculateEqualPrincipal(fundLoan);
		CaculateResult eqp2 = calculateEqualPrincipal(commercialLoan);
		return buildMixResults(eqp1, eqp2, eqi1, eqi2);
	}
	
	/**
	 * Returns two entries, the equal-payment mix first and the equal-principal mix second. Each
	 * entry keeps both parts and their merged sum, which is tagged as a mixed loan.
	 */
	private List<MixResult> buildMixResults(CaculateResult eqp1, CaculateResult eqp2, CaculateResult eqi1, CaculateResult eqi2) {
		CaculateResult resultMixEqi = mergeResults(eqi1, eqi2);
		CaculateResult resultMixEqp = mergeResults(eqp1, eqp2);
		resultMixEqi.setLoanType(CaculateResult.LOAN_TYPE_MIX);
		resultMixEqp.setLoanType(CaculateResult.LOAN_TYPE_MIX);

		MixResult eqiMixResult = new MixResult();
		eqiMixResult.setGongjijin(eqi1);
		eqiMixResult.setShangye(eqi2);
		eqiMixResult.setMix(resultMixEqi);

		MixResult eqpMixResult = new MixResult();
		eqpMixResult.setGongjijin(eqp1);
		eqpMixResult.setShangye(eqp2);
		eqpMixResult.setMix(resultMixEqp);

		List<MixResult> mixResults = new ArrayList<MixResult>();
		mixResults.add(eqiMixResult);
		mixResults.add(eqpMixResult);
		return mixResults;
	}
	
	/**
	 *  计算0.5到30年的等额本金法还款计划
	 */
	@Override
	public List<CaculateResult> calculateEqualPrincipalByYears(Loan loan) {
		// Produces 31 results: index 0 is 0.5 years, and indexes 1 to 30 are that many whole
		// years. Each term is set on loan.clone() rather than on loan itself.
		List<CaculateResult> results = new ArrayList<CaculateResult>();
        for (int i = 0; i <= 30; i++) {
            Loan termLoan = loan.clone();
             if (i == 0) {
                 termLoan.setYears(0.5f);
             } else {
                 termLoan.setYears(i);
             }
             results.add(calculateEqualPrincipal(termLoan));
        }
		return results;
	}
	/**
	 *  计算0.5到30年的等额本息法还款计划
	 */
	@Override
	public List<CaculateResult> calculateEqualPaymentByYears(Loan loan) {
		// Produces the same 31 terms as the equal-principal version, each set on a clone of the
		// loan.
		List<CaculateResult> results = new ArrayList<CaculateResult>();
        for (int i = 0; i <= 30; i++) {
            Loan termLoan = loan.clone();
             if (i == 0) {
                 termLoan.setYears(0.5f);
             } else {
                 termLoan.setYears(i);
             }
             results.add(calculateEqualPayment(termLoan));
        }
		return results;
	}
	
	// 利率类型 0、1 对应同值的贷款类型，其余为未知（-1）
	private int toLoanType(int rateType) {
		int loanType = -1;
		if (rateType == Rate.TYPE_GONGJIJIN) {
			loanType = CaculateResult.LOAN_TYPE_GONGJIJIN;
		} else if (rateType == Rate.TYPE_SHANGYE) {
			loanType = CaculateResult.LOAN_TYPE_SHANGYE;
		}
		return loanType;
	}
}
