/*
 * Drives UpdateService and UpdateActivity against the local server. A newer version opens
 * UpdateActivity, whose download is checked and then offered for install. The tests also cover a
 * download sent without a length, a version that is not newer opening the main screen and saving
 * that version, and a wrong checksum reporting an error. Tests assign the static
 * UpdateActivity.updateURL directly.
 */
package com.quaviro.yytv.tvbox.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.quaviro.yytv.tvbox.Hosted;
import com.quaviro.yytv.tvbox.R;
import com.quaviro.yytv.tvbox.ui.AirplayMVActivity;
import com.quaviro.yytv.tvbox.ui.UpdateActivity;
import com.quaviro.yytv.tvbox.ui.WelcomeActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest extends Hosted {
	Application app = RuntimeEnvironment.getApplication();

	/** Starts UpdateService as an Intent does and gives the activity that it opens. */
	Intent check(ServiceController<UpdateService> service) throws Exception {
		// Creates the service and delivers one start command, as startService would. The activity
		// opens later, so it is polled for below.
		service.create().startCommand(0, 1);
		Intent[] opened = new Intent[1];
		// The one-element array lets the lambda hand back the Intent it found;
		// getNextStartedActivity removes each Intent it returns.
		waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
		return opened[0];
	}

	/** Opens UpdateActivity, says yes to the download and waits for the dialog that ends it. */
	UpdateActivity download(Intent intent, int endMessage) throws Exception {
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
		// The first dialog must be the found-new-version prompt before the test answers yes.
		assertEquals(update.getString(R.string.found_new_version), latestDialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		// Waits until the latest dialog shows the expected ending message, whether that is success
		// or error.
		waitFor(() -> update.getString(endMessage).equals(latestDialogMessage()));
		return update;
	}

	@Test
	public void aNewerVersionIsDownloadedCheckedAndOfferedForInstall() throws Exception {
		Intent opened = check(Robolectric.buildService(UpdateService.class, new Intent()));
		assertEquals(UpdateActivity.class.getName(), opened.getComponent().getClassName());
		// The VERSION extra is a long, and this server reports version 2.
		assertEquals(2, opened.getLongExtra(UpdateService.VERSION, 0));
		// After the check, the static updateURL holds the address of the file to download.
		assertEquals("http://update.playhub.example/files/airplaymv.apk", UpdateActivity.updateURL);

		UpdateActivity update = download(opened, R.string.button_update_finish);
		// Matching the served file's length shows the whole body was written to apkFile.
		assertEquals(new File("stubs/data/files/airplaymv.apk").length(), new File(WelcomeActivity.apkFile).length());

		// Answering yes on the finish dialog starts the installer Intent for the saved file.
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File(WelcomeActivity.apkFile)), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void aDownloadWithoutALengthIsCheckedToo() throws Exception {
		Intent opened = check(Robolectric.buildService(UpdateService.class, new Intent()));
		// Port 0 lets the system pick a free loopback port.
		HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		chunked.createContext("/", ex -> {
			// A response length of 0 makes HttpServer send the body chunked, so no Content-Length
			// reaches the client.
			ex.sendResponseHeaders(200, 0);
			try (OutputStream out = ex.getResponseBody()) {
				Files.copy(new File("stubs/data/files/airplaymv.apk").toPath(), out);
			}
		});
		chunked.start();
		try {
			// Points the download at this server instead of the URL that the check set.
			UpdateActivity.updateURL = "http://127.0.0.1:" + chunked.getAddress().getPort() + "/airplaymv.apk";
			download(opened, R.string.button_update_finish);
		} finally {
			chunked.stop(0);
		}
	}

	@Test
	public void aVersionThatIsNotNewerOpensTheMainScreenAndIsSaved() throws Exception {
		// An installed versionCode of 5 is higher than the server's 2, so no update is offered.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 5;
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, new Intent());

		Intent opened = check(service);

		assertEquals(AirplayMVActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(5, PreferenceManager.getDefaultSharedPreferences(app).getLong(WelcomeActivity.LASTVERSION, 0));
		// After opening the main screen, the service stops itself.
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void aWrongChecksumReportsAnError() throws Exception {
		UpdateActivity.updateURL = "http://update.playhub.example/files/airplaymv.apk";
		// Starts UpdateActivity directly, without the service. The given CHECKSUM is not the
		// file's, so the download must end with app_update_error.
		Intent intent = new Intent(app, UpdateActivity.class).putExtra(UpdateService.VERSION, 2L)
				.putExtra(UpdateService.CHECKSUM, "00000000000000000000000000000000");

		download(intent, R.string.app_update_error);
	}
}
