/*
 * Hosts a tab strip above a ViewPager whose pages match the tabs by index. Subclasses call addTab
 * for each page, which keeps the page and button lists in the same order, then call createTab
 * once. Tab clicks move the pager, and page selections mark the tab and call onTabViewChanged.
 */
package com.brivino.ui.basic;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.brivino.ui.basic.TabButtonView.OnTabButtonSwitchListener;
import com.brivino.ui.basic.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容区域包含几个对应的TAB的页面
 * 内部会将这些页面以水平的排版形式展开
 * <p>所有的页面都是以TAB的索引顺番开始，比如第一个Tab的索引为0</p>
 *
 */
public class TabFrameActivity extends FrameActivity implements OnTabButtonSwitchListener{

	TabButtonView mGroupButton;
	private ViewPager mViewPager;
	List<View> mPageViews = new ArrayList<View>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_frame_layout);
		mGroupButton = findViewById(R.id.group_button);
		mGroupButton.setOnTabButtonSwitchListener(this);
		mViewPager = findViewById(R.id.view_page);
	}
	
	@Override
	public void onSwitch(int index) {
		mViewPager.setCurrentItem(index);
	}
	
	/**
	 * 添加一个新的TAB
	 * @param tabResId tab对应的资源文件
	 */
	protected void addTab(int tabResId, View tabView) {
		addTab(getString(tabResId), tabView);
	}
	
	protected void setTabTitle(int index, String title) {
		mGroupButton.setText(index, title);
	}
	
	public View getTabView(int index) {
		return mPageViews.get(index);
	}
	
	/**
	 * 添加一个新的TAB
	 * @param title tab的标题
	 */
	protected int addTab(String title,View tabView) {
		// Pages and buttons grow together, so the returned button index is also this page's index.
		mPageViews.add(tabView);
		return mGroupButton.addButton(title);
	}
	
	public final int getCurrentTabIndex() {
		return mViewPager.getCurrentItem();
	}
	
	public final View getCurrentTabView() {
		return mPageViews.get(getCurrentTabIndex());
	}
	
	/**
	 * Subclass hook, run after the tab is marked on each pager page selection.
	 */
	protected void onTabViewChanged(int index, View page) {}
	
	protected final void createTab() {
		// The adapter takes the list filled by addTab, so tabs go in before this call.
		mViewPager.setAdapter(new ViewPagerAdapter<View>(mPageViews));
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int state) {}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageSelected(int index) {
				mGroupButton.setCurrentView(index);
				TabFrameActivity.this.onTabViewChanged(index, mPageViews.get(index));
			}
		});
		mViewPager.setCurrentItem(0);
		// The strip starts with nothing current, so tab 0 is marked here; this reads button 0, so
		// at least one tab must exist.
		mGroupButton.setCurrentView(0);
	}
}
