/*
 * Checks that RoundViewAdapter's setBackground picks a row's drawable from the row's place in the
 * list and pads the row. The hdpi qualifier makes dp values map to fixed pixel counts. An
 * anonymous subclass builds a bare View for each position and lets setBackground style it. The
 * helper then reads back which drawable resource each view was created from.
 */
package com.brivino.ui.basic.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brivino.ui.basic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class RoundViewAdapterTest {

    /**
     * Returns the drawable resource id of each row in order, and asserts every row's padding along
     * the way. The context is final so that the anonymous adapter can capture it.
     */
    private static int[] backgrounds(final Context context, String... items) {
        RoundViewAdapter<String> adapter = new RoundViewAdapter<String>(context, Arrays.asList(items)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = new View(context);
                setBackground(position, view);
                return view;
            }
        };
        int[] ids = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            // A null convertView and parent are enough because the overriding getView ignores
            // both.
            View view = adapter.getView(i, null, null);
            // Robolectric's shadow remembers the resource id the background was created from,
            // which the drawable itself does not expose.
            ids[i] = shadowOf(view.getBackground()).getCreatedFromResId();
            // 8dp at hdpi
            assertEquals(12, view.getPaddingLeft());
            assertEquals(12, view.getPaddingBottom());
        }
        return ids;
    }

    @Test
    public void rowsGetSingleTopMiddleBottomBackgrounds() {
        Context context = RuntimeEnvironment.getApplication();
        // A single item gets the fully rounded shape. With four items, the first and last get the
        // top and bottom shapes and both inner rows get the middle one.
        assertEquals(R.drawable.field_round, backgrounds(context, "a")[0]);
        int[] ids = backgrounds(context, "a", "b", "c", "d");
        assertEquals(Arrays.toString(new int[] {R.drawable.field_top, R.drawable.field_middle,
                R.drawable.field_middle, R.drawable.field_bottom}), Arrays.toString(ids));
    }
}
