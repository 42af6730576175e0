/*
 * Keeps the child views of one mission row, looked up once, so that LiveMissionAdapter can set
 * text, visibility, the gift icon and progress directly through these public fields.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.mission;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.widget.LiveUIBaseWaveView;

public class LiveMissionHolder extends RecyclerView.ViewHolder {

    public TextView contentText;
    public TextView timeText;
    public RelativeLayout timeLayout;
    public ImageView giftIcon;
    public TextView giftCountText;
    public RelativeLayout giftLayout;
    public LiveUIBaseWaveView progressView;

    public Handler handler;

    public LiveMissionHolder(View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * Runs from the constructor. timeLayout and giftLayout are the two blocks the adapter switches
     * on mission type, and progressView takes a value from 0 to 100.
     */
    public void initViews() {
        contentText = itemView.findViewById(R.id.live_ui_base_mission_content_tv);
        timeText = itemView.findViewById(R.id.live_ui_base_mission_time_tv);
        giftIcon = itemView.findViewById(R.id.live_ui_base_mission_gift_iv);
        giftCountText = itemView.findViewById(R.id.live_ui_base_mission_gift_count);
        timeLayout = itemView.findViewById(R.id.live_ui_base_mission_time_ll);
        giftLayout = itemView.findViewById(R.id.live_ui_base_mission_gift_ll);
        progressView = itemView.findViewById(R.id.live_ui_base_progress);
    }

}
