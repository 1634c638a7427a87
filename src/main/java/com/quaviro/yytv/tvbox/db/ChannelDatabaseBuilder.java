/*
 * Converts between a ChannelInfo and the four channel columns of a favourites row, using the same
 * column names that DatabaseImpl's table uses. build reads from a cursor, and deconstruct gives
 * the values to insert or update.
 */
package com.quaviro.yytv.tvbox.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.quaviro.yytv.tvbox.api.ChannelInfo;
import com.quaviro.yytv.tvbox.util.download.DownloadDatabaseImpl.DownloadColumns;

/**
 * Maps a ChannelInfo to and from the channel columns of a row.
 */
public class ChannelDatabaseBuilder {

	/**
	 * Reads only the cursor's current row, so the caller moves the cursor. getColumnIndexOrThrow
	 * throws if the query left out any of these columns; DatabaseImpl selects all columns.
	 */
	public ChannelInfo build(Cursor query) {
		ChannelInfo channel = new ChannelInfo();
		channel.channelId = query.getString(query.getColumnIndexOrThrow(DownloadColumns.CHANNEL_ID));
		channel.channelName = query.getString(query.getColumnIndexOrThrow(DownloadColumns.CHANNEL_NAME));
		channel.icon = query.getString(query.getColumnIndexOrThrow(DownloadColumns.CHANNEL_ICON));
		channel.bgImage = query.getString(query.getColumnIndexOrThrow(DownloadColumns.CHANNEL_BGIMAGE));
		return channel;
	}

	public ContentValues deconstruct(ChannelInfo channel) {
		ContentValues values = new ContentValues();
		values.put(DownloadColumns.CHANNEL_ID, channel.channelId);
		values.put(DownloadColumns.CHANNEL_NAME, channel.channelName);
		values.put(DownloadColumns.CHANNEL_ICON, channel.icon);
		values.put(DownloadColumns.CHANNEL_BGIMAGE, channel.bgImage);
		return values;
	}
}
