package com.quaviro.yytv.tvbox.api.util;

import java.util.Hashtable;

/**
 * Response bodies kept by the URL that they answered.
 */
public class RequestCache {
	/**
	 * Hashtable is synchronized and refuses null keys and values, so put needs a non-null url and
	 * data.
	 */
	private final Hashtable<String, String> mCache = new Hashtable<String, String>();

	public String get(String url) {
		return mCache.get(url);
	}

	public void put(String url, String data) {
		mCache.put(url, data);
	}
}
