/*
 * Checks the bound calculator dialog from start to finish under Robolectric, and checks that
 * Expression.main prints two lines. The dialog test opens it by clicking a TextView holding 12,
 * builds an expression with key clicks, evaluates it, and confirms that OK writes the result back
 * and calls the listener once. A second opening shows the value that was written back, exercises
 * every digit key, and confirms that OK refuses a division by zero.
 */
package com.brivino.ui.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaculateDialogTest {

    private CaculateDialog dialog;

    /**
     * Clicks each key and then returns the display text; with no ids it only reads the display.
     */
    private String press(int... ids) {
        for (int id : ids) {
            dialog.findViewById(id).performClick();
        }
        return ((TextView) dialog.findViewById(R.id.display)).getText().toString();
    }

    @Test
    public void boundDialogEvaluatesAndWritesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Double> got = new ArrayList<Double>();
        dialog = new CaculateDialog(activity, new CaculateDialog.OnGetNumberListener() {
            @Override
            public void setNumberFinish(CaculateDialog d, double number) {
                got.add(number);
            }
        });
        TextView bound = new TextView(activity);
        bound.setText("12");
        dialog.setBindedView(bound);

        bound.performClick();
        assertTrue(dialog.isShowing());
        // The bound text "12" is shown as the double 12.0.
        assertEquals("12.0", press());
        // Delete removes the 3 of "23", leaving 12+5×2-2.
        press(R.id.add, R.id.five, R.id.mal, R.id.two, R.id.three, R.id.delete, R.id.minus, R.id.two);
        assertEquals("12.0+5×2-2", press());
        // × binds first, so 12 + 10 - 2 = 20.
        assertEquals("20.0", press(R.id.equal));
        press(R.id.ok);
        assertFalse(dialog.isShowing());
        assertEquals("20.0", bound.getText().toString());
        // The listener receives the same value.
        assertEquals(Double.valueOf(20), got.get(0));

        // every digit key and the dot are wired; change clears; a division by zero is refused
        bound.performClick();
        // Reopening shows the value that OK wrote back.
        assertEquals("20.0", press());
        assertEquals("1234567890.", press(R.id.change, R.id.one, R.id.two, R.id.three, R.id.four,
                R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.zero, R.id.dot));
        // OK on 7÷0 leaves both the expression and the dialog in place.
        assertEquals("7÷0", press(R.id.change, R.id.seven, R.id.durch, R.id.zero, R.id.ok));
        assertTrue(dialog.isShowing());
        assertEquals("20.0", bound.getText().toString());
        // No second listener call happened, and the bound text is unchanged.
        assertEquals(1, got.size());
    }

    @Test
    public void expressionMainPrintsTrueAndNaN() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Captures standard output with autoflush, so main's printed lines end up in buf.
        System.setOut(new PrintStream(buf, true));
        try {
            Expression.main(new String[0]);
        } finally {
            // Restores the real System.out even if main throws.
            System.setOut(out);
        }
        // Carriage returns are removed so the check also holds where the line separator is \r\n.
        assertEquals("true\nNaN\n", buf.toString().replace("\r", ""));
    }
}
