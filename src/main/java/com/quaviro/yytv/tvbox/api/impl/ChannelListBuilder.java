/*
 * Builds a ChannelList from a response by copying the login flag and turning each channelInfoList
 * entry into a ChannelInfo through ChannelInfoBuilder; null or error-flagged input yields null.
 */
package com.quaviro.yytv.tvbox.api.impl;

import com.quaviro.yytv.tvbox.api.ChannelList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelListBuilder extends JSONBuilder<ChannelList> {
	@Override
	public ChannelList build(JSONObject jsonObj) {
		ChannelList data = null;
		if (jsonObj != null && ! jsonObj.optBoolean(root + "error")) {
			data = new ChannelList();
			data.logined = jsonObj.optBoolean(root + "logined");
			JSONArray JSONArrChannelInfo = jsonObj.optJSONArray(root + "channelInfoList");
			// When the array is absent or empty, channelInfoList stays unassigned rather than
			// becoming an empty list.
			if (JSONArrChannelInfo != null && JSONArrChannelInfo.length() > 0) {
				data.channelInfoList = new ArrayList<>();
				ChannelInfoBuilder channelInfobuilder = new ChannelInfoBuilder();
				for (int i = 0; i < JSONArrChannelInfo.length(); i++) {
					data.channelInfoList.add(channelInfobuilder.build(JSONArrChannelInfo.optJSONObject(i)));
				}
			}
		}
		return data;
	}
}
