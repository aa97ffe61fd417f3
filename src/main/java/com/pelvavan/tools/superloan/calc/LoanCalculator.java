package com.pelvavan.tools.superloan.calc;

import com.pelvavan.tools.superloan.ui.model.CaculateResult;
import com.pelvavan.tools.superloan.ui.model.Loan;
import com.pelvavan.tools.superloan.ui.model.MixResult;

import java.util.List;

/**
 * In LoanCalculatorImpl the budget methods overwrite the years of the Loan objects passed in. Each
 * two-entry list holds the equal-payment result first and then the equal-principal result.
 */
public interface LoanCalculator {
	/**
	 * 计算相同贷款人的两种贷款（等额本金、等额本息）计算结果
	 * 
	 * @param loan
	 * @return List<CaculateResult>
	 */
	List<CaculateResult> calculateBoth(Loan loan);
	
	/**
	 * 根据预算计算等额本息+等额本金的贷款计算结果。
	 * 
	 * @param loan
	 * @param budget
	 * @return
	 */
	List<CaculateResult> calculateForBudget(Loan loan, double budget);

	/**
	 * 计算组合贷款的结果
	 * 
	 * @param fundLoan
	 * @param commercialLoan
	 * @return List<MixResult>
	 */
	List<MixResult> calculateMix(Loan fundLoan, Loan commercialLoan);

	/**
	 * 根据预算计算两种组合两种贷款方法（等额本金、等额本息）的贷款计算结果。
	 * @param fundLoan
	 * @param commercialLoan
	 * @param budget 预算
	 * @return
	 */
	List<MixResult> calculateMixForBudget(Loan fundLoan, Loan commercialLoan, double budget);
	/**
	 * 根据不同年份计算等额本金法的还款计划
	 * @param loan
	 * @return
	 */
	List<CaculateResult> calculateEqualPrincipalByYears(Loan loan);
	/**
	 * 根据不同年份计算等额本息法的还款计划
	 * @param loan
	 * @return
	 */
	List<CaculateResult> calculateEqualPaymentByYears(Loan loan);
}
