/*
 * Builds a horizontal strip of tab buttons, each inflated from a layout holding a text view and a
 * current-marker view. addButton appends a button tagged with its index. A click reads that tag
 * and goes through setCurrentView, which recolors the new and previous buttons and then notifies
 * the listener, so at most one button is marked current.
 */
package com.brivino.ui.basic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabButtonView extends LinearLayout implements View.OnClickListener{

	/** 当前TAB选择的颜色 */
	private static final int CURRENT_COLOR = Color.parseColor("#31aa15");
	/** 非当前TAB的颜色 */
	private static final int NORMAL_COLOR = Color.parseColor("#cccccc");
	/** TAB的背景色 */
	private static final int TAB_BACKGROUND_COLOR = Color.parseColor("#edf4e1");
	
	private List<View> mViews = new ArrayList<View>();
	/**
	 * -1 means nothing is selected yet, so setCurrentView has no previous button to restore.
	 */
	private int mCurrViewIndex = -1;
	private OnTabButtonSwitchListener mListener;

	public TabButtonView(Context context,AttributeSet attrs) {
		super(context,attrs);
		initView();
	}

	private void initView() {
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);
		setBackgroundColor(TAB_BACKGROUND_COLOR);
	}
	
	public int addButton(int resId) {
		return addButton(getContext().getString(resId));
	}
	
	public void setText(int index,int resId){
		setText(index,getContext().getString(resId));
	}
	
	private View inflateButtonLayout() {
		return LayoutInflater.from(getContext()).inflate(R.layout.group_button_item_layout, null);
	}
	
	public int addButton(String text) {
		// The index is the size before adding: the first button gets 0, the second 1.
		int index = mViews.size();
		View view = inflateButtonLayout();
		view.setTag(index);
		view.setOnClickListener(this);
		mViews.add(view);
		// Must follow mViews.add, since getTextView looks the button up in the list.
		TextView textView = getTextView(index);
		textView.setText(text);
		textView.setTextColor(NORMAL_COLOR);
		getCurrView(index).setBackgroundColor(NORMAL_COLOR);
		// Weight 1 on every button makes them share the row's width.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		addView(view,params);
		return index;
	}
	
	private TextView getTextView(int index) {
		View view = mViews.get(index);
		return view != null ? view.findViewById(R.id.text) : null;
	}
	
	private View getCurrView(int index) {
		View view = mViews.get(index);
		return view != null ? view.findViewById(R.id.curr) : null;
	}
	
	public void setText(int index, String text) {
		getTextView(index).setText(text);
	}

	public void setCurrentView(int index) {
		// Reselecting the current index does nothing and does not notify the listener.
		if (mCurrViewIndex != index) {
			getTextView(index).setTextColor(CURRENT_COLOR);
			getCurrView(index).setBackgroundColor(CURRENT_COLOR);
			if (mCurrViewIndex > -1) {
				getCurrView(mCurrViewIndex).setBackgroundColor(NORMAL_COLOR);
				getTextView(mCurrViewIndex).setTextColor(NORMAL_COLOR);
			}
			// Stored before the listener runs, so a listener that selects the same index again
			// returns at the check above.
			mCurrViewIndex = index;
			if (mListener != null) {
				mListener.onSwitch(index);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The Integer index set in addButton.
		int index = (Integer)v.getTag();
		setCurrentView(index);
	}

	public void setOnTabButtonSwitchListener(OnTabButtonSwitchListener listener) {
		this.mListener = listener;
	}
	
	public interface OnTabButtonSwitchListener {
		void onSwitch(int index);
	}
}
