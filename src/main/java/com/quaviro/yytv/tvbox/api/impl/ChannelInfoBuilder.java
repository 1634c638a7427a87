/*
 * Converts one channel JSON object into a ChannelInfo with id, name, icon and background image,
 * returning null when the object is null or carries a true error flag.
 */
package com.quaviro.yytv.tvbox.api.impl;

import com.quaviro.yytv.tvbox.api.ChannelInfo;

import org.json.JSONObject;

public class ChannelInfoBuilder extends JSONBuilder<ChannelInfo> {
	@Override
	public ChannelInfo build(JSONObject jsonObj) {
		ChannelInfo data = null;
		if (jsonObj != null && ! jsonObj.optBoolean(root + "error")) {
			data = new ChannelInfo();
			data.channelId = jsonObj.optString(root + "channelId");
			data.channelName = jsonObj.optString(root + "channelName");
			data.icon = jsonObj.optString(root + "icon");
			data.bgImage = jsonObj.optString(root + "bgImage");
		}
		return data;
	}
}
