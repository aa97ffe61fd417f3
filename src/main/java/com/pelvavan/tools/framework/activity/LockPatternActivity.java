/*
 * Activity that lets the user draw an unlock pattern, either to check it against one or two stored
 * passwords or to set a new one by drawing it twice. Settings arrive as Intent extras read once in
 * loadArguments. LockPatternView then drives the flow through the OnPatternListener callbacks:
 * each finished pattern is turned into a string, length-checked, optionally hashed, and passed to
 * handleSetupInput or verifyPassword. Success stores RESULT_OK and finishes, and every finish also
 * passes the last result code and the extras to an optional Serializable listener by reflection.
 * An optional idle timeout finishes the activity when no input has arrived for autoFinishTime
 * milliseconds.
 */
package com.pelvavan.tools.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.brivino.ui.basic.R;
import com.pelvavan.tools.framework.view.LockPatternView;
import com.pelvavan.tools.framework.view.PatternUtils;
import com.pelvavan.tools.supermoney.utils.HexEncoder;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class LockPatternActivity extends Activity implements LockPatternView.OnPatternListener {

	private static final String TAG = "LockPatternActivity";
	/**
	 * 输入类型
	 */
	public static final String KEY_INPUT_TYPE = "input_type";

	public static final String KEY_PASSWORD = "password";
	
	public static final String KEY_SECOND_PASSWORD = "second_password";

	public static final String KEY_DIGEST_TYPE = "digest_type";

	public static final String KEY_COOL_DOWN_COUNT = "cool_down_count";

	public static final String KEY_COOL_DOWN_TIME = "cool_down_time";

	public static final String KEY_MIN_INPUT_COUNT = "min_input_count";

	public static final String KEY_ICON = "icon";

	public static final String KEY_TITLE = "title";

	public static final String KEY_DESCRIPTION = "description";

	public static final String KEY_AUTO_FINISH_TIME = "auto_finish_time";

	public static final String KEY_KEEP_SCREEN_UNLOCK = "is_keep_screen_unlock";

	public static final String KEY_STEALTH_MODE = "is_in_stealth_mode";

	public static final String KEY_FINISH_LISTENER = "on_finish_listener";

	public static final int INPUT_TYPE_AUTHENTICATE = 1;

	public static final int INPUT_TYPE_SETUP = 2;

	public static final int DIGEST_NONE = 0;

	public static final int DIGEST_MD5 = 1;

	public static final int DIGEST_SHA1 = 2;

	public static final int DIGEST_SHA256 = 3;

	private static final int DEFAULT_MIN_INPUT_COUNT = 4;

	/**
	 * 600000 ms, i.e. ten minutes; used only as the fallback for KEY_COOL_DOWN_TIME.
	 */
	private static final int DEFAULT_COOL_DOWN_TIME = 10 * 60 * 1000;

	private static final int DEFAULT_COOL_DOWN_COUNT = 5;

	private static final int DEFAULT_DIGEST_TYPE = DIGEST_NONE;

	private static final int DEFAULT_WRONG_ATTEMPTS = 5;

	/**
	 * Last code passed to setResult, kept here because finish() must hand it to the finish
	 * listener.
	 */
	private int resultCode;

	/**
	 * Intent extras as received; stays null when the Intent had none, and in setup mode gains the
	 * new password so the finish listener sees it.
	 */
	private Bundle extras;

	/**
	 * Orientation requested before a pattern started, put back once the pattern is detected.
	 */
	private int originalOrientation;

	/**
	 * Expected password in authenticate mode; in setup mode it holds the first drawing until it is
	 * confirmed, and null means no first drawing yet.
	 */
	private String password;
	
	private String secondPassword;

	private int inputType;

	private int digestType;

	private int coolDownCount;

	private int coolDownTime;

	private String description;

	private boolean stealthMode;

	private boolean keepScreenUnlock;

	/**
	 * Idle timeout in milliseconds; 0 disables auto-finish.
	 */
	private long autoFinishTime;

	private Serializable finishListener;

	/**
	 * Null when no digest is used, in which case patterns are compared as their plain strings.
	 */
	private MessageDigest messageDigest;

	/**
	 * Wall-clock time of the last pattern start or added cell, which checkAutoFinish compares
	 * against autoFinishTime.
	 */
	private long lastInputTime;

	private LockPatternView patternView;

	private int minInputCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so that any exit without a successful match, including the
		// early finish below, reports RESULT_CANCELED.
		setResultCode(RESULT_CANCELED);
		Bundle extras = getIntent().getExtras();
		// Without extras no field is loaded; finishListener and extras stay null, so finish()
		// notifies nobody.
		if (extras == null) {
			Log.w(TAG, "There is no extra-data in Intent");
			finish();
		} else {
			initLayout();
			loadArguments(extras);
			setupPatternView();
			// Starts the idle clock at creation so the first auto-finish check measures from here.
			recordInputTime();
			scheduleAutoFinish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initLayout() {
		setContentView(R.layout.lock_pattern);
	}

	private void loadArguments(Bundle extras) {
		this.extras = extras;
		minInputCount = extras.getInt(KEY_MIN_INPUT_COUNT,
				DEFAULT_MIN_INPUT_COUNT);
		digestType = extras.getInt(KEY_DIGEST_TYPE, DEFAULT_DIGEST_TYPE);
		inputType = extras.getInt(KEY_INPUT_TYPE, INPUT_TYPE_AUTHENTICATE);
		// Stored passwords are read only for authentication; setup starts with password null so
		// the first drawing gets captured.
		password = inputType == INPUT_TYPE_AUTHENTICATE ? extras
				.getString(KEY_PASSWORD) : null;
		secondPassword = inputType == INPUT_TYPE_AUTHENTICATE ? extras
				.getString(KEY_SECOND_PASSWORD) : null;
		coolDownCount = extras.getInt(KEY_COOL_DOWN_COUNT,
				DEFAULT_COOL_DOWN_COUNT);
		coolDownTime = extras.getInt(KEY_COOL_DOWN_TIME, DEFAULT_COOL_DOWN_TIME);
		autoFinishTime = extras.getLong(KEY_AUTO_FINISH_TIME, 0);
		keepScreenUnlock = extras.getBoolean(KEY_KEEP_SCREEN_UNLOCK, false);
		stealthMode = extras.getBoolean(KEY_STEALTH_MODE, false);
		description = extras.getString(KEY_DESCRIPTION);
		if (description == null) {
			switch (inputType) {
			case INPUT_TYPE_SETUP:
				description = getString(R.string.lock_pattern_setting_description);
				break;
			default:
				description = getString(R.string.lock_pattern_auth_description);
			}
		}
		// Authentication has nothing to compare against without a password, so the activity
		// finishes with RESULT_CANCELED.
		if (inputType == INPUT_TYPE_AUTHENTICATE && password == null) {
			Log.w(TAG,
					"the input-type of INPUT_TYPE_AUTHENTICATE need a password");
			finish();
		} else {
			String algorithm = null;
			// Any digestType other than the three listed leaves algorithm null, which means no
			// hashing, the same as DIGEST_NONE.
			switch (digestType) {
			case DIGEST_MD5:
				algorithm = "md5";
				break;
			case DIGEST_SHA1:
				algorithm = "sha1";
				break;
			case DIGEST_SHA256:
				algorithm = "sha256";
				break;
			case DIGEST_NONE:
				break;
			}
			try {
				messageDigest = algorithm == null ? null : MessageDigest
						.getInstance(algorithm);
			} catch (NoSuchAlgorithmException e) {
				// If the provider lacks the algorithm, hashing falls back to none and raw pattern
				// strings are compared instead.
				Log.w(TAG, "", e);
				messageDigest = null;
			}
			// The object stored here is later searched for a FinishListener-annotated method in
			// notifyFinishListener.
			finishListener = extras
					.getSerializable(KEY_FINISH_LISTENER);
		}
	}

	private void setupPatternView() {
		patternView = findViewById(R.id.lock_pattern_view);
		patternView.setOnPatternListener(this);
		patternView.reset();
		patternView.setInStealthMode(stealthMode);
		patternView.setTactileFeedbackEnabled(false);
	}

	@Override
	public void onPatternStart() {
		lockOrientation();
		recordInputTime();
	}

	private void lockOrientation() {
		// Only PORTRAIT and USER are handled: PORTRAIT is requested again as is, USER is replaced
		// by the orientation currently shown, and any other value is left untouched.
		originalOrientation = getRequestedOrientation();
		switch (originalOrientation) {
		case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case ActivityInfo.SCREEN_ORIENTATION_USER:
			setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
					? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		}
	}

	private void restoreOrientation() {
		setRequestedOrientation(originalOrientation);
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		recordInputTime();
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// isPasswordLongEnough checks the length of this string against minInputCount, not the
		// number of cells.
		String result = PatternUtils.toPatternString(pattern);
		restoreOrientation();
		// A too-short pattern is rejected before hashing, so no setup or verification step runs
		// and no new auto-finish is scheduled.
		if (isPasswordLongEnough(result)) {
			String password = hashPassword(result);
			switch (inputType) {
			case INPUT_TYPE_SETUP:
				handleSetupInput(password);
				break;
			default:
				verifyPassword(password);
			}
			// Each detected pattern posts another delayed check; earlier ones may still be
			// pending, and each finishes only if the idle time has elapsed when it runs.
			scheduleAutoFinish();
		}
	}

	private void scheduleAutoFinish() {
		if (autoFinishTime != 0) {
			new Handler().postDelayed(new AutoFinishTask(this), autoFinishTime);
		}
	}

	private void recordInputTime() {
		lastInputTime = System.currentTimeMillis();
	}

	final void checkAutoFinish() {
		// Example: with autoFinishTime 30000, a check runs 30000 ms after creation; if a cell was
		// added at 12000 the elapsed time is 18000 and the activity stays, otherwise it finishes.
		if (System.currentTimeMillis() - lastInputTime >= autoFinishTime) {
			finish();
		}
	}

	private boolean isPasswordLongEnough(String pattern) {
		boolean success = false;
		if (pattern.length() < minInputCount) {
			displayMessage(getString(R.string.lock_pattern_password_too_less,
					minInputCount));
			patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		} else {
			success = true;
		}
		return success;
	}

	/**
	 * Hook for subclasses, called with the first setup drawing after hashing; empty by default.
	 */
	protected void onPatternHashed(String pattern) {
	}

	private void handleSetupInput(String password) {
		// First drawing: remember it and ask for confirmation.
		if (this.password == null) {
			this.password = password;
			showMessage(R.string.lock_pattern_confirm_password);
			onPatternHashed(password);
		} else if (this.password.equals(password)) {
			showMessage(R.string.lock_pattern_password_success);
			if (extras != null) {
				extras.putString(KEY_PASSWORD, password);
			}
			Intent result = new Intent();
			result.putExtra(KEY_PASSWORD, password);
			setResultCode(RESULT_OK, result);
			finish();
		} else {
			showMessage(R.string.lock_pattern_password_not_match);
			patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			// A mismatch discards the first drawing, so the user restarts setup from scratch.
			this.password = null;
		}
	}

	protected void onPasswordVerified(String password) {
	}

	private void verifyPassword(String password) {
		// The input is never null here, so comparing from its side copes with a missing second
		// password.
		if (password.equals(this.password) || password
				.equals(this.secondPassword)) {
			showMessage(R.string.lock_pattern_auth_success);
			onPasswordVerified(password);
			setResultCode(RESULT_OK);
			finish();
		} else {
			showMessage(R.string.lock_pattern_auth_fail);
			patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		}
	}

	/**
	 * Hook for subclasses to show feedback; every status message goes through here and the base
	 * class displays nothing.
	 */
	protected void displayMessage(String message) {
	}

	private void showMessage(int resId) {
		displayMessage(getString(resId));
	}

	private String hashPassword(String pattern) {
		// Bytes come from the platform default charset; with a digest the result is HexEncoder's
		// encoding of the digest, so a stored password must be in that same form to match.
		return messageDigest != null ? HexEncoder.encode(messageDigest
				.digest(pattern.getBytes())) : pattern;
	}

	/**
	 * The password given must already be in the form hashPassword produces for the digest type the
	 * caller also sets.
	 */
	public static Intent createAuthenticateIntent(Context ctx, String password) {
		Intent result = new Intent(ctx, LockPatternActivity.class);
		result.putExtra(KEY_INPUT_TYPE, INPUT_TYPE_AUTHENTICATE);
		result.putExtra(KEY_PASSWORD, password);
		return result;
	}

	public static Intent createSetupIntent(Context ctx) {
		Intent result = new Intent(ctx, LockPatternActivity.class);
		result.putExtra(KEY_INPUT_TYPE, INPUT_TYPE_SETUP);
		return result;
	}

	@Override
	public void finish() {
		// The listener is called after super.finish() with whatever result code was last stored,
		// e.g. RESULT_CANCELED by default or 5 after the back key.
		super.finish();
		notifyFinishListener(resultCode, extras);
	}

	private void setResultCode(int resultCode) {
		setResult(resultCode);
		this.resultCode = resultCode;
	}

	private void setResultCode(int resultCode, Intent data) {
		setResult(resultCode, data);
		this.resultCode = resultCode;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Stored before the default handling of the key, so the result and the finish listener see
		// this code rather than RESULT_CANCELED.
		case KeyEvent.KEYCODE_BACK:
			// result code reported when the user leaves with the back key
			setResultCode(5);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void notifyFinishListener(int resultCode, Bundle extras) {
		if (finishListener != null) {
			Method method = null;
			// getMethods lists public methods, inherited ones included, in no fixed order; the
			// first annotated one found is used and must accept this activity, the result code and
			// the extras.
			for (Method it : finishListener.getClass().getMethods()) {
				if (it.getAnnotation(FinishListener.class) != null) {
					method = it;
					break;
				}
			}
			if (method != null) {
				try {
					method.invoke(finishListener, this, resultCode, extras);
				} catch (Exception e) {
					// Any failure, such as a parameter list that does not fit, is only logged, so
					// finishing goes on regardless.
					Log.w(TAG, "error onFinish", e);
				}
			}
		}
	}

	protected final LockPatternView getPatternView() {
		return patternView;
	}
}
