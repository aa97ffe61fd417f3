/*
 * Modal panel with a digit keypad for entering a loan amount under one of three rate types,
 * keeping the result in a NumberValue. Key presses build a digit string in mValue. After each
 * change, notifyListener parses that string and writes it into the Syd or Gjj side of mItem,
 * depending on the rate type and, for TYPE_ZUHE, the selected sub-radio. It then refreshes the
 * display text and passes mItem to the listener. Choosing a rate type through changeInputType
 * zeroes both sides and the digits, so input restarts from 0 for the new type.
 */
package com.pelvavan.tools.superloan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvavan.tools.superloan.R;
import com.pelvavan.tools.superloan.ui.model.Rate;
import com.pelvavan.tools.superloan.ui.utils.LoanUtils;

@SuppressLint({ "NewApi", "ViewConstructor" })
public class NumberModalView extends BaseModalView<NumberModalView.NumberValue> {
    // Shown only for TYPE_ZUHE. Its two radios list the Syd and Gjj amounts, and the selected
    // index (0 for Syd, otherwise Gjj) picks which side typed digits go to.
    private CustomRadioButton     mMultipleDisplayView;
    // Shown for TYPE_SHANGYE and TYPE_GONGJIJIN, holding the single formatted amount.
    private TextView              mSingleDisplayView;

    private CustomRadioButton     mRateTypeRadioView;
    // Rate type that notifyListener branches on; it stays 0 until changeInputType first runs.
    private int                   mCurrentTypeIndex;

    // Digits typed so far; an empty buffer counts as 0 in getValue.
    StringBuilder                 mValue;

    /**
     * 构造一个金额View,用于输入金额且显示
     * 
     * @param context
     * @param amountValue
     *            初始值
     *
     * @param listener
     */
    public NumberModalView(Context context, NumberValue amountValue, PanelListener<NumberValue> listener) {
        super(context, amountValue, listener);
    }

    @Override
    protected void onCreatePanelView(ViewGroup parent) {
        inflate(getContext(), R.layout.num_board_layout, parent);
        initNumberBoardView();
        initTypeView();
    }

    // Toggles which display is visible for the type, then zeroes both sides of mItem and the digit
    // buffer before notifying, so an amount typed under the old type never carries over. An
    // unknown type skips setRateType and the visibility change but is still stored, so
    // notifyListener then reports a null display.
    final void changeInputType(int type) {
        switch (type) {
            case Rate.TYPE_SHANGYE:
                mItem.setRateType(Rate.TYPE_SHANGYE);
                mMultipleDisplayView.setVisibility(View.GONE);
                mSingleDisplayView.setVisibility(View.VISIBLE);
                break;
            case Rate.TYPE_GONGJIJIN:
                mItem.setRateType(Rate.TYPE_GONGJIJIN);
                mMultipleDisplayView.setVisibility(View.GONE);
                mSingleDisplayView.setVisibility(View.VISIBLE);
                break;
            case Rate.TYPE_ZUHE:
                mItem.setRateType(Rate.TYPE_ZUHE);
                mMultipleDisplayView.setVisibility(View.VISIBLE);
                mSingleDisplayView.setVisibility(View.GONE);
                break;
        }
        mItem.setGjjValue(0);
        mItem.setSydValue(0);
        mValue.setLength(0);

        // Set before notifyListener so the zeroed values are reported under the new type.
        mCurrentTypeIndex = type;
        notifyListener();
    }

    /**
     * 初始化数字区域
     */
    private void initNumberBoardView() {
        mValue = new StringBuilder();
        OnClickListener numberClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is capped at four digits, so the value is at most 9999 and Integer.parseInt
                // cannot overflow. Presses beyond the cap are ignored without notifying. Leading
                // zeros are kept, e.g. "0012" parses as 12.
                if (mValue.length() < 4) {
                    switch (v.getId()) {
                        case R.id.one:
                            mValue.append(1);
                            break;
                        case R.id.two:
                            mValue.append(2);
                            break;
                        case R.id.three:
                            mValue.append(3);
                            break;
                        case R.id.four:
                            mValue.append(4);
                            break;
                        case R.id.five:
                            mValue.append(5);
                            break;
                        case R.id.six:
                            mValue.append(6);
                            break;
                        case R.id.seven:
                            mValue.append(7);
                            break;
                        case R.id.eight:
                            mValue.append(8);
                            break;
                        case R.id.nine:
                            mValue.append(9);
                            break;
                        case R.id.zero:
                            mValue.append(0);
                            break;
                    }
                    // Reports after every accepted digit, so the display and listener follow the
                    // value keystroke by keystroke.
                    notifyListener();
                }
            }
        };
        findViewById(R.id.one).setOnClickListener(numberClickListener);
        findViewById(R.id.two).setOnClickListener(numberClickListener);
        findViewById(R.id.three).setOnClickListener(numberClickListener);
        findViewById(R.id.four).setOnClickListener(numberClickListener);
        findViewById(R.id.five).setOnClickListener(numberClickListener);
        findViewById(R.id.six).setOnClickListener(numberClickListener);
        findViewById(R.id.seven).setOnClickListener(numberClickListener);
        findViewById(R.id.eight).setOnClickListener(numberClickListener);
        findViewById(R.id.nine).setOnClickListener(numberClickListener);
        findViewById(R.id.zero).setOnClickListener(numberClickListener);

        // Clear empties the digits and ok calls toggleShow; both then notify, so ok reports the
        // current value once more.
        OnClickListener actionClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.clear:
                        mValue.setLength(0);
                        break;
                    case R.id.ok:
                        toggleShow();
                        break;
                }
                notifyListener();
            }
        };
        findViewById(R.id.clear).setOnClickListener(actionClickListener);
        findViewById(R.id.ok).setOnClickListener(actionClickListener);
    }

    private void initTypeView() {
        mSingleDisplayView = getTextView(R.id.single_display);
        mMultipleDisplayView = getCustomRadioButton(R.id.display_value);
        mMultipleDisplayView.addRadio(getMixShangye());
        mMultipleDisplayView.addRadio(getMixGongjijin());
        // Switching between the Syd and Gjj radios only clears the digits, without notifying, and
        // the unselected side keeps its amount. E.g. with Syd at 120, selecting Gjj and typing 3
        // then 0 gives Gjj 30 and a total of 150.
        mMultipleDisplayView.setOnRadioChangedListener(new CustomRadioButton.OnRadioChangedListener() {
            @Override
            public void onChanged(int index) {
                mValue.setLength(0);
            }
        });

        mRateTypeRadioView = getCustomRadioButton(R.id.rate_type);
        // The radio index is passed on as a rate type, so the order of the addRadio calls below
        // must match the Rate constants checked in changeInputType.
        mRateTypeRadioView.setOnRadioChangedListener(new CustomRadioButton.OnRadioChangedListener() {
            @Override
            public void onChanged(int index) {
                changeInputType(index);
            }
        });
        mRateTypeRadioView.addRadio(R.string.loan_type_shangye);
        mRateTypeRadioView.addRadio(R.string.loan_type_gongjijin);
        mRateTypeRadioView.addRadio(R.string.loan_type_zuhe);
    }

    // Formats the Gjj amount of mItem through LoanUtils into num_board_display_gongjijin;
    // getMixShangye does the same for the Syd amount.
    private String getMixGongjijin() {
        return getContext().getString(R.string.num_board_display_gongjijin, LoanUtils.getMoneyValueWithMilUnit(getContext(), mItem.getGjjValue()));
    }

    private String getMixShangye() {
        return getContext().getString(R.string.num_board_display_shangye, LoanUtils.getMoneyValueWithMilUnit(getContext(), mItem.getSydValue()));
    }

    // The single types write one side and zero the other, so NumberValue.getValue equals the typed
    // amount. TYPE_ZUHE writes only the side selected in mMultipleDisplayView, keeps the other,
    // and joins both radio texts with " + " as the display.
    final void notifyListener() {
        int value = getValue();
        String display = null;
        switch (mCurrentTypeIndex) {
            case Rate.TYPE_SHANGYE:
                mItem.setSydValue(value);
                mItem.setGjjValue(0);
                display = LoanUtils.getMoneyValueWithMilUnit(getContext(), value);
                mSingleDisplayView.setText(display);
                break;
            case Rate.TYPE_GONGJIJIN:
                mItem.setSydValue(0);
                mItem.setGjjValue(value);
                display = LoanUtils.getMoneyValueWithMilUnit(getContext(), value);
                mSingleDisplayView.setText(display);
                break;
            case Rate.TYPE_ZUHE:
                int index = mMultipleDisplayView.getCurrentIndex();
                if (index == 0) {
                    mItem.setSydValue(value);
                } else {
                    mItem.setGjjValue(value);
                }
                String sydString = getMixShangye();
                String gjjString = getMixGongjijin();
                mMultipleDisplayView.setText(0, sydString);
                mMultipleDisplayView.setText(1, gjjString);
                display = sydString + " + " + gjjString;
                break;
        }

        // display stays null when mCurrentTypeIndex matches none of the three types.
        mItem.setDisplay(display);
        // With no listener, only mItem and the views are updated.
        if (null != mListener) {
            mListener.onValueChanged(mItem);
        }
    }

    /**
     * 设置显示值
     * 
     * @param amount
     *            显示值
     */
    public void setAmount(int amount) {
        // Replaces the digits with the decimal form of amount, bypassing the keypad's four-digit
        // cap. E.g. 12345 leaves five digits, so digit presses are ignored until clear.
        mValue.setLength(0);
        mValue.append(amount);
        notifyListener();
    }

    /**
     * 获取当前的值
     * 
     * @return
     */
    private int getValue() {
        int value = 0;
        if (mValue.length() > 0) {
            // Keypad text has at most four digits, and text from setAmount comes from an int, so
            // it parses back to that int.
            value = Integer.parseInt(mValue.toString());
        }
        return value;
    }

    /**
     * 当前的视图值
     * 
     * @return
     */
    public NumberValue getAmount() {
        // Returns the same object that notifyListener updates in place, not a copy.
        return mItem;
    }

    // Amount split into a Gjj part and a Syd part, with the rate type and display text; getValue
    // returns the sum of the two parts.
    public static class NumberValue {
        private int             rateType;
        private int             gjjValue;
        private int             sydValue;
        private String          display;

        public int getRateType() {
            return rateType;
        }

        public void setRateType(int rateType) {
            this.rateType = rateType;
        }

        public int getValue() {
            return gjjValue + sydValue;
        }

        public int getGjjValue() {
            return gjjValue;
        }

        public void setGjjValue(int gjjValue) {
            this.gjjValue = gjjValue;
        }

        public int getSydValue() {
            return sydValue;
        }

        public void setSydValue(int sydValue) {
            this.sydValue = sydValue;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

    }
}
