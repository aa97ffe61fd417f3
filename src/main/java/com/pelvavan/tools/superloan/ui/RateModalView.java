/*
 * Modal panel for a loan rate that shows the annual rate of a Rate and lets the user type a
 * multiplier into rate_times. Each edit of that field, and the ok button, runs caculateRate, which
 * stores the multiplier in mItem and passes mItem to the listener.
 */
package com.pelvavan.tools.superloan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvavan.tools.superloan.R;
import com.pelvavan.tools.superloan.ui.model.Rate;
import com.pelvavan.tools.superloan.ui.utils.LoanUtils;
import com.pelvavan.tools.supermoney.utils.KeyboardUtils;
import com.pelvavan.tools.supermoney.utils.StringUtils;

/**
 * 贷款利率输入框
 */
@SuppressLint("ViewConstructor")
public class RateModalView extends BaseModalView<Rate> {
    public RateModalView(Context context, Rate rate, PanelListener<Rate> listener) {
        super(context, rate, listener);
    }

    @Override
    protected void onCreatePanelView(ViewGroup parent) {
        inflate(getContext(), R.layout.rate_layout, parent);
        // Hides the panel, stores the multiplier once more and hides the soft keyboard. The cast
        // requires the context to be an Activity, otherwise it throws ClassCastException.
        findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                toggleShow();
                caculateRate();
                KeyboardUtils.hideSoftInput((Activity) getContext());
            }
        });

        // Only afterTextChanged acts, so each edit of rate_times recomputes and reports the
        // multiplier.
        TextWatcher textWatcher = new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                caculateRate();
            }
        };
        ((EditText) findViewById(R.id.rate_times)).addTextChangedListener(textWatcher);

        setTextViewValue(R.id.rate_times, String.valueOf(mItem.getTimes()));
        // Runs after rate_times is filled from mItem, so it reads back mItem's own multiplier.
        caculateRate();
        // Shows the annual rate of mItem in year_rate.
        changeRate(mItem);
    }

    /**
     * Refreshes only year_rate: rate_times keeps its text and the listener isn't called, so the
     * next caculateRate writes that multiplier into the new rate.
     */
    public void changeRate(Rate rate) {
        mItem = rate;
        setTextViewValue(R.id.year_rate, LoanUtils.getPercentRateValue(mItem));
    }

    /**
     * E.g. "1.1" stores 1.1; an empty or unparsable field stores 1. The listener is told on every
     * call.
     */
    final void caculateRate() {
        String times = getTextViewValue(R.id.rate_times);
        float timesValue = 1;
        if (StringUtils.isNotEmpty(times)) {
            // An empty field means a multiplier of 1.
            try {
                timesValue = Float.parseFloat(times);
            } catch (NumberFormatException e) {
                // So does text that isn't a number yet, e.g. ".".
            }
        }
        mItem.setTimes(timesValue);
        if (null != mListener) {
            mListener.onValueChanged(mItem);
        }
    }

}
