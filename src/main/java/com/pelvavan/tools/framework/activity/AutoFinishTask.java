package com.pelvavan.tools.framework.activity;

/**
 * Posted after each input; finishes the activity when no input came within the auto-finish time.
 */
class AutoFinishTask implements Runnable {
	private final LockPatternActivity activity;

	AutoFinishTask(LockPatternActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.checkAutoFinish();
	}
}
