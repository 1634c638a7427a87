/*
 * Fetches one page of a channel's playlist in the background and reports the outcome.
 * doInBackground downloads and parses into the videolist field and returns a status code.
 * onPostExecute, on the UI thread, then either shows a network-error toast or posts the list to
 * the supplied Handler.
 */
package com.quaviro.yytv.tvbox.api.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.quaviro.yytv.tvbox.api.VideoList;
import com.quaviro.yytv.tvbox.api.WSError;
import com.quaviro.yytv.tvbox.api.impl.PlaylistBuilder;

import org.json.JSONObject;

public class GetPlaylistByChannelIdTask extends AsyncTask<Integer, Integer, Integer> {
    
	
	private Activity activity;
	
	private String id;	
	private int cursor;
	private VideoList videolist;
	private Handler mHandler;
	
	public GetPlaylistByChannelIdTask(Activity activity, Handler mHandler, String id, int cursor) {
        this.activity = activity;
        this.mHandler = mHandler;
        this.id = id;
        this.cursor = cursor;
    }
	
	@Override
	protected void onPostExecute(Integer result){
		super.onPostExecute(result);

		// -1 (empty or unparsable response) and 1 (WSError) both show the toast; 0 sends what 13
		// with videolist, which is null if the server flagged an error.
		switch(result){
		case -1:
		case 1:
			Toast.makeText(activity, "网络异常，请稍后再试！", Toast.LENGTH_LONG).show();
			break;
		case 0:
			Message msg = new Message();
            msg.what = 13;
            msg.obj = videolist;
            mHandler.sendMessage(msg);
            break;
		}
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		int num = 0;
		try {
			String result;
			do {
				String url = "http://www.musictv.example/api/airplay/playlist-info-channel?channelId=" + id + "&cursor="
						+ cursor;
				Log.d("test", url);
				result = Caller.doGet(url);
				Log.d("test", result);
			} while ("".equals(result) && ++num <= RETRY_NUM);
			
			if ("".equals(result))
				return -1;
			
			JSONObject json = new JSONObject(result);
			PlaylistBuilder providor = new PlaylistBuilder();
			videolist = providor.build(json);
		} catch (WSError we) {
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	
	public static final int RETRY_NUM = 1;
	public static final String STR_EMPTY = "";


}
