/*
 * A bottom panel that shows the live room's missions in a horizontal list. initView builds the
 * RecyclerView and a LiveMissionAdapter tied to the fragment's activity. The refresh methods pass
 * notifications on to that adapter, and they do nothing before initView has run.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.mission;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.framework.panels.LiveBottomPanelForFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;

/**
 * 描述：任务面板
 */
public class LiveMissionPanel extends LiveBottomPanelForFragment {

    private RecyclerView recyclerView;
    private LiveMissionAdapter adapter;

    public LiveMissionPanel(@NonNull Fragment fragment) {
        super(fragment);
    }

    public LiveMissionPanel(@NonNull LiveRoomBaseFragment fragment, int type) {
        super(fragment, type);
    }

    protected LiveMissionPanel(@NonNull LiveRoomFragment fragment, boolean is, DialogInterface.OnCancelListener listener) {
        super(fragment, is, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_ui_base_live_room_panel_mission;
    }

    @Override
    public void initView() {
        recyclerView = ((RecyclerView) this.findViewById(R.id.live_ui_base_mission_rl));
        // The activity is what the adapter passes to Glide when it loads mission icons.
        adapter = new LiveMissionAdapter(this.getFragment().getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    public void refreshItem(int position) {
        // The adapter is null until initView runs, so calls made before then are ignored.
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    public void refreshAll() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshItemWithPayload(int position, Object o) {
        if (adapter != null) {
            // A payload sends the bind through the adapter's three-argument onBindViewHolder,
            // which refreshes the countdown and progress of the mission at this position.
            adapter.notifyItemChanged(position, o);
        }
    }
}
