/*
 * Drives LockPatternActivity through real touch events on its pattern view and checks the result
 * it finishes with. The cases are setup by drawing a pattern twice, authentication against a plain
 * or digested password, the back key, and an automatic finish that calls a listener.
 * MessageActivity captures the activity's messages instead of showing them. draw turns cell
 * numbers into one gesture over a 3 by 3 grid, and colorAt renders the view to sample the colour
 * at a cell.
 */
package com.pelvavan.tools.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.brivino.ui.basic.R;

import java.io.Serializable;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockPatternActivityTest {

	/** Keeps the messages the activity hands to its displayMessage hook. */
	public static class MessageActivity extends LockPatternActivity {
		/**
		 * Messages in the order they were shown, which the tests read by index.
		 */
		final List<String> messages = new ArrayList<String>();

		@Override
		protected void displayMessage(String message) {
			messages.add(message);
		}
	}

	/**
	 * Serializable so that an instance can travel as an intent extra. The static call field lets
	 * the test read the arguments whichever Listener instance the activity invokes.
	 */
	public static class Listener implements Serializable {
		/**
		 * Reset to null before use so that a value left by an earlier run cannot satisfy the
		 * asserts.
		 */
		static Object[] call;

		@FinishListener
		public void onFinish(LockPatternActivity activity, int resultCode, Bundle extras) {
			call = new Object[] { activity, resultCode, extras };
		}
	}

	private static MessageActivity start(Intent intent) {
		// setup runs create, start and resume, so the view is measured and laid out before any
		// touch or drawing.
		return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
	}

	/** Draws through the cells numbered 1 to 9, row by row, with one finger. */
	private static void draw(Activity activity, int... cells) {
		View view = activity.findViewById(R.id.lock_pattern_view);
		// All events share one down time and advance by one millisecond each, so the view sees a
		// single gesture.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// The first cell presses down and each later cell moves the finger to it.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x(view, cells[i]), y(view, cells[i]), 0));
		}
		// The finger lifts at the last cell, which ends the pattern.
		int last = cells[cells.length - 1];
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, x(view, last), y(view, last), 0));
	}

	private static float x(View view, int cell) {
		// For cell 6, (6-1)%3 is 2, so x is the centre of the third column at 2.5/3 of the width.
		return view.getWidth() * ((cell - 1) % 3 + 0.5f) / 3;
	}

	private static float y(View view, int cell) {
		// For cell 6, (6-1)/3 is 1, so y is the centre of the second row at 1.5/3 of the height.
		return view.getHeight() * ((cell - 1) / 3 + 0.5f) / 3;
	}

	private static int colorAt(Activity activity, int cell) {
		View view = activity.findViewById(R.id.lock_pattern_view);
		// Draws the whole view offscreen. The native graphics mode set on the class gives real
		// pixel colours to sample.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel((int) x(view, cell), (int) y(view, cell));
	}

	@Test
	public void setupDrawnTwiceGivesPassword() {
		MessageActivity activity = start(LockPatternActivity.createSetupIntent(RuntimeEnvironment.getApplication()));
		draw(activity, 1, 2, 3, 6);
		assertFalse(activity.isFinishing());
		// After a first drawing the cells show a mostly green colour. In the next test a wrong
		// pattern turns them mostly red.
		int drawn = colorAt(activity, 1);
		assertTrue(Color.green(drawn) > 2 * Color.red(drawn));
		draw(activity, 1, 2, 3, 6);
		// The second matching drawing finishes the activity. With no digest type set, the password
		// is the plain digit string.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("1236", shadowOf(activity).getResultIntent().getStringExtra(LockPatternActivity.KEY_PASSWORD));
		assertEquals("图案设置成功", activity.messages.get(1));
	}

	@Test
	public void authenticateRejectsWrongAndShortPatternsThenAccepts() {
		MessageActivity activity = start(LockPatternActivity.createAuthenticateIntent(RuntimeEnvironment.getApplication(), "1236"));
		// A wrong pattern of four cells gives the retry message and a red pattern.
		draw(activity, 7, 8, 9, 6);
		assertEquals("图案错误，请重试", activity.messages.get(0));
		int wrong = colorAt(activity, 7);
		assertTrue(Color.red(wrong) > 2 * Color.green(wrong));
		// Three cells are too few, which gives its own message and does not finish the activity.
		draw(activity, 1, 2, 3);
		assertEquals("至少连接4个点，请重试", activity.messages.get(1));
		assertFalse(activity.isFinishing());
		// Two failed tries do not block the correct pattern.
		draw(activity, 1, 2, 3, 6);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void secondPasswordAsSha256Digest() throws Exception {
		// Lowercase two-digit hex of each SHA-256 byte of the digits, which matches the form the
		// activity accepts when DIGEST_SHA256 is set.
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest("14789".getBytes())) {
			hex.append(String.format("%02x", b));
		}
		// The first password is not a digit string, so success has to come from the second
		// password.
		Intent intent = LockPatternActivity.createAuthenticateIntent(RuntimeEnvironment.getApplication(), "other");
		intent.putExtra(LockPatternActivity.KEY_SECOND_PASSWORD, hex.toString());
		intent.putExtra(LockPatternActivity.KEY_DIGEST_TYPE, LockPatternActivity.DIGEST_SHA256);
		MessageActivity activity = start(intent);
		// Cells 1, 4, 7 run down the first column and 8, 9 run along the bottom row, giving
		// "14789".
		draw(activity, 1, 4, 7, 8, 9);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void backKeyGivesResultFive() {
		MessageActivity activity = start(LockPatternActivity.createSetupIntent(RuntimeEnvironment.getApplication()));
		// Both down and up are sent, as one full key press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		// The back key finishes with result code 5, not with a cancel.
		assertEquals(5, shadowOf(activity).getResultCode());
	}

	@Test
	public void autoFinishTellsFinishListener() throws Exception {
		Intent intent = LockPatternActivity.createSetupIntent(RuntimeEnvironment.getApplication());
		// Asks the activity to finish on its own after 300 ms without input.
		intent.putExtra(LockPatternActivity.KEY_AUTO_FINISH_TIME, 300L);
		intent.putExtra(LockPatternActivity.KEY_FINISH_LISTENER, new Listener());
		Listener.call = null;
		MessageActivity activity = start(intent);
		// 200 ms of looper time alone does not finish it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(activity.isFinishing());
		// the activity measures the quiet time on the wall clock, the task waits on the looper clock
		Thread.sleep(300);
		// Once 300 ms of real time have passed, idling the looper runs the pending check and the
		// activity finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(activity.isFinishing());
		assertSame(activity, Listener.call[0]);
		// The listener receives the activity, a canceled result, and extras whose input type is
		// setup.
		assertEquals(Activity.RESULT_CANCELED, Listener.call[1]);
		assertEquals(LockPatternActivity.INPUT_TYPE_SETUP, ((Bundle) Listener.call[2]).getInt(LockPatternActivity.KEY_INPUT_TYPE));
	}
}
