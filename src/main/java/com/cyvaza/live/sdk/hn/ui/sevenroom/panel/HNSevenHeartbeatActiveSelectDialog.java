/*
 * Lets a user pick one on-screen user in the heartbeat game, or skip, and submits the choice
 * through HeartbeatSelectPresenter. The screen users fill a StageModel that backs a six-column
 * grid. updateStage changes the selection and enables the submit button only while something is
 * selected. A receiver registered in onCreateView keeps the grid matched to screen changes. It
 * closes the dialog when the current user leaves the screen or when the room's heartbeat stage is
 * anything other than 2. Submitting closes the dialog whether it succeeds or fails.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.panel;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.listeners.ViewClickListener;
import syvelio.framework.adapter.AdapterFactory;
import syvelio.framework.adapter.template.AdapterForFragment;

import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialogFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.callbacks.HeartbeatSelectCallback;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.data.StageModel;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.viewholders.HnSevenHeartBeatsSelectHolder;
import com.cyvaza.live.sdk.hn.ui.sevenroom.presenters.subPresenter.screen.ScreenSubPresenter;

/**
 * 描述: 心动游戏选择弹窗
 */
public class HNSevenHeartbeatActiveSelectDialog extends LiveBaseDialogFragment implements HeartbeatSelectCallback {
    private TextView titleText;
    private TextView rightButton;
    private RecyclerView recyclerView;
    private TextView stepText;
    private com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenters.HeartbeatSelectPresenter presenter;

    /**
     * Broadcast action matched in stageReceiver; when it arrives, the dialog checks the room's
     * heartbeat stage.
     */
    public static final String STAGE_CHANGE_ACTION = "LIVE_HEART_BEATS_ACTIVE_STAGE_CHANGE";

    /**
     * Holds the screen users and the selected position, and serves as the adapter's data source.
     */
    private StageModel stageModel;
    private AdapterForFragment adapter;

    /**
     * Null when the dialog is built through the no-argument constructor, and onCreateView then
     * closes the dialog.
     */
    LiveRoomContext roomInfo;

    public HNSevenHeartbeatActiveSelectDialog() {
    }

    public HNSevenHeartbeatActiveSelectDialog(LiveRoomContext roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, com.cyvaza.live.sdk.base.ui.R.style.live_ui_base_myDialog);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.hn_live_ui_seven_heartbeats_active_select_dialog, container, false);
        // The dialog is not cancelable, so it closes only through a submit callback, a
        // broadcast, or when it is re-created without a room context.
        setCancelable(false);
        // 注册接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyvaza.live.room.screen.ui.update");
        intentFilter.addAction(STAGE_CHANGE_ACTION);
        // Registered before the roomInfo check, so the unregister in onDestroy always has a
        // matching registration.
        getContext().registerReceiver(stageReceiver, intentFilter);
        if (roomInfo == null) {
            dismissAllowingStateLoss();
            return null;
        }
        presenter = new com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenters.HeartbeatSelectPresenter(this);
        stageModel = new StageModel();
        // Skipped when there is no screen presenter, which leaves the grid empty. This first fill
        // passes true, while refreshes from the receiver pass false.
        if (roomInfo.getScreenPresenter() != null) {
            // 初始化数据
            stageModel.setData(((ScreenSubPresenter) roomInfo.getScreenPresenter()).getScreenUsers(), true);
        }
        // Has to run after the model is set up, because initViews builds the adapter on stageModel
        // and reads its selection.
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applies the full screen width, the content height and bottom gravity once the dialog is
        // showing.
        adjustDialogLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(stageReceiver);
    }

    private void adjustDialogLayout() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = getScreenWidth();
            if (window != null) {
                window.setLayout(lp.width, lp.height);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    public LiveRoomContext getRoomInfo() {
        return this.roomInfo;
    }

    BroadcastReceiver stageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Without room data, neither the current user nor the heartbeat stage can be read, so
            // every broadcast is ignored.
            if (roomInfo == null || roomInfo.getRoomData() == null) return;
            if (intent != null && stageModel != null && adapter != null) {
                if ("com.cyvaza.live.room.screen.ui.update".equals(intent.getAction())) {
                    // Closing here does not skip the refresh below, which still runs on the dialog
                    // as it is dismissed.
                    if (!roomInfo.isOnScreen(roomInfo.getRoomData().getCurrentUser().getUserId())) {
                        dismissAllowingStateLoss();
                    }
                    if (roomInfo.getScreenPresenter() != null) {
                        stageModel.setData(((ScreenSubPresenter) roomInfo.getScreenPresenter()).getScreenUsers(), false);
                        adapter.notifyDataSetChanged();
                    }
                } else if (STAGE_CHANGE_ACTION.equals(intent.getAction())) {
                    // Any heartbeat stage other than 2 closes the dialog. A stage of 3 or 0, for
                    // example, closes it, while 2 keeps it open.
                    if (roomInfo.getRoomData().getHeartbeatStage() != 2) {
                        dismissAllowingStateLoss();
                    }
                }
            }
        }
    };


    protected AdapterForFragment createAdapter() {
        // Binds every position with HnSevenHeartBeatsSelectHolder under view type 0, and this
        // fragment owns the adapter.
        return AdapterFactory.create(this, new syvelio.framework.adapter.template.ViewTypeProvider() {
            @Override
            public int getViewType(int position) {
                return 0;
            }
        })
                .registerHolder(0, HnSevenHeartBeatsSelectHolder.class)
                .setDataSource(stageModel)
                .build();
    }

    private void initViews(View view) {
        titleText = (TextView) view.findViewById(R.id.hn_seven_heartbeats_active_select_title);
        rightButton = (TextView) view.findViewById(R.id.hn_seven_heartbeats_active_select_right_btn);
        recyclerView = (RecyclerView) view.findViewById(R.id.hn_seven_heartbeats_active_select_rl);
        stepText = (TextView) view.findViewById(R.id.hn_seven_heartbeats_active_step_tv);
        // Both buttons share one listener, which tells them apart by view id.
        rightButton.setOnClickListener(clickListener);
        stepText.setOnClickListener(clickListener);
        adapter = createAdapter();
        //初始化网格布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        recyclerView.setAdapter(adapter);

        // 未选中时不可点击
        if (stageModel.getSelectedPosition() == -1) {
            // Set after setOnClickListener, which would otherwise leave the view clickable. A
            // position of -1 means no user is selected.
            stepText.setClickable(false);
            stepText.setBackgroundResource(R.drawable.live_hn_seven_heartbeats_active_step_notclick_bg);
        } else {
            stepText.setClickable(true);
            stepText.setBackgroundResource(R.drawable.live_hn_seven_heartbeats_active_step_bg);
        }
    }

    /**
     * Passes the value to StageModel.select, redraws the grid and recomputes the submit button's
     * state the same way initViews does. It does nothing before onCreateView has built the model.
     */
    public void updateStage(int stage) {
        if (stageModel == null) return;
        stageModel.select(stage);
        adapter.notifyDataSetChanged();
        if (stageModel.getSelectedPosition() == -1) {
            stepText.setClickable(false);
            stepText.setBackgroundResource(R.drawable.live_hn_seven_heartbeats_active_step_notclick_bg);
        } else {
            stepText.setClickable(true);
            stepText.setBackgroundResource(R.drawable.live_hn_seven_heartbeats_active_step_bg);
        }
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.hn_seven_heartbeats_active_select_right_btn) {
                // The right button submits the fixed id "-1", whatever is selected in the grid.
                presenter.submitSelection(roomInfo.getPage().getFragment(), "-1");
            } else if (view.getId() == R.id.hn_seven_heartbeats_active_step_tv) {
                // Submits the selected user's id. This branch is reached only while a selection
                // exists, because the button is unclickable otherwise.
                presenter.submitSelection(roomInfo.getPage().getFragment(), stageModel.getSelectedId());
            }
        }
    };

    @Override
    public void onSelectSuccess() {
        dismissAllowingStateLoss();
    }

    /**
     * A failure also closes the dialog, so the user cannot retry from it.
     */
    @Override
    public void onSelectFailed() {
        dismissAllowingStateLoss();
    }

    /**
     * 获取屏幕宽度px
     */
    public int getScreenWidth() {
        // From API 17, getRealSize measures the whole display; older versions use getSize instead.
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            manager.getDefaultDisplay().getRealSize(point);
        } else {
            manager.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    /**
     * 获取屏幕高度px
     */
    public int getScreenHeight() {
        // Works like getScreenWidth but returns the vertical size.
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            manager.getDefaultDisplay().getRealSize(point);
        } else {
            manager.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }
}
