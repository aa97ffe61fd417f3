/*
 * Holds one repayment calculation: the payment method and loan route codes, the loan, the
 * month-by-month schedule, the month count, the total interest and the final amount repaid. Values
 * are set through plain setters with no checks, so any field may be unset. clone builds a deep
 * copy, cloning the loan and every MonthPay, so a copy can be changed without touching the source.
 */
package com.pelvavan.tools.superloan.ui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 
 * 一个计算结果的完整定义
 */
public class CaculateResult implements Serializable {

	private static final long serialVersionUID = 644948805936839238L;

	/**
	 * Stored in paymentMethod; nothing in this class checks that a set value is one of these two
	 * codes.
	 */
	public static final int PAYMENT_METHOD_DEBX = 0;// 等额本息
	public static final int PAYMENT_METHOD_DEBJ = 1;// 等额本金

	// 贷款途径
	public static final int LOAN_TYPE_SHANGYE = 0;// 商业贷款
	public static final int LOAN_TYPE_GONGJIJIN = 1;// 公积金贷款
	public static final int LOAN_TYPE_MIX = 2;// 组合贷款

	private int paymentMethod;// 还款方式
	/**
	 * A new instance is a commercial loan until setLoanType changes it.
	 */
	private int loanType = LOAN_TYPE_SHANGYE;// 贷款类型,默认商业贷款
	private double finalMoney;// 最终还款额
	private Loan loan;// 贷款
	private List<MonthPay> payValues;// 每月的具体数据
	private float months;// 贷款的月数
	private double rateMoney;// 总利息

	public double getFinalMoney() {
		return finalMoney;
	}

	public void setFinalMoney(double finalMoney) {
		this.finalMoney = finalMoney;
	}

	public List<MonthPay> getPayValues() {
		return payValues;
	}

	public void setPayValues(List<MonthPay> payValues) {
		this.payValues = payValues;
	}

	public float getMonths() {
		return months;
	}

	public void setMonths(float months) {
		this.months = months;
	}

	public double getRateMoney() {
		return rateMoney;
	}

	public void setRateMoney(double rateMoney) {
		this.rateMoney = rateMoney;
	}

	public Loan getLoan() {
		return loan;
	}

	public void setLoan(Loan loan) {
		this.loan = loan;
	}

	public int getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(int paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public int getLoanType() {
		return loanType;
	}

	public void setLoanType(int loanType) {
		this.loanType = loanType;
	}

	@Override
	public CaculateResult clone() {
		// Both loan and payValues must be set before cloning, since each is dereferenced here.
		CaculateResult copy = new CaculateResult();
		copy.setFinalMoney(finalMoney);
		copy.setLoan(loan.clone());
		copy.setLoanType(loanType);
		copy.setMonths(months);
		copy.setPaymentMethod(paymentMethod);
		copy.setRateMoney(rateMoney);
		// A new list of cloned rows, so edits to the copy's schedule never reach this one.
		List<MonthPay> payValues = new ArrayList<MonthPay>();
		for (MonthPay monthPay : this.payValues) {
			payValues.add(monthPay.clone());
		}
		copy.setPayValues(payValues);
		return copy;
	}
}
