/*
 * Holds a loan amount as its shangye and gongjijin parts; clone returns a new instance with both
 * doubles copied, so changes to the copy leave this one as it was.
 */
package com.pelvavan.tools.superloan.ui.model;

import java.io.Serializable;

/*
 * 贷款数额的明细
 */
public class LoanMoney implements Serializable {

	private static final long serialVersionUID = 1990492319722405309L;
	private double shangye;
	private double gongjijin;

	public double getShangye() {
		return shangye;
	}

	public void setShangye(double shangye) {
		this.shangye = shangye;
	}

	public double getGongjijin() {
		return gongjijin;
	}

	public void setGongjijin(double gongjijin) {
		this.gongjijin = gongjijin;
	}

	@Override
	public LoanMoney clone() {
		LoanMoney copy = new LoanMoney();
		copy.setGongjijin(gongjijin);
		copy.setShangye(shangye);
		return copy;
	}
}
