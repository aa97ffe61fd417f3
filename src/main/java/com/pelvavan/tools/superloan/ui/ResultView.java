/*
 * Shows two loan results side by side and stays hidden until a show call. Both show methods fill
 * columns 0 and 1 through setColumn. They attach a click to each column's view button that opens a
 * monthly-pay screen for that column's result. The result list must hold at least two entries;
 * only the first two are shown.
 */
package com.pelvavan.tools.superloan.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvavan.tools.superloan.LoanConstants;
import com.pelvavan.tools.superloan.R;
import com.pelvavan.tools.superloan.ui.model.CaculateResult;
import com.pelvavan.tools.superloan.ui.model.MixResult;
import com.pelvavan.tools.superloan.ui.model.MonthPay;
import com.pelvavan.tools.superloan.ui.utils.LoanUtils;
import com.pelvavan.tools.supermoney.utils.AmountParser;

import java.util.List;

/**
 * 计算结果：两列，第一列为等额本息（结果列表的第 0 项），第二列为等额本金（第 1 项）。
 */
public class ResultView extends FrameLayout {
	/**
	 * The outer index is the column. Within a row the order is type, total payout, total rate,
	 * months, first and last month pay, then the view button, and setColumn reads them by that
	 * position.
	 */
	private static final int[][] COLUMN_IDS = {
			{ R.id.loan_type1, R.id.total_payout1, R.id.total_rate1, R.id.total_month1,
					R.id.first_month_pay1, R.id.last_month_pay1, R.id.view1 },
			{ R.id.loan_type2, R.id.total_payout2, R.id.total_rate2, R.id.total_month2,
					R.id.first_month_pay2, R.id.last_month_pay2, R.id.view2 } };
	private static final int[] PAYMENT_TYPES = { R.string.payment_type_debx, R.string.payment_type_debj };

	public ResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.result_layout, this);
		findViewById(R.id.close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideResultView();
			}
		});
		setVisibility(GONE);
	}

	public void showResultView(List<CaculateResult> results) {
		for (int i = 0; i < 2; i++) {
			// result and title are final locals, so each click listener opens the detail for its
			// own column.
			final CaculateResult result = results.get(i);
			final String title = getContext().getString(PAYMENT_TYPES[i]);
			setColumn(i, result).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), MonthPayActivity.class);
					intent.putExtra(LoanConstants.KEY_RESULT, result);
					intent.putExtra(LoanConstants.KEY_TITLE, title);
					getContext().startActivity(intent);
				}
			});
		}
		setVisibility(VISIBLE);
	}

	public void showMixResultView(List<MixResult> results) {
		for (int i = 0; i < 2; i++) {
			final MixResult result = results.get(i);
			// The mix result's combined figures fill the column, while the click passes its two
			// parts on separately.
			setColumn(i, result.getMix()).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), MixMonthPayActivity.class);
					intent.putExtra(LoanConstants.TYPE_PROVIDENT_FUND, result.getGongjijin());
					intent.putExtra(LoanConstants.TYPE_COMMERCIAL, result.getShangye());
					getContext().startActivity(intent);
				}
			});
		}
		setVisibility(VISIBLE);
	}

	public void hideResultView() {
		setVisibility(GONE);
	}

	/**
	 * Fills one column and returns its view button.
	 */
	private View setColumn(int column, CaculateResult result) {
		int[] ids = COLUMN_IDS[column];
		List<MonthPay> pays = result.getPayValues();
		setText(ids[0], LoanUtils.getLoanType(getContext(), result.getLoanType()));
		setText(ids[1], AmountParser.format(result.getFinalMoney()));
		setText(ids[2], AmountParser.format(result.getRateMoney()));
		setText(ids[3], LoanUtils.getMonthDisplay((int) result.getMonths()));
		// Uses the first and last entries of the payment schedule, so payValues must not be empty.
		setText(ids[4], AmountParser.format(pays.get(0).getTotal()));
		setText(ids[5], AmountParser.format(pays.get(pays.size() - 1).getTotal()));
		return findViewById(ids[6]);
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}
}
