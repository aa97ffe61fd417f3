/*
 * Exercises branches of LockPatternActivity without touch input by calling its pattern callbacks
 * directly. The branches are missing arguments, the orientation lock, a mismatch during setup, and
 * MD5 and SHA-1 digests of the password. detect converts a digit string into Cells and calls
 * onPatternStart and then onPatternDetected, in that order.
 */
package com.pelvavan.tools.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.pelvavan.tools.framework.activity.LockPatternActivityTest.MessageActivity;
import com.pelvavan.tools.framework.view.LockPatternView.Cell;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockPatternBranchesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static MessageActivity start(Intent intent) {
		return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
	}

	/** Cells numbered 1 to 9 row by row. */
	private static void detect(MessageActivity activity, String pattern) {
		List<Cell> cells = new ArrayList<Cell>();
		for (char c : pattern.toCharArray()) {
			// Digit c gives row (c-'1')/3 and column (c-'1')%3. For example, '6' is row 1, column
			// 2.
			cells.add(new Cell((c - '1') / 3, (c - '1') % 3));
		}
		activity.onPatternStart();
		activity.onPatternDetected(cells);
	}

	@Test
	public void missingArgumentsCancelAtOnce() {
		// no extras at all, or authentication without a password
		for (Intent intent : new Intent[] { new Intent(), LockPatternActivity.createAuthenticateIntent(context, null) }) {
			Activity activity = start(intent);
			// Both cases finish during setup with a canceled result.
			assertTrue(activity.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		}
	}

	@Test
	public void drawingKeepsTheUprightOrientation() {
		MessageActivity activity = start(LockPatternActivity.createSetupIntent(context));
		// A free orientation is set first, so the assertion shows that starting a pattern switches
		// to portrait.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		activity.onPatternStart();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void mismatchRestartsSetupAndDigestsApply() {
		Intent setup = LockPatternActivity.createSetupIntent(context);
		// With MD5 set, the setup result is the hex digest of the digits instead of the digits
		// themselves.
		setup.putExtra(LockPatternActivity.KEY_DIGEST_TYPE, LockPatternActivity.DIGEST_MD5);
		MessageActivity activity = start(setup);
		detect(activity, "1236");
		detect(activity, "1478");
		// After two different patterns, the second message is the mismatch notice.
		assertEquals("两次绘制的图案不一致，请重新绘制", activity.messages.get(1));
		// the first pattern is forgotten: the next one must be drawn twice
		detect(activity, "1478");
		assertFalse(activity.isFinishing());
		detect(activity, "1478");
		assertTrue(activity.isFinishing());
		// md5 of "1478"
		assertEquals("83ed80d6b7656d98246a4af3bb6479c2", shadowOf(activity).getResultIntent().getStringExtra(LockPatternActivity.KEY_PASSWORD));

		// sha1 of "1236"
		Intent auth = LockPatternActivity.createAuthenticateIntent(context, "229be39e04f960e46d8a64cadc8b4534e6bfc364");
		// With the SHA-1 type, the stored password is compared with the SHA-1 hex of the drawn
		// digits.
		auth.putExtra(LockPatternActivity.KEY_DIGEST_TYPE, LockPatternActivity.DIGEST_SHA1);
		activity = start(auth);
		detect(activity, "1236");
		// A matching digest finishes with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
