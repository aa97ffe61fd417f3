/*
 * Holds one loan's amount, term in years and rate, and can copy itself.
 */
package com.pelvavan.tools.superloan.ui.model;

import java.io.Serializable;

/*
 * 一笔贷款：金额、年限与利率
 */
public class Loan implements Serializable {
	private static final long serialVersionUID = 3306172470411873946L;
	private double amount;// 贷款金额
	private float years;// 贷款年限
	private Rate rate;// 利率

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public float getYears() {
		return years;
	}

	public void setYears(float years) {
		this.years = years;
	}

	public Rate getRate() {
		return rate;
	}

	public void setRate(Rate rate) {
		this.rate = rate;
	}

	/**
	 * The copy gets its own Rate from rate.clone() instead of sharing the reference; rate must be
	 * set before clone is called.
	 */
	@Override
	public Loan clone() {
		Loan copy = new Loan();
		copy.setAmount(amount);
		copy.setYears(years);
		copy.setRate(rate.clone());
		return copy;
	}
}
