/*
 * Decides at start-up whether a newer build is offered and opens either the update screen or the
 * main channel screen. onStart runs the check on a new thread, and checkUpdate compares the
 * version stored in preferences with the one getLastModified fetches. As a side effect,
 * getLastModified fills checksum and the static UpdateActivity.updateURL, which the update branch
 * then relies on.
 */
package com.quaviro.yytv.tvbox.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.quaviro.yytv.tvbox.api.Liveupdate;
import com.quaviro.yytv.tvbox.api.WSError;
import com.quaviro.yytv.tvbox.api.impl.AirplayMVGet2API;
import com.quaviro.yytv.tvbox.ui.AirplayMVActivity;
import com.quaviro.yytv.tvbox.ui.UpdateActivity;

public class UpdateService extends Service {
    /**
     * Extra keys under which the fetched version and checksum are handed to UpdateActivity.
     */
    public static final String VERSION = "version";
    public static final String CHECKSUM = "checksum";

    private final String TAG = "UpdateService";
    /**
     * Written by checkUpdate and read later on the same worker thread.
     */
    private long newVersion;
    private String checksum = "";

    public UpdateService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.v(TAG, "onStart");
        // Work leaves the main thread, where onStart is called, so the remote fetch in checkUpdate
        // does not block it.
        new Thread() {
            @Override
            public void run() {
                if (checkUpdate()) {
                    Log.d("---", "---start updateactivity");
                    Intent it = new Intent(UpdateService.this, UpdateActivity.class);
                    // Adding the two flags gives the same value as OR-ing them, because they are
                    // distinct bits.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    it.putExtra(VERSION, newVersion);
                    it.putExtra(CHECKSUM, checksum);
                    startActivity(it);
                } else {
                    Intent it = new Intent(UpdateService.this,
                            AirplayMVActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                    // Only the no-update branch stops the service.
                    stopSelf();
                }
            }
        }.start();
    }

    /**
     * Returns the server's version number, -1 when no update info comes back, and 0 when the call
     * throws WSError; only a real reply sets checksum and updateURL.
     */
    private long getLastModified() {
        long result = -1;
        try {
            Liveupdate lInfo = AirplayMVGet2API.getUpdateInfo();
            if (lInfo != null) {
                this.checksum = lInfo.checksum;
                UpdateActivity.updateURL = lInfo.url;
                result = lInfo.ver;
            }
        } catch (WSError err) {
            result = 0;
            Log.e(TAG, "---error:" + err.getMessage());
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "-----service destroy");
    }

    /**
     * @return true if new version available. otherwise, return false.
     */
    private boolean checkUpdate() {
        boolean isNeedUpdate = false;
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this);
        long savedVersion = sp.getLong("last_version", 0);
        PackageInfo pi = null;
        // A stored 0 means nothing was saved yet, so the installed versionCode becomes the
        // baseline.
        if (savedVersion == 0) {
            try {
                pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                savedVersion = pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        newVersion = getLastModified();
        Log.d(TAG, "latest=" + savedVersion);
        Log.d(TAG, "newVersion=" + newVersion);
        // Example: saved 12 and server 13 gives an update; a failed fetch (0) or a null reply (-1)
        // never beats 12, so 12 is written back.
        if (newVersion > savedVersion) {
            isNeedUpdate = true;
        } else {
            sp.edit().putLong("last_version", savedVersion).commit();
        }
        return isNeedUpdate;
    }
}
