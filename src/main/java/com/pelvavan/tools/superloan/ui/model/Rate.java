/*
 * Names which base rate applies, by type code, together with a multiplier on that rate. The
 * multiplier starts at 1, so the base rate is used unchanged unless setTimes is called. LoanUtils
 * reads both values to work out the percentage it shows.
 */
package com.pelvavan.tools.superloan.ui.model;

import java.io.Serializable;

public class Rate implements Serializable {
	private static final long serialVersionUID = 7027032541408906556L;
	public static final int TYPE_SHANGYE = 0;
	public static final int TYPE_GONGJIJIN = 1;
	public static final int TYPE_ZUHE = 2;
	private double times = 1d;// 利率的倍数。
	private int type;// 利率类型

	public Rate() {
		super();
	}

	/**
	 * Only the type is set; times keeps its default of 1.
	 */
	public Rate(int type) {
		super();
		this.setType(type);
	}

	public double getTimes() {
		return times;
	}

	public void setTimes(double times) {
		this.times = times;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public Rate clone() {
		Rate rate = new Rate();
		rate.setTimes(times);
		rate.setType(type);
		return rate;
	}
}
