// A plain stand-in for the app store's update SDK: it checks nothing over the network and always
// answers that the installed version is the latest one, so no update dialog is ever shown.
package com.xiaomi.market.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class XiaomiUpdateAgent {

	private static final String TAG = "XiaomiUpdateAgent";

	public static void update(Context context) {
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = null;
		}
		Log.i(TAG, "no update: " + context.getPackageName() + " " + version + " is the latest");
	}
}
