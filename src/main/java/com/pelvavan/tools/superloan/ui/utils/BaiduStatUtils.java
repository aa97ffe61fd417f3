/*
 * Lazily creates one shared instance whose constructor configures the Baidu statistics service
 * once: the app key, a channel id read from string resources, and a send strategy of once a day.
 * After that, the instance only forwards activity resume and pause events to StatService.
 */
package com.pelvavan.tools.superloan.ui.utils;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.pelvavan.tools.superloan.R;

public class BaiduStatUtils {

	private static BaiduStatUtils instance;
	private Context mContext;
	private static final String APP_KEY = "YOUR_BAIDU_APP_KEY";

	protected BaiduStatUtils(Context context) {
		// The application context is kept instead of the caller's context, so the long-lived
		// instance does not hold on to an activity.
		mContext = context.getApplicationContext();
		StatService.setAppKey(APP_KEY);
		StatService.setAppChannel(mContext
				.getString(R.string.channel_id));
		StatService.setSendLogStrategy(context, SendStrategyEnum.ONCE_A_DAY, 0);
	}

	public static BaiduStatUtils getInstance(Context context) {
		// Not synchronized; only the first caller's context configures the service, and contexts
		// passed later are ignored.
		if (null == instance) {
			instance = new BaiduStatUtils(context);
		}
		return instance;
	}

	public void onActivityResume(Activity activity) {
		StatService.onResume(activity);
	}

	public void onActivityPause(Activity activity) {
		StatService.onPause(activity);
	}
}
