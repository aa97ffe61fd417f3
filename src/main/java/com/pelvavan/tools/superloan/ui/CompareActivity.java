/*
 * Abstract screen that lists two sets of loan calculation results side by side, one row per entry,
 * showing either the final total or a monthly payment for each. A subclass supplies both lists
 * through getCompareList, which onCreate calls once, and the intent's type extra chooses which
 * value is shown and which title and column headers are used. PayAdapter reads the type back from
 * mCompareType, so that field must be set before the adapter is built.
 */
package com.pelvavan.tools.superloan.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.ItemListAdapter;
import com.pelvavan.tools.superloan.R;
import com.pelvavan.tools.superloan.ui.model.CaculateResult;
import com.pelvavan.tools.superloan.ui.model.MonthPay;
import com.pelvavan.tools.superloan.ui.utils.LoanUtils;
import com.pelvavan.tools.supermoney.utils.AmountParser;
import com.brivino.ui.basic.FrameActivity;

import java.util.List;

public abstract class CompareActivity extends FrameActivity implements AdapterView.OnItemClickListener {

	protected static final String EXTRA_KEY_TYPE = "type";
	protected static final int COMPARE_FINAL = 0;
	protected static final int COMPARE_MONTH_PAY = 1;

	private int mCompareType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compare_year_layout);
		// A missing extra falls back to COMPARE_FINAL; any value other than COMPARE_FINAL gets the
		// monthly-pay title and headers.
		mCompareType = getIntent().getIntExtra(EXTRA_KEY_TYPE, COMPARE_FINAL);

		ListView listView = findViewById(R.id.list);
		CompareCaculate compareCaculate = getCompareList();
		PayAdapter adapter = new PayAdapter(this, compareCaculate.result1,
				compareCaculate.result2);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		TextView rate1View = findViewById(R.id.rate1);
		TextView rate2View = findViewById(R.id.rate2);
		((TextView) findViewById(R.id.year)).setText(R.string.compare_year);
		((TextView) findViewById(R.id.amount)).setText(R.string.loan_total_amount);

		if (mCompareType == COMPARE_FINAL) {
			setTitle(R.string.compare_final_money);
			rate1View.setText(R.string.compare_final_money1);
			rate2View.setText(R.string.compare_final_money2);
		} else {
			setTitle(R.string.compare_month_pay);
			rate1View.setText(R.string.compare_month_pay_money1);
			rate2View.setText(R.string.compare_month_pay_money2);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}


	/**
	 * Terms under one year are shown in whole months and longer ones in whole years, both
	 * truncated: 0.5 gives "6个月", 0.75 gives "9个月", 20.0 gives "20年".
	 */
	public static String getYear(float year){
		return year < 1 ? (int)(year * 12) + "个月" : (int) year + "年";
	}

	/**
	 * Adapter whose own list is result1 and which reads result2 by the same position, so result2
	 * needs at least as many entries as result1.
	 */
	private class PayAdapter extends ItemListAdapter<CaculateResult> {

		private List<CaculateResult> mComparedList;

		class Holder {
			TextView yearView;
			TextView rateView1;
			TextView rateView2;
			TextView amountView;
		}

		public PayAdapter(Context context, List<CaculateResult> list, List<CaculateResult> comparedList) {
			super(context, list);
			mComparedList = comparedList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = inflate(R.layout.year_compare_item_layout);
				holder = new Holder();
				holder.yearView = getTextView(convertView, R.id.year);
				holder.rateView1 = getTextView(convertView, R.id.rate1);
				holder.rateView2 = getTextView(convertView, R.id.rate2);
				holder.amountView = getTextView(convertView, R.id.amount);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Even rows are white and odd rows use the window background colour, giving striped
			// rows.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.WHITE);
			}else {
				convertView.setBackgroundColor(CompareActivity.this.getResources().getColor(R.color.window_bg));
			}
			CaculateResult result1 = getItem(position);
			CaculateResult result2 = mComparedList.get(position);
			String money1 = getMoney(result1);
			String money2 = getMoney(result2);

			// The year and amount columns come only from result1, so both lists are expected to
			// describe the same loan term and amount at each position.
			holder.yearView.setText(getYear(result1.getLoan().getYears()));
			holder.rateView1.setText(money1);
			holder.rateView2.setText(money2);
			holder.amountView.setText(LoanUtils.getMoneyValue(getContext(),
					result1.getLoan().getAmount()));
			return convertView;
		}

		/**
		 * Returns the formatted final total for COMPARE_FINAL, or one month's total for
		 * COMPARE_MONTH_PAY, and null for any other type.
		 */
		private String getMoney(CaculateResult result) {
			String money = null;
			if (mCompareType == COMPARE_FINAL) {
				money = AmountParser.format(result.getFinalMoney());
			}else if (mCompareType == COMPARE_MONTH_PAY) {
				List<MonthPay> values = result.getPayValues();
				MonthPay firstPay = values.get(0);
				// For the DEBJ payment method the last month's total is shown and for other
				// methods the first month's; either way the pay list must not be empty, or get(0)
				// throws.
				if (result.getPaymentMethod() == CaculateResult.PAYMENT_METHOD_DEBJ) {
					MonthPay lastPay = values.get(values.size() - 1);
					money = AmountParser.format(lastPay.getTotal());
				}else {
					money = AmountParser.format(firstPay.getTotal());
				}
			}

			return money;
		}
	}

	/**
	 * Called once from onCreate after the content view is set; both lists in the returned object
	 * must be non-null.
	 */
	protected abstract CompareCaculate getCompareList();

	protected class CompareCaculate{
		public List<CaculateResult> result1;
		public List<CaculateResult> result2;
	}
}
