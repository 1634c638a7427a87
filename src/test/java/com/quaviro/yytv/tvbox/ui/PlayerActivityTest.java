package com.quaviro.yytv.tvbox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.quaviro.yytv.tvbox.AirplayMVApp;
import com.quaviro.yytv.tvbox.Hosted;
import com.quaviro.yytv.tvbox.R;
import com.quaviro.yytv.tvbox.api.ChannelInfo;
import com.quaviro.yytv.tvbox.view.MediaController;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest extends Hosted {
	AirplayMVActivity main;
	Intent playIntent;
	PlayerActivity player;
	VideoView video;

	/** Opens the channel screen, clicks the long channel and starts the player as the click asks. */
	void playFirstChannel() throws Exception {
		main = AirplayMVActivityTest.openChannels();
		playIntent = clickChannel(main, 0);
		player = start(playIntent);
		video = player.findViewById(R.id.video_view);
		assertTrue(playing("v101-01"));
	}

	/** Clicks a channel of the channel screen; gives the intent that the click starts. */
	static Intent clickChannel(AirplayMVActivity main, int channel) {
		GridView grid = main.findViewById(R.id.ChannelGridView);
		grid.performItemClick(grid.getChildAt(channel), channel, channel);
		return shadowOf(main).getNextStartedActivity();
	}

	/** Starts the player with the intent and waits until its video view has a video. */
	static PlayerActivity start(Intent intent) throws Exception {
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		VideoView video = player.findViewById(R.id.video_view);
		waitFor(() -> shadowOf(video).getVideoURIString() != null);
		return player;
	}

	boolean playing(String videoId) {
		return String.valueOf(shadowOf(video).getVideoURIString()).endsWith("/" + videoId + ".mp4");
	}

	void press(int keyCode) {
		player.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void playsAChannelAndReturnsToTheMainScreen() throws Exception {
		AirplayMVActivity.mBmp = null;
		playFirstChannel();
		assertEquals(1, playIntent.getIntExtra("flag", 0));
		assertEquals("101", ((ChannelInfo) playIntent.getSerializableExtra("channel")).getId());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("林一: 月光", ((TextView) player.findViewById(R.id.play_title_channel)).getText().toString());
		waitFor(() -> AirplayMVActivity.mBmp != null);
		Thread.sleep(100);

		press(KeyEvent.KEYCODE_BACK);
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(player.isFinishing());
		shadowOf(main).receiveResult(playIntent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());

		assertEquals("当前播放： 月光", ((TextView) main.findViewById(R.id.currentVideo)).getText().toString());
		ImageView head = main.findViewById(R.id.headImage);
		assertEquals(128, ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight());
		View resume = main.findViewById(R.id.playCurrentVideo);
		assertEquals(View.VISIBLE, resume.getVisibility());

		resume.performClick();
		Intent again = shadowOf(main).getNextStartedActivity();
		assertEquals(2, again.getIntExtra("flag", 0));
		assertEquals(Uri.parse("http://www.musictv.example/video/v101-01.mp4"), again.getData());
		assertEquals(0, again.getIntExtra("playPos", -1));
	}

	@Test
	public void stepsThroughTheListSkipsEmptyEntriesAndFetchesTheNextPage() throws Exception {
		playFirstChannel();

		press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(player.getString(R.string.isFirst), ShadowToast.getTextOfLatestToast());

		player.findViewById(R.id.next).performClick();
		assertTrue(playing("v101-03"));
		for (int i = 0; i < 6; i++) {
			press(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		assertTrue(playing("v101-09"));
		player.findViewById(R.id.prev).performClick();
		assertTrue(playing("v101-08"));

		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(playing("v101-10"));

		// The next page comes in the background; a failed fetch keeps the current video.
		StandInServer.stop();
		try {
			press(KeyEvent.KEYCODE_DPAD_RIGHT);
			waitFor(() -> ShadowToast.shownToastCount() == 2);
			assertTrue(playing("v101-10"));
		} finally {
			startServer();
		}
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(playing("v101-10"));
		waitFor(() -> playing("v101-11"));
		player.findViewById(R.id.prev).performClick();
		assertEquals(player.getString(R.string.isFirst), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theEndOfAShortChannelShowsIsLast() throws Exception {
		main = AirplayMVActivityTest.openChannels();
		player = start(clickChannel(main, 1));
		video = player.findViewById(R.id.video_view);
		for (int i = 0; i < 3; i++) {
			press(KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		assertTrue(playing("v102-03"));
		assertEquals(player.getString(R.string.isLast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReturnWithoutAVideoLeavesNothingToResume() throws Exception {
		main = AirplayMVActivityTest.openChannels();
		playIntent = clickChannel(main, 0);
		StandInServer.stop();
		try {
			player = Robolectric.buildActivity(PlayerActivity.class, playIntent).setup().get();
			waitFor(() -> ShadowToast.shownToastCount() == 1);
		} finally {
			startServer();
		}
		press(KeyEvent.KEYCODE_BACK);
		press(KeyEvent.KEYCODE_BACK);
		shadowOf(main).receiveResult(playIntent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());

		assertEquals(View.GONE, main.findViewById(R.id.playCurrentVideo).getVisibility());
	}

	@Test
	public void reportsStatsAndPlaysTheNextVideoOnCompletion() throws Exception {
		shadowOf(AirplayMVApp.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		playFirstChannel();

		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		shadowOf(video).getOnCompletionListener().onCompletion(null);

		assertTrue(playing("v101-03"));
		waitFor(() -> reported("2", "v101-01") && reported("4", null));
	}

	boolean reported(String reqid, String videoId) {
		synchronized (StandInServer.STATS) {
			for (Map<String, String> fields : StandInServer.STATS) {
				if (reqid.equals(fields.get("reqid")) && (videoId == null || videoId.equals(fields.get("vid")))
						&& fields.get("vurl").endsWith("/v101-01.mp4")) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void losingTheNetworkShowsNoNetworkAndOkGoesToTheMainScreen() throws Exception {
		playFirstChannel();
		Context app = AirplayMVApp.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(player.getString(R.string.no_network),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(!video.isPlaying());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(AirplayMVActivity.class.getName(),
				shadowOf(player).getNextStartedActivity().getComponent().getClassName());
		assertTrue(player.isFinishing());
	}

	@Test
	public void formatsDurations() {
		Context app = AirplayMVApp.getApplication();
		assertEquals("1:02:05", PlayerActivity.formatDuration(app, 3725999));
		assertEquals("2:05", PlayerActivity.formatDuration(app, 125000));
	}

	@Test
	public void theControllerSeeksFifteenSecondsOnAndFiveBack() {
		VideoView video = new VideoView(AirplayMVApp.getApplication());
		MediaController controller = new MediaController(AirplayMVApp.getApplication());
		controller.setMediaPlayer(video);
		video.seekTo(10000);

		controller.SeekToFuture();
		assertEquals(25000, video.getCurrentPosition());
		controller.SeekToPast();
		assertEquals(20000, video.getCurrentPosition());
	}
}
