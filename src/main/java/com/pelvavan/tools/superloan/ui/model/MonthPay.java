/*
 * Holds one row of a repayment schedule: the amount paid that month, its principal and interest
 * parts, and the principal still left afterwards. clone copies all four doubles into a new
 * instance, which lets CaculateResult.clone deep-copy a whole schedule.
 */
package com.pelvavan.tools.superloan.ui.model;

import java.io.Serializable;

public class MonthPay implements Serializable {
	private static final long serialVersionUID = 5096410551630454624L;
	private double total;
	private double principalValue;
	private double interestValue;
	private double leftPincipalValue;

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getPrincipalValue() {
		return principalValue;
	}

	public void setPrincipalValue(double principalValue) {
		this.principalValue = principalValue;
	}

	public double getInterestValue() {
		return interestValue;
	}

	public void setInterestValue(double interestValue) {
		this.interestValue = interestValue;
	}

	/**
	 * Static, so it reads no instance state and returns the same serialization id for every row.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public double getLeftPincipalValue() {
		return leftPincipalValue;
	}

	public void setLeftPincipalValue(double leftPincipalValue) {
		this.leftPincipalValue = leftPincipalValue;
	}

	@Override
	public MonthPay clone() {
		MonthPay copy = new MonthPay();
		copy.setInterestValue(interestValue);
		copy.setLeftPincipalValue(leftPincipalValue);
		copy.setPrincipalValue(principalValue);
		copy.setTotal(total);
		return copy;
	}
}
