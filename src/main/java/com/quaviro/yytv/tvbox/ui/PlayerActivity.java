/*
 * Plays a channel's videos in pages of ten, or a list of favourites passed in by the launching
 * activity, in a VideoView driven by a custom MediaController and the remote keys. onCreate reads
 * the extras and then takes one of two paths. With a channel, it asks GetPlaylistByChannelIdTask
 * for the first page, which arrives in mHandler as message 13. Without one, it starts from the
 * favourites entry. playNext and playPrev then move mPlayPos or mFavouritesPos and hand off to
 * playVideo. mPlayingChecker polls until playback starts, to hide the spinner and show the title,
 * and a runnable created in onPrepared keeps polling for stalls. Leaving goes through
 * backMainActivity, which returns channel, position and video as the activity result.
 */
package com.quaviro.yytv.tvbox.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.yytv.tvbox.R;
import com.quaviro.yytv.tvbox.api.ChannelInfo;
import com.quaviro.yytv.tvbox.api.PlaylistEntry;
import com.quaviro.yytv.tvbox.api.VideoInfo;
import com.quaviro.yytv.tvbox.api.VideoList;
import com.quaviro.yytv.tvbox.api.util.GetPlaylistByChannelIdTask;
import com.quaviro.yytv.tvbox.db.Database;
import com.quaviro.yytv.tvbox.db.DatabaseImpl;
import com.quaviro.yytv.tvbox.util.MvStatusAgent;
import com.quaviro.yytv.tvbox.util.Network;
import com.quaviro.yytv.tvbox.view.MediaController;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class PlayerActivity extends Activity implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener 
{
	private static final String TAG = "PlayerActivity";
	
	private MediaController mMediaController;
	private Database mDB;
	private VideoView mVideoView;
	private Uri mUri;
	private View mProgressView;
	
	private PlaylistEntry mCurPlaylistEntry;
	
	private String mVideoUrl;
	
	private int mVideoHeight;
	private int mVideoWidth;
	/**
	 * Offset of the current channel page; it starts at 0 and grows by 10 each time mHandler
	 * receives a later page.
	 */
	private int mCursor = 0;
	/**
	 * Flipped only by mChangeScreenListener, and only while a video is playing.
	 */
	private boolean mFullScreenMode = true;
	/**
	 * Starts at 0 so the first onResume still runs start(); start() sets it to -1 and onPause
	 * stores the current position again.
	 */
	private int mPositionWhenPaused;
	/**
	 * Whether the current entry counts as a favourite: favourites mode sets it true, channel
	 * entries set it false, and mAddToFavorites toggles it together with the database.
	 */
	private boolean mSelected = false;
	
	private ChannelInfo mChannel;
	private int mPlayPos;//当前在播放在列表中的位置
	/**
	 * The "flag" extra; backMainActivity turns 1 into result code 1 and any other value into 2.
	 */
	private int flag;
	private String mCurrentVideoArtistName;
	private String mCurrentVideoName;
	private final int FADE_OUT = 1;
	/**
	 * Created in onPrepared for the stall poll; left/right keys and onDestroy remove the runnable.
	 */
	private Handler handler;
	private Runnable runnable;
	private Bundle bundle;
	private VideoList mVideoList;
	private VideoInfo mVideo;
	/**
	 * Outcome of the last cover download, "success" or "failed", or empty if none has finished;
	 * returned to the caller under "result".
	 */
	private String result = "";
	/**
	 * Used only when launched without a channel; mVideoList then stays null, and that null is how
	 * playNext and playPrev choose the favourites path.
	 */
	private ArrayList<VideoInfo> mFavouritesList;
	private int mFavouritesPos;
	private boolean isFromFavourites = false;
	/**
	 * Playback position seen at the previous tick of the stall poll.
	 */
	int old_position = 0;
	private AudioManager audioManager = null;
	
	/**
	 * 处理接口返回信息
	 */
	@SuppressWarnings("unchecked")
	Handler mHandler = new Handler() 
	{
		// Message 13 carries the VideoList fetched for mChannel. With no Uri in the launch intent,
		// the entry at mPlayPos (0 at this point) is played. Otherwise the Uri from the intent is
		// kept and the position and video come from the extras. A page that playNext asks for
		// replaces the list, and its first entry is played.
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				case 13: //真正播放
					 // Any delivery after the first is a page that playNext requested at mPlayPos
					 // 9. The cursor moves to that page's offset and play restarts at its first
					 // entry; clearing mUri makes the branch below take the video from the list
					 // instead of from the intent.
					 if (mVideoList != null) //下一页
					 {
						 mCursor += 10;
						 mPlayPos = 0;
						 mUri = null;
						 mSelected = false;
					 }
					 mVideoList = (VideoList) msg.obj;
					 
					 //视频播放列表不空且不是从收藏列表跳过来的
					 if (mChannel != null) 
					 {
						 if(mUri == null)
						 {
						 	System.out.println("mUri==null:" + String.valueOf(mUri));
							mVideo  = mVideoList.videoList.get(mPlayPos);
							mVideoUrl = mVideo.videoUrl;
							System.out.println("mVideoUrl=" + mVideoUrl);
							System.out.println("mUri==null:" + String.valueOf(mUri));
							mCurPlaylistEntry.setVideo(mVideoList.getVideoList().get(mPlayPos));
						 }else
						 {
							// Launched with a Uri: the Uri is kept, and the position and video
							// come from the "playPos" and "video" extras; the spinner stays until
							// mPlayingChecker sees playback.
							mPlayPos = bundle.getInt("playPos");
							mVideo = (VideoInfo) bundle.getSerializable("video");
							mVideoUrl = mUri.toString();
							mCurrentVideoArtistName = mVideo.getArtistName();
							mCurrentVideoName = mVideo.getVideoName();
							mProgressView.setVisibility(View.VISIBLE);

							mCurPlaylistEntry.setVideo(mVideo);
						 }
						 mCurPlaylistEntry.setChannel(mChannel);
					 }
	
					 // Polling starts before the URI is set; mPlayingChecker re-posts itself every
					 // 250 ms until the view reports it is playing.
					 mHandler.postDelayed(mPlayingChecker, 250);
					 System.out.println("play_mUri:" + String.valueOf(mUri));
					 // An empty URL skips to the next entry instead of handing an empty URI to the
					 // view.
					 if(mVideoUrl == null || mVideoUrl.equals(""))
					 {
						 playNext();
					 }else 
					 {
						 mUri = Uri.parse(mVideoUrl);
						 mVideoView.setVideoURI(mUri);
						 mMediaController.updateFavoritesButton(mSelected);
						 mVideoView.start();
						 getCurrentVideoBitmap();
					 }
					 break;
			}
		};
	};
	
	private void showVideoInfo() 
	{
		mMediaController.show(mCurrentVideoArtistName + ": " + mCurrentVideoName);
	}
	
	/**
	 * Puts the last cover outcome, channel, playPos and current video into the result before
	 * finishing, so the caller can restore where playback stood.
	 */
	private void backMainActivity(int backFlag)
	{	
		Intent it = new Intent();
		it.putExtra("result", result);
		
		it.putExtra("channel", mChannel);
		it.putExtra("playPos", mPlayPos);
		it.putExtra("video", mVideo);
		if (1 == backFlag)
		{			
			setResult(1, it);  
		}else 
		{			
			setResult(2, it); 
		}
		doCloseActivity();
	}

	/**
	 * Once playing, hides the spinner and shows the title. In favourites mode before any list has
	 * arrived, the names come from mCurPlaylistEntry, otherwise from mVideo. Each call posts at
	 * most one follow-up, but separate postings run as separate chains.
	 */
	Runnable mPlayingChecker = new Runnable() 
	{
		public void run() 
		{
			if (mVideoView.isPlaying()) 
			{
				mProgressView.setVisibility(View.GONE);
				//从收藏列表中跳过来的
				if (mVideoList == null && isFromFavourites) 
				{
					mCurrentVideoArtistName = mCurPlaylistEntry.getVideo().getArtistName();
					mCurrentVideoName = mCurPlaylistEntry.getVideo().getVideoName();
				} else 
				{
					mCurrentVideoArtistName = mVideo.getArtistName();
					mCurrentVideoName = mVideo.getVideoName();
				}
				showVideoInfo();
			} else 
			{
				mHandler.postDelayed(mPlayingChecker, 250);
			}
		}
	};

	/**
	 * Both buttons hide the spinner first; the play methods show it again only when they actually
	 * move to another video.
	 */
	private View.OnClickListener mNextListener = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			mProgressView.setVisibility(View.GONE);
			playNext();
		}
	};

	private View.OnClickListener mPrevListener = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			mProgressView.setVisibility(View.GONE);
			playPrev();
		}
	};
	
	private void playPrev() 
	{
		// In channel mode mFavouritesPos stays 0, so only mPlayPos counts. In favourites mode
		// mPlayPos stays 0 from initResourceRefs, so only mFavouritesPos counts. Going back never
		// leaves the current page: at mPlayPos 0 of a later page the toast is shown.
		if (mPlayPos <= 0 && mFavouritesPos <= 0) 
		{
			Toast.makeText(PlayerActivity.this, R.string.isFirst, 2000).show();
		} else 
		{
			mProgressView.setVisibility(View.VISIBLE);
			if (mVideoList == null) 
			{
				mFavouritesPos--;
				mVideo = mFavouritesList.get(mFavouritesPos);
				mCurPlaylistEntry.setVideo(mVideo);
				// Favourites entries are already stored in the database, so the button shows as
				// selected.
				mSelected = true;
				mMediaController.updateFavoritesButton(mSelected);
				playVideo();
			} else 
			{
				mPlayPos--;
				mVideo = mVideoList.getVideoList().get(mPlayPos);
				mCurPlaylistEntry.setVideo(mVideo);
				mSelected = false;
				mMediaController.updateFavoritesButton(mSelected);
				playVideo();
			}
		}
	}

	/**
	 * With a channel, the list is paged 10 entries at a time through mCursor; a page shorter than
	 * 10 is the channel's last. The end of that page or of mFavouritesList only shows a toast and
	 * leaves playback as it is.
	 */
	private void playNext() 
	{
		System.out.println("playNext");
		if (mVideoList == null) 
		{
			mFavouritesPos++;
			// Past the end the index is stepped back, so a later call starts again from the last
			// entry.
			if (mFavouritesPos >= mFavouritesList.size()) 
			{
				mFavouritesPos--;
				Toast.makeText(PlayerActivity.this, R.string.isLast, 2000).show();
			} else
			{
				mProgressView.setVisibility(View.VISIBLE);
				mVideo = mFavouritesList.get(mFavouritesPos);
				mCurPlaylistEntry.setVideo(mVideo);
				mSelected = true;
				mMediaController.updateFavoritesButton(mSelected);
				playVideo();
			}
		} else if (mPlayPos + 1 >= mVideoList.getVideoList().size() && mVideoList.getVideoList().size() < 10)
		{
			Toast.makeText(PlayerActivity.this, R.string.isLast, 2000).show();
		} else 
		{
			mProgressView.setVisibility(View.VISIBLE);
			/**
			* 播完一页的第10个视频后在后台查询newPlaylist，由mHandler播放
			*/
			if (mPlayPos == 9) 
			{
				new GetPlaylistByChannelIdTask(this, mHandler, mChannel.getId(), mCursor + 10).execute();
				return;
			}
			mPlayPos++;
	        mVideo = mVideoList.getVideoList().get(mPlayPos);
	        mCurPlaylistEntry.setVideo(mVideo);
			mSelected = false;
			mMediaController.updateFavoritesButton(mSelected);
			playVideo();
		}
	}
	
	/**
	 * Shared by playNext and playPrev after they set mVideo. An empty URL moves forward through
	 * playNext, even when reached from playPrev. Each start also fetches the cover and restarts
	 * the start poll.
	 */
	private void playVideo() 
	{
		if(mVideo.videoUrl == null || mVideo.videoUrl.equals(""))
		{
			playNext();
		}else 
		{
			mUri = Uri.parse(mVideo.videoUrl);
			System.out.println("playvideo_uri:" + mUri);
			mVideoView.setVideoURI(mUri);
			mVideoView.start();
			getCurrentVideoBitmap();
			
			mMediaController.hide();
			mHandler.postDelayed(mPlayingChecker, 250);
		}
	}

	/**
	 * Up/down and the volume keys all change volume through the controller. Enter toggles pause
	 * and shows the controller while paused. Left/right change video only while the controller is
	 * hidden, and they first stop the stall poll, which onPrepared recreates for the next video.
	 * With the controller shown, other keys get the default handling; every other path returns
	 * true and consumes the key, including Back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_MENU) 
		{
			if (mMediaController.isShowing()) 
			{		
				mMediaController.hide();		
			} else 
			{	
				mMediaController.show();			
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mMediaController.isShowing()) 
			{
				mMediaController.hide();
			} else 
			{
				backMainActivity(flag);
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {// 上键
			mMediaController.VolumeUp(audioManager);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)// 下键
		{
			mMediaController.VolumeLow(audioManager);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {// 加音量
			mMediaController.VolumeUp(audioManager);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)// 减音量
		{
			mMediaController.VolumeLow(audioManager);
		} else if (keyCode == KeyEvent.KEYCODE_ENTER) // 确定键enter
		{
			mMediaController.doPauseResume();
			if (mVideoView.isPlaying()) {
				mMediaController.hide();
			} else {
				mMediaController.show();
			}
		} else if (keyCode == KeyEvent.KEYCODE_HOME)// home
		{
			mMediaController.doPause();
			System.out.println("KEYCODE_HOME");
		} else if (keyCode == KeyEvent.KEYCODE_POWER) {// 关机键
			mMediaController.doPause();
			System.out.println("KEYCODE_POWER");
		} else 
		{
			if (!mMediaController.isShowing()) 
			{
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) // 左
				{
					if(handler != null)
						handler.removeCallbacks(runnable);	
					playPrev();
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) // 右
				{
					if(handler != null)
						handler.removeCallbacks(runnable);
					playNext();
				}
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return true;
	}


	/**
	 * Full screen sizes the view to the display. The other mode uses the video's own size recorded
	 * in onPrepared, and does nothing while either dimension is still 0.
	 */
	private void ChangeScreen(boolean isFullScreen) 
	{
		// get the resolution of the device.
		Display display = getWindowManager().getDefaultDisplay();
		int screenHeight = display.getHeight();
		int screenWidth = display.getWidth();

		if (isFullScreen) 
		{
			// fullscreen
			ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();

			lp.height = screenHeight;
			lp.width = screenWidth;
			mVideoView.setLayoutParams(lp);

			// Hide components
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else 
		{
			if (mVideoHeight != 0 && mVideoWidth != 0) 
			{
				ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
				lp.height = mVideoHeight;
				lp.width = mVideoWidth;
				mVideoView.setLayoutParams(lp);
			}
		}
	}


	/**
	 * Toggles both the button and the database row for mCurPlaylistEntry, which holds the current
	 * video and its channel.
	 */
	private View.OnClickListener mAddToFavorites = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			if (mSelected) 
			{
				mSelected = false;
				mMediaController.updateFavoritesButton(mSelected);
				mDB.removeFromFavorites(mCurPlaylistEntry);
			} else 
			{
				mSelected = true;
				mMediaController.updateFavoritesButton(mSelected);
				mDB.addToFavorites(mCurPlaylistEntry);
			}
		}
	};
	
	/**
	 * From favourites the activity finishes without setting a result; otherwise the caller gets
	 * the playback state.
	 */
	private View.OnClickListener mSwitchChannelListener = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			if (isFromFavourites) 
			{
				doCloseActivity();
			} else
			{
				backMainActivity(flag);
			}
		}
	};
	
	/**
	 * Ignored unless playing, so a windowed switch uses the size of a prepared video.
	 */
	private View.OnClickListener mChangeScreenListener = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			if (mVideoView.isPlaying()) 
			{
				mFullScreenMode = !mFullScreenMode;
				mMediaController.updateChangeScreenButton(mFullScreenMode);
				ChangeScreen(mFullScreenMode);
			} 
		}
	};


	/**
	 * Must run after setContentView because it looks up views. It resets mPlayPos to 0 and creates
	 * an empty mCurPlaylistEntry, which favourites mode later replaces with the one from the
	 * extras. A touch on the video toggles the controller, and returning false leaves the touch
	 * unconsumed.
	 */
	private void initResourceRefs() 
	{
		mCurPlaylistEntry = new PlaylistEntry();
		mDB = new DatabaseImpl(this);
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setFocusable(false);

		mVideoView.setOnTouchListener(new View.OnTouchListener() 
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
				toggleMediaControlsVisiblity();
				return false;
			}
		});

		mVideoView.setOnPreparedListener(mOnPreparedListener);

		mProgressView = findViewById(R.id.progress_indicator);

		mPlayPos = 0;
		mMediaController = (MediaController) findViewById(R.id.mediaController);
		mMediaController.setMediaPlayer(mVideoView);
		mMediaController.setFocusable(true);

		mMediaController.setPrevNextListeners(mNextListener, mPrevListener);
		mMediaController.setSwitchChannelListener(mSwitchChannelListener);
		mMediaController.setChangeScreenListener(mChangeScreenListener);
		mMediaController.updateChangeScreenButton(mFullScreenMode);

		mMediaController.setAddToFavoritesListener(mAddToFavorites);
	}

	private Bitmap bmp;
	private String mImageUrl;
	/**
	 * Called after each start of playback with the current video's bigHeadImage; the download runs
	 * on a background thread.
	 */
	private void getCurrentVideoBitmap()
	{
		System.out.println("getCurrentVideoBitmap");
		mImageUrl = mVideo.bigHeadImage;
		new DownloadTask().execute(mImageUrl);
	}
	
	/**
	 * Writes the decoded image into the static AirplayMVActivity.mBmp and the outcome into result,
	 * both shared outside the task. On IO or URL errors, result keeps its previous value. The
	 * stream is closed in finally whatever happens.
	 */
	class DownloadTask extends AsyncTask<String,Void,String>
	{
		private String mTaskUrl;
		@Override
		public String doInBackground(String... params)
		{
			mTaskUrl = params[0];
			InputStream stream = null;
			bmp = null;
			try 
			{
				URL imageUrl = new URL(mTaskUrl);
				try 
				{
					stream = imageUrl.openStream();
					bmp = BitmapFactory.decodeStream(stream);
					try
					{
						if (bmp != null)
						{
							AirplayMVActivity.mBmp = bmp;
							result = "success";
						}else
						{
							result = "failed";
						}
					}catch (NullPointerException e)
					{
						Log.w("AirplayMTV", "Failed to cache " + mTaskUrl);
					}
				}catch (IOException e) 
				{
					Log.w("AirplayMTV", "Couldn't load bitmap from url: " + mTaskUrl);
				}finally
				{
					if (stream != null) 
					{
						try 
						{
							stream.close();
						}catch (IOException e) 
						{
							// ignore
						}
					}
				}
			}catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			return result;
		}
	}

	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		System.out.println("onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.player);
		IntentFilter mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered before anything else and unregistered in onDestroy; the extras bundle must be
		// present because getInt is called on it.
		registerReceiver(netWorkChangedReceiver, mIntentFilter);
		initResourceRefs();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		Intent intent = getIntent();
		
		bundle = intent.getExtras();
		mUri = intent.getData();
		flag = bundle.getInt("flag");
		 mChannel = (ChannelInfo) bundle.getSerializable("channel");
		 // With a channel, the first page is fetched at offset 0 and playback begins when mHandler
		 // gets it. Without one, the extras must carry "playlist", "position" and "playlistentry",
		 // and start() plays the entry's own URL on resume.
		 if (mChannel != null) 
		 {
			 new GetPlaylistByChannelIdTask(this, mHandler,
					 mChannel.getId(), mCursor).execute();
		 } else 
		 {
			 mFavouritesList = (ArrayList<VideoInfo>) bundle.getSerializable("playlist");
			 mFavouritesPos = bundle.getInt("position");
			 mCurPlaylistEntry = (PlaylistEntry) bundle.getSerializable("playlistentry");
			 mVideo = mCurPlaylistEntry.getVideo();
			 mUri = Uri.parse(mVideo.getVideoUrl());
			 mChannel = mCurPlaylistEntry.getChannel();
			 mSelected = true;
			 isFromFavourites = true;
		 }
		 System.out.println("mChannel:" + mChannel);
		mProgressView.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears every pending mHandler post, including the start poll and any playlist message not
	 * yet handled. It then records the position so start() can seek back to it.
	 */
	public void onPause() 
	{
		super.onPause();
		System.out.println("onPause");
		mHandler.removeCallbacksAndMessages(null);

		mPositionWhenPaused = mVideoView.getCurrentPosition();
		if (mVideoView.isPlaying()) 
		{
			mVideoView.pause();
		}
		//友盟活动统计
		try 
		{
			MobclickAgent.onPause(this);
		}catch (Exception e) 
		{
			
		}
	}

	public void onResume() 
	{
		super.onResume();
		//友盟活动统计
		try 
		{
			MobclickAgent.onResume(this);
		}catch (Exception e)
		{
			
		}
		System.out.println("onResume");
		start();
	}

	public void onDestroy() 
	{
		System.out.println("onDestroy");
		mVideoView.stopPlayback();
		if(handler != null)
			handler.removeCallbacks(runnable);
		unregisterReceiver(netWorkChangedReceiver);
		super.onDestroy();
	}

	/**
	 * On the first resume in channel mode, mUri is null unless the intent carried one, so only
	 * seek and start apply; message 13 sets the source later. The -1 keeps a second call before
	 * the next onPause from seeking again.
	 */
	private void start() 
	{
		if (mPositionWhenPaused >= 0) 
		{
			mProgressView.setVisibility(View.VISIBLE);
			
			mHandler.postDelayed(mPlayingChecker, 150);
			System.out.println("onResume_start_mUri::" + mUri);
			if (mUri != null)
			{
				mVideoView.setVideoURI(mUri);
			}
			mVideoView.seekTo(mPositionWhenPaused);

			mPositionWhenPaused = -1;

			// Play video
			mVideoView.start();
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		System.out.println("onSaveInstanceState!");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		System.out.println("onRestoreInstanceState!");
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * CONNECTIVITY_ACTION can be delivered right after registration. A delivery while online only
	 * dismisses an open dialog. The receiver is unregistered when the activity is destroyed.
	 */
	BroadcastReceiver netWorkChangedReceiver = new BroadcastReceiver() 
	{
		
		private Dialog dialog;

		@Override
		public void onReceive(Context context, Intent intent) 
		{
			android.app.AlertDialog.Builder ad = new android.app.AlertDialog.Builder(PlayerActivity.this)
				.setCancelable(false)
				.setTitle(R.string.no_network)
				.setMessage(R.string.please_check_network)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() 
				{
				
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						Intent intent = new Intent(PlayerActivity.this,AirplayMVActivity.class);
						startActivity(intent);
						finish();
					}
				});
						
			// Each delivery builds a new dialog. Offline, it pauses the video and shows the
			// dialog, and the OK button opens AirplayMVActivity and closes this one. Only the most
			// recent dialog is kept for dismissal.
			if (!Network.isNetworkAvailable()) 
			{
				mVideoView.pause();
				dialog = ad.show();
			} else 
			{
				if((dialog != null)&&(dialog.isShowing())){
					dialog.dismiss();
				}
	        }
		}	
	};
	
	/**
	 * Returning true marks the error as handled, so MediaPlayer does not go on to call
	 * onCompletion; the user is sent back with the current state.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) 
	{
		System.out.println("what:" + what + "   extra：" + extra);
		mProgressView.setVisibility(View.GONE);
		Toast.makeText(PlayerActivity.this, "网络不给力，返回主界面!", Toast.LENGTH_SHORT).show();
		backMainActivity(flag);
		return true;
	}
	
	/**
	 * Reports event 4 for the finished video, then advances, so a page plays through on its own.
	 */
	public void onCompletion(MediaPlayer mp) 
	{
		MvStatusAgent.onEvent(this, 4, mVideo.videoId, mVideo.videoName, mVideo.videoUrl, 0, 1, 0, 0);
		System.out.println("播放结束！");
		playNext();
	}

	/**
	 * Records the video size for ChangeScreen, reports event 2 and starts a poll every 500 ms. If
	 * playback moved less than 50 ms since the previous tick while playing, the spinner shows as
	 * buffering. Example: positions 10000 then 10020 show it; 10000 then 10500 hide it.
	 */
	private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() 
	{
		public void onPrepared(MediaPlayer mp) 
		{
			mVideoHeight = mp.getVideoHeight();
			mVideoWidth = mp.getVideoWidth();

			mp.setScreenOnWhilePlaying(true);
			System.out.println("mOnPreparedListener!!");
			MvStatusAgent.onEvent(PlayerActivity.this, 2, mVideo.videoId, mVideo.videoName, mVideo.videoUrl, 0, 0, 0, 0);
			handler = new Handler();
			runnable = new Runnable() 
			{
				public void run() 
				{
					int position = mVideoView.getCurrentPosition();

					if (position - old_position < 50 && mVideoView.isPlaying()) 
					{
						mProgressView.setVisibility (View.VISIBLE);
					} else 
					{
						mProgressView.setVisibility(View.GONE);
					}

					old_position = position;
					handler.postDelayed(runnable, 500);
				}
			};
			handler.postDelayed(runnable, 0);
		}
	};
	
	private void toggleMediaControlsVisiblity()
	{
		if (mMediaController.isShowing()) 
		{
			mMediaController.hide();
		} else 
		{
			mMediaController.show();
		}
	}
	
	/**
	 * Works on whole seconds, dropping the milliseconds. Example: 3725000 ms gives 3725 s, h 1, m
	 * 2, s 5, formatted with details_hms; 125000 ms gives h 0, m 2, s 5, formatted with
	 * details_ms.
	 */
	public static String formatDuration(final Context context, int durationmillis) 
	{
		int duration = durationmillis / 1000;
		int h = duration / 3600;
		int m = (duration - h * 3600) / 60;
		int s = duration - (h * 3600 + m * 60);
		String durationValue;
		
		if (h == 0) 
		{
			durationValue = String.format(context.getString(R.string.details_ms), m, s);
		} else 
		{
			durationValue = String.format(context.getString(R.string.details_hms),h,m,s);
		}
        return durationValue;
	}
	
	/**
	 * Used by every exit path; backMainActivity sets the result before calling it.
	 */
	public void doCloseActivity() 
	{
		finish();
	}
}
