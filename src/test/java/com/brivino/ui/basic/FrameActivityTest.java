/*
 * Builds two small activities under Robolectric and checks the frame they share. One is a
 * FrameActivity subclass with its own content, and the other a TabFrameActivity subclass with two
 * text tabs. The checks cover the title bar, the loading and empty-text states, the bottom-bar
 * buttons, and tab switching through both the buttons and the pager.
 */
package com.brivino.ui.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

    public static class Page extends FrameActivity {
        /**
         * Counts clicks on the bottom add button, which arrive through onClickAdd.
         */
        int adds;

        @Override
        protected void onCreate(Bundle data) {
            super.onCreate(data);
            setContentView(R.layout.group_button_item_layout);
            setTitle("标题");
        }

        @Override
        protected void onClickAdd() {
            adds++;
        }
    }

    public static class Tabs extends TabFrameActivity {
        @Override
        protected void onCreate(Bundle data) {
            super.onCreate(data);
            addTab("一", new TextView(this));
            addTab("二", new TextView(this));
            // createTab comes after both addTab calls; the test then expects each tab view to be
            // inside the pager.
            createTab();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void framePageShowsTitleLoadingEmptyTextAndBottomBar() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        assertEquals("标题", text(page.getWindow().getDecorView(), R.id.title));
        // The content set in onCreate is the only child of the main body.
        assertEquals(1, page.getMainBodyLayoutView().getChildCount());
        page.setTitleRightText("关于");
        assertEquals("关于", ((TextView) page.getRightTitleView()).getText().toString());
        View right = new View(page);
        page.setTitleRightView(right);
        // setTitleRightView places the view inside the title box.
        assertEquals(R.id.title_box, ((View) right.getParent()).getId());

        // showLoading shows the loading view and hides the empty text.
        page.showLoading();
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.empty_text).getVisibility());
        // showEmptyText hides loading and shows the given text.
        page.showEmptyText("没有数据");
        assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
        assertEquals("没有数据", text(page.getWindow().getDecorView(), R.id.empty_text));
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_text).getVisibility());

        // The bottom bar starts hidden.
        assertEquals(View.GONE, page.findViewById(R.id.bottom_button_layout).getVisibility());
        page.setBottomLayoutVisible(true);
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_button_layout).getVisibility());
        page.findViewById(R.id.bottom_btn_add).performClick();
        assertEquals(1, page.adds);
        page.findViewById(R.id.bottom_btn_home).performClick();
        // The home button finishes the activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void tabsSwitchWithThePager() {
        Tabs tabs = Robolectric.buildActivity(Tabs.class).setup().get();
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.view_page);
        ViewGroup buttons = (ViewGroup) tabs.findViewById(R.id.group_button);
        assertEquals(0, tabs.getCurrentTabIndex());
        // Tab views are added as pages of the ViewPager.
        assertSame(pager, tabs.getTabView(0).getParent());

        // Clicking button 1 moves the pager to page 1.
        buttons.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertSame(tabs.getTabView(1), tabs.getCurrentTabView());

        // Moving the pager back selects button 0, whose text turns green (#31aa15) while the other
        // button's text turns grey (#cccccc).
        pager.setCurrentItem(0);
        assertEquals(Color.parseColor("#31aa15"), ((TextView) buttons.getChildAt(0).findViewById(R.id.text)).getCurrentTextColor());
        assertEquals(Color.parseColor("#cccccc"), ((TextView) buttons.getChildAt(1).findViewById(R.id.text)).getCurrentTextColor());
    }
}
