/*
 * Maps a JSON response onto an AirplayMVAPI holding a login flag and four endpoint strings, or
 * returns null when the object is null or its error flag is true.
 */
package com.quaviro.yytv.tvbox.api.impl;

import com.quaviro.yytv.tvbox.api.AirplayMVAPI;

import org.json.JSONObject;

public class AirplayMVAPIBuilder extends JSONBuilder<AirplayMVAPI> {
	@Override
	public AirplayMVAPI build(JSONObject jsonObj) {
		AirplayMVAPI data = null;
		if (jsonObj != null && ! jsonObj.optBoolean(root + "error")) {
			data = new AirplayMVAPI();
			data.logined =jsonObj.optBoolean(root + "logined");
			// optString yields an empty string, never null, for a missing key.
			data.domainAPI = jsonObj.optString(root + "Domain");
			data.playlistInfoChannelAPI = jsonObj.optString(root + "PlaylistInfoChannel");
			data.playlistInfoKeywordAPI = jsonObj.optString(root + "PlaylistInfoKeyword");
			data.channelInfoAPI = jsonObj.optString(root + "ChannelInfo");
		}
		return data;
	}
}
