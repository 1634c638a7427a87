package com.quaviro.yytv.tvbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/**
 * What the tests share: the stand-in server, started before Robolectric creates the app, a wait
 * that runs the main looper while background work goes on, and the answer to a dialog.
 */
public abstract class Hosted {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start(new File("stubs/data"));
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 seconds, before the wait fails.
		for (int i = 0; i < 500; i++) {
			// Idling runs the work posted to the main looper, such as AsyncTask results, which
			// would otherwise stay queued.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Clicks a button of the latest dialog. */
	public static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Runs whatever the click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String latestDialogMessage() {
		// String.valueOf turns a null message into "null" instead of throwing.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
