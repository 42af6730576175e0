/*
 * Feeds the background-music list straight from the BackgroundMusicManager singleton rather than
 * from a list of its own, and relays row taps back to the owning dialog. Holders get the adapter
 * so they can report a selection and refresh the list.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.adapter.MageAdapterForActivity;

import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.LiveAnchorBackgroundMusicDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.model.BackgroundMusic;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.manager.BackgroundMusicManager;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.viewholders.LiveAnchorBackGroundMusicHolder;

/**
 * 主播直播间-背景音乐弹窗-音乐列表的Adapter
 */

public class LiveBackGroundMusicAdapter extends MageAdapterForActivity<MageActivity> {

    /**
     * The dialog that receives row selections through selectMusic.
     */
    private LiveAnchorBackgroundMusicDialog dialog;

    public LiveBackGroundMusicAdapter(@NonNull Activity activity, LiveAnchorBackgroundMusicDialog dialog) {
        super(activity);
        this.dialog = dialog;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets this adapter so its click can call selectMusic and
        // notifyDataSetChanged.
        return new LiveAnchorBackGroundMusicHolder(
                activity,
                inflateView(parent, LiveAnchorBackGroundMusicHolder.LAYOUT_ID),this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveAnchorBackGroundMusicHolder _Holder = (LiveAnchorBackGroundMusicHolder) holder;
        // Row position indexes the manager directly, so position and selectedIndex refer to the
        // same track.
        _Holder.setData(BackgroundMusicManager.getInstance().getMusic(position));
    }

    @Override
    public int getItemCount() {
        // Changes to the manager's contents appear only after the adapter is notified.
        return BackgroundMusicManager.getInstance().getCount();
    }

    public void selectMusic(BackgroundMusic music) {
        // Forwarded as is; the dialog decides whether to report it, which it does only in
        // full-screen mode.
        dialog.selectMusic(music);
    }
}
