// Stand-in for the Umeng update service's UmengUpdateAgent: the vendor's update server can't be had
// here, so a check only logs that it was asked and finds no update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	public static void update(Context context) {
		Log.i(TAG, "update check for " + context.getPackageName() + ": no update");
	}
}
