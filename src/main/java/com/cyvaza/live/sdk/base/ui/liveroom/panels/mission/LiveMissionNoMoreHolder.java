/*
 * Holds the row that LiveMissionAdapter adds after the last mission; it only looks up its text
 * view.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.mission;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.sdk.base.ui.R;

public class LiveMissionNoMoreHolder extends RecyclerView.ViewHolder {


    public LiveMissionNoMoreHolder(View itemView) {
        super(itemView);
        initViews();
    }

    public TextView noMoreText;

    private void initViews() {
        noMoreText = itemView.findViewById(R.id.live_ui_base_mission_no_more_tv);
    }

}
