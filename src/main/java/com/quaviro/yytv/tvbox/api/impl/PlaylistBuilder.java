/*
 * Builds a VideoList from a playlist response by copying the login flag and converting each
 * videoInfoList element with VideoInfoBuilder; null or error-flagged input yields null.
 */
package com.quaviro.yytv.tvbox.api.impl;

import com.quaviro.yytv.tvbox.api.VideoList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistBuilder extends JSONBuilder<VideoList> {
	@Override
	public VideoList build(JSONObject jsonObj) {
		VideoList data = null;
		if (jsonObj != null && ! jsonObj.optBoolean(root + "error")) {
			data = new VideoList();
			data.logined = jsonObj.optBoolean(root + "logined");
			JSONArray videoInfoJSONArr = jsonObj.optJSONArray(root + "videoInfoList");
			if (videoInfoJSONArr != null && videoInfoJSONArr.length() > 0) {
				data.videoList = new ArrayList<>();
				// The child builder keeps the default empty root, so element keys are read without
				// a prefix even if this builder's root was set.
				VideoInfoBuilder videoInfoBuiler = new VideoInfoBuilder();
				for (int i = 0; i < videoInfoJSONArr.length(); i++) {
					data.videoList.add(videoInfoBuiler.build(videoInfoJSONArr.optJSONObject(i)));
				}
			}
		}
		return data;
	}
}
