/*
 * Application subclass that records itself in a static field at startup. When a network is
 * available, it also builds the shared web-service API and an image cache. Other code reaches
 * these through getApplication and the static fields, which stay null if no network was found at
 * start.
 */
package com.quaviro.yytv.tvbox;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.quaviro.yytv.tvbox.api.AirplayMVAPI;
import com.quaviro.yytv.tvbox.api.ChannelList;
import com.quaviro.yytv.tvbox.api.WSError;
import com.quaviro.yytv.tvbox.api.impl.AirplayMVGet2API;
import com.quaviro.yytv.tvbox.util.ImageCache;

public class AirplayMVApp extends Application {

	public static final String TAG = "AirplayMTV";

	public static final int IMAGE_URL1 = 1;
	public static final int IMAGE_URL2 = 2;

	/** 本APP的唯一对象 */
	private static AirplayMVApp airplayMVApp = null;

	/** Webservice调用的主要接口 */
	public static AirplayMVAPI airplayMVAPI = null;

	/** 当前的频道列表 */
	public static ChannelList mChannelList = null;

	private ImageCache mImageCache;

	/**
	 * 
	 * Called when the application is starting, before any
	 * activity, service, or receiver objects (excluding content providers)
	 * have been created.
	 * */
	@Override
	public void onCreate() {
		super.onCreate();
		airplayMVApp = this;

		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		// Returning early leaves airplayMVAPI and mImageCache null, so getImageCache returns null
		// when offline.
		if (networkinfo == null || !networkinfo.isAvailable()) {
			return;
		}

		try {
			airplayMVAPI = AirplayMVGet2API.getAirplayMVAPI();
		} catch (WSError er) {
			// A failed API setup is only logged; airplayMVAPI stays null but the image cache is
			// still created.
			Log.e(TAG, "--:" + er.getMessage());
		}

		mImageCache = new ImageCache();
	}

	/**
	 * 获得全局的airplayMVApp
	 * 
	 * @return airplayMVApp
	 */
	public static AirplayMVApp getApplication() {
		return airplayMVApp;
	}

	/**
	 * 获得Image的缓存机制
	 * 
	 * @return mImageCache
	 */
	public ImageCache getImageCache() {
		return mImageCache;
	}

}
