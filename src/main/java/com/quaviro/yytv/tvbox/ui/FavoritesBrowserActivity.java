/*
 * Lists the favourite videos stored in the local database and plays one when picked. initData
 * reads the favourite channels, then each channel's videos, and joins them in channel order into
 * one flat list for the grid. A tap maps the grid position back to its channel by walking the
 * per-channel sizes. It then starts PlayerActivity with the whole list, that position and a
 * PlaylistEntry, and closes this screen.
 */
package com.quaviro.yytv.tvbox.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.yytv.tvbox.R;
import com.quaviro.yytv.tvbox.adapter.FavoritesGridAdapter;
import com.quaviro.yytv.tvbox.api.ChannelInfo;
import com.quaviro.yytv.tvbox.api.PlaylistEntry;
import com.quaviro.yytv.tvbox.api.VideoInfo;
import com.quaviro.yytv.tvbox.db.DatabaseImpl;
import com.quaviro.yytv.tvbox.view.FixedViewFlipper;

import java.util.ArrayList;

public class FavoritesBrowserActivity extends Activity {
    private DatabaseImpl mDB;
    private FavoritesGridAdapter mFavoritesGridAdapter;
    private GridView mGridView;
    /**
     * groupList.get(i) is the channel whose videos are childList.get(i); FavoritesList is every
     * childList entry joined in that order.
     */
    private ArrayList<ChannelInfo> groupList = null;
    private ArrayList<ArrayList<VideoInfo>> childList = null;
    private ArrayList<VideoInfo> FavoritesList = null;
    private FixedViewFlipper mFixedViewFlipper;
    /**
     * A single entry is reused and filled again on every tap.
     */
    private PlaylistEntry mSelectedPlaylistEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.favorites);
        mFixedViewFlipper = (FixedViewFlipper) findViewById(R.id.fixedViewFlipper);

        mDB = new DatabaseImpl(this);
        // initData must run before setupGridView, which reads FavoritesList.
        initData();
        setupGridView();
        mGridView = (GridView) findViewById(R.id.FavoritesGridView);
        mFavoritesGridAdapter = new FavoritesGridAdapter(this);
        // The list is null when the database returned no channel list.
        mFavoritesGridAdapter.setList(FavoritesList);
        mSelectedPlaylistEntry = new PlaylistEntry();

        mGridView.setAdapter(mFavoritesGridAdapter);
        mFavoritesGridAdapter.setListView(mGridView);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The entry is given the channel whose videos hold the position in FavoritesList.
                int group = 0;
                // Example: group sizes [2, 3] and position 3 give n = 3 ≥ 2, so n = 1 and group =
                // 1; then 1 < 3 stops the loop at channel 1. Empty groups are always skipped.
                for (int n = position; n >= childList.get(group).size(); group++) {
                    n -= childList.get(group).size();
                }
                ChannelInfo channel = groupList.get(group);
                VideoInfo video = FavoritesList.get(position);
                mSelectedPlaylistEntry.setChannel(channel);
                mSelectedPlaylistEntry.setVideo(video);
                Intent intent = new Intent();
                intent.putExtra("position", position);
                // The player receives the whole flat list plus the index, not only the chosen
                // video.
                intent.putExtra("playlist", FavoritesList);
                intent.putExtra("playlistentry", mSelectedPlaylistEntry);
                intent.setClass(FavoritesBrowserActivity.this, PlayerActivity.class);
                startActivity(intent);
                // This screen is closed, so leaving the player does not return here.
                finish();
            }
        });
    }

    public static void launch(Context c) {
        Intent intent = new Intent(c, FavoritesBrowserActivity.class);
        // CLEAR_TOP closes any activities above an existing instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        c.startActivity(intent);
    }

    private void setupGridView() {
        // A null list counts as empty and shows child 1.
        if (FavoritesList != null && FavoritesList.size() > 0) {
            mFixedViewFlipper.setDisplayedChild(0);
        } else {
            mFixedViewFlipper.setDisplayedChild(1);
        }
    }

    private void initData() {
        // If this returns null, childList and FavoritesList stay null.
        groupList = mDB.getFavoriteChannels();
        if (groupList != null) {
            childList = new ArrayList<ArrayList<VideoInfo>>();

            for (int i = 0; i < groupList.size(); i++) {
                ArrayList<VideoInfo> children = mDB
                        .getFavoriteVideosByChannel(groupList.get(i));

                childList.add(children);
            }

            FavoritesList = new ArrayList<VideoInfo>();

            // Flattening keeps channel order, which the position walk in the click listener
            // depends on.
            for (int i = 0; i < childList.size(); i++) {
                for (int j = 0; j < childList.get(i).size(); j++) {
                    FavoritesList.add(childList.get(i).get(j));
                }
            }
        }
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
