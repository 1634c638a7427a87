/*
 * Reads an update descriptor (app, version number, download url, checksum) into a Liveupdate, or
 * returns null for null or error-flagged input.
 */
package com.quaviro.yytv.tvbox.api.impl;

import com.quaviro.yytv.tvbox.api.Liveupdate;

import org.json.JSONObject;

public class LiveupdateBuilder extends JSONBuilder<Liveupdate> {
	@Override
	public Liveupdate build(JSONObject jsonObj) {
		Liveupdate data = null;
		if (jsonObj != null && ! jsonObj.optBoolean(root + "error")) {
			data = new Liveupdate();
			data.app = jsonObj.optString(root + "app");
			// optInt yields 0 when ver is absent or not numeric.
			data.ver = jsonObj.optInt(root + "ver");
			data.url = jsonObj.optString(root + "url");
			data.checksum = jsonObj.optString(root + "checksum");
		}
		return data;
	}
}
