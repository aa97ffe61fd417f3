/*
 * Checks that CustomRadioButton reports to its listener only when the selected position changes.
 */
package com.pelvavan.tools.superloan.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomRadioButtonTest {

	/** The first radio is chosen on adding; choosing the current one again reports nothing. */
	@Test
	public void onlyAChangeIsReported() {
		// Each addRadio call adds one child, so getChildAt(0) is the first radio added.
		CustomRadioButton radios = new CustomRadioButton(RuntimeEnvironment.getApplication());
		final List<Integer> changed = new ArrayList<Integer>();
		radios.setOnRadioChangedListener(new CustomRadioButton.OnRadioChangedListener() {
			@Override
			public void onChanged(int position) {
				changed.add(position);
			}
		});
		radios.addRadio("商业");
		radios.addRadio("公积金");
		radios.getChildAt(0).performClick();
		radios.getChildAt(1).performClick();
		radios.getChildAt(1).performClick();
		// The list ends as [0, 1]: one report for the first radio and one for the switch to the
		// second. The repeated click on the second adds nothing.
		assertEquals("[0, 1]", changed.toString());
	}
}
