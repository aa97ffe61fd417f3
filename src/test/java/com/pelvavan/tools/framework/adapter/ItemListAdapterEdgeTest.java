/*
 * Checks that ItemListAdapter tolerates a null list, null items and out-of-range positions without
 * throwing or changing its count.
 */
package com.pelvavan.tools.framework.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemListAdapterEdgeTest {

	@Test
	public void nullListAndMissingItemsChangeNothing() {
		ItemListAdapter<String> adapter = new ItemListAdapter<String>(RuntimeEnvironment.getApplication(), null) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
		};
		// With no list at all, a lookup returns null instead of throwing.
		assertNull(adapter.getItem(0));
		adapter.addItem(null);
		// Both addItem and insert ignore null items, so the count stays at zero.
		adapter.insert(0, null);
		// onDelete agrees, but there is nothing at 3 to remove
		assertTrue(adapter.remove(3));
		assertEquals(0, adapter.getCount());
		// Adding still works after a null list was given.
		adapter.addItem("a");
		assertEquals("a", adapter.getItem(0));
		// refreshed with the list it already holds, it keeps the items
		adapter.refresh(adapter.getList());
		assertEquals(1, adapter.getCount());
	}
}
