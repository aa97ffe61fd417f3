/*
 * Checks that PersonInfo round-trips through save and load on the test application context. Load
 * gives null before anything is saved, then returns the saved name and sex.
 */
package com.pelvavan.tools.supermoney.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

	@Test
	public void savesAndLoads() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(PersonInfo.load(context));
		PersonInfo person = new PersonInfo();
		person.setName("王五");
		person.setSex(PersonInfo.SEX_FEMALE);
		person.save(context);

		PersonInfo loaded = PersonInfo.load(context);
		assertEquals("王五", loaded.getName());
		assertEquals(PersonInfo.SEX_FEMALE, loaded.getSex());
	}
}
