/*
 * Bottom-sheet dialog fragment that shows the fate-award results of the heartbeat game in a
 * six-column grid, with one button that asks HeartbeatPresenter for step 4. FateAwardsPresenter is
 * the grid's data source. It is filled from HeartbeatManager's heartbeat data and the room's
 * ScreenFateAwardData when the view is created, and again whenever a broadcast with the screen
 * update action arrives, after which the adapter is redrawn. When the step request returns through
 * onResult, the dialog closes and HeartbeatManager is refreshed. The receiver is registered in
 * onCreateView and removed in onDestroy, and onStart sizes the window to the full screen width.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel;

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
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.adapter.template.ViewTypeMapper;

import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialogFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.callback.HeartbeatDialogCallback;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.model.FateAwardsPresenter;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.data.HeartbeatManager;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.presenter.HeartbeatPresenter;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.viewholders.HnSevenHeartBeatsFateAwardHolder;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.presenters.subPresenter.screen.ScreenFateAwardData;

/**
 * 心动玩法-缘分揭晓弹窗
 */
public class HNSevenHeartbeatActiveFateAwardsDialog extends LiveBaseDialogFragment implements HeartbeatDialogCallback {

    /**
     * Set only by the one-argument constructor. A fragment that the system recreates through the
     * empty constructor has it null, and onCreateView handles that by dismissing.
     */
    private LiveRoomContext playInfo;
    /**
     * 顶部标题区域
     */
    private TextView titleView;
    private TextView rightButton;

    /**
     * 列表区域
     */
    private RecyclerView recyclerView;


    /**
     * 底部按钮区域
     */
    private TextView stepTextView;

    /**
     * 适配器和逻辑
     */
    private AdapterForFragment adapter;
    private HeartbeatPresenter presenter;
    private FateAwardsPresenter awardsPresenter;


    /**
     * Refills the grid data when the screen update action arrives, but only once the presenter and
     * adapter exist and the room has screen data; earlier broadcasts are ignored. The cast assumes
     * the screen data is a ScreenFateAwardData.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            if (null != intent &&
                    null != awardsPresenter &&
                    null != adapter &&
                    "com.cyvaza.live.room.screen.ui.update".equals(intent.getAction())
                    && null != playInfo.getScreenData()) {
                awardsPresenter.setData(
                        HeartbeatManager.getInstance().getHeartbeatData()
                        , ((ScreenFateAwardData) playInfo.getScreenData()).getFateAwards()
                );
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * 事件
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {

            // The button always asks for step 4, whatever step the game is at.
            presenter.requestStep(playInfo.getLiveRoom().getFragment(), 4);
        }
    };

    public HNSevenHeartbeatActiveFateAwardsDialog() {
    }

    public HNSevenHeartbeatActiveFateAwardsDialog(LiveRoomContext _playInfo) {
        this.playInfo = _playInfo;
    }

    /**
     * ===========================================
     * 对话框创建入口
     *
     * @return 创建的View对象
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //设置样式，背景透明
        setStyle(STYLE_NORMAL, R.style.live_ui_base_myDialog);
        // 0x000000 has an alpha of 0, so the window background is fully transparent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));

        //创建视图对象
        View view = inflater.inflate(R.layout.fx_hn_live_ui_seven_heartbeats_active_select_dialog, container, false);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.live.room.screen.ui.update");
        // Registered before the playInfo check, so the receiver is also registered on the dismiss
        // path; onDestroy removes it in either case.
        getContext().registerReceiver(updateReceiver, filter);
        // Without playInfo nothing can be built, so the dialog closes and no view is returned.
        if (playInfo == null) {
            dismissAllowingStateLoss();
            return null;
        }

        //初始化布局
        initViews(view);
        presenter = new HeartbeatPresenter(this);
        stepTextView.setOnClickListener(clickListener);
        // awardsPresenter must be created, and filled where possible, before createAdapter,
        // because the adapter takes it as its data source. If the room has no screen data yet, it
        // stays unfilled until a broadcast arrives.
        awardsPresenter = new FateAwardsPresenter();
        if (null != playInfo.getScreenData()) {
            awardsPresenter.setData(
                    HeartbeatManager.getInstance().getHeartbeatData()
                    , ((ScreenFateAwardData) playInfo.getScreenData()).getFateAwards()
            );
        }

        //内容区域
        adapter = this.createAdapter();
        // Six cells per row, so twelve awards fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * 创建适配器
     */
    protected AdapterForFragment createAdapter() {
        // Every position maps to view type 0, so all cells use HnSevenHeartBeatsFateAwardHolder;
        // the adapter is tied to the live room's fragment.
        return syvelio.framework.adapter.AdapterFactory.createForFragment(
                playInfo.getLiveRoom().getFragment()
                , new ViewTypeMapper() {
                    @Override
                    public int getViewType(int position) {
                        return 0;
                    }
                }
        )
                .registerHolder(0, HnSevenHeartBeatsFateAwardHolder.class)
                .setDataSource(awardsPresenter)
                .build();
    }


    /**
     * ===========================================
     * 初始化布局
     */
    private void initViews(View view) {
        titleView = view.findViewById(R.id.hn_seven_heartbeats_active_select_title);
        rightButton = view.findViewById(R.id.hn_seven_heartbeats_active_select_right_btn);
        recyclerView = view.findViewById(R.id.hn_seven_heartbeats_active_select_rl);
        stepTextView = view.findViewById(R.id.hn_seven_heartbeats_active_step_tv);
        stepTextView.setOnClickListener(clickListener);

        rightButton.setVisibility(View.GONE);
        titleView.setText("\u7f18\u5206\u63ed\u6653");
        stepTextView.setText("\u516c\u5e03\u5fc3\u52a8\u7ed3\u679c");
    }

    /**
     * 结果回调
     */
    @Override
    public void onResult(int step, Object data) {

        // Whatever step comes back, the dialog closes first and then the HeartbeatManager data is
        // refreshed.
        dismiss();
        HeartbeatManager.getInstance().refresh();

    }

    @Override
    public void onFinish() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView.
        getContext().unregisterReceiver(updateReceiver);
    }

    /**
     * ===========================================
     * ===========================================
     * 对话框的大小和尺寸得配置
     *
     * @see #onStart()
     * @see #updateWindowLayout()
     * @see #getScreenWidth()
     * @see #getScreenHeight()
     * ===========================================
     * ===========================================
     */
    @Override
    public void onStart() {
        super.onStart();
        updateWindowLayout();
    }


    /**
     * 更新窗口尺寸
     */
    private void updateWindowLayout() {
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            // The height wraps the content and the width spans the whole screen, anchored to the
            // bottom. This runs on every onStart, so it is reapplied each time the fragment starts
            // again.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = getScreenWidth();
            if (null != window) {
                window.setLayout(params.width, params.height);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * 用于给弹窗伸缩化提供屏幕的宽度
     */
    public int getScreenWidth() {
        WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        // From API 17, getRealSize gives the full physical display size including system bars;
        // older versions fall back to getSize, which leaves out decoration areas.
        if (Build.VERSION.SDK_INT >= 17) {
            windowManager.getDefaultDisplay().getRealSize(outPoint);
        } else {
            windowManager.getDefaultDisplay().getSize(outPoint);
        }
        int mRealSizeWidth = outPoint.x;
        return mRealSizeWidth;
    }

    /**
     * 用于给弹窗伸缩化提供屏幕的高度
     */
    public int getScreenHeight() {
        // Same measurement as getScreenWidth, but returns the height.
        WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            windowManager.getDefaultDisplay().getRealSize(outPoint);
        } else {
            windowManager.getDefaultDisplay().getSize(outPoint);
        }
        int mRealSizeHeight = outPoint.y;
        return mRealSizeHeight;
    }

}
