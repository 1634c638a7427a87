/*
 * Static entry points that fetch a JSON document through Caller.doGet, parse it, and pass it to
 * the matching JSONBuilder subclass to get a typed result. Each getter builds its query URL, calls
 * getJSONObj, and hands the object to a fresh builder. An empty body or a parse failure therefore
 * becomes a null result. Network failures reported by Caller surface as WSError.
 */
package com.quaviro.yytv.tvbox.api.impl;

import android.net.Uri;

import com.quaviro.yytv.tvbox.api.AirplayMVAPI;
import com.quaviro.yytv.tvbox.api.ChannelList;
import com.quaviro.yytv.tvbox.api.Liveupdate;
import com.quaviro.yytv.tvbox.api.VideoList;
import com.quaviro.yytv.tvbox.api.WSError;
import com.quaviro.yytv.tvbox.api.util.Caller;

import org.json.JSONException;
import org.json.JSONObject;

public class AirplayMVGet2API {

	public static final String ENCODING_MP4 = "mp4";
	public static final String ENCODING_FLV = "flv";

	/**
	 * Returns null when the body is null or empty or is not valid JSON; the JSONException is only
	 * printed, while a WSError from Caller propagates.
	 */
	public static JSONObject getJSONObj(String url) throws WSError {
		JSONObject data = null;
		try {
			String jsonStr = Caller.doGet(url);
			if (jsonStr != null && ! jsonStr.equals("")) {
				data = new JSONObject(jsonStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Shared by all calls: the request thread writes it and the caller reads it after join, so
	 * getJSONObj1 is synchronized to keep overlapping calls from overwriting each other's
	 * response.
	 */
	public static String json;

	// Runs the request on a background thread, waits for it and parses the response it stored in json
	 public static synchronized JSONObject getJSONObj1(final String url) throws WSError {
		 JSONObject data = null;
		 try {
			 Thread request = new Thread(new Runnable() {
				
					@Override
					public void run() {
						try {
							// A WSError is printed inside the thread and leaves json null, so the
							// method returns null instead of throwing.
							json = Caller.doGet(url);
						} catch (WSError e) {
							e.printStackTrace();
						}
						
					}
			});
			 json = null;
			 request.start();
			 request.join();

			 if (json != null && ! json.equals("")) {
				 data = new JSONObject(json);
				 
			 }
	    } catch (JSONException e) {
	    	e.printStackTrace();
	    } catch (InterruptedException e) {
	    	e.printStackTrace();
	    }
	    return data;
		 }

	



	public static AirplayMVAPI getAirplayMVAPI() throws WSError {
		AirplayMVAPIBuilder providor = new AirplayMVAPIBuilder();
		AirplayMVAPI air = providor.build(getJSONObj("http://www.musictv.example/api/airplay/api"));  
		return air;
		
	}
	public static ChannelList getChannelList() throws WSError {
		ChannelListBuilder providor = new ChannelListBuilder();
		return providor.build(getJSONObj("http://www.musictv.example/api/airplay/channel-info?sid=baidu"));
	}

	public static VideoList getPlaylistByChannelId(String id, int cursor) throws WSError {
		PlaylistBuilder providor = new PlaylistBuilder();
		return providor.build(getJSONObj("http://www.musictv.example/api/airplay/playlist-info-channel?channelId=" + id
				+ "&cursor=" + cursor));
	}


	public static VideoList searchVideos(String keyword, int cursor) throws WSError {
		PlaylistBuilder providor = new PlaylistBuilder();
		// Uri.encode percent-encodes the keyword so spaces or ampersands cannot split the query;
		// cursor selects the page.
		return providor.build(getJSONObj("http://www.musictv.example/api/airplay/playlist-info-keyword?keyword=" + Uri.encode(keyword)
				+ "&cursor=" + cursor));
	}

	public static Liveupdate getUpdateInfo() throws WSError {
		LiveupdateBuilder providor = new LiveupdateBuilder();
		return providor.build(getJSONObj("http://update.playhub.example/clients/CLIENT_ID_PLACEHOLDER/liveupdate.json"));
	}


}
