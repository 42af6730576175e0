/*
 * Shows a task centre screen as a vertical list with one header row, bound to headerModel,
 * followed by detail rows drawn from detailModel. onCreate registers a local refresh receiver,
 * builds the adapter, and only then starts loadTaskList, because the load callbacks call
 * notifyDataSetChanged on the adapter. A load is chained: when the reward listener delivers its
 * list, it replaces detailModel and then issues requestUserMissions. The task listener's result
 * sets the header text, appends its rows and redraws the list. The broadcast action re-runs the
 * whole load, and the receiver is unregistered in onDestroy.
 */
package com.cyvaza.live.flowers.usercenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.template.AdapterForActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate;
import com.cyvaza.live.flowers.usercenter.viewholder.FSTaskCenterDetailVH;
import com.cyvaza.live.flowers.usercenter.viewholder.FSTaskCenterHeaderVH;

import app.usercenter.UserProfileHolder;
import app.usercenter.callback.OnListResultListener;
import app.usercenter.callback.OnUserListLoadListener;
import app.usercenter.model.ProfileNameHolder;
import app.usercenter.model.UserProfile;
import app.profile.edit.MissionCenterLoader;
import app.ui.listener.ClickListener;
import app.adapter.AdapterFactory;
import app.adapter.item.ItemInfoAlt;
import app.recycler.source.ItemProvider;

import java.util.List;

public class FSTaskCenterActivity extends FlowersActivityTemplate {

    /**
     * Assigned in initRecyclerView; it must exist before any load result arrives, since onResult
     * uses it unguarded.
     */
    private AdapterForActivity adapter;

    /**
     * 列表头数据模型
     */
    private ProfileNameHolder headerModel = new ProfileNameHolder();

    /**
     * 数据模型列表
     */
    private UserProfileHolder detailModel = new UserProfileHolder();

    /**
     * 返回键点击事件
     */
    private ClickListener backClickListener = new ClickListener() {
        @Override
        public void onViewClicked(View v) {
            if (v.getId() == R.id.titlebar_iv_left) {
                finish();
            }
        }
    };

    /**
     * 自定义刷新事件
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string must match the one added to the filter in registerRefreshReceiver,
            // or refresh broadcasts are ignored.
            if (intent != null && "br_operation_refresh_task_center_list".equals(intent.getAction())) {
                loadTaskList();
            }
        }
    };

    /**
     * 注册刷新广播
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("br_operation_refresh_task_center_list");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app through
        // the same manager reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    /**
     * 任务数据请求
     */
    private void loadTaskList() {

        // A new loader is built on every call, so each refresh carries its own pair of listeners.
        final MissionCenterLoader loader = new MissionCenterLoader();

        loader.setTaskListener(new OnListResultListener() {
            // Rows are appended without clearing, so they follow the rows the reward listener
            // stored just before. This is the only path that calls notifyDataSetChanged, so reward
            // rows stay hidden until it fires.
            @Override
            public void onResult(List<UserProfile> dataList, String missionDesc) {

                // 头部数据模型设置
                headerModel.setName(missionDesc);

                // 列表数据设置
                detailModel.addAll(dataList);

                // 刷新适配器
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String reason) {

            }
        });

        loader.setRewardListener(new OnUserListLoadListener() {
            @Override
            public void onUserListLoaded(List<UserProfile> dataList) {
                // Clearing first makes a repeated load replace the list instead of duplicating it.
                // For example, a second refresh that returns 2 rewards starts again from those 2
                // rows.
                detailModel.clear();
                detailModel.addAll(dataList);
                // The mission request is issued only after the reward rows are stored. This fixes
                // the order as reward rows first, then task rows.
                loader.requestUserMissions(FSTaskCenterActivity.this);
            }

            @Override
            public void onUserListLoadFailed(String reason) {

            }
        });

        loader.requestMissionList(this);

    }

    /**
     * 初始化列表相关内容
     */
    private void initRecyclerView() {

        RecyclerView taskRV = findViewById(R.id.rv_task_content);
        // 设置返回键
        ImageView backIV = findViewById(R.id.titlebar_iv_left);
        backIV.setOnClickListener(backClickListener);

        // The header uses view type 0, distinct from type 1, which getItemType returns for every
        // body position and which is registered to FSTaskCenterDetailVH below.
        ItemInfoAlt headerInfo = new ItemInfoAlt(0, FSTaskCenterHeaderVH.class);
        taskRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = AdapterFactory.createActivityAdapter(this, new ItemProvider() {

            @Override
            public int getItemType(int position) {
                return 1;
            }

            // Hands headerModel to the adapter, so the header holder shows the mission description
            // set in onResult.
            @Override
            public Object getFooter(int position) {
                return headerModel;
            }
        })
                .addHeader(headerInfo)
                .setItemListener(detailModel)
                .registerSimpleItemType(1, FSTaskCenterDetailVH.class)
                .reset();
        taskRV.setAdapter(adapter);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_task_center);

        setStatusBarColor(Color.WHITE);

        applyStatusBarStyle();

        // The receiver is registered before the first load, so a refresh broadcast sent while the
        // first load is running still triggers a reload.
        registerRefreshReceiver();

        initRecyclerView();

        loadTaskList();

    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the receiver, which holds this activity, can no
        // longer fire loadTaskList after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }
}
