/*
 * Groups three CaculateResult objects for one combined loan: the shangye part, the gongjijin part
 * and the mix. Only references are stored, with no copying or checks, and each stays null until
 * its setter is called.
 */
package com.pelvavan.tools.superloan.ui.model;

import java.io.Serializable;

/*
 * 组合贷款的明细
 */
public class MixResult implements Serializable {
	private static final long serialVersionUID = 810785575694744308L;
	private CaculateResult shangye;// 商业贷款的计算结果
	private CaculateResult gongjijin;// 公积金贷款的计算结果
	private CaculateResult mix;// 组合

	public CaculateResult getShangye() {
		return shangye;
	}

	public void setShangye(CaculateResult shangye) {
		this.shangye = shangye;
	}

	public CaculateResult getGongjijin() {
		return gongjijin;
	}

	public void setGongjijin(CaculateResult gongjijin) {
		this.gongjijin = gongjijin;
	}

	public CaculateResult getMix() {
		return mix;
	}

	public void setMix(CaculateResult mix) {
		this.mix = mix;
	}
}
