/*
 * Exercises DatabaseImpl in Robolectric's application context: repeated adds, removal, channel
 * order, per-channel video order, and the round trip of the stored fields.
 */
package com.quaviro.yytv.tvbox.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaviro.yytv.tvbox.Hosted;
import com.quaviro.yytv.tvbox.api.ChannelInfo;
import com.quaviro.yytv.tvbox.api.PlaylistEntry;
import com.quaviro.yytv.tvbox.api.VideoInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseImplTest extends Hosted {

	/**
	 * Names are derived from the ids, and playCount 7 and like true are fixed, so the values read
	 * back can be checked.
	 */
	public static PlaylistEntry entry(String channelId, String videoId) {
		ChannelInfo channel = new ChannelInfo();
		channel.channelId = channelId;
		channel.channelName = "channel " + channelId;
		VideoInfo video = new VideoInfo();
		video.videoId = videoId;
		video.videoName = "video " + videoId;
		video.playCount = 7;
		video.like = true;
		PlaylistEntry entry = new PlaylistEntry();
		entry.setChannel(channel);
		entry.setVideo(video);
		return entry;
	}

	static String ids(ArrayList<VideoInfo> videos) {
		StringBuilder sb = new StringBuilder();
		for (VideoInfo video : videos) {
			sb.append(video.videoId).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void keepsEachVideoOnceByChannelInTheOrderAdded() {
		Database db = new DatabaseImpl(RuntimeEnvironment.getApplication());
		db.addToFavorites(entry("2", "b1"));
		db.addToFavorites(entry("1", "a1"));
		db.addToFavorites(entry("2", "b2"));
		// Adding b1 again must neither duplicate it nor move it after b2.
		db.addToFavorites(entry("2", "b1"));
		db.addToFavorites(entry("1", "a2"));
		// Removing a1 leaves a2 as channel 1's only favourite. Channel 2 stays first because its
		// earliest row, b1, is older than a2.
		db.removeFromFavorites(entry("1", "a1"));

		ArrayList<ChannelInfo> channels = db.getFavoriteChannels();
		assertEquals(2, channels.size());
		assertEquals("2", channels.get(0).channelId);
		assertEquals("channel 1", channels.get(1).channelName);
		// b1 keeps its first place even though it was added again later.
		assertEquals("b1 b2", ids(db.getFavoriteVideosByChannel(channels.get(0))));
		ArrayList<VideoInfo> videos = db.getFavoriteVideosByChannel(channels.get(1));
		assertEquals("a2", ids(videos));
		assertEquals("video a2", videos.get(0).videoName);
		assertEquals(7, videos.get(0).playCount);
		assertTrue(videos.get(0).like);

		// Deleting channel 1's last video removes that channel from the grouped list.
		db.removeFromFavorites(entry("1", "a2"));
		assertEquals(1, db.getFavoriteChannels().size());
	}
}
