/*
 * Covers ItemListAdapter's list edits, reflective field reads and change notifications on one
 * adapter. onDelete is overridden to return a flag the test flips, so remove can be seen to
 * refuse. A registered DataSetObserver counts the notifications.
 */
package com.pelvavan.tools.framework.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemListAdapterTest {

	/**
	 * getFieldValue("name", position) returns this value for the item at that position.
	 */
	public static class Item {
		private final String name;

		Item(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	@Test
	public void listOperationsNotifyAndReadFields() {
		// A one-element array, so the anonymous adapter can read a value the test changes later.
		final boolean[] allowDelete = { true };
		ItemListAdapter<Item> adapter = new ItemListAdapter<Item>(RuntimeEnvironment.getApplication(),
				new ArrayList<Item>(Arrays.asList(new Item("a"), new Item("b")))) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}

			@Override
			protected boolean onDelete(int position) {
				return allowDelete[0];
			}
		};
		final int[] changes = { 0 };
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		Item c = new Item("c");
		adapter.addItem(c);
		adapter.insert(0, new Item("z"));
		assertEquals("z", adapter.getFieldValue("name", 0));
		// An unknown field name gives null instead of an exception.
		assertNull(adapter.getFieldValue("missing", 0));
		assertEquals(4, adapter.getCount());
		assertTrue(adapter.remove(c));
		// The list was z, a, b, c. Removing c leaves z, a, b, and removing position 0 leaves a, b.
		assertTrue(adapter.remove(0));
		assertEquals("a", adapter.getItem(0).getName());
		allowDelete[0] = false;
		// onDelete refuses, so remove returns false and the count stays at 2.
		assertFalse(adapter.remove(0));
		assertEquals(2, adapter.getCount());
		// refresh replaces the contents with the given list.
		adapter.refresh(Arrays.asList(new Item("x")));
		assertEquals(1, adapter.getCount());
		assertEquals("x", adapter.getFieldValue("name", 0));
		adapter.clear();
		assertEquals(0, adapter.getCount());
		assertNull(adapter.getItem(0));
		// Six notifications come from addItem, insert, the two removals, refresh and clear. The
		// refused removal and the reads notify nothing.
		assertEquals(6, changes[0]);
	}
}
