package com.quaviro.yytv.tvbox.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Downloaded bitmaps kept in memory by their URL; the least recently used go first.
 */
public class ImageCache extends LruCache<String, Bitmap> {
	/**
	 * sizeOf is not overridden, so LruCache counts entries. The limit is 64 bitmaps, whatever
	 * their size.
	 */
	private static final int MAX_IMAGES = 64;

	public ImageCache() {
		super(MAX_IMAGES);
	}
}
