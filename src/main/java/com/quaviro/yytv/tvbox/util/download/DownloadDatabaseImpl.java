/*
 * Keeps the download library in an SQLite file at a path the caller gives, one row per video with
 * channel and video fields plus a downloaded flag. On construction it opens or creates the file
 * and, when the stored version is below DB_VERSION, runs the updater chain that UpdaterBuilder
 * builds. addToLibrary upserts by video id, setStatus changes the flag on an existing row, and
 * videoAvailable looks rows up by URL. If opening fails, mDb stays null and every method returns
 * false or does nothing.
 */
package com.quaviro.yytv.tvbox.util.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;
import android.util.Log;

import com.quaviro.yytv.tvbox.api.PlaylistEntry;
import com.quaviro.yytv.tvbox.api.VideoInfo;
import com.quaviro.yytv.tvbox.db.ChannelDatabaseBuilder;
import com.quaviro.yytv.tvbox.db.VideoDatabaseBuilder;

import java.io.File;

public class DownloadDatabaseImpl implements DownloadDatabase {
	private static final String TABLE_LIBRARY = "library";
	private static final int DB_VERSION = 1;

	private SQLiteDatabase mDb;
	private String mPath;

	public DownloadDatabaseImpl(String path) {
		mPath = path;
		mDb = getDb();
		if (mDb != null) {
			// A fresh file reports version 0, so it gets the version-1 updater, which creates the
			// table; a file already at version 1 is left as it is.
			if (mDb.getVersion() < DB_VERSION) {
				new UpdaterBuilder().getUpdater(DB_VERSION).update();
			}
		}

	}

	private SQLiteDatabase getDb() {
		SQLiteDatabase db = null;
		File dir = new File("/sdcard/airplaymv");
		// mkdirs returns false both when the directory already exists and when it cannot be
		// created, so the log appears only on first creation; this path does not depend on mPath.
		boolean mkdir = dir.mkdirs();
		if (mkdir) {
			Log.i("AirplayMTV", "Directory: /sdcard/airplaymv created");
		}
		try {
			db = SQLiteDatabase.openDatabase(mPath, null,
					SQLiteDatabase.CREATE_IF_NECESSARY);
		} catch (SQLException e) {
			Log.e("AirplayMTV", "Failed creating database");
			e.printStackTrace();
		}

		return db;
	}

	@Override
	public boolean addToLibrary(PlaylistEntry pe) {
		if (mDb == null) {
			return false;
		}

		boolean inserted = false;

		ContentValues cv = new ContentValues();
		cv.put(DownloadColumns.DOWNLOADED, 0);
		cv.putAll(new ChannelDatabaseBuilder().deconstruct(pe.getChannel()));
		cv.putAll(new VideoDatabaseBuilder().deconstruct(pe.getVideo()));
		String args[] = new String[] { "" + pe.getVideo().videoId };

		// update returns how many rows changed; 0 means no row has this video id yet, so the same
		// values are inserted instead.
		long id = mDb.update(TABLE_LIBRARY, cv, DownloadColumns.VIDEO_ID
				+ "=?", args);

		if (id == 0) {
			mDb.insert(TABLE_LIBRARY, null, cv);
		}
		// The returned flag depends only on the update count; the insert's own result is not
		// checked.
		if (id != -1) {
			inserted = true;
		}

		return inserted;
	}

	@Override
	public void setStatus(PlaylistEntry pe, boolean downloaded) {
		if (mDb == null) {
			return;
		}

		ContentValues cv = new ContentValues();
		cv.put(DownloadColumns.DOWNLOADED, downloaded ? 1 : 0);
		String args[] = new String[] { "" + pe.getVideo().videoId };
		int id = mDb.update(TABLE_LIBRARY, cv, DownloadColumns.VIDEO_ID + "=?",
				args);

		// setStatus never inserts, so an entry that addToLibrary has not stored first only
		// produces this log line.
		if (id == 0) {
			Log.e("AirplayMTV", "Failed to update library");
		}
	}

	@Override
	public boolean videoAvailable(VideoInfo info) {
		if (mDb == null) {
			return false;
		}

		boolean available = false;
		String value[] = new String[] { "" + info.videoUrl };
		// Unlike the other methods, this one matches on video URL and not on video id, and it
		// counts only rows whose flag is above 0, as setStatus(pe, true) sets it.
		Cursor c = mDb.query(TABLE_LIBRARY, null, DownloadColumns.VIDEO_URL
				+ "=? and " + DownloadColumns.DOWNLOADED + ">0", value, null,
				null, null);
		if (c.getCount() > 0) {
			available = true;
		}
		c.close();
		return available;
	}

	@Override
	protected void finalize() {
		mDb.close();
	}

	private class DatabaseUpdaterV1 extends DatabaseUpdater {
		private static final int VERSION = 1;

		public DatabaseUpdaterV1() {
		}

		@Override
		public void update() {
			// The earlier steps in the chain run first, so upgrades apply in ascending version
			// order.
			if (getUpdater() != null) {
				getUpdater().update();
			}
			try {
				// Dropping first discards any existing library rows; the exception is expected
				// when the table was never created.
				mDb.execSQL("DROP TABLE " + TABLE_LIBRARY + ";");
			} catch (SQLiteException e) {
				Log.v("AirplayMTV", "Library table not existing");
			}

			createTables();

			mDb.setVersion(VERSION);
		}

		private void createTables() {
			mDb.execSQL("CREATE TABLE IF NOT EXISTS " //
					+ TABLE_LIBRARY + " (" //
					+ BaseColumns._ID + " INTEGER PRIMARY KEY," //
					+ DownloadColumns.CHANNEL_ID + " VARCHAR," //
					+ DownloadColumns.CHANNEL_NAME + " VARCHAR," //
					+ DownloadColumns.CHANNEL_ICON + " VARCHAR," //
					+ DownloadColumns.CHANNEL_BGIMAGE + " VARCHAR," //
					+ DownloadColumns.VIDEO_ID + "  VARCHAR," //
					+ DownloadColumns.VIDEO_NAME + " VARCHAR," //
					+ DownloadColumns.ARTIST_ID + "  VARCHAR," //
					+ DownloadColumns.ARTIST_NAME + " VARCHAR," //
					+ DownloadColumns.VIDEO_HEADIMAGE + "  VARCHAR," //
					+ DownloadColumns.VIDEO_BIGHEADIMAGE + " VARCHAR," //
					+ DownloadColumns.VIDEO_PLAYCOUNT + "  VARCHAR," //
					+ DownloadColumns.VIDEO_URL + " VARCHAR," //
					+ DownloadColumns.PAGEURL + "  VARCHAR," //
					+ DownloadColumns.LIKE + " INTEGER," //
					+ DownloadColumns.DOWNLOADED + " INTEGER" //
					+ ");");
		}
	}

	private class UpdaterBuilder {
		public DatabaseUpdater getUpdater(int version) {
			DatabaseUpdater updater = null;

			switch (version) {
			case 0:
				updater = null;
				break;
			case 1:
				updater = new DatabaseUpdaterV1();
				break;
			}

			// chain the updaters of all versions between the current one and the target
			if (version > mDb.getVersion() + 1) {
				DatabaseUpdater prev = getUpdater(version - 1);
				updater.setUpdater(prev);
			}

			return updater;
		}
	}

	/**
	 * Column names shared by the CREATE TABLE statement and the where clauses; addToLibrary also
	 * merges in whatever keys the two deconstruct calls produce.
	 */
	public static final class DownloadColumns implements BaseColumns {
		private DownloadColumns() {
		};

		public static final String CHANNEL_ID = "channel_id";
		public static final String CHANNEL_NAME = "channel_name";
		public static final String CHANNEL_ICON = "channel_icon";
		public static final String CHANNEL_BGIMAGE = "channel_bgimage";
		public static final String VIDEO_ID = "video_id";
		public static final String VIDEO_NAME = "video_name";
		public static final String ARTIST_ID = "artist_id";
		public static final String ARTIST_NAME = "artist_name";
		public static final String VIDEO_HEADIMAGE = "video_headimage";
		public static final String VIDEO_BIGHEADIMAGE = "video_bigheadimage";
		public static final String VIDEO_PLAYCOUNT = "play_count";
		public static final String VIDEO_URL = "video_url";
		public static final String PAGEURL = "page_url";
		public static final String LIKE = "like";
		public static final String DOWNLOADED = "downloaded";
	}

}
