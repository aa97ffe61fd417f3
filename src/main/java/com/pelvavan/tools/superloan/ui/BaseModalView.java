package com.pelvavan.tools.superloan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvavan.tools.superloan.R;

/**
 * 从底部弹出的面板：半透明遮罩之上是子类在 onCreatePanelView 中填充的内容区域。
 */
@SuppressLint("ViewConstructor")
public abstract class BaseModalView<T> extends FrameLayout {
	protected T mItem;
	protected PanelListener<T> mListener;

	public BaseModalView(Context context, T item, PanelListener<T> listener) {
		super(context);
		// Covers the whole parent, so the mask lies over the screen and the panel sits at its bottom.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mItem = item;
		mListener = listener;
		inflate(context, R.layout.bottom_panel_layout, this);
		// Subclasses fill the panel here, with mItem and mListener already set.
		onCreatePanelView(findViewById(R.id.main_panel_layout));
	}

	protected abstract void onCreatePanelView(ViewGroup root);

	/**
	 * 显示或隐藏面板
	 */
	public void toggleShow() {
		setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	protected TextView getTextView(int id) {
		return findViewById(id);
	}

	protected CustomRadioButton getCustomRadioButton(int id) {
		return findViewById(id);
	}

	protected void setTextViewValue(int id, String value) {
		getTextView(id).setText(value);
	}

	protected String getTextViewValue(int id) {
		return getTextView(id).getText().toString();
	}

	public interface PanelListener<T> {
		void onValueChanged(T value);
	}
}
