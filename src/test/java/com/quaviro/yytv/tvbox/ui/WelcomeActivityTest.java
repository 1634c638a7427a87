package com.quaviro.yytv.tvbox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.quaviro.yytv.tvbox.AirplayMVApp;
import com.quaviro.yytv.tvbox.Hosted;
import com.quaviro.yytv.tvbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends Hosted {

	@Test
	public void startOpensTheChannelScreenAndAsksForUpdates() {
		AirplayMVApp app = AirplayMVApp.getApplication();
		assertEquals("http://www.musictv.example/api/airplay/channel-info", AirplayMVApp.airplayMVAPI.channelInfoAPI);
		assertNotNull(app.getImageCache());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(AirplayMVActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void withoutNetworkShowsNetErrorAndCloses() {
		Context app = AirplayMVApp.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		assertEquals(app.getString(R.string.NetError), ShadowToast.getTextOfLatestToast());
		assertTrue(welcome.isFinishing());
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}
}
