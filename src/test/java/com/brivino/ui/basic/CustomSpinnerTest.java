/*
 * Checks CustomSpinner built both in code and from XML attributes. The shown text follows the
 * initial and the chosen entry, and the listener receives each item with its index. A choice is
 * made by clicking the spinner's action view, which opens an AlertDialog, and then clicking one of
 * the dialog's list items through Robolectric's shadow.
 */
package com.brivino.ui.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomSpinnerTest {

    /**
     * Each selection is recorded as "item:tag"; JUnit creates a new instance per test, so the list
     * starts empty each time.
     */
    private final List<String> picks = new ArrayList<String>();

    private final CustomSpinner.OnItemSelectedListener listener = new CustomSpinner.OnItemSelectedListener() {
        @Override
        public void onItemSelected(CustomSpinner spinner, Object item, int tag) {
            picks.add(item + ":" + tag);
        }
    };

    @Test
    public void builtInCodeChoiceUpdatesTextAndListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument picks the entry shown first, index 1.
        CustomSpinner spinner = new CustomSpinner(activity, new Object[] {"甲", "乙", "丙"}, 1);
        assertEquals("乙", spinner.getText().toString());
        spinner.setOnItemSelectedListener(listener);
        Button action = new Button(activity);
        spinner.setActionView(action);

        action.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the third item, 丙.
        shadowOf(dialog).clickOnItem(2);
        assertEquals("丙", spinner.getText().toString());
        // Before any dialog click, the current choice 乙 at index 1 was already reported.
        assertEquals("[乙:1, 丙:2]", picks.toString());
        // Choosing an item closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fromAttributesReadsEntriesActionViewAndTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button action = new Button(activity);
        // The action view gets the id that the actionViewId attribute names.
        action.setId(R.id.ok);
        CustomSpinner spinner = new CustomSpinner(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.entries, "@array/day_of_week2")
                .addAttribute(R.attr.actionViewId, "@id/ok")
                .addAttribute(R.attr.title, "@string/app_name")
                .build());
        // The initial entry is index 0, as the recorded "星期日:0" confirms.
        assertEquals("星期日", spinner.getText().toString());
        spinner.setOnItemSelectedListener(listener);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(action);
        layout.addView(spinner);
        activity.setContentView(layout);
        // The action view and the spinner share one parent, and the main looper is drained before
        // the click, so any deferred lookup or wiring has run.
        shadowOf(Looper.getMainLooper()).idle();

        action.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title comes from the title attribute.
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        // Item 6 is the last of the seven days.
        shadowOf(dialog).clickOnItem(6);
        assertEquals("星期六", spinner.getText().toString());
        assertEquals("[星期日:0, 星期六:6]", picks.toString());
    }
}
