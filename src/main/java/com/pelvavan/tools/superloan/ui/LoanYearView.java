/*
 * Form widget that picks a loan term with a SeekBar and shows it as text, starting at 20 years.
 * Seek bar progress maps straight to whole years, except that 0 stands for six months, and
 * getYears returns the last mapped value.
 */
package com.pelvavan.tools.superloan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvavan.tools.superloan.R;

public class LoanYearView extends BaseLoanFormView implements SeekBar.OnSeekBarChangeListener{

	private TextView mYearValueView;
	private float mYears=20;

	public LoanYearView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public LoanYearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LoanYearView(Context context) {
		super(context);
		initView();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress 0 maps to half a year so that a term shorter than one year can be chosen; for
		// example progress 0 gives 0.5 and the label "6个月", and progress 15 gives 15 and "15年".
		if (progress==0) {
			mYearValueView.setText("6个月");
			mYears=0.5f;
		}else {
			mYearValueView.setText(progress+"年");
			mYears = progress;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	private void initView(){
		inflate(getContext(), R.layout.year_layout, this);
		mYearValueView=findViewById(R.id.year_value);
		SeekBar seekBar=findViewById(R.id.change_years);
		seekBar.setOnSeekBarChangeListener(this);
		// The float concatenates as "20.0年"; if the bar's current progress differs from 20, the
		// setProgress call below fires onProgressChanged, which has just been registered, and that
		// rewrites the label as "20年".
		setTextViewValue(R.id.year_value, mYears+"年");
		setSeekBarValue(R.id.change_years, (int)mYears);
	}


	public float getYears() {
		return mYears;
	}

	private void setSeekBarValue(int id, int value) {
		SeekBar seekBar=findViewById(id);
		seekBar.setProgress(value);
	}

	private void setTextViewValue(int id, String value) {
		TextView textView=findViewById(id);
		textView.setText(value);
	}

}
