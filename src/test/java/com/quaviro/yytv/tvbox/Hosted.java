package com.quaviro.yytv.tvbox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

import standin.StandInServer;

/**
 * What the tests share: the stand-in server, started before Robolectric creates the app, and a
 * wait that runs the main looper while background work goes on.
 */
public abstract class Hosted {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start(new File("stubs/data"));
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
