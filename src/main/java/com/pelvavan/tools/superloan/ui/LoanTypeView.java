/*
 * Modal panel offering three loan types; each button reports its Rate type constant to the
 * listener held by BaseModalView and then closes the panel. onCreatePanelView inflates the three
 * buttons into the panel root and registers this view as their click handler.
 */
package com.pelvavan.tools.superloan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavan.tools.superloan.R;
import com.pelvavan.tools.superloan.ui.model.Rate;

@SuppressLint("ViewConstructor")
public class LoanTypeView extends BaseModalView<Integer> implements View.OnClickListener{
	public LoanTypeView(Context context, Integer currentType, PanelListener<Integer> listener) {
		super(context, currentType, listener);
	}

	@Override
	protected void onCreatePanelView(ViewGroup root) {
		inflate(getContext(), R.layout.loan_type_layout, root);
        findViewById(R.id.loan_type_gongjijin).setOnClickListener(this);
        findViewById(R.id.loan_type_shangye).setOnClickListener(this);
        findViewById(R.id.loan_type_zuhe).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loan_type_shangye:
			mListener.onValueChanged(Rate.TYPE_SHANGYE);
			break;
        case R.id.loan_type_gongjijin:
        	mListener.onValueChanged(Rate.TYPE_GONGJIJIN);
            break;
        case R.id.loan_type_zuhe:
        	mListener.onValueChanged(Rate.TYPE_ZUHE);
            break;
		default:
			break;
		}
		toggleShow();
	}

}
