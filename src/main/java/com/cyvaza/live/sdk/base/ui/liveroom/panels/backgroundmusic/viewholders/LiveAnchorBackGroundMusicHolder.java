/*
 * Draws one track row, showing its name and, when the track is flagged selected, a check image
 * with theme-colored text. A tap moves the single selection. It clears the previous track's flag
 * through the static selectedIndex and stores this row's position. A track with a valid URL goes
 * to the adapter and dialog; any other stops the shared AudioPlayer. The row is then flagged and
 * the whole list is redrawn.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.viewholders;

import android.app.Activity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.model.BackgroundMusic;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.adapter.LiveBackGroundMusicAdapter;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.backgroundmusic.manager.BackgroundMusicManager;

/**
 * 主播直播间-背景音乐弹窗-音乐ViewHolder
 */

public class LiveAnchorBackGroundMusicHolder extends MageViewHolderForActivity<MageActivity, BackgroundMusic> implements View.OnClickListener {

    //布局id
    public static final int LAYOUT_ID = R.layout.live_ui_base_live_anchor_bacground_music_item;

    //音乐列表Item进行选择时显示的选中图片
    private ImageView iv_BackGroundMusicSelected;

    //音乐列表Item的音乐名
    private TextView tvBackGroundMusicItem;

    /**
     * Used to report a valid selection and to refresh every row after a tap.
     */
    private LiveBackGroundMusicAdapter adapter;

    public LiveAnchorBackGroundMusicHolder(Activity activity, View itemView, LiveBackGroundMusicAdapter adapter) {
        super(activity, itemView);
        this.adapter = adapter;
    }


    /**
     * Both branches set the color and the check visibility, because a recycled holder would
     * otherwise keep the previous row's look.
     */
    @Override
    public void loadData() {
        tvBackGroundMusicItem.setText(getData().getName());
        if(getData().isSelected()){
            iv_BackGroundMusicSelected.setVisibility(View.VISIBLE);
            tvBackGroundMusicItem.setTextColor(LiveSdkManager.getConfig().getThemeColor());
        }else{
            tvBackGroundMusicItem.setTextColor(getActivity().getResources().getColor(R.color.live_ui_base_color_333333));
            iv_BackGroundMusicSelected.setVisibility(View.GONE);
        }
    }

    @Override
    public void findViews() {
        iv_BackGroundMusicSelected = (ImageView) findViewById(R.id.live_ui_base_live_anchor_bacground_music_item_selected_img);
        tvBackGroundMusicItem = (TextView) findViewById(R.id.live_ui_base_live_anchor_bacground_music_item_name);
        getItemView().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Skipped when selectedIndex is -1, so the first tap has no old flag to clear.
        if (BackgroundMusicManager.selectedIndex >= 0) {//原先已选择过音乐
            BackgroundMusicManager.getInstance().getMusic(BackgroundMusicManager.selectedIndex).setSelected(false);
        }
        // Example: with row 0 selected, tapping row 2 clears row 0's flag and sets the index to 2.
        BackgroundMusicManager.selectedIndex = getPosition();
        BackgroundMusic aMusic = BackgroundMusicManager.getInstance().getMusic(BackgroundMusicManager.selectedIndex);
        // A track whose URL is not valid still becomes selected, but playback stops instead of
        // being reported.
        if (URLUtil.isValidUrl(aMusic.getUrl())) {
            //链接有效时回调选中的音乐
            adapter.selectMusic(BackgroundMusicManager.getInstance().getMusic(BackgroundMusicManager.selectedIndex));
        } else {
            //停止播放
            syvelio.mage.audio.AudioPlayer.getInstance(getActivity()).stop();
        }
        getData().setSelected(true);
        // A full refresh is needed so the previously selected row redraws as unselected.
        adapter.notifyDataSetChanged();
    }

}
