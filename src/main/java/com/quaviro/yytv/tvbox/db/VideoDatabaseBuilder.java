/*
 * Converts between a VideoInfo and the ten video columns of a favourites row. Combined with
 * ChannelDatabaseBuilder's values, this fills a whole row of DatabaseImpl's table.
 */
package com.quaviro.yytv.tvbox.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.quaviro.yytv.tvbox.api.VideoInfo;
import com.quaviro.yytv.tvbox.util.download.DownloadDatabaseImpl.DownloadColumns;

/**
 * Maps a VideoInfo to and from the video columns of a row.
 */
public class VideoDatabaseBuilder {

	/**
	 * Reads the cursor's current row. If the query left out any of these columns,
	 * getColumnIndexOrThrow throws.
	 */
	public VideoInfo build(Cursor query) {
		VideoInfo video = new VideoInfo();
		video.videoId = query.getString(query.getColumnIndexOrThrow(DownloadColumns.VIDEO_ID));
		video.videoName = query.getString(query.getColumnIndexOrThrow(DownloadColumns.VIDEO_NAME));
		video.artistId = query.getString(query.getColumnIndexOrThrow(DownloadColumns.ARTIST_ID));
		video.artistName = query.getString(query.getColumnIndexOrThrow(DownloadColumns.ARTIST_NAME));
		video.headImage = query.getString(query.getColumnIndexOrThrow(DownloadColumns.VIDEO_HEADIMAGE));
		video.bigHeadImage = query.getString(query.getColumnIndexOrThrow(DownloadColumns.VIDEO_BIGHEADIMAGE));
		video.playCount = query.getInt(query.getColumnIndexOrThrow(DownloadColumns.VIDEO_PLAYCOUNT));
		video.videoUrl = query.getString(query.getColumnIndexOrThrow(DownloadColumns.VIDEO_URL));
		video.pageUrl = query.getString(query.getColumnIndexOrThrow(DownloadColumns.PAGEURL));
		// The flag is stored as INTEGER 1 or 0, and any nonzero value reads back as true.
		video.like = query.getInt(query.getColumnIndexOrThrow(DownloadColumns.LIKE)) != 0;
		return video;
	}

	public ContentValues deconstruct(VideoInfo video) {
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.VIDEO_ID, video.videoId);
		values.put(DownloadColumns.VIDEO_NAME, video.videoName);
		values.put(DownloadColumns.ARTIST_ID, video.artistId);
		values.put(DownloadColumns.ARTIST_NAME, video.artistName);
		values.put(DownloadColumns.VIDEO_HEADIMAGE, video.headImage);
		values.put(DownloadColumns.VIDEO_BIGHEADIMAGE, video.bigHeadImage);
		// playCount goes into an INTEGER column and is read back with getInt.
		values.put(DownloadColumns.VIDEO_PLAYCOUNT, video.playCount);
		values.put(DownloadColumns.VIDEO_URL, video.videoUrl);
		values.put(DownloadColumns.PAGEURL, video.pageUrl);
		// Written as 1 or 0 to match the INTEGER column that build compares against zero.
		values.put(DownloadColumns.LIKE, video.like ? 1 : 0);
		return values;
	}
}
