/*
 * Contract for the download library: record playlist entries, mark whether they are downloaded,
 * and check whether a video is downloaded.
 */
package com.quaviro.yytv.tvbox.util.download;

import com.quaviro.yytv.tvbox.api.PlaylistEntry;
import com.quaviro.yytv.tvbox.api.VideoInfo;

public interface DownloadDatabase {
	public boolean addToLibrary(PlaylistEntry pe);
	public void setStatus(PlaylistEntry pe, boolean downloaded);
	public boolean videoAvailable(VideoInfo info);
}
