/*
 * Checks AirplayMVGet2API against the local server that Hosted starts from stubs/data. It covers
 * search with an offset, a direct JSON fetch, paged channel playlists, and Caller answering a GET
 * from a RequestCache once one is set.
 */
package com.quaviro.yytv.tvbox.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quaviro.yytv.tvbox.Hosted;
import com.quaviro.yytv.tvbox.api.VideoInfo;
import com.quaviro.yytv.tvbox.api.VideoList;
import com.quaviro.yytv.tvbox.api.util.Caller;
import com.quaviro.yytv.tvbox.api.util.RequestCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirplayMVGet2APITest extends Hosted {

	/**
	 * Joins the video ids with single spaces, so a whole page can be compared as one string.
	 */
	static String ids(VideoList list) {
		StringBuilder sb = new StringBuilder();
		for (VideoInfo video : list.getVideoList()) {
			sb.append(video.getVideoId()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void searchGivesTheMatchingVideos() throws Exception {
		assertEquals("v101-03 v101-06 v101-09 v101-12 v102-01", ids(AirplayMVGet2API.searchVideos("Harbor", 0)));
		// The second argument works as an offset: 2 skips the first two of the five matches and
		// leaves three.
		assertEquals("v101-09 v101-12 v102-01", ids(AirplayMVGet2API.searchVideos("Harbor", 2)));
		// A query containing '&' still finds its one match, which shows the term reaches the
		// server intact.
		assertEquals("v103-03", ids(AirplayMVGet2API.searchVideos("R&B", 0)));
	}

	@Test
	public void theThreadedGetGivesItsOwnReply() throws Exception {
		JSONObject api = AirplayMVGet2API.getJSONObj1("http://www.musictv.example/api/airplay/api");
		assertEquals("http://www.musictv.example/api/airplay/channel-info", api.getString("ChannelInfo"));
	}

	@Test
	public void playlistsComePageByPageAndAnUnknownChannelGivesNone() throws Exception {
		// Offset 10 into channel 101 leaves its last two videos, while offset 0 gives a full page
		// of ten.
		VideoList page = AirplayMVGet2API.getPlaylistByChannelId("101", 10);
		assertEquals("v101-11 v101-12", ids(page));
		assertEquals("Blue Harbor", page.getVideoList().get(1).getArtistName());
		assertEquals(10, AirplayMVGet2API.getPlaylistByChannelId("101", 0).getVideoList().size());
		// An unknown channel yields null, not an empty list.
		assertNull(AirplayMVGet2API.getPlaylistByChannelId("999", 0));
	}

	@Test
	public void callerAnswersFromTheRequestCache() throws Exception {
		RequestCache cache = new RequestCache();
		Caller.setRequestCache(cache);
		try {
			String url = "http://www.musictv.example/api/airplay/playlist-info-channel?channelId=102&cursor=0";
			// This first GET stores its body in the cache under the exact URL.
			String body = Caller.doGet(url);
			assertEquals(body, cache.get(url));
			// Replacing the cached body shows that later calls read the cache instead of the
			// server.
			cache.put(url, "{\"videoInfoList\":[{\"videoId\":\"cached\"}]}");
			assertEquals("cached", ids(AirplayMVGet2API.getPlaylistByChannelId("102", 0)));
		} finally {
			// The cache is cleared in finally so that other tests reach the server again.
			Caller.setRequestCache(null);
		}
	}
}
