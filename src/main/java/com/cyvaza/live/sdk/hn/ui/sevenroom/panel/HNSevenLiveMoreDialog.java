/*
 * Builds the bottom sheet of extra actions for the seven-person room: a grid of server-provided
 * play features and a grid of local camera and room settings. onCreateView inflates the layout,
 * creates a MorePresenter with this dialog as its SevenMoreView, binds the views and then calls
 * loadItems. loadItems fills the settings source according to the user's role, attaches both
 * adapters with four-column grids and asks the presenter for the current room's play features. The
 * presenter answers through showPlayFuns or hidePlayFuns, and onStart stretches the window to full
 * screen width at the bottom edge.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.panel;

import android.content.Context;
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

import syvelio.framework.adapter.AdapterBuilder;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.adapter.template.BaseCache;

import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialogFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.contract.SevenMoreView;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.datasource.PlayFunDataSource;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.datasource.SettingsDataSource;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.bean.HNSevenMoreItemBean;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.bean.HNSevenMorePlayFunItemBean;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenter.MorePresenter;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.viewholders.HnSevenMorePlayFunHolder;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.viewholders.HnSevenMoreSettingsHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 七人房的更多对话框
 */
public class HNSevenLiveMoreDialog extends LiveBaseDialogFragment implements SevenMoreView {

    /**
     * Room this dialog acts on. Only the one-argument constructor sets it, and while it is null
     * loadItems dismisses the dialog before any list is filled.
     */
    private LiveRoomContext liveRoom;

    /**
     * UI
     */
    private TextView funTitle;
    private RecyclerView funList;
    private TextView funSettingsTitle;
    /**
     * Grid fed by funDataSource, which holds the role-based funItems, through settingsAdapter.
     */
    private RecyclerView settingsList;

    /**
     * 数据源
     */
    private ArrayList<HNSevenMoreItemBean> funItems = new ArrayList<>();

    /**
     * 数据源管理器
     */
    private SettingsDataSource funDataSource;
    /**
     * Holds the play features handed to showPlayFuns and stays empty until the presenter answers.
     */
    private PlayFunDataSource playFunDataSource;

    /**
     * 适配器
     */
    private AdapterForFragment funAdapter;
    /**
     * Built with the live room's fragment as its owner, while funAdapter is owned by this dialog.
     */
    private AdapterForFragment settingsAdapter;

    /**
     * P层
     */
    private MorePresenter morePresenter;

    /**
     * Leaves liveRoom null, so the dialog dismisses itself as soon as its view is created.
     */
    public HNSevenLiveMoreDialog() {
    }

    public HNSevenLiveMoreDialog(LiveRoomContext liveRoom) {
        this.liveRoom = liveRoom;
    }

    private void bindViews(View v) {
        funTitle = v.findViewById(R.id.hn_seven_more_play_tv);
        funList = v.findViewById(R.id.hn_seven_more_play_rl);
        funSettingsTitle = v.findViewById(R.id.hn_seven_more_settings_tv);
        settingsList = v.findViewById(R.id.hn_seven_more_settings_rl);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.live_ui_base_myDialog);
        // The transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View contentView = inflater.inflate(R.layout.hn_live_ui_seven_room_more_dialog, container, false);
        // The presenter must exist before loadItems runs, because loadItems calls loadPlayFuns on
        // it. bindViews must also come first, because loadItems sets adapters on the bound lists.
        morePresenter = new MorePresenter(this);
        bindViews(contentView);
        loadItems();

        return contentView;
    }


    /**
     * 装载更多项数据
     */
    private void loadItems() {
        funDataSource = new SettingsDataSource();
        playFunDataSource = new PlayFunDataSource();

        // Cleared first, so a second view creation does not append the same entries twice.
        this.funItems.clear();

        if (null == liveRoom) {
            this.dismiss();
            return;
        }

        // An anchor gets four entries (lens, filter, music and room background), which fill one
        // row of the four-column grid. A non-anchor whose linked flag is set gets only lens and
        // filter, and anyone else gets an empty settings list.
        if (liveRoom.isAnchor()) {

            HNSevenMoreItemBean item1 = new HNSevenMoreItemBean();
            item1.setItemType(HNSevenMoreItemBean.TYPE_CAMERA_LENS);
            item1.setTitle("镜头");
            item1.setIconRes(R.drawable.hn_live_seven_camera_lens_icon);

            HNSevenMoreItemBean item2 = new HNSevenMoreItemBean();
            item2.setItemType(HNSevenMoreItemBean.TYPE_FILTER);
            item2.setTitle("滤镜");
            item2.setIconRes(R.drawable.hn_live_seven_camera_filter_icon);

            HNSevenMoreItemBean item3 = new HNSevenMoreItemBean();
            item3.setItemType(HNSevenMoreItemBean.TYPE_MUSIC);
            item3.setTitle("音乐");
            item3.setIconRes(R.drawable.hn_live_seven_music_icon);

            HNSevenMoreItemBean item4 = new HNSevenMoreItemBean();
            item4.setItemType(HNSevenMoreItemBean.TYPE_ROOM_BG);
            item4.setTitle("房间背景");
            item4.setIconRes(R.drawable.hn_live_seven_room_bg_icon);

            funItems.add(item1);
            funItems.add(item2);
            funItems.add(item3);
            funItems.add(item4);
        } else if (liveRoom.getRoomData().getCurrentUser().isMacLinked()) {
            HNSevenMoreItemBean item5 = new HNSevenMoreItemBean();
            item5.setItemType(HNSevenMoreItemBean.TYPE_CAMERA_LENS);
            item5.setTitle("镜头");
            item5.setIconRes(R.drawable.hn_live_seven_camera_lens_icon);
            funItems.add(item5);

            HNSevenMoreItemBean item6 = new HNSevenMoreItemBean();
            item6.setItemType(HNSevenMoreItemBean.TYPE_FILTER);
            item6.setTitle("滤镜");
            item6.setIconRes(R.drawable.hn_live_seven_camera_filter_icon);
            funItems.add(item6);
        }

        funDataSource.setData(funItems);

        funAdapter = createPlayFunAdapter();
        settingsAdapter = createSettingsAdapter();

        funList.setAdapter(funAdapter);
        settingsList.setAdapter(settingsAdapter);

        funList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        settingsList.setLayoutManager(new GridLayoutManager(getContext(), 4));

        // The request is sent after both adapters are attached, so showPlayFuns can notify
        // funAdapter whenever the answer arrives.
        morePresenter.loadPlayFuns(liveRoom.getLiveRoomFragment().getRoomId());
    }

    /**
     * 创建玩法列表适配器
     */
    protected AdapterForFragment createPlayFunAdapter() {

        // Every row uses view type 0, so each play feature is bound by HnSevenMorePlayFunHolder,
        // which reaches this dialog as its fragment and can dismiss it.
        return AdapterBuilder.create(this,
            new BaseCache() {
                @Override
                public int getViewType(int position) {
                    return 0;
                }
            })
            .bindViewHolder(0, HnSevenMorePlayFunHolder.class)
            .setDataSource(playFunDataSource)
            .build();
    }

    /**
     * 创建设置列表适配器
     */
    protected AdapterForFragment createSettingsAdapter() {

        // Every row is type 0 and bound to HnSevenMoreSettingsHolder. The owner passed here is the
        // live room fragment, not this dialog.
        return AdapterBuilder.create(liveRoom.getLiveRoomFragment(),
            new BaseCache() {
                @Override
                public int getViewType(int position) {
                    return 0;
                }
            })
            .bindViewHolder(0, HnSevenMoreSettingsHolder.class)
            .setDataSource(funDataSource)
            .build();
    }

    /**
     * 展示玩法功能
     *
     * @param playFuns 玩法功能集合
     */
    @Override
    public void showPlayFuns(List<HNSevenMorePlayFunItemBean> playFuns) {
        // An empty answer hides the title and the grid instead of leaving a blank area. Otherwise
        // the new list replaces the source and the whole grid is redrawn.
        if (playFuns.size() == 0) {
            funTitle.setVisibility(View.GONE);
            funList.setVisibility(View.GONE);
        } else {
            playFunDataSource.setData(playFuns);
            funAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hidePlayFuns() {
        funTitle.setVisibility(View.GONE);
        funList.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing runs after the base start on every start, so width and gravity are reapplied each
        // time the dialog becomes visible.
        adjustDialogLayout();
    }

    /**
     * 调整layout
     */
    private void adjustDialogLayout() {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // Height wraps the content and width is the full display width, so a 1080 by 2340
            // display gives a window 1080 wide, pinned to the bottom edge.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = getScreenWidth();
            if (window != null) {
                window.setLayout(params.width, params.height);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    public int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();

        // From API 17, getRealSize gives the full display size including system bars. Older
        // versions fall back to getSize, which leaves out the area taken by system decorations.
        if (Build.VERSION.SDK_INT >= 17) {
            windowManager.getDefaultDisplay().getRealSize(size);
        } else {
            windowManager.getDefaultDisplay().getSize(size);
        }
        return size.x;
    }

    /**
     * Uses the same lookup as getScreenWidth but returns the vertical size.
     */
    public int getScreenHeight() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();

        if (Build.VERSION.SDK_INT >= 17) {
            windowManager.getDefaultDisplay().getRealSize(size);
        } else {
            windowManager.getDefaultDisplay().getSize(size);
        }
        return size.y;
    }
}
