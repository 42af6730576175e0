/*
 * Live-room list page: a collapsing pager whose tabs come from a tab list that the presenter loads
 * on create and again whenever one of two refresh broadcasts arrives. A successful load
 * (onTabListLoaded) stores the response in the HNLiveRoomManager singleton and builds one page per
 * tab for the first two tabs. initTabLayout reads that stored response to build the scaling tab
 * titles and the optional create-live button. A failed load shows a tap-to-retry empty view. On
 * each resume, invitation extras in the activity intent can open a room, sometimes after a
 * permission request, and the extras are then removed so they act once.
 */
package com.cyvaza.courtship.hnlivelist;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.base.cache.BaseCache;
import syvelio.app.base.cache.StatisticalCache;
import syvelio.app.base.listeners.ViewClickListener;
import syvelio.app.base.template.coordinator.ABTCoordinatorCollapsingTitlePagerFragment;
import syvelio.app.base.template.pager.PageInfo;
import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.ViewPagerHelper;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import syvelio.app.effect.indicator.magicindicator.ext.titles.ScaleTransitionPagerTitleView;
import syvelio.framework.activity.permission.PermissionAction;
import syvelio.mage.jump.IntentParams;
import syvelio.mage.jump.builder.JumpBuilder;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.hnlivelist.bean.HNLiveTabListResponse;
import com.cyvaza.courtship.hnlivelist.callback.HNLiveRoomListCallback;
import com.cyvaza.courtship.hnlivelist.data.HNLiveRoomManager;
import com.cyvaza.courtship.hnlivelist.presenter.HNLiveRoomListModel;
import com.cyvaza.courtship.hnlivelist.presenter.HNLiveRoomListPresenter;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.intercepter.EventInterceptor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 直播间列表页
 */
public class HNLiveRoomListFragment extends ABTCoordinatorCollapsingTitlePagerFragment
        implements HNLiveRoomListCallback {

    /**
     * Created in onCreate with this fragment as its callback target; the refresh broadcasts and
     * the empty view's retry also go through it.
     */
    HNLiveRoomListPresenter presenter;

    /**
     * Copied as the orderSource extra into each tab page that buildPages creates.
     */
    public String orderSource;

    /**
     * 当前选择的Tab所在位置
     */
    private int currentTabIndex = 0;

    /**
     * 即将切换到的Tab位置
     */
    private int pendingTabIndex = 0;

    /**
     * 列表为空的视图标识
     */
    private View emptyView;

    /**
     * 是否由娱乐分组刷新广播触发的刷新
     */
    public static boolean entertainmentRefresh = false;

    HNLiveRoomListModel roomListModel;

    @Override
    public void onReceiveBroadcast(String action, Intent data) {
        super.onReceiveBroadcast(action, data);
        // The match is made on data.getAction() rather than on the action argument; both
        // broadcasts reload the tab list and differ only in the static flag.
        if ("com.cyvaza.live.room_list.refresh.entertainment".equals(data.getAction())) {
            if (presenter != null) {
                entertainmentRefresh = true;
                presenter.loadTabList(this);
            }
        } else if ("com.cyvaza.live.room_list.refresh".equals(data.getAction())) {
            if (presenter != null) {
                entertainmentRefresh = false;
                presenter.loadTabList(this);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Each object is created only if the field is not already set.
        if (presenter == null) {
            presenter = new HNLiveRoomListPresenter(this);
        }

        if (roomListModel == null) {
            roomListModel = new HNLiveRoomListModel();
        }
        // The first tab-list request starts before any view exists; its result arrives through
        // onTabListLoaded or onTabListLoadFailed.
        presenter.loadTabList(this);
        // Registers the two actions that onReceiveBroadcast handles.
        registerBroadcastActions(new String[]{"com.cyvaza.live.room_list.refresh.entertainment", "com.cyvaza.live.room_list.refresh"});

    }

    @Override
    public boolean isThemeSupported() {
        return true;
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    /**
     * 记录即将切换到的Tab位置
     *
     * @param position Tab位置
     */
    @Override
    public void onTabSelected(int position) {
        // Only records the position; currentTabIndex is left as it is.
        pendingTabIndex = position;
    }

    /**
     * 设置背景并添加空视图
     *
     * @param layout
     */
    @Override
    public void initContentLayout(FrameLayout layout) {

        // 填充emptyView
        layout.setBackgroundColor(Color.BLACK);
        // Added to the content container hidden; only onTabListLoadFailed shows it, and a tap
        // requests the tab list again.
        emptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.live_ui_hn_live_room_empty_layout, getContentContainer(), false);
        emptyView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                presenter.loadTabList(HNLiveRoomListFragment.this);
            }
        });
        getContentContainer().addView(emptyView);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void initCoordinatorLayout(CoordinatorLayout rootLayout) {
        rootLayout.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void initRootLayout(FrameLayout rootLayout) {
        rootLayout.setBackgroundColor(Color.BLACK);
    }

    /**
     * 自定义tab的layout文件、以及绑定数据
     */
    @Override
    public void initTabLayout(FrameLayout root, ViewPager viewPager, ArrayList<PageInfo> pageInfos) {

        // Any exception while building the header is printed, and the rest of this method (create
        // button, theme, elevation) is skipped.
        try {

            getTitleBar().setVisibility(View.GONE);

            View layout = LayoutInflater.from(getContext()).inflate(R.layout.live_ui_hn_list_fragment_live_new_indicator, root, false);
            TextView createBTN = layout.findViewById(R.id.live_hn_live_room_create_btn);

            MagicIndicator magicIndicator = layout.findViewById(R.id.magic_indicator);

            // Read from the singleton that onTabListLoaded fills before it builds the pages, so
            // the titles match the last stored response.
            List<HNLiveTabListResponse.HNLiveTabItem> tabs = HNLiveRoomManager.getInstance().getTabListResponse().getTabs();

            final CommonNavigator commonNavigator = new CommonNavigator(getContext());

            commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    // A null tab list gives zero titles instead of an exception.
                    return tabs == null ? 0 : tabs.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    // Titles are 24sp bold; ScaleTransitionPagerTitleView shrinks titles that are
                    // not selected down to the minimum scale of 0.809.
                    ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                    colorTransitionPagerTitleView.setText(tabs.get(index).getName());
                    colorTransitionPagerTitleView.setTextSize(24f);
                    colorTransitionPagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    colorTransitionPagerTitleView.setMinScale(0.809f);
                    colorTransitionPagerTitleView.setGravity(2);
                    // Normal and selected colors come from the current theme; with no cache the
                    // view keeps its own defaults.
                    BaseCache cache = StatisticalCache.getInstance().getCurrentCache();
                    if (cache != null) {
                        colorTransitionPagerTitleView.setNormalColor(cache.getNormalTextColor());
                        colorTransitionPagerTitleView.setSelectedColor(cache.getSelectedTextColor());
                    }

                    if (getContext() != null) {
                        colorTransitionPagerTitleView.setPadding(DisplayUtils.dipToPx(getContext(), 6), 0, DisplayUtils.dipToPx(getContext(), 6), 0);
                    }

                    colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap switches the pager; the bind below moves the indicator on
                            // swipes too.
                            getViewPager().setCurrentItem(index);
                        }
                    });
                    return colorTransitionPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // Returning null draws no indicator line under the titles.
                    return null;
                }
            });

            magicIndicator.setNavigator(commonNavigator);

            ViewPagerHelper.bind(magicIndicator, getViewPager());

            // Opens on the stored tab, which is 0 unless currentTabIndex has been changed.
            getViewPager().setCurrentItem(currentTabIndex);

            root.addView(layout);

            // The create button appears only when the SDK enables live creation; a tap reports the
            // "xq_create" event and then opens the "hn_startLive" route.
            if (LiveSdkManager.getInstance().isCreateLiveEnabled()) {
                createBTN.setVisibility(View.VISIBLE);
                createBTN.setOnClickListener(new ViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        LiveSdkManager.getInstance().getEventReporter().reportEvent(getActivity(), "xq_create", "", "");
                        JumpBuilder.create("hn_startLive").go(getActivity());

                    }
                });
            } else {
                createBTN.setVisibility(View.GONE);
            }

            // The theme is applied once the header has been added, and applyTheme can find the
            // indicator and refresh it.
            applyTheme(StatisticalCache.getInstance().getCurrentCache());
            // Zero elevation removes the app bar shadow below the tabs.
            getAppBarLayout().setElevation(0f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前Tab所在位置
     *
     * @return 返回当前Tab所在位置
     */
    @Override
    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    /**
     * @param tabs 返回Tab列表数据
     */
    @Override
    public void onTabListLoaded(HNLiveTabListResponse tabs) {

        // A successful load hides any earlier failure view.
        emptyView.setVisibility(View.GONE);

        // 设置直播Tab列表排序数据
        HNLiveRoomManager.getInstance().setTabListResponse(tabs);

        // 创建各个直播Tab页面
        buildPages(tabs);

    }

    /**
     * 创建各个直播Tab页面
     *
     * @param tabs Tab列表数据
     */
    private void buildPages(HNLiveTabListResponse tabs) {

        // 设置可展示多少页
        getViewPager().setOffscreenPageLimit(3);
        // Pages from an earlier load are cleared before the new list is set.
        if (getPageInfos() != null) getPageInfos().clear();

        // 开始插入Tab页面
        ArrayList<PageInfo> pageInfos = new ArrayList<>();
        List<HNLiveTabListResponse.HNLiveTabItem> tabItems = tabs.getTabs();
        // Only the first two tabs get a page: index 0 is the blind-date list in multi-page mode
        // and index 1 is the recreation list, so three tabs still give two pages and later tabs
        // get none.
        for (int i = 0; i < tabItems.size(); i++) {
            if (i == 0) {
                PageInfo page = new PageInfo(HNLiveBlindListFragment.class.getName());
                page.putExtra("orderSource", orderSource);
                page.putExtra("isSinglePage", false);
                pageInfos.add(page);
            } else if (i == 1) {
                PageInfo page = new PageInfo(HNLiveBlindRecreationListFragment.class.getName());
                page.putExtra("orderSource", orderSource);
                pageInfos.add(page);
            }
        }

        // 为Tab页面设置数据
        setPageInfos(pageInfos);

    }

    /**
     * Tab列表加载失败时显示提示视图
     */
    @Override
    public void onTabListLoadFailed() {
        // Shows the empty view, whose tap requests the tab list again.
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared static flag so the next instance starts as a normal refresh.
        entertainmentRefresh = false;
    }

    @Override
    public void onDataReceived(JSONObject response) {

    }

    @Override
    public void restoreTabPosition() {
    }

    @Override
    public void onScrollHeightChanged(float scrollHeight) {

    }

    @Override
    public void stopRefreshAnimation() {
    }

    @Override
    public void onThemeChanged(BaseCache cache) {
        super.onThemeChanged(cache);
        applyTheme(cache);
    }

    /**
     * A null cache changes nothing; otherwise the tab container and the pager get the theme
     * background color.
     */
    public void applyTheme(BaseCache cache) {

        if (cache == null) {
            return;
        }

        if (getTabContainer() != null) {
            getTabContainer().setBackgroundColor(cache.getBackgroundColor());

            MagicIndicator magicIndicator = getTabContainer().findViewById(R.id.magic_indicator);
            if (magicIndicator != null) {
                // notifyDataSetChanged makes the navigator build its titles again through
                // getTitleView, which reads the new theme's text colors.
                magicIndicator.getNavigator().notifyDataSetChanged();
            }
        }

        if (getViewPager() != null) {
            getViewPager().setBackgroundColor(cache.getBackgroundColor());
        }
    }

    @Override
    public void onResume() {
        // Invitation extras are handled before super.onResume, on each resume.
        handleIntentParams();
        super.onResume();
    }

    /**
     * Asks for camera, storage, microphone and phone-state permissions; only when all of them are
     * granted does it enter the room with the invitation's time and sign.
     */
    private void startLiveWithPermission(final String roomId, final int hostModeType, final int liveTag, final String time, final String sign) {
        String permission[] = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE};

        PermissionAction action = new PermissionAction(permission) {
            @Override
            public void allPermissionGranted() {
                EventInterceptor.enterRoomWithInvitation(getActivity(), roomId, hostModeType, liveTag, true, false, time, sign);

            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {

            }
        };

        // Any denial closes the page; onPermissionDenied does nothing itself.
        action.setClosePageWhenDenied(true);

        requestPermission(action);
    }

    private void handleIntentParams() {
        // Does nothing without an activity or an intent.
        if (getActivity() == null || getActivity().getIntent() == null) return;

        String type = IntentParams.getString("type", getActivity().getIntent());
        String sign = IntentParams.getString("sign", getActivity().getIntent());
        String time = IntentParams.getString("time", getActivity().getIntent());
        String roomId = IntentParams.getString("roomId", getActivity().getIntent());
        // liveTag defaults to 4 when the extra is missing.
        int liveTag = IntentParams.getInt("liveTag", getActivity().getIntent(), 4);
        int hostModeType = IntentParams.getInt("hostModeType", getActivity().getIntent());

        // A missing sdk_version parses to Integer.MAX_VALUE and stops here; "2.6.6" gives 2660, so
        // "2.6.5" (2650) goes on and "2.7.0" (2700) returns.
        int sdkVersionInt = parseVersion(IntentParams.getString("sdk_version", getActivity().getIntent()));
        // 仅处理 2.6.6 及以下版本传入的参数
        if (sdkVersionInt > parseVersion("2.6.6")) return;
        // outsideInvit always goes through the permission request; shareInvit does so only when
        // hostModeType is 1 and otherwise enters the room directly; any other type opens nothing.
        if ("outsideInvit".equals(type)) {
            startLiveWithPermission(roomId, hostModeType, liveTag, time, sign);
        } else if ("shareInvit".equals(type)) {
            if (hostModeType == 1) {
                startLiveWithPermission(roomId, hostModeType, liveTag, time, sign);
            } else {
                EventInterceptor.enterRoom(getActivity(), roomId, liveTag, false);
            }
        }


        // The extras are removed so the next resume does not act on the same invitation again; the
        // early returns above leave them in the intent.
        getActivity().getIntent().removeExtra("type");
        getActivity().getIntent().removeExtra("sign");
        getActivity().getIntent().removeExtra("time");
        getActivity().getIntent().removeExtra("roomId");
        getActivity().getIntent().removeExtra("hostModeType");
        getActivity().getIntent().removeExtra("sdk_version");
    }

    /**
     * The first three dot-separated parts get weights 1000, 100 and 10, for example "2.6.6" gives
     * 2000+600+60 = 2660, and any further parts are ignored. A part that is not a number stops
     * parsing and keeps the sum so far, so "2.6.x" gives 2600. Empty input returns
     * Integer.MAX_VALUE.
     */
    private int parseVersion(String versionName) {
        if (StringUtils.isEmpty(versionName)) {
            return Integer.MAX_VALUE;
        }

        String[] versionSplit = versionName.split("\\.");
        int versionInt = 0;
        try {
            for (int i = 0; i < versionSplit.length; i++) {
                if (i == 0) {
                    versionInt += Integer.parseInt(versionSplit[0]) * 1000;
                } else if (i == 1) {
                    versionInt += Integer.parseInt(versionSplit[1]) * 100;
                } else if (i == 2) {
                    versionInt += Integer.parseInt(versionSplit[2]) * 10;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionInt;
    }

}
