/*
 * Lists one loan's repayment schedule month by month: total paid, principal, interest and the left
 * principal value. onCreate reads a serialized CaculateResult under KEY_RESULT and feeds its month
 * list to PayAdapter. It then overrides the title when a KEY_TITLE extra is present and fills the
 * header captions. The adapter recycles row views and formats every amount with AmountParser.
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

public class MonthPayActivity extends FrameActivity {
	private CaculateResult mResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.month_pay_layout);
		// The starting intent must carry KEY_RESULT; otherwise getPayValues below is called on
		// null.
		mResult = (CaculateResult) getIntent()
				.getSerializableExtra(LoanConstants.KEY_RESULT);
		ListView listView = findViewById(R.id.list);
		listView.setAdapter(new PayAdapter(this, mResult.getPayValues()));
		String title = getIntent().getStringExtra(LoanConstants.KEY_TITLE);
		// Without a KEY_TITLE extra the activity keeps its default title.
		if (title != null) {
			setTitle(title);
		}
		setHeaderView();
	}

	/**
	 * The header uses the same view ids as the row layout, so each caption heads the matching
	 * column.
	 */
	private void setHeaderView() {
		TextView pay1View = findViewById(R.id.pay_1);
		TextView pay2View = findViewById(R.id.pay_2);
		TextView payRateView = findViewById(R.id.rate);
		TextView leftView = findViewById(R.id.left);
		TextView numView = findViewById(R.id.num);
		pay1View.setText(R.string.month_pay_header_total);
		pay2View.setText(R.string.month_pay_header_principal);
		payRateView.setText(R.string.month_pay_header_rate);
		leftView.setText(R.string.month_pay_header_left);
		numView.setText(R.string.month_pay_header_num);
	}

	private class PayAdapter extends ItemListAdapter<MonthPay> {

		class Holder {
			TextView pay1View;
			TextView pay2View;
			TextView payRateView;
			TextView leftView;
			TextView numView;
		}

		public PayAdapter(Context context, List<MonthPay> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Holder holder = null;
			if (view == null) {
				view = inflate(R.layout.month_pay_item_layout);
				holder = new Holder();
				holder.pay1View = getTextView(view, R.id.pay_1);
				holder.pay2View = getTextView(view, R.id.pay_2);
				holder.payRateView = getTextView(view, R.id.rate);
				holder.leftView = getTextView(view, R.id.left);
				holder.numView = getTextView(view, R.id.num);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			// Even positions are white and odd ones take window_bg, which gives striped rows.
			if (position % 2 == 0) {
				view.setBackgroundColor(Color.WHITE);
			} else {
				view.setBackgroundColor(MonthPayActivity.this.getResources().getColor(
						R.color.window_bg));
			}
			MonthPay item = getItem(position);
			// Row numbers are 1-based: position 0 shows 1.
			holder.numView.setText(String.valueOf(position + 1));
			// The four amount columns come from the same MonthPay, each passed through
			// AmountParser.format.
			holder.pay1View.setText(AmountParser.format(item.getTotal()));
			holder.pay2View.setText(AmountParser.format(item.getPrincipalValue()));
			holder.payRateView.setText(AmountParser.format(item.getInterestValue()));
			holder.leftView.setText(AmountParser.format(item.getLeftPincipalValue()));
			return view;
		}
	}
}
