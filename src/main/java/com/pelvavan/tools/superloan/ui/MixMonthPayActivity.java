/*
 * Shows a combined loan's repayment schedule, one row per month. Each row gives the two loan parts
 * side by side and their sum. onCreate reads two serialized CaculateResult extras, builds the list
 * from the TYPE_COMMERCIAL result's months and sets fixed header captions. Each row takes the same
 * position from the TYPE_PROVIDENT_FUND result. The provident-fund schedule must therefore hold at
 * least as many months as the commercial one.
 */
package com.pelvavan.tools.superloan.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.ItemListAdapter;
import com.pelvavan.tools.superloan.LoanConstants;
import com.pelvavan.tools.superloan.R;
import com.pelvavan.tools.superloan.ui.model.CaculateResult;
import com.pelvavan.tools.superloan.ui.model.MonthPay;
import com.pelvavan.tools.supermoney.utils.AmountParser;
import com.brivino.ui.basic.FrameActivity;

import java.util.List;

public class MixMonthPayActivity extends FrameActivity {
	/**
	 * Both results come from the intent, and the adapter reads both for every row.
	 */
	private CaculateResult mGongjijin;
	private CaculateResult mShangye;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mix_month_pay_layout);
		mGongjijin = (CaculateResult) getIntent().getSerializableExtra(LoanConstants.TYPE_PROVIDENT_FUND);
		mShangye = (CaculateResult) getIntent().getSerializableExtra(LoanConstants.TYPE_COMMERCIAL);
		ListView listView = findViewById(R.id.list);
		// The commercial schedule alone sets the row count.
		listView.setAdapter(new PayAdapter(this, mShangye.getPayValues()));
		setHeaderView();
	}

	private void setHeaderView() {
		TextView totalPayView = findViewById(R.id.total_pay);
		TextView sydPayView = findViewById(R.id.shangye_pay);
		TextView gjjPayView = findViewById(R.id.gongjijin_pay);
		TextView numView = findViewById(R.id.num);
		totalPayView.setText(R.string.month_pay_header_total);
		sydPayView.setText(R.string.result_mix_shangye);
		gjjPayView.setText(R.string.result_mix_gongjijin);
		numView.setText(R.string.month_pay_header_num);
	}

	private class PayAdapter extends ItemListAdapter<MonthPay> {

		class Holder {
			TextView totalPayView;
			TextView numView;
			TextView gjjPayView;
			TextView sydPayView;
		}

		public PayAdapter(Context context, List<MonthPay> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Holder holder = null;
			if (view == null) {
				view = inflate(R.layout.mix_month_pay_item_layout);
				holder = new Holder();
				holder.totalPayView = getTextView(view, R.id.total_pay);
				holder.gjjPayView = getTextView(view, R.id.gongjijin_pay);
				holder.sydPayView = getTextView(view, R.id.shangye_pay);
				holder.numView = getTextView(view, R.id.num);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			// Even positions are white and odd ones take window_bg, which gives striped rows.
			if (position % 2 == 0) {
				view.setBackgroundColor(Color.WHITE);
			} else {
				view.setBackgroundColor(MixMonthPayActivity.this.getResources().getColor(
						R.color.window_bg));
			}
			MonthPay sydPay = getItem(position);
			// Matched to the commercial month by list index, not by any field of MonthPay.
			MonthPay gjjPay = mGongjijin.getPayValues().get(position);
			// Row numbers are 1-based: position 0 shows 1.
			holder.numView.setText(String.valueOf(position + 1));
			holder.gjjPayView.setText(AmountParser.format(gjjPay.getTotal()));
			holder.sydPayView.setText(AmountParser.format(sydPay.getTotal()));
			// The two month totals are added before formatting, so 1200.5 and 3000 show as the
			// formatted 4200.5.
			holder.totalPayView.setText(AmountParser.format(gjjPay.getTotal()
					+ sydPay.getTotal()));
			return view;
		}
	}
}
