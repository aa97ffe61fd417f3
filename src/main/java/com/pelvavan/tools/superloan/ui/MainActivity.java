/*
 * Hosts the loan calculator's three tabs and the two modal panels that feed them. onCreate builds
 * the tabs, adds the rate and amount panels to the main layout, then wires each tab's buttons.
 * Both panels report back through listeners that update the shared mRate and the amount shown. The
 * buttons read mRate and mNumberView when clicked, build Loan objects and pass them to a
 * LoanCalculatorImpl. The result goes to the current tab's ResultView or to
 * CompareFinalMoneyActivity. The back key closes open panels or results before the default
 * handling runs.
 */
package com.pelvavan.tools.superloan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavan.tools.superloan.R;
import com.pelvavan.tools.superloan.calc.LoanCalculator;
import com.pelvavan.tools.superloan.calc.impl.LoanCalculatorImpl;
import com.pelvavan.tools.superloan.ui.BaseModalView.PanelListener;
import com.pelvavan.tools.superloan.ui.NumberModalView.NumberValue;
import com.pelvavan.tools.superloan.ui.model.Loan;
import com.pelvavan.tools.superloan.ui.model.Rate;
import com.pelvavan.tools.superloan.ui.utils.BaiduStatUtils;
import com.pelvavan.tools.superloan.ui.utils.LoanUtils;
import com.brivino.ui.basic.TabFrameActivity;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

public class MainActivity extends TabFrameActivity {
	private BaiduStatUtils mBaiduStat;
	NumberModalView mNumberView;
	RateModalView mRateView;
	/**
	 * Shared by every calculation: it starts as TYPE_SHANGYE, the amount panel sets its type, and
	 * the rate panel replaces the whole object.
	 */
	Rate mRate = new Rate(Rate.TYPE_SHANGYE);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XiaomiUpdateAgent.update(this);
		mBaiduStat = BaiduStatUtils.getInstance(this);
		View v1 = inflateView(R.layout.tab_layout1);
		View v2 = inflateView(R.layout.tab_layout2);
		View v3 = inflateView(R.layout.tab_layout3);
		addTab(R.string.tab_name_1, v1);
		addTab(R.string.tab_name_2, v2);
		addTab(R.string.tab_name_3, v3);
		createTab();

		// The top strip is made visible here and filled with its own inflated layout.
		LinearLayout topLayout = findViewById(R.id.tab_top_layout);
		topLayout.setVisibility(View.VISIBLE);
		topLayout.addView(inflateView(R.layout.tab_top_layout));
		ViewGroup mainLayout = getMainLayoutView();
		// The rate panel is created before the amount panel because the amount panel's listener
		// calls mRateView.changeRate.
		initRateView(mainLayout);
		initNumberView(mainLayout);
		initTabView1(v1);
		initTabView2(v2);
		initTabView3(v3);

		View titleRightView = inflateView(R.layout.main_title_right_view_layout);
		titleRightView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						AboutActivity.class);
				startActivity(intent);
			}
		});
		setTitleRightView(titleRightView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mBaiduStat.onActivityPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBaiduStat.onActivityResume(this);
	}

	private void initTabView2(View v) {
		v.findViewById(R.id.start_caculate).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The budget ceiling is read from on-screen text; text that is not a
						// number makes parseDouble throw NumberFormatException.
						TextView maxPayView = findViewById(R.id.max_pay_value);
						double maxPay = Double.parseDouble(maxPayView.getText()
								.toString());
						View view = getCurrentTabView();
						ResultView resultView = view.findViewById(R.id.result_view);
						LoanCalculator calculator = new LoanCalculatorImpl();
						NumberValue value = mNumberView.getAmount();
						// The combined type is split into two loans, each with a clone of mRate,
						// so setting their types leaves the shared rate unchanged.
						if (mRate.getType() == Rate.TYPE_ZUHE) {// 组合贷款
							Rate gjjRate = mRate.clone();
							gjjRate.setType(Rate.TYPE_GONGJIJIN);// 公积金贷款
							Loan gjjLoan = new Loan();
							// Panel amounts are scaled by 10000, so an entry of 20 becomes a loan
							// of 200000.
							gjjLoan.setAmount(value.getGjjValue() * 10000);
							gjjLoan.setRate(gjjRate);
							Rate sydRate = mRate.clone();
							sydRate.setType(Rate.TYPE_SHANGYE);// 商业贷款
							Loan sydLoan = new Loan();
							sydLoan.setAmount(value.getSydValue() * 10000);
							sydLoan.setRate(sydRate);
							resultView
									.showMixResultView(calculator
											.calculateMixForBudget(gjjLoan,
													sydLoan, maxPay));
						} else {
							// Single-type loans use mRate itself, not a copy.
							Loan loan = new Loan();
							loan.setAmount(value.getValue() * 10000);
							loan.setRate(mRate);
							resultView.showResultView(calculator
									.calculateForBudget(loan, maxPay));
						}
					}
				});
	}

	private void initTabView3(View v) {
		v.findViewById(R.id.compare_year).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both comparison buttons pass getValue() and the current rate, whatever
						// the rate type is.
						NumberValue value = mNumberView.getAmount();
						double money = value.getValue() * 10000;
						CompareFinalMoneyActivity.startCompareFinalActivity(
								MainActivity.this, mRate, money);
					}
				});
		// 月固定还贷额比较
		v.findViewById(R.id.compare_month_pay).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						NumberValue value = mNumberView.getAmount();
						double money = value.getValue() * 10000;
						CompareFinalMoneyActivity.startCompareMonthPayActivity(
								MainActivity.this, mRate, money);
					}
				});
	}

	private void initTabView1(View v1) {
		v1.findViewById(R.id.field_rate).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mRateView.toggleShow();
					}
				});
		v1.findViewById(R.id.start_caculate).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						caculate();
					}

				});
	}

	/**
	 * Works on the current tab's year_view and result_view. Unlike the budget path, each loan is
	 * also given a term in years before the calculator runs.
	 */
	final void caculate() {
		View view = getCurrentTabView();
		LoanYearView yearView = view.findViewById(R.id.year_view);
		float year = yearView.getYears();
		NumberValue value = mNumberView.getAmount();
		ResultView resultView = view.findViewById(R.id.result_view);
		LoanCalculatorImpl calculator = new LoanCalculatorImpl();
		if (mRate.getType() == Rate.TYPE_ZUHE) {// 组合贷款
			Rate gjjRate = mRate.clone();
			gjjRate.setType(Rate.TYPE_GONGJIJIN);// 公积金贷款
			Loan gjjLoan = new Loan();
			gjjLoan.setAmount(value.getGjjValue() * 10000);
			gjjLoan.setYears(year);
			gjjLoan.setRate(gjjRate);
			Rate sydRate = mRate.clone();
			sydRate.setType(Rate.TYPE_SHANGYE);// 商业贷款
			Loan sydLoan = new Loan();
			sydLoan.setAmount(value.getSydValue() * 10000);
			sydLoan.setYears(year);
			sydLoan.setRate(sydRate);
			resultView.showMixResultView(calculator.calculateMix(gjjLoan,
					sydLoan));
		} else {
			Loan loan = new Loan();
			loan.setAmount(value.getValue() * 10000);
			loan.setYears(year);
			loan.setRate(mRate);
			resultView.showResultView(calculator.calculateBoth(loan));
		}
	}

	private void initNumberView(ViewGroup mainLayout) {
		final TextView amountView = findViewById(R.id.amount_value);
		NumberValue initValue = new NumberValue();
		mNumberView = new NumberModalView(this, initValue,
				new PanelListener<NumberValue>() {

					@Override
					public void onValueChanged(NumberValue value) {
						// The amount text uses num_panel_small for the combined type and
						// num_panel_big otherwise, both applied as pixels.
						if (value.getRateType() == Rate.TYPE_ZUHE) {
							int textSize = getResources().getDimensionPixelSize(
									R.dimen.num_panel_small);
							amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									textSize);
						} else {
							float textSize = getResources().getDimension(
									R.dimen.num_panel_big);
							amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									textSize);
						}
						amountView.setText(value.getDisplay());
						// The panel's chosen type is written into the shared rate. The loan-type
						// label, the first tab's rate text and the rate panel are then refreshed
						// to match.
						mRate.setType(value.getRateType());
						((TextView) findViewById(R.id.loan_type))
								.setText(LoanUtils.getRateType(
										MainActivity.this, mRate.getType()));
						TextView yearRateView = getTabView(0).findViewById(R.id.year_rate_value);
						yearRateView
								.setText(LoanUtils.getPercentRateValue(mRate));
						mRateView.changeRate(mRate);
					}
				});
		// The panel starts hidden and is toggled by the amount field.
		mNumberView.setVisibility(View.GONE);
		mainLayout.addView(mNumberView);
		findViewById(R.id.field_amount).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opening the amount panel clears any result on the first two tabs,
						// indexes 0 and 1, whose layouts hold a result_view.
						if (getCurrentTabIndex() < 2) {
							View view = getCurrentTabView();
							ResultView resultView = view.findViewById(R.id.result_view);
							resultView.hideResultView();
						}
						mNumberView.toggleShow();
					}
				});
		// Seeds the panel with 20, which the calculations scale to 200000.
		mNumberView.setAmount(20);
	}

	private void initRateView(ViewGroup mainLayout) {
		mRateView = new RateModalView(this, mRate,
				new PanelListener<Rate>() {

					@Override
					public void onValueChanged(Rate value) {
						// Replaces the shared rate object, so later calculations and the amount
						// listener work on the panel's value.
						mRate = value;
						TextView yearRateView = getCurrentTabView()
								.findViewById(R.id.year_rate_value);
						yearRateView
								.setText(LoanUtils.getPercentRateValue(mRate));
					}
				});
		mRateView.setVisibility(View.GONE);
		mainLayout.addView(mRateView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the amount panel first, then the current tab's visible result view, then the
		// rate panel. Each of these cases returns false without calling super, so that press does
		// not reach the default back handling. The null check covers tabs whose layout has no
		// result_view.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mNumberView.getVisibility() == View.VISIBLE) {
				mNumberView.toggleShow();
				return false;
			} else {
				View view = getCurrentTabView();
				ResultView resultView = view.findViewById(R.id.result_view);
				if (resultView != null && resultView.getVisibility() == View.VISIBLE) {
					resultView.hideResultView();
					return false;
				}
			}
			if (mRateView.getVisibility() == View.VISIBLE) {
				mRateView.toggleShow();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private ViewGroup getMainLayoutView() {
		return findViewById(R.id.main_layout);
	}
}
