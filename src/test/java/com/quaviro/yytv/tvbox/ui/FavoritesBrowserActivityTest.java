package com.quaviro.yytv.tvbox.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.quaviro.yytv.tvbox.Hosted;
import com.quaviro.yytv.tvbox.R;
import com.quaviro.yytv.tvbox.api.PlaylistEntry;
import com.quaviro.yytv.tvbox.view.FixedViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesBrowserActivityTest extends Hosted {

	@Test
	public void likedVideosOfTwoChannelsShowAndPlayInOrder() throws Exception {
		AirplayMVActivity main = AirplayMVActivityTest.openChannels();
		PlayerActivity first = PlayerActivityTest.start(PlayerActivityTest.clickChannel(main, 0));
		first.findViewById(R.id.like).performClick();
		first.findViewById(R.id.next).performClick();
		first.findViewById(R.id.like).performClick();
		first.findViewById(R.id.like).performClick();
		PlayerActivity second = PlayerActivityTest.start(PlayerActivityTest.clickChannel(main, 1));
		second.findViewById(R.id.like).performClick();

		FavoritesBrowserActivity favorites = Robolectric.buildActivity(FavoritesBrowserActivity.class).setup().get();
		GridView grid = favorites.findViewById(R.id.FavoritesGridView);
		assertEquals(0, ((FixedViewFlipper) favorites.findViewById(R.id.fixedViewFlipper)).getDisplayedChild());
		assertEquals(2, grid.getChildCount());
		assertEquals("月光", ((TextView) grid.getChildAt(0).findViewById(R.id.favouriteVideo_name)).getText().toString());
		assertEquals("Harbor Lights", ((TextView) grid.getChildAt(1).findViewById(R.id.favouriteVideo_name)).getText().toString());

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		PlaylistEntry entry = (PlaylistEntry) shadowOf(favorites).getNextStartedActivity().getSerializableExtra("playlistentry");
		assertEquals("102", entry.getChannel().getId());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent intent = shadowOf(favorites).getNextStartedActivity();
		PlayerActivity player = PlayerActivityTest.start(intent);
		VideoView video = player.findViewById(R.id.video_view);
		assertEquals("http://www.musictv.example/video/v101-01.mp4", shadowOf(video).getVideoURIString());
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		player.findViewById(R.id.next).performClick();
		assertEquals("http://www.musictv.example/video/v102-01.mp4", shadowOf(video).getVideoURIString());
		player.findViewById(R.id.next).performClick();
		assertEquals(player.getString(R.string.isLast), ShadowToast.getTextOfLatestToast());
		player.findViewById(R.id.next).performClick();
		player.findViewById(R.id.prev).performClick();
		assertEquals("http://www.musictv.example/video/v101-01.mp4", shadowOf(video).getVideoURIString());
	}

	@Test
	public void withoutFavoritesShowsTheEmptyView() {
		FavoritesBrowserActivity favorites = Robolectric.buildActivity(FavoritesBrowserActivity.class).setup().get();

		assertEquals(1, ((FixedViewFlipper) favorites.findViewById(R.id.fixedViewFlipper)).getDisplayedChild());
	}
}
