/*
 * Shows the heartbeat game's pairing results as a six-column grid at the bottom of the screen,
 * with one button that moves the game to stage 4. The grid reads from a HeartbeatAwardsModel,
 * which is filled with HeartbeatManager's selection result and the users on screen. A broadcast
 * receiver registered in onCreateView and unregistered in onDestroy refills the model when the
 * screen lineup changes. Once the presenter confirms the stage change, the dialog closes and
 * HeartbeatManager refreshes its state.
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
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.callbacks.HeartbeatDialogCallback;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.data.HeartbeatManager;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.viewholders.HnSevenHeartBeatsFateAwardHolder;
import com.cyvaza.live.sdk.hn.ui.sevenroom.presenters.subPresenter.screen.ScreenSubPresenter;

/**
 * 描述: 心动游戏奖励结果
 */
public class HNSevenHeartbeatActiveFateAwardsDialog extends LiveBaseDialogFragment implements HeartbeatDialogCallback {

    private TextView titleText;
    private TextView rightButton;
    private RecyclerView recyclerView;
    private TextView stepText;
    private com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenters.HeartbeatActivePresenter presenter;

    /**
     * Serves as the adapter's data source. It is refilled in place, and then the adapter is told
     * to redraw.
     */
    private com.cyvaza.live.sdk.hn.ui.sevenroom.panel.data.HeartbeatAwardsModel awardsModel;
    private AdapterForFragment adapter;

    private LiveRoomContext roomInfo;

    /**
     * Used when the framework re-creates the fragment. roomInfo stays null in that case, so
     * onCreateView closes the dialog at once.
     */
    public HNSevenHeartbeatActiveFateAwardsDialog() {
    }

    public HNSevenHeartbeatActiveFateAwardsDialog(LiveRoomContext roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.live_ui_base_myDialog);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.hn_live_ui_seven_heartbeats_active_select_dialog, container, false);
        // 注册接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyvaza.live.room.screen.ui.update");
        // Registered before the roomInfo check, so the unregister in onDestroy always has a
        // matching registration even when the view is never built.
        getContext().registerReceiver(updateReceiver, intentFilter);
        if (roomInfo == null) {
            dismissAllowingStateLoss();
            return null;
        }
        initViews(view);
        presenter = new com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenters.HeartbeatActivePresenter(this);
        stepText.setOnClickListener(clickListener);
        awardsModel = new com.cyvaza.live.sdk.hn.ui.sevenroom.panel.data.HeartbeatAwardsModel();
        // Without a screen presenter the model stays empty and the grid shows nothing. The cast
        // assumes the presenter is a ScreenSubPresenter.
        if (roomInfo.getScreenPresenter() != null) {
            awardsModel.setData(HeartbeatManager.getInstance().getSelectionResult(), ((ScreenSubPresenter) roomInfo.getScreenPresenter()).getScreenUsers());
        }
        adapter = createAdapter();
        //初始化网格布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        // The grid uses six columns, so eight results, for example, fill one full row and two
        // cells of a second row.
        recyclerView.setAdapter(adapter);

        return view;
    }

    protected AdapterForFragment createAdapter() {
        // Returns view type 0 for every position, so HnSevenHeartBeatsFateAwardHolder binds every
        // item. The room's page fragment owns the adapter.
        return AdapterFactory.create(roomInfo.getPage().getFragment(), new syvelio.framework.adapter.template.ViewTypeProvider() {
            @Override
            public int getViewType(int position) {
                return 0;
            }
        })
                .registerHolder(0, HnSevenHeartBeatsFateAwardHolder.class)
                .setDataSource(awardsModel)
                .build();
    }

    private void initViews(View view) {
        titleText = (TextView) view.findViewById(R.id.hn_seven_heartbeats_active_select_title);
        rightButton = (TextView) view.findViewById(R.id.hn_seven_heartbeats_active_select_right_btn);
        recyclerView = (RecyclerView) view.findViewById(R.id.hn_seven_heartbeats_active_select_rl);
        stepText = (TextView) view.findViewById(R.id.hn_seven_heartbeats_active_step_tv);
        stepText.setOnClickListener(clickListener);
        rightButton.setVisibility(View.GONE);
        titleText.setText("\u7f18\u5206\u63ed\u6653");
        stepText.setText("\u516c\u5e03\u5fc3\u52a8\u7ed3\u679c");
    }

    /**
     * Every tap requests stage 4, whatever the current stage is. The result comes back through
     * onStageChanged or onStageChangeFailed.
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // 播放牵手特效
            presenter.changeStage(roomInfo.getPage().getFragment(), 4);
        }
    };

    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The model and adapter are null when onCreateView returned early, and the next check
            // ignores broadcasts in that case.
            if (intent == null) return;
            if (intent != null && awardsModel != null && adapter != null) {
                if ("com.cyvaza.live.room.screen.ui.update".equals(intent.getAction())) {
                    if (roomInfo.getScreenPresenter() != null) {
                        // Rebuilds the results from the latest selection and the current screen
                        // users, then redraws every cell.
                        awardsModel.setData(HeartbeatManager.getInstance().getSelectionResult(), ((ScreenSubPresenter) roomInfo.getScreenPresenter()).getScreenUsers());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    @Override
    public void onStageChanged(int stage, Object object) {
        // Ignores the reported stage and object, so any success closes the dialog.
        dismiss();
        HeartbeatManager.getInstance().refreshState();
    }

    /**
     * On failure the dialog stays open for another tap.
     */
    @Override
    public void onStageChangeFailed() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView.
        getContext().unregisterReceiver(updateReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, when the fragment's dialog has been shown, so the size set
        // here replaces the default.
        adjustDialogLayout();
    }

    private void adjustDialogLayout() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Uses the full screen width and the content's height; a 1080×2340 display, for
            // example, gives a window 1080 px wide.
            lp.width = getScreenWidth();
            if (window != null) {
                window.setLayout(lp.width, lp.height);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * 获取屏幕宽度px
     */
    public int getScreenWidth() {
        // From API 17, getRealSize returns the whole display, including areas such as the
        // navigation bar. Older versions fall back to getSize, which leaves those areas out.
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
        // Measures the same way as getScreenWidth but returns the vertical size.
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
