/*
 * UI tests for the channel screen against the local server. They check that the grid fills with
 * three channels and their icons, that an empty list or an unreachable server shows
 * failed_channels and finishes the screen, and that with no network an exit dialog appears after
 * two seconds. They also check that the menu key, the quit and favourites buttons, and back behave
 * as expected. The server and the RequestCache are shared static state, so tests that change them
 * restore them.
 */
package com.quaviro.yytv.tvbox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.yytv.tvbox.AirplayMVApp;
import com.quaviro.yytv.tvbox.Hosted;
import com.quaviro.yytv.tvbox.R;
import com.quaviro.yytv.tvbox.api.util.Caller;
import com.quaviro.yytv.tvbox.api.util.RequestCache;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AirplayMVActivityTest extends Hosted {

	/** The channel screen once its grid shows the channels. */
	static AirplayMVActivity openChannels() throws Exception {
		AirplayMVActivity main = Robolectric.buildActivity(AirplayMVActivity.class).setup().get();
		GridView grid = main.findViewById(R.id.ChannelGridView);
		// The server's data has three channels. The grid fills after a background load, so it is
		// polled.
		waitFor(() -> grid.getChildCount() == 3);
		return main;
	}

	@After
	public void noCache() {
		// Clears any RequestCache a test set, so later tests reach the server.
		Caller.setRequestCache(null);
	}

	@Test
	public void showsTheServersChannelsWithTheirIcons() throws Exception {
		AirplayMVActivity main = openChannels();
		GridView grid = main.findViewById(R.id.ChannelGridView);

		// The expected channel names in grid order.
		String[] names = { "华语金曲", "欧美流行", "103" };
		for (int i = 0; i < names.length; i++) {
			View cell = grid.getChildAt(i);
			assertEquals(names[i], ((TextView) cell.findViewById(R.id.grid_channel_name)).getText().toString());
			ImageView icon = cell.findViewById(R.id.grid_channel_image);
			// Icons load in the background, so this waits until the view holds a bitmap 64 pixels
			// wide, the width of the served icons.
			waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 64);
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.showFavorites).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.quit).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.currentVideo).getVisibility());
	}

	@Test
	public void anEmptyChannelListClosesTheScreen() throws Exception {
		RequestCache cache = new RequestCache();
		// The cached empty reply answers the channel request without the server. The key must be
		// exactly the URL that the screen requests.
		cache.put("http://www.musictv.example/api/airplay/channel-info?sid=baidu", "{\"channelInfoList\":[]}");
		Caller.setRequestCache(cache);
		Context app = AirplayMVApp.getApplication();
		// With no active network, the screen's delayed network check is armed as well, which the
		// end of the test relies on.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		AirplayMVActivity main = Robolectric.buildActivity(AirplayMVActivity.class).setup().get();

		// The failure toast comes after the background load, so it is polled.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.failed_channels), ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
		// The closed screen shows no exit dialog when the network check's delay runs out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertFalse(main.getString(R.string.NetError).equals(latestDialogMessage()));
	}

	@Test
	public void anUnreachableServerShowsTheErrorAndClosesTheScreen() throws Exception {
		// Stopping the server makes the channel request fail; startServer in finally brings it
		// back for later tests.
		StandInServer.stop();
		try {
			AirplayMVActivity main = Robolectric.buildActivity(AirplayMVActivity.class).setup().get();

			// The WSError's message, then failed_channels.
			waitFor(() -> ShadowToast.shownToastCount() == 2);
			assertEquals(main.getString(R.string.failed_channels), ShadowToast.getTextOfLatestToast());
			assertTrue(main.isFinishing());
		} finally {
			startServer();
		}
	}

	@Test
	public void withoutNetworkTheExitDialogShowsAfterTwoSeconds() throws Exception {
		Context app = AirplayMVApp.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AirplayMVActivity main = openChannels();

		// Moves the main looper's clock forward two seconds so the delayed network check runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

		assertEquals(main.getString(R.string.NetError), latestDialogMessage());
		// Answering yes on the network error dialog finishes the screen.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void quitAndBackAskFirstAndTheButtonsAndMenuKeyWork() throws Exception {
		AirplayMVActivity main = openChannels();
		View favorites = main.findViewById(R.id.showFavorites);
		GridView grid = main.findViewById(R.id.ChannelGridView);

		// Each press of the menu key moves focus between the favourites button and the grid.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(favorites.isFocused());
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(grid.isFocused());

		main.findViewById(R.id.quit).performClick();
		assertEquals(main.getString(R.string.whether_exit_app), latestDialogMessage());
		// Answering no on the exit prompt keeps the screen open.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());

		favorites.performClick();
		// The favourites button opens FavoritesBrowserActivity.
		assertEquals(FavoritesBrowserActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Back asks the same exit question as quit, and answering yes finishes the screen.
		main.onBackPressed();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}
}
