/*
 * Full-screen main screen that loads the channel list in the background, shows it in a grid and
 * sends the chosen channel to PlayerActivity. ChannelLoadingDialog fetches the list into the
 * shared AirplayMVApp.mChannelList and then fills the adapter and reveals the buttons. When a
 * player screen returns, onActivityResult saves its channel, video and position so the resume
 * button can reopen that video. If no network is found, a delayed message makes mHandler show an
 * exit-only dialog. The back key and the quit button both ask for confirmation before leaving.
 */
package com.quaviro.yytv.tvbox.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.yytv.tvbox.AirplayMVApp;
import com.quaviro.yytv.tvbox.R;
import com.quaviro.yytv.tvbox.adapter.ChannelAdapter;
import com.quaviro.yytv.tvbox.api.ChannelInfo;
import com.quaviro.yytv.tvbox.api.VideoInfo;
import com.quaviro.yytv.tvbox.api.WSError;
import com.quaviro.yytv.tvbox.api.impl.AirplayMVGet2API;
import com.quaviro.yytv.tvbox.dialog.LoadingDialog;
import com.quaviro.yytv.tvbox.util.Network;
import com.quaviro.yytv.tvbox.view.RemoteImageView;

public class AirplayMVActivity extends Activity {
    private GridView mChannelGridView;
    private ChannelAdapter mChannelAdapter;
    private ChannelInfo mChannel;

    private ViewFlipper mViewFlipper;
    private ChannelLoadingDialog mChannelLoadingDialog;

    private ImageButton mBackCurrentVideoButton;
    private ImageButton mFavoritesButton;
    private ImageButton mQuitButton;
    private RemoteImageView mRemoteImageView;
    private TextView currentVideoNameView;

    private String currentVideoUrl;
    private String currentVideoName;
    private VideoInfo mVideo;
    private int playPos;


    /**
     * Shown, reflected, in the header image when the player returns "success".
     */
    public static Bitmap mBmp = null;
    private AlertDialog.Builder ad;
    /**
     * Message code used with mHandler for the delayed network warning.
     */
    private static final int DIALOG_NETWORK_UNAVAILABLE = 1;

    /**
     * Shows a dialog that cannot be cancelled and whose only button exits the app, unless the
     * screen has closed by then.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DIALOG_NETWORK_UNAVAILABLE:
                    // The message arrives 2000 ms late, and showing a dialog on an activity that
                    // is finishing can fail, so it is dropped.
                    if (isFinishing()) {
                        break;
                    }
                    ad = new AlertDialog.Builder(AirplayMVActivity.this).setCancelable(false)
                            .setTitle(R.string.exit_app)
                            .setMessage(R.string.NetError)
                            .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    exitApp();
                                }
                            });
                    ad.show();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);

        mRemoteImageView = (RemoteImageView) findViewById(R.id.headImage);
        mChannelGridView = (GridView) findViewById(R.id.ChannelGridView);
        currentVideoNameView = (TextView) findViewById(R.id.currentVideo);
        mChannelAdapter = new ChannelAdapter(AirplayMVActivity.this);
        mChannelGridView.setAdapter(mChannelAdapter);
        // The adapter gets the grid as well as being set on it.
        mChannelAdapter.setListView(mChannelGridView);
        mChannelGridView.setOnItemClickListener(mChannelListListener);
        mChannelGridView.setFocusable(true);

        mViewFlipper = (ViewFlipper) findViewById(R.id.SearchViewFlipper);

        mBackCurrentVideoButton = (ImageButton) findViewById(R.id.playCurrentVideo);
        mFavoritesButton = (ImageButton) findViewById(R.id.showFavorites);
        mQuitButton = (ImageButton) findViewById(R.id.quit);
        setOnClickListeners();

        mChannelLoadingDialog = new ChannelLoadingDialog(AirplayMVActivity.this,
                R.string.loading_channels, R.string.failed_channels);
        // The grid stays empty until doStuffWithResult fills it after loading.
        mChannelLoadingDialog.execute();

        // The warning is posted for later instead of being shown now, so the loading dialog starts
        // first.
        if (!Network.isNetworkAvailable()) {
            mHandler.sendEmptyMessageDelayed(DIALOG_NETWORK_UNAVAILABLE, 2000);
        }
    }

    private void setOnClickListeners() {
        mBackCurrentVideoButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // currentVideoUrl and the other extras sent here are set in onActivityResult, the
                // same place that makes this button visible.
                Uri currentVideoUri = Uri.parse(currentVideoUrl);
                Intent intent = new Intent();
                intent.setData(currentVideoUri);
                intent.putExtra("playPos", playPos);
                intent.putExtra("channel", mChannel);
                intent.putExtra("video", mVideo);
                // Flag 2 with request 2 marks a resume, while a grid pick uses flag 1 with request
                // 1; onActivityResult does not check the request code.
                intent.putExtra("flag", 2);
                intent.setClass(AirplayMVActivity.this, PlayerActivity.class);
                AirplayMVActivity.this.startActivityForResult(intent, 2);
            }
        });

        mFavoritesButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // start bookmark
                FavoritesBrowserActivity.launch(AirplayMVActivity.this);
            }
        });

        mQuitButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Quit reuses the back-key confirmation dialog.
                onBackPressed();
            }
        });

    }

    /**
     * Child 0 shows the grid when the adapter has items, child 1 otherwise. Focus is requested in
     * touch mode too, so keys work on the grid at once.
     */
    private void setupGridView() {

        if (mChannelAdapter.getCount() > 0) {
            mViewFlipper.setDisplayedChild(0);
        } else {
            mViewFlipper.setDisplayedChild(1);
        }

        mChannelGridView.requestFocus();
        mChannelGridView.requestFocusFromTouch();
    }

    private AdapterView.OnItemClickListener mChannelListListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter holds the list from AirplayMVApp.mChannelList, so the position maps
            // straight to a ChannelInfo.
            ChannelInfo channel = (ChannelInfo) mChannelAdapter
                    .getItem(position);

            Intent intent = new Intent();
            intent.putExtra("channel", channel);
            intent.putExtra("flag", 1);
            intent.setClass(AirplayMVActivity.this, PlayerActivity.class);
            AirplayMVActivity.this.startActivityForResult(intent, 1);

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return with no data intent closes this screen as well.
        if (data == null) {
            finish();
        } else {
            Bundle bundle = data.getExtras();
            // "success" and "failed" are the values handled below; anything else only updates the
            // saved video.
            String result = bundle.getString("result");

            // A return without a video, such as a back press before the playlist came, keeps the
            // video that can be resumed.
            if (bundle.getSerializable("video") != null) {
                mBackCurrentVideoButton.setVisibility(View.VISIBLE);
                mChannel = (ChannelInfo) bundle.getSerializable("channel");
                mVideo = (VideoInfo) bundle.getSerializable("video");
                // Name and URL are copied out so the resume button needs no lookup later.
                currentVideoName = mVideo.getVideoName();
                currentVideoUrl = mVideo.getVideoUrl();
                playPos = bundle.getInt("playPos");
                currentVideoNameView.setText("当前播放： " + currentVideoName);
            }

            if (result.equals("success")) {
                Log.v("trace'log", " image is download");
                // Uses whatever is in the static mBmp at this moment.
                mRemoteImageView.setImageReflectedBitmap(mBmp);
                mRemoteImageView.setScaleType(ImageView.ScaleType.FIT_XY);

            } else if (result.equals("failed")) {
                Log.v("trace'log", " image is not download");

            }
        }

    }

    /**
     * success stays null unless a non-empty channel list arrives. Both a failed fetch and an empty
     * result return null.
     */
    private class ChannelLoadingDialog extends LoadingDialog<Void, Boolean> {
        public ChannelLoadingDialog(Activity activity, int loadingMsg,
                                    int failMsg) {
            super(activity, loadingMsg, failMsg);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            Boolean success = null;
            try {
                loadRecommendedChannels();
                // Catches a missing list object, a missing inner list and an empty list alike;
                // each of them leads to finish().
                if (AirplayMVApp.mChannelList == null || AirplayMVApp.mChannelList.channelInfoList == null || AirplayMVApp.mChannelList.channelInfoList.size() == 0) {
                    finish();
                } else {
                    success = true;
                }
            } catch (WSError err) {
                // The error goes to the progress step before the activity is finished.
                publishProgress(err);
                mActivity.finish();
            }
            return success;
        }

        @Override
        public void doStuffWithResult(Boolean result) {
            // Reads the shared list that loadRecommendedChannels stored. setupGridView must run
            // after setList because it picks the view from the adapter count.
            mChannelAdapter.setList(AirplayMVApp.mChannelList.channelInfoList);
            setupGridView();
            mRemoteImageView.setDefaultImage(R.drawable.default_logo, true);
            currentVideoNameView.setVisibility(View.VISIBLE);
            mFavoritesButton.setVisibility(View.VISIBLE);
            mQuitButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadRecommendedChannels() throws WSError {

        // The result goes into a static field on the application class, where doInBackground
        // checks it.
        AirplayMVApp.mChannelList = AirplayMVGet2API.getChannelList();
    }

    public static void launch(Context c) {
        Intent intent = new Intent(c, AirplayMVActivity.class);
        // CLEAR_TOP closes any activities above an existing instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        c.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;
        // Menu toggles focus: from the grid it jumps to the favorites button, and a second press
        // returns to the grid. The key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (mFavoritesButton.isFocused()) {
                mChannelGridView.requestFocus();
                mChannelGridView.requestFocusFromTouch();
            } else {
                mFavoritesButton.requestFocus();
                mFavoritesButton.requestFocusFromTouch();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    private void exitApp() {
        // Calls the base back behaviour directly. Calling the overridden onBackPressed would only
        // show the confirmation dialog again.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The dialog cannot be dismissed by back; cancel just closes it and leaves the screen
        // open.
        new AlertDialog.Builder(this).setCancelable(false)
                .setTitle(R.string.exit_app)
                .setMessage(R.string.whether_exit_app)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        exitApp();
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    protected void onResume() {
        super.onResume();
        // Any analytics exception is swallowed so it cannot break the lifecycle call.
        try {
            MobclickAgent.onResume(this);
        } catch (Exception e) {
        }
    }

    protected void onPause() {
        super.onPause();
        try {
            MobclickAgent.onPause(this);
        } catch (Exception e) {
        }
    }
}
