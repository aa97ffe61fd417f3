/*
 * A calculator dialog for entering an amount. Key presses build an expression string, which
 * Expression evaluates when "=" or OK is pressed. A second string tracks only the operand being
 * typed, so the dot key can allow one decimal point per number. Binding a view makes a click on it
 * open the dialog pre-filled from a TextView. OK writes the finite result back to that TextView,
 * hands it to the listener and closes the dialog. onClick, delete and setMoneyValue all share both
 * strings, and getMoneyValue evaluates whatever the current expression is.
 */
package com.brivino.ui.basic;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.utils.AmountParser;

public class CaculateDialog extends Dialog implements View.OnClickListener {
    /**
     * The TextView bound by setBindedView: show reads the starting amount from it, and
     * setMoneyValue and OK write to it. It stays null until a view is bound, and each use checks
     * for that.
     */
    private TextView mShowTextView;
    /**
     * Digits of the operand being typed, emptied by the +, - and = keys and replaced with "" by
     * ×/÷ on a non-empty expression. It is read by the dot key, OK and delete, so it never has to
     * hold a whole expression.
     */
    private String mTempNumberStr = "";
    /**
     * The whole expression shown on the display and passed to Expression.caculate, with operators
     * written as "+", "-", "×" and "÷".
     */
    private String mExpression = "";
    private OnGetNumberListener mListener;
    /**
     * When true, the next key press first empties both strings, so a digit starts a new number
     * instead of extending the pre-filled one.
     */
    private boolean isClear = true;

    /**
     * The listener may be null; OK then only writes the bound view and closes the dialog.
     */
    public CaculateDialog(Context context, OnGetNumberListener listener) {
        this(context);
        this.mListener = listener;
    }

    private CaculateDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects a window feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.caculate);
        ViewGroup rootview = findViewById(R.id.caculate_layout);
        int childCount = rootview.getChildCount();
        // Only direct children of the layout are scanned, so a key inside a nested layout gets no
        // click listener.
        for (int i = 0; i < childCount; i++) {
            View view = rootview.getChildAt(i);
            if (view instanceof Button || view instanceof ImageButton) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void show() {
        isClear = false;
        if (mShowTextView != null) {
            // The bound view's current text becomes the starting value; a null result turns into
            // 0.0 inside setMoneyValue.
            Double amount = AmountParser.parse(mShowTextView.getText().toString());
            setMoneyValue(amount);
        }
        // A zero start such as "0.0" is cleared by the first key, so pressing 7 gives "7" and not
        // "0.07". A non-zero start is kept, so keys extend it or operate on it.
        isClear = getMoneyValue() == 0;
        super.show();
    }

    /**
     * Replaces both strings with the Double's text (12.5 becomes "12.5", 3 becomes "3.0") and
     * shows it on the display and the bound view. A null value is treated as 0.00 and shown as
     * "0.0".
     */
    public void setMoneyValue(Double value) {
        if (value == null) {
            value = 0.00;
        }
        mTempNumberStr = "";
        mExpression = "";
        mTempNumberStr = mTempNumberStr + value;
        mExpression = mExpression + value;
        TextView textView = findViewById(R.id.display);
        textView.setText(value + "");
        if (mShowTextView != null) {
            mShowTextView.setText(value + "");
        }
    }

    public double getMoneyValue() {
        return caculateEx();
    }

    /**
     * showView opens the dialog when clicked; textView is where the amount is read on show and
     * written on OK. Binding again replaces the earlier text view.
     */
    public void setBindedView(View showView, TextView textView) {
        this.mShowTextView = textView;
        showView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CaculateDialog.this.show();
            }
        });
    }

    public void setBindedView(TextView textView) {
        setBindedView(textView, textView);
    }

    private void reset() {
        mTempNumberStr = "";
        mExpression = "";
    }

    @Override
    public void onClick(View v) {
        TextView textView = findViewById(R.id.display);
        int id = v.getId();

        // Whichever key comes first consumes the flag, operators and OK included, so OK pressed
        // first on a zero start evaluates the empty expression to 0.
        if (isClear) {
            this.reset();
            isClear = false;
        }

        if (id == R.id.one) {
            mTempNumberStr = mTempNumberStr + "1";
            mExpression = mExpression + "1";
        } else if (id == R.id.two) {
            mTempNumberStr = mTempNumberStr + "2";
            mExpression = mExpression + "2";
        } else if (id == R.id.three) {
            mTempNumberStr = mTempNumberStr + "3";
            mExpression = mExpression + "3";
        } else if (id == R.id.four) {
            mTempNumberStr = mTempNumberStr + "4";
            mExpression = mExpression + "4";
        } else if (id == R.id.five) {
            mTempNumberStr = mTempNumberStr + "5";
            mExpression = mExpression + "5";
        } else if (id == R.id.six) {
            mTempNumberStr = mTempNumberStr + "6";
            mExpression = mExpression + "6";
        } else if (id == R.id.seven) {
            mTempNumberStr = mTempNumberStr + "7";
            mExpression = mExpression + "7";
        } else if (id == R.id.eight) {
            mTempNumberStr = mTempNumberStr + "8";
            mExpression = mExpression + "8";
        } else if (id == R.id.nine) {
            mTempNumberStr = mTempNumberStr + "9";
            mExpression = mExpression + "9";
        } else if (id == R.id.zero) {
            mTempNumberStr = mTempNumberStr + "0";
            mExpression = mExpression + "0";
        } else if (id == R.id.change) {
            mExpression = "";
            mTempNumberStr = "";
        } else if (id == R.id.dot) {
            // Starting a number with the dot adds a leading zero, so "5+" becomes "5+0.". A second
            // dot in the same operand is ignored because mTempNumberStr already holds one.
            if (mTempNumberStr.equals("")) {
                mTempNumberStr = mTempNumberStr + "0";
                mExpression = mExpression + "0";
            }
            if (mTempNumberStr.indexOf(".") == -1) {
                mTempNumberStr = mTempNumberStr + ".";
                mExpression = mExpression + ".";
            }
        } else if (id == R.id.delete) {
            delete();
        } else if (id == R.id.ok) {
            if (mTempNumberStr.endsWith(".") || mTempNumberStr.equals("")) {
                mTempNumberStr = mTempNumberStr + "0";
            }
            // The expression is what gets calculated, so a number ending in a dot is padded there too.
            if (mExpression.endsWith(".")) {
                mExpression = mExpression + "0";
            }
            Double value = caculateEx();
            // An infinite result, for example from "1÷0", returns early: the dialog stays open,
            // and neither the bound view nor the listener gets the value.
            if (value.equals(Double.POSITIVE_INFINITY) || value.equals(Double.NEGATIVE_INFINITY)) {
                return;
            }
            if (mShowTextView != null) {
                mShowTextView.setText(value + "");
            }
            if (mListener != null) {
                mListener.setNumberFinish(this, value);
            }
            dismiss();
        } else if (id == R.id.add) {
            mTempNumberStr = "";
            // A trailing run of operators is replaced rather than extended, so "5×-" followed by +
            // gives "5+".
            if (Expression.isSign(getLastExpStr())) {
                mExpression = Expression.replaceExpEndSequentSign(mExpression, "+");
            } else {
                mExpression = mExpression + "+";
            }
        } else if (id == R.id.minus) {
            mTempNumberStr = "";
            String lastExpStr = getLastExpStr();
            if (Expression.isSign(lastExpStr)) {
                // Repeating minus changes nothing. After × or ÷ the minus is appended as the sign
                // of the next operand ("5×" gives "5×-"), while after + it replaces the operator
                // ("5+" gives "5-").
                if (!Expression.isMinusSign(lastExpStr)) {
                    if (Expression.isMalSign(lastExpStr) || Expression.isDurchSign(lastExpStr)) {
                        mExpression = mExpression + "-";
                    } else {
                        mExpression = Expression.replaceExpEndSequentSign(mExpression, "-");
                    }
                }

            } else {
                mExpression = mExpression + "-";
            }
        } else if (id == R.id.mal) {
            // Multiply and divide do nothing on an empty expression, so neither can be the first
            // character typed.
            if (!mExpression.equals("")) {
                mTempNumberStr = "";
                if (Expression.isSign(getLastExpStr())) {
                    mExpression = Expression.replaceExpEndSequentSign(mExpression, "×");
                } else {
                    mExpression = mExpression + "×";
                }
            }
        } else if (id == R.id.durch) {
            if (!mExpression.equals("")) {
                mTempNumberStr = "";
                if (Expression.isSign(getLastExpStr())) {
                    mExpression = Expression.replaceExpEndSequentSign(mExpression, "÷");
                } else {
                    mExpression = mExpression + "÷";
                }
            }
        } else if (id == R.id.equal) {
            Double value = caculateEx();
            // Infinite results are written as "-∞" or "+∞", which Expression.caculate maps back to
            // infinity, so the value stays infinite while the ∞ sign remains.
            if (value.doubleValue() == Double.NEGATIVE_INFINITY) {
                mExpression = "-∞";
            } else if (value.doubleValue() == Double.POSITIVE_INFINITY) {
                mExpression = "+∞";
            } else {
                // For example "1÷3" becomes "0.33", because caculate rounds to two decimals.
                mExpression = value + "";
            }
            // The result is now the number being typed, so a dot after it is its second one.
            mTempNumberStr = mExpression;
        }
        textView.setText(mExpression);
    }

    /**
     * Returns the expression's last character as a one-character string, or "" when the expression
     * has fewer than two characters; callers test it with Expression.isSign.
     */
    private String getLastExpStr() {
        int length = mExpression.length();
        return length > 1 ? mExpression.substring(length - 1, length) : "";
    }

    private double caculateEx() {
        return Expression.caculate(mExpression);
    }

    /**
     * Each string loses its last character independently. After an operator mTempNumberStr is
     * already empty, so only the operator is removed, and the number before it is typed on again.
     */
    private void delete() {
        if (mExpression.length() > 0) {
            mExpression = mExpression.substring(0, mExpression.length() - 1);
        }
        if (mTempNumberStr.length() > 0) {
            mTempNumberStr = mTempNumberStr.substring(0, mTempNumberStr.length() - 1);
        } else {
            // The regex removes everything up to the last character that is neither a digit nor a
            // dot, so "12+3.4" gives "3.4". With no operator left, as in "12", it matches nothing
            // and the whole string is kept.
            mTempNumberStr = mExpression.replaceAll("^.*[^0-9.]", "");
        }
    }

    public TextView getShowTextView() {
        return mShowTextView;
    }

    /**
     * The OK key is cast to TextView, so it has to be a TextView subclass such as Button.
     */
    public void setConfirmButtonText(String text) {
        ((TextView) findViewById(R.id.ok)).setText(text);
    }

    /**
     * Called with the dialog and the finite result after OK, just before the dialog is dismissed.
     */
    public interface OnGetNumberListener {
        public void setNumberFinish(CaculateDialog dialog, double number);
    }

}
