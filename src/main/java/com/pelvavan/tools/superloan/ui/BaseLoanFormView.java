/*
 * Abstract LinearLayout base for loan form widgets that holds the shared loan amount, yearly rate
 * and rate multiplier, which subclasses read. Callers push values in with setAmountValue and
 * setRate; until then the defaults below apply.
 */
package com.pelvavan.tools.superloan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public abstract class BaseLoanFormView extends LinearLayout {

	/** 贷款金额*/
	protected double mAmount=20;
	/** 利率倍数*/
	protected float mRateTimes=1.0f;
	/** 年利率*/
	protected float mYearRate=6.15f;

	public BaseLoanFormView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseLoanFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseLoanFormView(Context context) {
		super(context);
	}

	/**
	 * 设置总金额
	 * @param amount 申请的贷款金额
	 */
	public void setAmountValue(double amount) {
		this.mAmount=amount;
	}

	/**
	 * 设置利率
	 * @param yearRate 年利率，单位用%表示
	 * @param rateTimes 利率倍数
	 */
	public void setRate(float yearRate,float rateTimes){
		this.mRateTimes=rateTimes;
		this.mYearRate=yearRate;
	}

}
