/*
 * Shows a bottom-anchored dialog that cannot be closed by tapping outside, where the user picks a
 * heartbeat activity stage from a six-column grid and submits it through HeartbeatActivePresenter.
 * onCreateView registers the broadcast receiver, builds the HeartbeatStage model from the screen
 * presenter's stage data and wires the grid and both buttons. The receiver, click listener and
 * updateStage all share the liveRoom, stage, adapter and stepView fields. The presenter reports
 * back through updateStage, onClose and onDismiss. The receiver is registered in onCreateView
 * before liveRoom is checked and removed only in onDestroy.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import syvelio.framework.adapter.template.ViewTypeResolver;

import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialogFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.model.HeartbeatStage;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.presenter.HeartbeatActivePresenter;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.view.HeartbeatActiveView;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.viewholders.HnSevenHeartBeatsSelectHolder;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.presenters.subPresenter.screen.SevenScreenPresenter;

/**
 * 心动活动设置面板界面
 */
public class HNSevenHeartbeatActiveSelectDialog extends LiveBaseDialogFragment implements HeartbeatActiveView {

    /**
     * 当房间阶段变换时触发的广播
     */
    public static final String STAGE_CHANGE_ACTION = "LIVE_HEART_BEATS_ACTIVE_STAGE_CHANGE";

    /**
     * These views are bound in initViews, so they stay null if onCreateView returns early because
     * liveRoom is null.
     */
    private TextView titleView;
    private TextView rightButton;
    private RecyclerView recyclerView;
    private TextView stepView;

    /**
     * 房间数据全局对象
     */
    LiveRoomContext liveRoom;

    /**
     * 列表的适配器
     */
    private AdapterForFragment adapter;

    /**
     * 阶段Model
     */
    private HeartbeatStage stage;

    /**
     * 执行动作的Presenter
     */
    private HeartbeatActivePresenter presenter;

    /**
     * 命令广播接收器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (liveRoom == null || liveRoom.getRoomInfo() == null) {
                return;
            }

            if (intent == null || stage == null || adapter == null) {
                return;
            }

            if ("com.cyvaza.live.room.screen.ui.update".equals(intent.getAction())) {
                // Only guests keep the panel open on a screen update. The dismiss call does not
                // return, so the stage refresh below still runs for a non-guest.
                if (!liveRoom.isGuest(liveRoom.getRoomInfo().getCurrentUser().getUserId())) {
                    dismissAllowingStateLoss();
                }
                if (liveRoom.getScreenPresenter() != null) {
                    // The cast requires the room's screen presenter to be a SevenScreenPresenter,
                    // or it throws ClassCastException. The second argument is false here, while
                    // the first load in onCreateView passes true.
                    stage.setStages(((SevenScreenPresenter) liveRoom.getScreenPresenter()).getStageData(), false);
                    adapter.notifyDataSetChanged();
                }
            } else if (STAGE_CHANGE_ACTION.equals(intent.getAction()) && liveRoom.getRoomInfo().getLiveStatus() != 2) {
                dismissAllowingStateLoss();
            }
        }
    };

    /**
     * 两个按钮的点击动作
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.hn_seven_heartbeats_active_select_right_btn) {
                // The right button always submits the fixed value "-1" as the stage, whatever is
                // selected in the grid.
                presenter.submitStage(liveRoom.getHost().getFragment(), "-1");

            } else if (view.getId() == R.id.hn_seven_heartbeats_active_step_tv) { // 下一步
                // This runs only while the step button is clickable, which initViews and
                // updateStage allow only when the selected index is not -1.
                presenter.submitStage(liveRoom.getHost().getFragment(), stage.getSelectedStage());

            }
        }
    };


    /**
     * With this constructor liveRoom stays null, so onCreateView dismisses the dialog and returns
     * no view.
     */
    public HNSevenHeartbeatActiveSelectDialog() {
    }

    public HNSevenHeartbeatActiveSelectDialog(LiveRoomContext liveRoom) {
        super();
        this.liveRoom = liveRoom;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle saveInstanceState) {
        setStyle(STYLE_NORMAL, com.cyvaza.live.sdk.base.ui.R.style.live_ui_base_myDialog);
        // getDialog() must be non-null here, so the fragment has to be shown as a dialog, not
        // embedded as a plain fragment.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View rootView = inflater.inflate(R.layout.hn_live_ui_seven_heartbeats_active_select_dialog, group, false);

        // 禁止点击外框关闭dialog
        setCancelable(false);
        // 注册命令接收广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.live.room.screen.ui.update");
        filter.addAction(STAGE_CHANGE_ACTION);
        // The receiver is registered on each onCreateView call and unregistered once in onDestroy.
        getContext().registerReceiver(receiver, filter);
        if (liveRoom == null) {
            // The dialog returns null without building the presenter, model or views, so every
            // later use of them depends on the guards in the receiver and updateStage.
            dismissAllowingStateLoss();
            return null;
        }

        // 创建presenter
        presenter = new HeartbeatActivePresenter(this);

        // 创建Model
        stage = new HeartbeatStage();
        if (liveRoom.getScreenPresenter() != null) {
            // When the room has no screen presenter, the model keeps no stages, and the grid
            // starts empty with the step button disabled.
            stage.setStages(((SevenScreenPresenter) liveRoom.getScreenPresenter()).getStageData(), true);
        }

        // 初始化所有的view
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout is applied in onStart, after the dialog's window exists, and not in
        // onCreateView.
        updateWindowLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(receiver);
    }

    /**
     * 更新Dialog对话框窗口样式
     */
    private void updateWindowLayout() {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The window spans the full physical screen width from getScreenWidth. Its height
            // wraps the content and it sits at the bottom of the screen.
            params.width = getScreenWidth();

            if (window != null) {
                window.setLayout(params.width, params.height);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    public LiveRoomContext getLiveRoom() {
        return liveRoom;
    }

    /**
     * 建立适配器
     */
    protected AdapterForFragment createAdapter() {
        // The resolver returns 0 for every position, so each grid cell uses
        // HnSevenHeartBeatsSelectHolder bound to the shared stage model.
        return AdapterFactory.create(this, new ViewTypeResolver() {
                    @Override
                    public int getViewType(int itemViewType) {
                        return 0;
                    }
                })
                .bindHolder(0, HnSevenHeartBeatsSelectHolder.class)
                .bindData(stage)
                .build();
    }

    /**
     * 初始化所有view
     */
    private void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.hn_seven_heartbeats_active_select_title);
        rightButton = (TextView) rootView.findViewById(R.id.hn_seven_heartbeats_active_select_right_btn);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.hn_seven_heartbeats_active_select_rl);
        stepView = (TextView) rootView.findViewById(R.id.hn_seven_heartbeats_active_step_tv);

        // The listeners are attached before the step button's clickability is set below, because
        // View.setOnClickListener makes a view clickable again.
        rightButton.setOnClickListener(clickListener);
        stepView.setOnClickListener(clickListener);

        adapter = createAdapter();
        // Six columns per row, so twelve stages fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        recyclerView.setAdapter(adapter);

        // 刷新下一步按钮的样式
        if (stage.getSelectedIndex() == -1) {
            stepView.setClickable(false);
            stepView.setBackgroundResource(R.drawable.live_hn_seven_heartbeats_active_step_notclick_bg);
        } else {
            stepView.setClickable(true);
            stepView.setBackgroundResource(R.drawable.live_hn_seven_heartbeats_active_step_bg);
        }

    }

    /**
     * 改变阶段,通知页面刷新
     */
    public void updateStage(int newStageIndex) {
        if (stage == null) {
            // stage is null only when onCreateView returned early. adapter and stepView are then
            // null too, so this guard covers them as well.
            return;
        }

        // The model changes before notifyDataSetChanged, so holders rebind against the new
        // selection. A result of -1 disables the step button again.
        stage.select(newStageIndex);
        adapter.notifyDataSetChanged();

        // 刷新下一步按钮的样式
        if (stage.getSelectedIndex() == -1) {
            stepView.setClickable(false);
            stepView.setBackgroundResource(R.drawable.live_hn_seven_heartbeats_active_step_notclick_bg);
        } else {
            stepView.setClickable(true);
            stepView.setBackgroundResource(R.drawable.live_hn_seven_heartbeats_active_step_bg);
        }
    }

    @Override
    public void onClose() {
        // Both presenter callbacks close the dialog the same way, allowing state loss so it also
        // works after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss() {
        dismissAllowingStateLoss();
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        // From API 17 getRealSize reports the full display, including system bar areas. Older
        // versions fall back to getSize, which excludes them. For example, on a 1080-pixel-wide
        // display the result is 1080.
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            manager.getDefaultDisplay().getRealSize(outSize);
        } else {
            manager.getDefaultDisplay().getSize(outSize);
        }
        return outSize.x;
    }

    /**
     * 获取屏幕高度
     */
    public int getScreenHeight() {
        // Same logic as getScreenWidth, but it returns the vertical size.
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            manager.getDefaultDisplay().getRealSize(outSize);
        } else {
            manager.getDefaultDisplay().getSize(outSize);
        }
        return outSize.y;
    }
}
