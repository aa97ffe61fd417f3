/*
 * Runs the DesSample activity, which writes an encrypted file test.a into /sdcard on startup and
 * reports the outcome in a toast. When the directory is not writable, the test first checks the
 * failure toast and then creates the directory so the success path can run too. Only what the test
 * created is deleted afterwards.
 */
package com.pelvavan.tools.framework.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DesSampleTest {

	@Test
	public void encryptsIntoSdcardOrToastsTheError() throws Exception {
		File dir = new File("/sdcard");
		File file = new File(dir, "test.a");
		boolean made = false;
		try {
			if (!dir.canWrite()) {
				// missing or read-only: the stream cannot be opened and the exception is shown
				Robolectric.buildActivity(DesSample.class).setup();
				assertTrue(ShadowToast.getTextOfLatestToast().startsWith(FileNotFoundException.class.getName()));
				// made records that this test created the directory, so the finally block removes
				// it. A directory that already existed is left alone.
				made = !dir.exists() && dir.mkdir();
			}
			if (dir.canWrite()) {
				Robolectric.buildActivity(DesSample.class).setup();
				assertEquals("加密完毕", ShadowToast.getTextOfLatestToast());
				byte[] first = Files.readAllBytes(file.toPath());
				// "haha" padded to one DES block, not stored as plain text
				assertEquals(8, first.length);
				assertFalse(new String(first, "ISO-8859-1").contains("haha"));
				// A second run must write identical bytes, so the same input always encrypts to
				// the same output.
				Robolectric.buildActivity(DesSample.class).setup();
				assertArrayEquals(first, Files.readAllBytes(file.toPath()));
			}
		} finally {
			if (made) {
				file.delete();
				dir.delete();
			}
		}
	}
}
