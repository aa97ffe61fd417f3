/*
 * Horizontal row of text cells that act as a single-choice selector. addRadio inflates one cell
 * per call, tags it with its child index and registers this view as its click handler; a click
 * reads that tag back and passes it to setCurrentIndex, which restyles the old and new cells and
 * notifies the listener. The first cell added becomes selected automatically, so the listener
 * should be set before adding cells if that first selection must be reported.
 */
package com.pelvavan.tools.superloan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavan.tools.superloan.R;

@SuppressLint("NewApi")
public class CustomRadioButton extends LinearLayout implements View.OnClickListener{
	private static final int NORMAL_BG=R.drawable.num_cell_bg_disabled;
	private static final int CURRENT_BG=R.drawable.num_cell_bg_normal;
	private static final int NORMAL_TEXT_COLOR=R.color.num_item_color_disabled;
	private static final int CURRENT_TEXT_COLOR=R.color.cell_color;
	/**
	 * -1 means no cell is selected yet; it holds until the first addRadio call.
	 */
	private int mCurrentIndex=-1;
	private OnRadioChangedListener mListener;

	public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public CustomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CustomRadioButton(Context context) {
		super(context);
		initView();
	}

	private void initView(){
		setOrientation(LinearLayout.HORIZONTAL);
	}

	@Override
	public void onClick(View v) {
		// The tag is the child index stored by addRadio, so clicks only map correctly while cells
		// stay in the order they were added.
		setCurrentIndex((Integer) v.getTag());
	}

	public final void addRadio(int textId){
		addRadio(getContext().getString(textId));
	}

	public final void addRadio(String title){
		// inflate with this as the root attaches the new cell as the last child, so
		// getChildCount()-1 is its index: for example the third call gives index 2.
		inflate(getContext(), R.layout.custom_radio_button_item_layout, this);
		int index=getChildCount()-1;
		TextView textView=(TextView) getChildAt(index);
		textView.setText(title);
		textView.setTag(index);
		textView.setOnClickListener(this);
		if (index==0) {
			setCurrentIndex(index);
		}else {
			setNormalViewStyle(textView);
		}
	}

	public void setCurrentIndex(int position) {
		if (position!=mCurrentIndex) {
			// When nothing was selected (-1), getChildAt returns null and the null check in
			// setNormalViewStyle skips restyling.
			setNormalViewStyle((TextView)getChildAt(mCurrentIndex));
			setCurrentViewStyle((TextView)getChildAt(position));
			mCurrentIndex=position;
			if (mListener!=null) {
				mListener.onChanged(mCurrentIndex);
			}
		}
	}

	private void setCurrentViewStyle(TextView textView){
		if (textView!=null) {
			textView.setBackgroundResource(CURRENT_BG);
			textView.setTextColor(getColor(CURRENT_TEXT_COLOR));
		}
	}
	private void setNormalViewStyle(TextView textView){
		if (textView!=null) {
			textView.setBackgroundResource(NORMAL_BG);
			textView.setTextColor(getColor(NORMAL_TEXT_COLOR));
		}
	}
	private int getColor(int colorId){
		return getContext().getResources().getColor(colorId);
	}

	/**
	 * Only the upper bound is checked, so a position of -1 would pass this test and hand a null
	 * view to setText.
	 */
	public void setText(int position,String title){
		if (position<getChildCount()) {
			TextView textView=(TextView)getChildAt(position);
			textView.setText(title);
		}
	}

	public void setCurrentText(String title){
		setText(mCurrentIndex, title);
	}

	public void setOnRadioChangedListener(OnRadioChangedListener listener){
		mListener=listener;
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	public interface OnRadioChangedListener{
		void onChanged(int position);
	}
}
