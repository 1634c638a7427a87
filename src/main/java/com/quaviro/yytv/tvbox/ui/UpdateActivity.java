/*
 * Downloads a new APK from updateURL, checks it against an MD5 checksum passed in the launching
 * intent, and offers to install it. onCreate builds a main-thread Handler, reads the version and
 * checksum extras, and calls download(), which asks the user to confirm; accepting starts a
 * DownThread behind a cancellable horizontal progress dialog. The worker thread writes the body to
 * WelcomeActivity.apkFile and reports each stage by sending message codes to the Handler, which
 * alone shows and dismisses dialogs. The fields count and total carry progress from the thread to
 * the Handler, and the final dialogs lead to install() or stopService().
 */
package com.quaviro.yytv.tvbox.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.yytv.tvbox.R;
import com.quaviro.yytv.tvbox.service.UpdateService;
import com.quaviro.yytv.tvbox.util.SecurityMD5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateActivity extends Activity {

	private static String TAG = UpdateActivity.class.getSimpleName();

	/**
	 * Download address read by DownThread when it builds its request, so it must hold the right
	 * value before the user accepts the update.
	 */
	public static String updateURL = "";
	/**
	 * Source of the release-notes text fetched by UpdateContent and decoded as gb2312.
	 */
	private static String updateContentURL = "http://www.update-notes.example/notes/notes.txt";

	/**
	 * Collects the release notes; created in onCreate before any thread can append to it.
	 */
	private StringBuffer sb = null;
	/**
	 * Created in startDownloadThread; the progress, threading, stop and interrupted cases
	 * dereference it without a null check, so those messages may only arrive after the download
	 * has started.
	 */
	private ProgressDialog download;
    private SharedPreferences prefs;
	/**
	 * Copied from WelcomeActivity.apkFile in onCreate; the download writes here and install()
	 * opens the same path.
	 */
	private String apkFile;

	/**
	 * Version code from the launching intent, 0 if absent; stored under
	 * WelcomeActivity.LASTVERSION when the user declines.
	 */
	private long newVersion;
	/**
	 * Expected MD5 from the intent, compared case-insensitively with the downloaded file's digest.
	 */
	private String checksum;

	/**
	 * Bytes written so far, increased by DownThread and read on the main thread for the progress
	 * bar.
	 */
	private int count = 0;
	/**
	 * Content length from the server, negative when unknown; set before GUI_PROGRESS_NOTIFIER is
	 * sent so the Handler can use it as the bar's maximum.
	 */
	private long total;

	private DownThread downThread;

	/**
	 * Message codes sent from the worker threads to mHandler; each selects one case in
	 * handleMessage.
	 */
	protected static final int GUI_STOP_NOTIFIER = 0x108;
	protected static final int GUI_THREADING_NOTIFIER = 0x109;
	protected static final int GUI_ERROR_NOTIFIER = 0x110;
	protected static final int GUI_IO_NOTIFIER = 0x111;
	protected static final int GUI_INTERRUPTED_NOTIFIER = 0x112;
	protected static final int GUI_PROGRESS_NOTIFIER = 0x113;
	protected static final int GUI_UPDATE_CONTENT_NOTIFIER = 0x114;
	private Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate");
        // Created on the main thread, so every dialog change runs there even when the message is
        // sent from DownThread or UpdateContent.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // Download complete and checksum matched: the flag is set false so WelcomeActivity
                // prompts again if the user declines here, and install() sets it back to true.
                case GUI_STOP_NOTIFIER:

                    download.dismiss();
                    prefs.edit().putBoolean(WelcomeActivity.LATEST_VERSION_INSTALL, false).commit();

                    new AlertDialog.Builder(UpdateActivity.this).setCancelable(false)
                            .setTitle(R.string.app_update_title)
                            .setMessage(R.string.button_update_finish)
                            .setPositiveButton(R.string.button_update_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    install();
                                }
                            })
                            .setNegativeButton(R.string.button_update_no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    stopService();
                                }
                            }).show();
                    break;
                case GUI_THREADING_NOTIFIER:

                    // Sent after each chunk of at most 1024 bytes, so the bar follows count as it
                    // grows.
                    download.setProgress(count);
                    break;
                case GUI_INTERRUPTED_NOTIFIER:
                    download.dismiss();
                    new AlertDialog.Builder(UpdateActivity.this)
                            .setCancelable(false)
                            .setMessage(R.string.app_update_cancel)
                            .setPositiveButton(R.string.button_exit, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    stopService();
                                }
                            }).show();
                    break;
                // Both codes share one dialog; the null check covers a failure reported before any
                // progress dialog exists.
                case GUI_ERROR_NOTIFIER:
                case GUI_IO_NOTIFIER:
                    if (download != null) {
                        download.dismiss();
                    }
                    new AlertDialog.Builder(UpdateActivity.this)
                            .setCancelable(false)
                            .setMessage(R.string.app_update_error)
                            .setPositiveButton(R.string.button_exit, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    stopService();
                                }
                            }).show();
                    break;
                case GUI_PROGRESS_NOTIFIER:
                    // Handled once, before the first chunk, so the bar's maximum is the content
                    // length, e.g. 2,097,152 for a 2 MiB APK.
                    download.setMax((int) total);
                    download.setProgress(0);
                    break;
                // Posted by UpdateContent once the notes are read; shows the same confirmation
                // prompt as onCreate.
                case GUI_UPDATE_CONTENT_NOTIFIER:
                    download();
                    break;
                default:
                    break;
                }
            }
        };

		// Missing extras give 0 and null.
		newVersion = getIntent().getLongExtra("version", 0);
		checksum = getIntent().getStringExtra("checksum");

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        apkFile = WelcomeActivity.apkFile;

		sb = new StringBuffer();

		// Shows the prompt straight away; nothing is downloaded until the user accepts.
		download();
	}

	/**
	 * Marks the version as installed, then hands the APK to the platform installer through an
	 * ACTION_VIEW intent with the package-archive MIME type and closes this screen.
	 */
	private void install() {

        prefs.edit().putBoolean(WelcomeActivity.LATEST_VERSION_INSTALL, true).commit();

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(new File(apkFile));
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

	/**
	 * The thread is created before the dialog so the Cancel listener always has a thread to flag;
	 * cancelling only sets a flag that the read loop checks.
	 */
	private void startDownloadThread() {
		downThread = new DownThread();
		download = new ProgressDialog(this);
		download.setMessage(getString(R.string.app_update_warn));
		download.setCancelable(false);
		download.setIndeterminate(false);
		download.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		download.setButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				downThread.setCancel(true);
			}
		});
		download.show();

		downThread.start();
	}

	/**
	 * Declining stops UpdateService, returns to the main screen, stores newVersion under
	 * LASTVERSION and sets the install flag true so WelcomeActivity will not show its
	 * not-installed prompt.
	 */
	private void download() {
		Log.d("--", "start--download");

		new AlertDialog.Builder(this).setTitle(R.string.app_update_title).setCancelable(false)
				.setMessage(R.string.found_new_version)
				.setPositiveButton(R.string.button_update_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						startDownloadThread();
					}
				})
				.setNegativeButton(R.string.button_update_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						stopService();
						// onDestroy, which sets prefs to null, runs only after this click handler
						// returns, so prefs is still usable after stopService() called finish().
						prefs.edit().putLong(WelcomeActivity.LASTVERSION, newVersion).commit();
						prefs.edit().putBoolean(WelcomeActivity.LATEST_VERSION_INSTALL, true).commit();
					}
				}).show();
	}

	/**
	 * 下载线程
	 */
	class DownThread extends Thread {

		private File file;
		/**
		 * volatile so a cancel set on the main thread is seen by the download loop.
		 */
		private volatile boolean cancel = false;

		@Override
		public void run() {

			HttpClient httpClient = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(updateURL);
			HttpResponse httpResponse = null;
			InputStream is = null;
			FileOutputStream fos = null;

			try {
				httpResponse = httpClient.execute(getRequest);
				if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					throw new IOException("StatusCode!=200");
				}

				HttpEntity entity = httpResponse.getEntity();
				total = entity.getContentLength();
				// Queued before any progress message, so the Handler sets the maximum first; both
				// pass through the same queue in order.
				mHandler.sendEmptyMessage(GUI_PROGRESS_NOTIFIER);

				is = entity.getContent();
				if (is != null) {
					file = new File(apkFile);
					fos = new FileOutputStream(file);

					byte[] buf = new byte[1024];

					while (true) {
						int ch;
						ch = is.read(buf);
						// -1 marks end of stream; otherwise ch is the number of bytes filled, at
						// most 1024.
						if (ch == -1)
							break;
						// Checked after a read, so the chunk just read is dropped and the
						// InterruptedException handler deletes the file.
						if (this.cancel) {
							throw new InterruptedException();
						} else {
							count += ch;
							fos.write(buf, 0, ch);
							mHandler.sendEmptyMessage(GUI_THREADING_NOTIFIER);
						}
					}
					fos.flush();
					if (fos != null) {
						fos.close();
					}
					// Without a length from the server, the checksum alone tells a whole file.
					if (count == total || total < 0) {
						Log.d(TAG, "-------:" + "MD5:" + SecurityMD5.getMD5(file));
						Log.d(TAG, "---checksum:" + checksum);
						// Example: a 3,000,000-byte body with total 3,000,000 reaches here; a
						// match sends GUI_STOP_NOTIFIER, a mismatch GUI_ERROR_NOTIFIER, and the
						// file stays on disk either way.
						if (SecurityMD5.getMD5(file).equalsIgnoreCase(checksum)) {
							mHandler.sendEmptyMessage(GUI_STOP_NOTIFIER);
						} else {
							mHandler.sendEmptyMessage(GUI_ERROR_NOTIFIER);
						}
					} else {
						// A short body, e.g. 2,500,000 of 3,000,000 bytes, goes to the IOException
						// handler, which deletes the file and sends GUI_IO_NOTIFIER.
						throw new IOException("count!=total");
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GUI_ERROR_NOTIFIER);
				if (file != null && file.exists()) {
					file.delete();
				}
			} catch (IOException e) {
				if (file != null && file.exists()) {
					file.delete();
				}
				e.printStackTrace();
				mHandler.sendEmptyMessage(GUI_IO_NOTIFIER);
			} catch (InterruptedException e) {
				e.printStackTrace();
				if (file.exists()) {
					file.delete();
				}
				mHandler.sendEmptyMessage(GUI_INTERRUPTED_NOTIFIER);
			} finally {
				// Closes the streams on paths that threw before the in-loop close; closing a
				// FileOutputStream that is already closed has no effect.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Called from the progress dialog's Cancel button on the main thread.
		 */
		private void setCancel(boolean cancel) {
			this.cancel = cancel;
		}
	}

	/**
	 * Overloads Context.stopService(Intent): stops UpdateService, opens AirplayMVActivity through
	 * its launch method and finishes this activity.
	 */
	private void stopService() {

		Intent updateIntent = new Intent(UpdateActivity.this, UpdateService.class);
		stopService(updateIntent);
		AirplayMVActivity.launch(UpdateActivity.this);
		Log.v(TAG, "stopService");
		finish();
		Log.v(TAG, "finish activity");

	}

	/**
	 * 获取更新内容
	 */
	class UpdateContent extends Thread {

		/**
		 * Reads the notes line by line into sb and then asks the Handler to show the update
		 * prompt; an HTTP or I/O failure leaves through stopService().
		 */
		public void run() {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(updateContentURL);
			HttpResponse httpResponse = null;

			try {
				httpResponse = httpClient.execute(getRequest);
				// Appended before the status check, so the tip is already in sb when a non-200
				// response throws.
				sb.append(getString(R.string.app_update_tip));
				if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					throw new IOException("StatusCode!=200");
				}

				HttpEntity entity = httpResponse.getEntity();

				BufferedReader bis = new BufferedReader(new InputStreamReader(entity.getContent(), "gb2312"));
				if (bis != null) {

					String s = bis.readLine();
					while (s != null) {
						sb.append("\n" + s);
						s = bis.readLine();
					}
					mHandler.sendEmptyMessage(GUI_UPDATE_CONTENT_NOTIFIER);

					bis.close();

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				stopService();
			} catch (IOException e) {
				e.printStackTrace();
				stopService();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		prefs = null;

		Log.v(TAG, "onDestroy");
	}

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Analytics calls are wrapped so an exception from the library cannot stop the
            // activity from resuming.
            MobclickAgent.onResume(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Same guard as onResume, for the pause side of the analytics session.
            MobclickAgent.onPause(this);
        } catch (Exception e) {
        }
    }
}
