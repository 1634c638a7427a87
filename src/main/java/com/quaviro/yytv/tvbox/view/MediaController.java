/*
 * Playback control bar that inflates the media_controller layout and drives the MediaPlayerControl
 * passed to setMediaPlayer. Callers register click listeners for channel switching, screen size,
 * favorites and previous/next. Each setter enables its button only when the listener is non-null
 * and, for instances created in code, makes the button visible. show(int) displays the bar and,
 * with a nonzero timeout, posts a delayed FADE_OUT message that the internal Handler turns into
 * hide. setMediaPlayer must come before show, hide or any pause/play call, because they read
 * mPlayer directly.
 */
package com.quaviro.yytv.tvbox.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaviro.yytv.tvbox.R;

import java.util.Formatter;
import java.util.Locale;

/**
 * @ClassName: MediaController
 * @Description: 播放器控制器
 */
public class MediaController extends FrameLayout {

	/**
	 * Milliseconds that show(String) keeps the bar up before FADE_OUT hides it.
	 */
	private static final int sDefaultTimeout = 3000;
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;

	public android.widget.MediaController.MediaPlayerControl mPlayer;
	private boolean mShowing = false;
	/**
	 * Set by every listener setter; during initControllerView it is still false, so code-built
	 * instances start with prev/next hidden.
	 */
	private boolean mListenersSet;

	private ImageButton mPauseButton;
	private ImageButton mSwitchChannelButton;
	private ImageButton mChangeScreenButton;
	private ImageButton mAddToFavoritesButton;
	private ImageButton mNextButton;
	private ImageButton mPrevButton;
	private TextView mMediaName;
	private RelativeLayout mPlayControl;
	StringBuilder mFormatBuilder;
	Formatter mFormatter;
	private View.OnClickListener mNextListener, mPrevListener;
	private View.OnClickListener mSwitchChannelListener, mChangeScreenListener,
			mAddToFavoritesListener;

	/**
	 * True only for the AttributeSet constructor; then the setters leave button visibility as the
	 * layout defines it.
	 */
	private boolean mFromXml;

	public MediaController(Context context) {
		super(context);
		initControllerView();
	}

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set before initControllerView, so that the XML-inflated prev/next buttons keep their
		// layout visibility.
		mFromXml = true;
		initControllerView();
	}

	/**
	 * Behaves exactly like the single-argument constructor.
	 */
	public MediaController(Context context, boolean useFastForward) {
		super(context);
		initControllerView();
	}

	public void setMediaPlayer(android.widget.MediaController.MediaPlayerControl player) {
		mPlayer = player;
		// The pause button icon matches the new player's state right away.
		updatePausePlay();
	}

	private void initControllerView() {

		LayoutInflater inflate = LayoutInflater.from(getContext());
		View v = inflate.inflate(R.layout.media_controller, this);
		mMediaName = (TextView) v.findViewById(R.id.play_title_channel);
		mPauseButton = (ImageButton) v.findViewById(R.id.pause);
		mPlayControl = (RelativeLayout) v.findViewById(R.id.play_control);
		if (mPauseButton != null) {
			mPauseButton.requestFocus();
			mPauseButton.setOnClickListener(mPauseListener);
		}
		mNextButton = (ImageButton) v.findViewById(R.id.next);
		mNextButton.setBackgroundResource(R.drawable.btn_next_selector);
		mPrevButton = (ImageButton) v.findViewById(R.id.prev);
		mPrevButton.setBackgroundResource(R.drawable.btn_pre_selector);
		// For code-built instances, prev/next stay hidden until setPrevNextListeners makes them
		// visible.
		if (mPrevButton != null && !mFromXml && !mListenersSet) {
			mPrevButton.setVisibility(View.GONE);
		}
		if (mNextButton != null && !mFromXml && !mListenersSet) {
			mNextButton.setVisibility(View.GONE);
		}
		mSwitchChannelButton = (ImageButton) v
				.findViewById(R.id.switch_channel);
		mChangeScreenButton = (ImageButton) v.findViewById(R.id.change_screen);
		mAddToFavoritesButton = (ImageButton) v.findViewById(R.id.like);
		mChangeScreenButton
				.setBackgroundResource(R.drawable.btn_full_selector);
		mSwitchChannelButton
				.setBackgroundResource(R.drawable.btn_channel_selector);
		mAddToFavoritesButton.setBackgroundResource(R.drawable.btn_like_selector);
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
	}

	private void installSwitchChannelListener() {

		if (mSwitchChannelButton != null) {
			mSwitchChannelButton.setOnClickListener(mSwitchChannelListener);
			// A null listener leaves the button disabled, so clicks do nothing.
			mSwitchChannelButton.setEnabled(mSwitchChannelListener != null);
		}
	}

	private void installChangeScreenListener() {
		if (mChangeScreenButton != null) {
			mChangeScreenButton.setOnClickListener(mChangeScreenListener);
			mChangeScreenButton.setEnabled(mChangeScreenListener != null);
		}
	}

	public void setSwitchChannelListener(View.OnClickListener switchChannel) {
		mSwitchChannelListener = switchChannel;
		mListenersSet = true;
		installSwitchChannelListener();

		if (mSwitchChannelButton != null && !mFromXml) {
			mSwitchChannelButton.setVisibility(View.VISIBLE);
		}
	}

	public void setChangeScreenListener(View.OnClickListener changeScreen) {
		mChangeScreenListener = changeScreen;
		mListenersSet = true;
		installChangeScreenListener();

		if (mChangeScreenButton != null && !mFromXml) {
			mChangeScreenButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * updateChangeScreenButton:切换屏幕(全屏,小屏). <br/>
	 * 
	 * @param isFull
	 *            void 全屏为true
	 */
	public void updateChangeScreenButton(boolean isFull) {
		// 全屏
		if (isFull) {
			mChangeScreenButton
					.setBackgroundResource(R.drawable.btn_norml_selector);
		} else {
			mChangeScreenButton
					.setBackgroundResource(R.drawable.btn_full_selector);
		}
	}

	public void show(String mediaName) {
		setMediaName(mediaName);
		// Sets the title first, then shows the bar with the 3000 ms default timeout.
		show(sDefaultTimeout);
	}

	public void show(int timeout) {
		setVisibility(View.VISIBLE);
		requestFocus();
		requestFocusFromTouch();
		if (mChangeScreenButton != null) {
			mChangeScreenButton.requestFocus();
			mChangeScreenButton.requestFocusFromTouch();
		}
		mShowing = true;
		updatePausePlay();

		// SHOW_PROGRESS is handled with no action in handleMessage.
		mHandler.sendEmptyMessage(SHOW_PROGRESS);

		Message msg = mHandler.obtainMessage(FADE_OUT);
		// A timeout of 0 keeps the bar up until hide is called; the obtained message is then left
		// unused.
		if (timeout != 0) {
			// Removing the pending FADE_OUT restarts the countdown: show(3000) at t=0 and again at
			// t=2000 hides the bar at t=5000, not t=3000.
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}

	/**
	 * Posts no FADE_OUT, yet does not cancel one already pending, so a bar shown with a timeout
	 * still hides when that timer fires.
	 */
	public void show() {
		setVisibility(View.VISIBLE);
		requestFocus();
		requestFocusFromTouch();
		if (mChangeScreenButton != null) {
			mChangeScreenButton.requestFocus();
			mChangeScreenButton.requestFocusFromTouch();
		}
		mShowing = true;
		updatePausePlay();

		mHandler.sendEmptyMessage(SHOW_PROGRESS);
	}

	/**
	 * Check whether the controller is currently showing
	 * 
	 */
	public boolean isShowing() {
		return mShowing;
	}

	public void setMediaName(String name) {
		mMediaName.setText(name);
	}

	/**
	 * @Title: hide
	 * @Description: 隐藏控制器
	 * @param
	 * @return void
	 */
	public void hide() {
		// Only SHOW_PROGRESS is removed; a pending FADE_OUT stays queued and later calls hide
		// again.
		setVisibility(View.GONE);
		if (mShowing) {
			try {
				mHandler.removeMessages(SHOW_PROGRESS);
			} catch (IllegalArgumentException ex) {
				android.util.Log.w("MediaController",
						"already removed");
			}
			mShowing = false;
		}
		updatePausePlay();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the touch unconsumed, so views underneath still receive it.
		show();
		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show();
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	public void updatePausePlay() {
		// The stop icon marks the playing state and the play icon marks the paused state.
		if (mPlayer.isPlaying()) {
			mPauseButton.setBackgroundResource(R.drawable.btn_stop_selector);
		} else {
			mPauseButton.setBackgroundResource(R.drawable.btn_play_selector);
		}
	}

	public void doPauseResume() {
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
		} else {
			mPlayer.start();
		}
		updatePausePlay();
	}

	public void doPause() {
		// Unlike doPauseResume, doPause and doPlay leave the button icon as it is; call
		// updatePausePlay afterwards.
		mPlayer.pause();
	}

	public void doPlay() {
		mPlayer.start();
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (mPauseButton != null) {
			mPauseButton.setEnabled(enabled);
		}

		if (mNextButton != null) {
			// Next and prev stay disabled without a listener, even when enabled is true.
			mNextButton.setEnabled(enabled && mNextListener != null);
		}

		if (mPrevButton != null) {
			mPrevButton.setEnabled(enabled && mPrevListener != null);
		}

		super.setEnabled(enabled);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the view, so FADE_OUT
	 * runs hide on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			case SHOW_PROGRESS:

				break;
			}
		}
	};

	private View.OnClickListener mPauseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// When the player cannot pause, the click is ignored. IncompatibleClassChangeError
				// is thrown if the player was built against an interface without canPause;
				// catching it lets the toggle go ahead.
				if (mPauseButton != null && !mPlayer.canPause()) {
					return;
				}
			} catch (IncompatibleClassChangeError ex) {
			}

			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				// Sets the icons directly, giving the same result as updatePausePlay after the
				// state change.
				mPauseButton
						.setBackgroundResource(R.drawable.btn_play_selector);
			} else {
				mPlayer.start();
				mPauseButton
						.setBackgroundResource(R.drawable.btn_stop_selector);
			}
		}
	};

	private void installPrevNextListeners() {
		if (mPrevButton != null) {
			mPrevButton.setOnClickListener(mPrevListener);
			mPrevButton.setEnabled(mPrevListener != null);
		}
		if (mNextButton != null) {
			mNextButton.setOnClickListener(mNextListener);
			mNextButton.setEnabled(mNextListener != null);
		}
	}

	/**
	 * The parameters come in the order next, then prev.
	 */
	public void setPrevNextListeners(View.OnClickListener next,
			View.OnClickListener prev) {
		mNextListener = next;
		mPrevListener = prev;
		mListenersSet = true;

		installPrevNextListeners();

		if (mPrevButton != null && !mFromXml) {
			mPrevButton.setVisibility(View.VISIBLE);
		}
		if (mNextButton != null && !mFromXml) {
			mNextButton.setVisibility(View.VISIBLE);
		}
	}

	public void setAddToFavoritesListener(View.OnClickListener addToFavorites) {
		mAddToFavoritesListener = addToFavorites;
		mListenersSet = true;
		installAddToFavoritesListener();
		if (mAddToFavoritesButton != null && !mFromXml) {
			mAddToFavoritesButton.setVisibility(View.VISIBLE);
		}
	}

	private void installAddToFavoritesListener() {
		if (mAddToFavoritesButton != null) {
			mAddToFavoritesButton.setOnClickListener(mAddToFavoritesListener);
			mAddToFavoritesButton.setEnabled(mAddToFavoritesListener != null);
		}
	}

	public void updateFavoritesButton(boolean isFavorites) {
		// Switches between the selected and normal like icons; it does not change the listener.
		if (isFavorites) {
			mAddToFavoritesButton
					.setBackgroundResource(R.drawable.btn_likeselected_selector);
		} else {
			mAddToFavoritesButton
					.setBackgroundResource(R.drawable.btn_like_selector);
		}
	}

	/**
	 * Raises music volume one step. FLAG_SHOW_UI makes the system volume panel appear.
	 */
	public void VolumeUp(AudioManager audioManager) {
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	public void VolumeLow(AudioManager audioManager) {
		// Lowers the music stream by one step and shows the system volume panel.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}

	public void SeekToFuture() {
		int pos = mPlayer.getCurrentPosition();
		// Example: at 60000 ms this seeks to 75000; the target is not clamped to the duration.
		pos += 15000; // milliseconds
		mPlayer.seekTo(pos);
	}

	public void SeekToPast() {
		int pos = mPlayer.getCurrentPosition();
		// Example: at 3000 ms seekTo receives -2000, because the position is not clamped at 0.
		pos -= 5000; // milliseconds
		mPlayer.seekTo(pos);
	}
}
