/*
 * Reports an MV playback-statistics event by passing the given fields to Caller.getMVPlayerStats
 * on a newly started background thread, so the calling thread does not wait for that call.
 */
package com.quaviro.yytv.tvbox.util;

import android.content.Context;

import com.quaviro.yytv.tvbox.api.util.Caller;

/**
 * @ClassName: MvStatusAgent
 * @Description: mv播放状态统计
 */
public class MvStatusAgent {
	private static final String TAG = "MvStatusAgent";

	public static void onEvent(final Context context, final int reqid,
			final String videoId, final String videoName,
			final String videoUrl, final int bitrate, final int endplay,
			final int buffcout, final int sta) {
		// Each event gets its own thread; nothing here joins it or looks at its result, and the
		// last argument is passed as null.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Caller.getMVPlayerStats(reqid, videoId, videoName, videoUrl,
						bitrate, endplay, buffcout, sta, null);
			}
		}).start();
	}
}
