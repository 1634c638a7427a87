package com.quaviro.yytv.tvbox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.quaviro.yytv.tvbox.AirplayMVApp;
import com.quaviro.yytv.tvbox.util.ImageCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that shows a default image, downloads an image URL off the main thread through the
 * app's ImageCache, and can show a bitmap with its mirror image under it.
 */
public class RemoteImageView extends ImageView {

	/**
	 * setImageUrl sets this field, and a finished download reads it to tell whether the grid has
	 * recycled this view.
	 */
	private AbsListView mListView;

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImage(int resId, boolean reflected) {
		if (reflected) {
			setImageReflectedBitmap(BitmapFactory.decodeResource(getResources(), resId));
		} else {
			setImageResource(resId);
		}
	}

	/**
	 * Shows the bitmap with its mirror image under it, in one bitmap twice its height.
	 */
	public void setImageReflectedBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The bitmap is twice the source height: the source goes in the top half and its mirror in
		// the bottom half.
		Bitmap reflected = Bitmap.createBitmap(width, height * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(reflected);
		canvas.drawBitmap(bitmap, 0, 0, null);
		Matrix mirror = new Matrix();
		// The scale flips the image and the translate then moves it down by 2 × height, so source
		// row y lands at 2h − y. With h = 100, row 0 goes to 200 and row 99 goes to 101, which
		// fills the lower half.
		mirror.preScale(1, -1);
		mirror.postTranslate(0, height * 2);
		canvas.drawBitmap(bitmap, mirror, null);
		setImageBitmap(reflected);
	}

	/**
	 * Shows the image of url from the cache, or downloads it. A download that ends after the
	 * listView has moved this view to another position than the given one is not shown.
	 */
	public void setImageUrl(String url, int position, AbsListView listView) {
		mListView = listView;
		ImageCache cache = AirplayMVApp.getApplication().getImageCache();
		// With no cache, every call downloads.
		Bitmap bitmap = cache == null ? null : cache.get(url);
		if (bitmap != null) {
			setImageBitmap(bitmap);
		} else {
			// THREAD_POOL_EXECUTOR lets several cells download at once instead of queueing behind
			// each other.
			new DownloadTask(position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		}
	}

	private class DownloadTask extends AsyncTask<String, Void, Bitmap> {
		private final int mPosition;

		DownloadTask(int position) {
			mPosition = position;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			Bitmap bitmap = null;
			try {
				// decodeStream gives null for data it cannot decode. A null bitmap is neither
				// cached nor shown.
				InputStream stream = new URL(urls[0]).openStream();
				try {
					bitmap = BitmapFactory.decodeStream(stream);
				} finally {
					stream.close();
				}
			} catch (IOException e) {
				Log.w(AirplayMVApp.TAG, "Couldn't load bitmap from url: " + urls[0]);
			}
			// This runs on the background thread. LruCache methods are synchronized.
			ImageCache cache = AirplayMVApp.getApplication().getImageCache();
			if (bitmap != null && cache != null) {
				cache.put(urls[0], bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// This runs on the main thread. If the grid has recycled this view for another
			// position, the late bitmap is dropped. Without a list view, every bitmap is shown.
			if (bitmap != null && (mListView == null
					|| mListView.getPositionForView(RemoteImageView.this) == mPosition)) {
				setImageBitmap(bitmap);
			}
		}
	}
}
