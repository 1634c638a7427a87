/*
 * Builds file names and directory paths for downloaded videos from a playlist entry, with spaces
 * removed from channel and video names.
 */
package com.quaviro.yytv.tvbox.util.download;

import android.os.Environment;

import com.quaviro.yytv.tvbox.api.PlaylistEntry;

public class DownloadHelper {
	public static String getFileName(PlaylistEntry pe, String extension) {
		// Example: channel "My Chan", video "A <b> c", extension "avi" gives "MyChan-A-b-c.flv",
		// because any extension other than "mp4" falls back to ".flv".
		String s = "%s-%s";
		if (extension.equals("mp4")) {
			s += ".mp4";
		} else {
			s += ".flv";
		}

		String videoName = pe.getVideo().getVideoName().replace("<", "-")
				.replace(">", "-").replace(" ", "");

		return String.format(s, pe.getChannel().getName().replace(" ", ""),
				videoName);
	}

	public static String getRelativePath(PlaylistEntry pe) {
		// The relative path is "/" plus the channel name without spaces; getAbsolutePath only
		// prepends the given source.
		return String.format("/%s", pe.getChannel().getName().replace(" ", ""));
	}

	public static String getAbsolutePath(PlaylistEntry pe, String source) {
		return source + getRelativePath(pe);
	}

	public static String getDownloadPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/airplaymv";
	}
}
