/*
 * Shows a bottom-anchored "more" dialog with two four-column grids: play functions requested from
 * PlayFunPresenter, and settings items built locally from the user's room role. onCreateView
 * creates the presenter and binds the views, then loadItems builds both models, creates the
 * adapters and requests play functions by room id. The presenter answers through showPlayFuns or
 * hidePlayFuns, which fill playFunModel or hide that section. The steps depend on order: the
 * presenter and views must exist before loadItems uses them, and the models must exist before the
 * adapters are built over them.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel;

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

import syvelio.framework.adapter.AdapterFactory;
import syvelio.framework.adapter.template.AdapterForFragment;
import syvelio.framework.adapter.template.ViewTypeResolver;

import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialogFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.bean.HNSevenMoreItemBean;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.bean.HNSevenMorePlayFunItemBean;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.model.PlayFunModel;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.model.SettingsModel;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.presenter.PlayFunPresenter;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.view.PlayFunView;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.viewholders.HnSevenMorePlayFunHolder;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.viewholders.HnSevenMoreSettingsHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PlayFunView so the presenter can push the loaded play list or hide the play section.
 */
public class HNSevenLiveMoreDialog extends LiveBaseDialogFragment implements PlayFunView {

    /**
     * Bound by initViews, which must run before loadItems attaches adapters to the two lists.
     */
    private TextView playTitleView;
    private RecyclerView playList;
    private TextView settingsTitleView;
    private RecyclerView settingsList;

    /**
     * Presenter
     */
    private PlayFunPresenter presenter;

    /**
     * 玩法model，数据源
     */
    private PlayFunModel playFunModel;

    /**
     * 设置model，数据源
     */
    private SettingsModel settingsModel;

    /**
     * 列表项数据源
     */
    private ArrayList<HNSevenMoreItemBean> moreItems = new ArrayList<>();

    /**
     * 玩法列表项Adapter
     */
    private AdapterForFragment playAdapter;

    /**
     * 设置列表项Adapter
     */
    private AdapterForFragment settingsAdapter;

    /**
     * 房间数据
     */
    private LiveRoomContext liveRoom;

    /**
     * With this constructor liveRoom stays null, so loadItems dismisses the dialog before it
     * creates any adapter.
     */
    public HNSevenLiveMoreDialog() {
    }

    public HNSevenLiveMoreDialog(LiveRoomContext liveRoom) {
        super();
        this.liveRoom = liveRoom;
    }

    private void initViews(View rootView) {
        playTitleView = (TextView) rootView.findViewById(R.id.hn_seven_more_play_tv);
        playList = (RecyclerView) rootView.findViewById(R.id.hn_seven_more_play_rl);
        settingsTitleView = (TextView) rootView.findViewById(R.id.hn_seven_more_settings_tv);
        settingsList = (RecyclerView) rootView.findViewById(R.id.hn_seven_more_settings_rl);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle saveInstanceState) {
        setStyle(STYLE_NORMAL, R.style.live_ui_base_myDialog);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View rootView = inflater.inflate(R.layout.hn_live_ui_seven_room_more_dialog, group, false);

        // The presenter is created first because loadItems ends by calling presenter.loadPlayFuns.
        presenter = new PlayFunPresenter(this);

        initViews(rootView);

        loadItems();

        return rootView;
    }

    private void loadItems() {
        // 创建两个model
        settingsModel = new SettingsModel();
        playFunModel = new PlayFunModel();

        // 创建菜单
        moreItems.clear();

        if (liveRoom == null) {
            // This is a plain dismiss, not dismissAllowingStateLoss. onCreateView still returns
            // the inflated view, and the lists have no adapters.
            dismiss();
            return;
        }

        // An anchor gets four settings items with types 1001 to 1004. A non-anchor gets only types
        // 1001 and 1002 when the current user isMacLinked, and an empty settings grid otherwise.
        if (liveRoom.isAnchor()) {
            // 镜头和滤镜
            HNSevenMoreItemBean cameraLensItem = new HNSevenMoreItemBean();
            // Only the type code, title and icon distinguish an item. The same codes and resources
            // are repeated in the non-anchor branch.
            cameraLensItem.setType(1001);
            cameraLensItem.setTitle("镜头");
            cameraLensItem.setIconRes(R.drawable.hn_live_seven_camera_lens_icon);

            HNSevenMoreItemBean cameraFilterItem = new HNSevenMoreItemBean();
            cameraFilterItem.setType(1002);
            cameraFilterItem.setTitle("滤镜");
            cameraFilterItem.setIconRes(R.drawable.hn_live_seven_camera_filter_icon);

            HNSevenMoreItemBean musicItem = new HNSevenMoreItemBean();
            musicItem.setType(1003);
            musicItem.setTitle("音乐");
            musicItem.setIconRes(R.drawable.hn_live_seven_music_icon);

            // 切换房间背景
            HNSevenMoreItemBean roomBgItem = new HNSevenMoreItemBean();
            roomBgItem.setType(1004);
            roomBgItem.setTitle("房间背景");
            roomBgItem.setIconRes(R.drawable.hn_live_seven_room_bg_icon);

            moreItems.add(cameraLensItem);
            moreItems.add(cameraFilterItem);
            moreItems.add(musicItem);
            moreItems.add(roomBgItem);

        } else {
            // Unlike the anchor branch, this path calls getRoomInfo().getCurrentUser() and needs
            // both to be non-null.
            if (liveRoom.getRoomInfo().getCurrentUser().isMacLinked()) {
                // 镜头和滤镜
                HNSevenMoreItemBean cameraLensItem = new HNSevenMoreItemBean();
                cameraLensItem.setType(1001);
                cameraLensItem.setTitle("镜头");
                cameraLensItem.setIconRes(R.drawable.hn_live_seven_camera_lens_icon);

                HNSevenMoreItemBean cameraFilterItem = new HNSevenMoreItemBean();
                cameraFilterItem.setType(1002);
                cameraFilterItem.setTitle("滤镜");
                cameraFilterItem.setIconRes(R.drawable.hn_live_seven_camera_filter_icon);

                moreItems.add(cameraLensItem);
                moreItems.add(cameraFilterItem);
            }

        }


        // The model receives the moreItems list itself, which is cleared and refilled on each
        // loadItems call.
        settingsModel.setItems(moreItems);

        // 创建adapter
        playAdapter = createPlayAdapter();
        // The two adapters use different owners: the play adapter is tied to this dialog, and the
        // settings adapter to the host room fragment.
        settingsAdapter = createSettingsAdapter();
        playList.setAdapter(playAdapter);
        settingsList.setAdapter(settingsAdapter);

        // Four columns per row, so the anchor's four settings items fill exactly one row. The play
        // list is requested only after both lists have adapters, so showPlayFuns can notify the
        // play adapter.
        playList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        settingsList.setLayoutManager(new GridLayoutManager(getContext(), 4));

        // 加载玩法
        presenter.loadPlayFuns(liveRoom.getHost().getRoomId());

    }

    /**
     * 创建玩法Adapter
     */
    protected AdapterForFragment createPlayAdapter() {
        // The single view type 0 maps every play item to HnSevenMorePlayFunHolder over
        // playFunModel.
        return AdapterFactory.create(this, new ViewTypeResolver() {
                    @Override
                    public int getViewType(int itemViewType) {
                        return 0;
                    }
                })
                .bindHolder(0, HnSevenMorePlayFunHolder.class)
                .bindData(playFunModel)
                .build();
    }

    /**
     * 创建设置玩法Adapter
     */
    protected AdapterForFragment createSettingsAdapter() {
        // Settings holders are created with the host fragment, not this dialog, as their owner.
        return AdapterFactory.create(liveRoom.getHost().getFragment(), new ViewTypeResolver() {
                    @Override
                    public int getViewType(int itemViewType) {
                        return 0;
                    }
                })
                .bindHolder(0, HnSevenMoreSettingsHolder.class)
                .bindData(settingsModel)
                .build();
    }

    @Override
    public void showPlayFuns(List<HNSevenMorePlayFunItemBean> items) {
        // An empty result hides the play title and list. items must be non-null, because size() is
        // called on it directly.
        if (items.size() == 0) {
            hidePlayFuns();

        } else {
            // Nothing in the dialog makes a hidden play section visible again, so a later
            // non-empty result fills a list that stays hidden.
            playFunModel.setItems(items);
            playAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void hidePlayFuns() {
        // The play title and list are hidden together, and the settings section is not affected.
        playTitleView.setVisibility(View.GONE);
        playList.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateWindowLayout();
    }

    /**
     * 更新Dialog对话框窗口样式
     */
    private void updateWindowLayout() {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            // Same layout as the heartbeat panel: full physical screen width, height wrapping the
            // content, anchored to the bottom edge.
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = getScreenWidth();

            if (window != null) {
                window.setLayout(params.width, params.height);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        // API 17 and later read the full display size through getRealSize. Older versions use
        // getSize, which leaves out system bar areas.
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
        // Mirrors getScreenWidth but returns the vertical size.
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
