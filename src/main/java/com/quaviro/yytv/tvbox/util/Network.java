/*
 * Reads the application's ConnectivityManager to report whether the active network is usable and,
 * if so, its type constant.
 */
package com.quaviro.yytv.tvbox.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quaviro.yytv.tvbox.AirplayMVApp;

public class Network {

	public static boolean isNetworkAvailable() {
		boolean available = false;
		ConnectivityManager cm = (ConnectivityManager) AirplayMVApp
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = cm.getActiveNetworkInfo();
		// A null active network means there is no connection at all; isAvailable also rules out a
		// known network that cannot be used right now.
		if (networkinfo != null && networkinfo.isAvailable()) {
			available = true;
		}
		return available;
	}

	public static int getNetworkType() {
		// -1 is returned when no usable network exists, so callers must treat -1 as "offline" and
		// not as a ConnectivityManager type.
		int type = -1;
		ConnectivityManager cm = (ConnectivityManager) AirplayMVApp
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = cm.getActiveNetworkInfo();
		if (networkinfo != null && networkinfo.isAvailable()) {
			type = networkinfo.getType();
		}
		return type;
	}
}
