// A plain stand-in for the statistics SDK: it sends nothing. It only logs what it is given (tag
// "StatService"), so the calls can be seen in the log.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

	private static final String TAG = "StatService";

	public static void setAppKey(String appKey) {
		Log.i(TAG, "appKey " + appKey);
	}

	public static void setAppChannel(String channel) {
		Log.i(TAG, "channel " + channel);
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval) {
		Log.i(TAG, "strategy " + strategy + " " + interval);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
