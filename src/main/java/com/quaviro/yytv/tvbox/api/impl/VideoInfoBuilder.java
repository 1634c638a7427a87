/*
 * Copies one video entry's ids, names, image links, play count, play and page URLs and like flag
 * into a VideoInfo, or returns null for null or error-flagged input.
 */
package com.quaviro.yytv.tvbox.api.impl;

import com.quaviro.yytv.tvbox.api.VideoInfo;

import org.json.JSONObject;

public class VideoInfoBuilder extends JSONBuilder<VideoInfo> {
	@Override
	public VideoInfo build(JSONObject jsonObj) {
		VideoInfo data = null;
		if (jsonObj != null && ! jsonObj.optBoolean(root + "error")) {
			data = new VideoInfo();
			data.videoId = jsonObj.optString(root + "videoId");
			data.videoName = jsonObj.optString(root + "videoName");
			data.artistId = jsonObj.optString(root + "artistId");
			data.artistName = jsonObj.optString(root + "artistName");
			data.headImage = jsonObj.optString(root + "headImage");
			data.bigHeadImage = jsonObj.optString(root + "bigHeadImage");
			// An absent count reads as 0 and an absent flag as false, so these look the same as
			// real zero or false values.
			data.playCount = jsonObj.optInt(root + "playCount");
			data.videoUrl = jsonObj.optString(root + "videoUrl");
			data.pageUrl = jsonObj.optString(root + "pageUrl");
			data.like = jsonObj.optBoolean(root + "like");
		}
		return data;
	}
}
