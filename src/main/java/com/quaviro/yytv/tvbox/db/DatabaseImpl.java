/*
 * Keeps favourite videos in one SQLite table whose rows join the channel columns and the video
 * columns, filled and read by ChannelDatabaseBuilder and VideoDatabaseBuilder. Adding updates the
 * row with the same video id, or inserts a row if there is none; removing deletes by video id.
 * Channels are read by grouping rows on channel id, and videos by filtering on it. Both reads sort
 * by the auto-assigned _ID, which keeps the order in which entries were added.
 */
package com.quaviro.yytv.tvbox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.quaviro.yytv.tvbox.api.ChannelInfo;
import com.quaviro.yytv.tvbox.api.PlaylistEntry;
import com.quaviro.yytv.tvbox.api.VideoInfo;
import com.quaviro.yytv.tvbox.util.download.DownloadDatabaseImpl.DownloadColumns;

import java.util.ArrayList;

/**
 * The favourites in the app's SQLite database: one row for each video, with its channel, in the
 * order they were added.
 */
public class DatabaseImpl extends SQLiteOpenHelper implements Database {
	private static final String DB_NAME = "airplaymv.db";
	/**
	 * onUpgrade is empty, so a version change keeps the table as it was created.
	 */
	private static final int DB_VERSION = 1;
	private static final String TABLE_FAVORITES = "favorites";

	public DatabaseImpl(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because _ID is INTEGER PRIMARY KEY, SQLite assigns the row ids that both reads sort by.
		// The video id has no unique constraint; addToFavorites keeps one row per video.
		db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (" //
				+ BaseColumns._ID + " INTEGER PRIMARY KEY," //
				+ DownloadColumns.CHANNEL_ID + " VARCHAR," //
				+ DownloadColumns.CHANNEL_NAME + " VARCHAR," //
				+ DownloadColumns.CHANNEL_ICON + " VARCHAR," //
				+ DownloadColumns.CHANNEL_BGIMAGE + " VARCHAR," //
				+ DownloadColumns.VIDEO_ID + " VARCHAR," //
				+ DownloadColumns.VIDEO_NAME + " VARCHAR," //
				+ DownloadColumns.ARTIST_ID + " VARCHAR," //
				+ DownloadColumns.ARTIST_NAME + " VARCHAR," //
				+ DownloadColumns.VIDEO_HEADIMAGE + " VARCHAR," //
				+ DownloadColumns.VIDEO_BIGHEADIMAGE + " VARCHAR," //
				+ DownloadColumns.VIDEO_PLAYCOUNT + " INTEGER," //
				+ DownloadColumns.VIDEO_URL + " VARCHAR," //
				+ DownloadColumns.PAGEURL + " VARCHAR," //
				+ DownloadColumns.LIKE + " INTEGER" //
				+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * A video already in the favourites keeps its row and place.
	 */
	@Override
	public void addToFavorites(PlaylistEntry entry) {
		ContentValues cv = new ContentValues();
		cv.putAll(new ChannelDatabaseBuilder().deconstruct(entry.getChannel()));
		cv.putAll(new VideoDatabaseBuilder().deconstruct(entry.getVideo()));
		String[] args = new String[] { entry.getVideo().videoId };
		SQLiteDatabase db = getWritableDatabase();
		// The update runs first, so a matching row is overwritten in place and keeps its _ID and
		// its position. A new row is inserted only when no row was updated. For example, adding b1
		// again after b2 leaves the order as b1, b2.
		if (db.update(TABLE_FAVORITES, cv, DownloadColumns.VIDEO_ID + "=?", args) == 0) {
			db.insert(TABLE_FAVORITES, null, cv);
		}
	}

	@Override
	public void removeFromFavorites(PlaylistEntry entry) {
		getWritableDatabase().delete(TABLE_FAVORITES, DownloadColumns.VIDEO_ID + "=?",
				new String[] { entry.getVideo().videoId });
	}

	/**
	 * The channels that have favourites, in the order of their first favourite.
	 */
	@Override
	public ArrayList<ChannelInfo> getFavoriteChannels() {
		ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
		// Groups rows by channel id and orders the groups by their smallest _ID, so each channel
		// sorts by its earliest remaining favourite. The channel columns come from one row of each
		// group.
		Cursor c = getReadableDatabase().query(TABLE_FAVORITES, null, null, null,
				DownloadColumns.CHANNEL_ID, null, "MIN(" + BaseColumns._ID + ")");
		ChannelDatabaseBuilder builder = new ChannelDatabaseBuilder();
		while (c.moveToNext()) {
			channels.add(builder.build(c));
		}
		c.close();
		return channels;
	}

	@Override
	public ArrayList<VideoInfo> getFavoriteVideosByChannel(ChannelInfo channel) {
		ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
		// Ordered by _ID, so a channel's videos come in the order they were first added.
		Cursor c = getReadableDatabase().query(TABLE_FAVORITES, null,
				DownloadColumns.CHANNEL_ID + "=?", new String[] { channel.channelId }, null, null,
				BaseColumns._ID);
		VideoDatabaseBuilder builder = new VideoDatabaseBuilder();
		while (c.moveToNext()) {
			videos.add(builder.build(c));
		}
		c.close();
		return videos;
	}
}
