/*
 * Entry screen that checks connectivity each time it starts: without a network it shows an error
 * toast and closes, otherwise it opens AirplayMVActivity through its launch method, closes itself
 * and asks the update agent of the analytics library to check for updates. It also defines the APK
 * path and preference keys that UpdateActivity reads. showOnFirstLaunch picks between clearing a
 * stale APK, prompting to install a pending download, and starting UpdateService, based on the
 * stored version code and the LATEST_VERSION_INSTALL flag.
 */
package com.quaviro.yytv.tvbox.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.quaviro.yytv.tvbox.R;
import com.quaviro.yytv.tvbox.service.UpdateService;
import com.quaviro.yytv.tvbox.util.Network;

import java.io.File;

public class WelcomeActivity extends Activity {

    private String TAG = WelcomeActivity.class.getSimpleName();
    
    /**
     * Download target shared with UpdateActivity; both install() methods open this path.
     */
    public static String apkFile = Environment.getExternalStorageDirectory() + "/airplaymv.apk";
    private SharedPreferences prefs;

    /**
     * VERSION_CODE holds the same key as the literal "version_code" used in showOnFirstLaunch.
     */
    public static final String VERSION_CODE = "version_code", LASTVERSION="last_version", LATEST_VERSION_INSTALL = "latest_version_installed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("onStart");
        
        // Done in onStart rather than onCreate, so the check repeats each time the activity
        // becomes visible.
        boolean isNetWork = Network.isNetworkAvailable();
        if(!isNetWork){
        	Toast.makeText(getApplicationContext(), R.string.NetError, Toast.LENGTH_SHORT).show();
        	finish();
        }else{
        	launchActivity();
        	// finish() only schedules the close, so this call still runs on this activity.
        	UmengUpdateAgent.update(this);
        }
    }

    /**
     * Example: stored code 0 and current 12 records 12, resets the install flag and deletes any
     * leftover APK before starting UpdateService; an unchanged code with the flag false prompts to
     * install the pending download; otherwise UpdateService is started.
     */
    private void showOnFirstLaunch() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            int currentVersion = info.versionCode;

            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // 0 is returned when nothing is stored, so a first run takes the first branch unless
            // versionCode itself is 0.
            int lastVersion = prefs.getInt("version_code", 0);
            if (currentVersion != lastVersion) {

                prefs.edit().putInt("version_code", currentVersion).commit();
                prefs.edit().putBoolean(LATEST_VERSION_INSTALL, true).commit();
                File apk = new File(apkFile);
                if (apk.exists()) {
                    apk.delete();
                }
                launchUpdateService();

            } else if (!prefs.getBoolean(LATEST_VERSION_INSTALL, true)) {

                new AlertDialog.Builder(this).setTitle(R.string.app_update_title).setCancelable(false)
                        .setMessage(R.string.app_update_not_install)
                        .setPositiveButton(R.string.button_update_ok, new DialogInterface.OnClickListener() {
                            // If the APK has gone, LASTVERSION is removed and UpdateService is
                            // started to fetch it again.
                            public void onClick(DialogInterface dialog, int whichButton) {
                                File apk = new File(apkFile);
                                if (apk.exists()) {
                                    install();
                                } else {
                                    prefs.edit().remove(LASTVERSION).commit();
                                    launchUpdateService();
                                }
                            }
                        })
                        .setNegativeButton(R.string.button_update_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Declining clears the pending state so this prompt does not
                                // appear on the next start.
                                prefs.edit().putBoolean(LATEST_VERSION_INSTALL, true).commit();
                                launchActivity();
                            }
                        }).show();
            } else {
                launchUpdateService();
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Unlike UpdateActivity.install(), leaves LATEST_VERSION_INSTALL unchanged.
     */
    private void install() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(apkFile));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
        finish();
    }

    /**
     * Starts UpdateService and closes this screen without opening another activity.
     */
    private void launchUpdateService() {
        Intent updateIntent = new Intent(this, UpdateService.class);
        startService(updateIntent);
        finish();
    }

    private void launchActivity() {
        AirplayMVActivity.launch(this);
        
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Guarded so an exception from the analytics library cannot block resuming.
            MobclickAgent.onResume(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPause(this);
        } catch (Exception e) {
        }
    }
}
