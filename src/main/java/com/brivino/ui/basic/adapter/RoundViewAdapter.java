/*
 * Gives list rows backgrounds that join into one rounded block, plus a density-scaled padding.
 */
package com.brivino.ui.basic.adapter;

import android.content.Context;
import android.view.View;

import com.pelvavan.tools.framework.adapter.ItemListAdapter;
import com.pelvavan.tools.supermoney.utils.ScreenUtils;
import com.brivino.ui.basic.R;

import java.util.List;

/**
 * 带有整个列表一个连续的背景样式
 */
public abstract class RoundViewAdapter<T> extends ItemListAdapter<T> {

	public RoundViewAdapter(Context context, List<T> data) {
		super(context, data);
	}

	protected void setBackground(int position, View convertView) {
		// One row gets the round shape; with three rows, 0 gets top, 1 middle, 2 bottom.
		if (getCount() == 1) {
			convertView.setBackgroundResource(R.drawable.field_round);
		} else if (position == 0) {
			convertView.setBackgroundResource(R.drawable.field_top);
		} else if (position == getCount() - 1) {
			convertView.setBackgroundResource(R.drawable.field_bottom);
		} else {
			convertView.setBackgroundResource(R.drawable.field_middle);
		}
		// Done after the background, since a background drawable can replace the view's padding.
		setPadding(convertView);
	}
	
	protected final void setPadding(View convertView){
		// 8 dp truncated to int: density 1.5 gives 12 px.
		int padding = (int) (8 * ScreenUtils.getDensity(getContext()));
		convertView.setPadding(padding,padding,padding,padding);
	}
}
