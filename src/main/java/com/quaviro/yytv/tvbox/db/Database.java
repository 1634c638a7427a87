/*
 * Contract for storing favourite playlist entries and reading them back grouped by channel;
 * DatabaseImpl implements it on SQLite.
 */
package com.quaviro.yytv.tvbox.db;

import com.quaviro.yytv.tvbox.api.ChannelInfo;
import com.quaviro.yytv.tvbox.api.PlaylistEntry;
import com.quaviro.yytv.tvbox.api.VideoInfo;

import java.util.ArrayList;

/**
 * The favourite videos, each kept with its channel.
 */
public interface Database {
	public void addToFavorites(PlaylistEntry entry);
	public void removeFromFavorites(PlaylistEntry entry);
	public ArrayList<ChannelInfo> getFavoriteChannels();
	public ArrayList<VideoInfo> getFavoriteVideosByChannel(ChannelInfo channel);
}
