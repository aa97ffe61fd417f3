/*
 * Drives a CaculateDialog by clicking its key views under Robolectric and checks the display text
 * after each run of presses, plus what reaches the bound TextView and the listener. Each test
 * starts with the dialog bound to a TextView holding text that is not a number and opened by
 * clicking that view. The last test checks which clicks on a TabButtonView reach its switch
 * listener.
 */
package com.brivino.ui.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The calculator keys' rules for signs, dots and delete, = on infinities and NaN; tab re-selection. */
@RunWith(RobolectricTestRunner.class)
public class CaculateDialogRulesTest {

    private Activity activity;
    private CaculateDialog dialog;
    private TextView bound;
    /**
     * Values passed to setNumberFinish, in order; JUnit gives each test a fresh list.
     */
    private final List<Double> got = new ArrayList<Double>();

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new CaculateDialog(activity, new CaculateDialog.OnGetNumberListener() {
            @Override
            public void setNumberFinish(CaculateDialog d, double number) {
                got.add(number);
            }
        });
        bound = new TextView(activity);
        bound.setText("abc");
        dialog.setBindedView(bound);
        // Clicking the bound view opens the dialog; the first test shows it has also rewritten
        // "abc" as "0.0".
        bound.performClick();
    }

    /**
     * Clicks each key in turn and then returns the display text, so a call with no ids only reads
     * the display.
     */
    private String press(int... ids) {
        for (int id : ids) {
            dialog.findViewById(id).performClick();
        }
        return ((TextView) dialog.findViewById(R.id.display)).getText().toString();
    }

    @Test
    public void signKeysReplaceOrStack() {
        // Unreadable text opens as 0, so the first key starts afresh.
        assertEquals("0.0", bound.getText().toString());
        // Sign keys on an empty expression leave it empty.
        assertEquals("", press(R.id.mal, R.id.durch));
        // A second sign replaces the first, so "5×" followed by + becomes "5+".
        assertEquals("5+", press(R.id.five, R.id.mal, R.id.add));
        // Minus replaces +, and a repeated minus does not stack.
        assertEquals("5-", press(R.id.minus, R.id.minus));
        assertEquals("5÷", press(R.id.durch));
        // After ÷ a minus stacks as a negative sign, and a further minus is ignored.
        assertEquals("5÷-", press(R.id.minus, R.id.minus));
        // A new sign replaces the whole "÷-" run, not just the minus.
        assertEquals("5×", press(R.id.mal));
        assertEquals("5", press(R.id.delete));
    }

    @Test
    public void dotRules() {
        // A leading dot gains a 0 in front, and a second dot in the same number is ignored.
        assertEquals("0.5", press(R.id.dot, R.id.five, R.id.dot));
        // After a sign, a dot starts "0.", and the repeated dot is ignored again.
        assertEquals("0.5+0.", press(R.id.add, R.id.dot, R.id.dot));
        assertEquals("0.5+0", press(R.id.delete));
        assertEquals("0.5+0.3", press(R.id.dot, R.id.three));
        assertEquals("0.5+0.3+5.", press(R.id.add, R.id.five, R.id.dot));
        // OK writes the evaluated value, 0.5 + 0.3 + 5 = 5.8, to the bound view.
        press(R.id.ok);
        assertEquals("5.8", bound.getText().toString());
        // The dot goes by the number that now ends the expression: a result, or one back after delete.
        assertEquals("6.0", press(R.id.change, R.id.three, R.id.add, R.id.three, R.id.equal, R.id.dot));
        // Deleting the + leaves "1.5", which already has a dot, so the dot is ignored.
        assertEquals("1.5", press(R.id.change, R.id.one, R.id.dot, R.id.five, R.id.add, R.id.delete, R.id.dot));
    }

    @Test
    public void equalsShowsInfinitiesAndNaN() {
        // = on 7÷0 shows +∞ instead of refusing it.
        assertEquals("+∞", press(R.id.seven, R.id.durch, R.id.zero, R.id.equal));
        // The infinite result stays an operand that further keys extend.
        assertEquals("+∞-2", press(R.id.minus, R.id.two));
        assertEquals("-∞", press(R.id.change, R.id.minus, R.id.seven, R.id.durch, R.id.zero, R.id.equal));
        press(R.id.ok);
        // OK on an infinite result leaves the dialog open and reports nothing.
        assertTrue(dialog.isShowing());
        assertEquals("NaN", press(R.id.change, R.id.zero, R.id.durch, R.id.zero, R.id.equal));
        press(R.id.ok);
        // OK on the NaN display reports 0.0, and it is the only value the listener received in
        // this test.
        assertEquals("[0.0]", got.toString());
    }

    @Test
    public void reselectingTheCurrentTabDoesNotNotify() {
        TabButtonView tabs = new TabButtonView(activity, null);
        final List<Integer> switched = new ArrayList<Integer>();
        tabs.setOnTabButtonSwitchListener(new TabButtonView.OnTabButtonSwitchListener() {
            @Override
            public void onSwitch(int index) {
                switched.add(index);
            }
        });
        // The two addButton results must add up to 1, as indices 0 and 1 do.
        assertEquals(1, tabs.addButton("一") + tabs.addButton("二"));
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        // Clicking tab 1 again while it is selected is not reported, and the starting tab 0 is
        // never reported, so only the switches to 1 and back to 0 appear.
        assertEquals("[1, 0]", switched.toString());
    }
}
