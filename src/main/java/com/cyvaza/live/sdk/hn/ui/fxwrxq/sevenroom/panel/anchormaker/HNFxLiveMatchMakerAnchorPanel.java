/*
 * Shows a full-screen dialog with a tab strip over a ViewPager listing guests for a room. The
 * caller sets panel type, anchor id, room id and the connected flag through the setters, and
 * onCreateView builds the title lists, page configs and indicator from them. Type 0 builds four
 * guest pages and type 1 builds a queue page, plus an on-mic page when connected. Each page gets
 * the anchor id, room id and panel type as arguments, and those fields go through the saved
 * instance state so a recreated dialog builds the same pages.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import syvelio.app.base.template.pager.PageItem;
import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.ViewPagerHelper;
import syvelio.app.effect.indicator.magicindicator.buildins.UIUtil;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import syvelio.mage.utils.DensityUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.fragment.anchor.HNFxLiveMatchRoomAnchorPageFragment;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.fragment.anchor.HNFxLiveRoomAnchorApplyFragment;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.fragment.anchor.HNFxLiveRoomAnchorOnMicFragment;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.fragment.anchor.HNLiveMatchSubAnchorPageFragment;

import java.util.ArrayList;

/**
 * 七人趣玩-连麦者面板
 */

public class HNFxLiveMatchMakerAnchorPanel extends DialogFragment implements ViewPager.OnPageChangeListener {

    /**
     * These keys serve both as saved-state keys and as argument keys on every page, so pages read
     * the same names.
     */
    public static final String ARG_PANEL_TYPE = "PANEL_TYPE";// 面板类型ID
    public static final String ARG_ANCHOR_ID = "PANEL_ANCHOR_ID";// 主持人ID
    public static final String ARG_ROOM_ID = "PANEL_ROOM_ID"; //房间ID

    private View topView;// 顶部区域，点击关闭面板
    private MagicIndicator magicIndicator;// 分栏指示器
    private ViewPager viewPager;// 分栏视图容器
    /**
     * Page i pairs with title i, because the adapter and the indicator both index by position, so
     * the order here must match the title lists.
     */
    private ArrayList<PageItem> pageList;// 分页配置
    /**
     * Stays 0 in this code and is selected at the end of initIndicator, after the pager and
     * indicator are bound.
     */
    private int defaultPage = 0;
    private ArrayList<String> connectedTitles = new ArrayList<>();
    private ArrayList<String> micTitles = new ArrayList<>();

    /**
     * Any value other than 0 or 1 leaves pageList empty, so the pager shows no pages.
     */
    private int panelType = 0;//面板类型 0 连麦者  1麦序
    private String anchorId = "";
    private String roomId = "";
    /**
     * Only matters for type 1, where true adds the second tab and its on-mic page.
     */
    private boolean connected = false;//是否连麦

    /**
     * Set only by the one-argument constructor; the no-argument one, which Android uses when it
     * recreates a fragment, leaves it null.
     */
    private LiveRoomContext listener;

    public HNFxLiveMatchMakerAnchorPanel() {
    }

    public HNFxLiveMatchMakerAnchorPanel(LiveRoomContext listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores values before setStyle; the connected flag uses a literal key that must match
        // the one written in onSaveInstanceState.
        if (savedInstanceState != null) {
            panelType = savedInstanceState.getInt(ARG_PANEL_TYPE, panelType);
            anchorId = savedInstanceState.getString(ARG_ANCHOR_ID, anchorId);
            roomId = savedInstanceState.getString(ARG_ROOM_ID, roomId);
            connected = savedInstanceState.getBoolean("PANEL_CONNECTED", connected);
        }
        //设置弹窗样式
        setStyle(DialogFragment.STYLE_NORMAL, R.style.live_hn_MatchMakerPanelDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // 背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // 加载布局
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_PANEL_TYPE, panelType);
        outState.putString(ARG_ANCHOR_ID, anchorId);
        outState.putString(ARG_ROOM_ID, roomId);
        outState.putBoolean("PANEL_CONNECTED", connected);
    }

    public int getLayoutId() {
        return R.layout.live_hn_matchmaker_anchor_panel;
    }

    /**
     * Lists are cleared first so a recreated view does not append duplicate tabs, and titles are
     * filled before bindViews, initPager and initIndicator run, since the pager loop and the
     * indicator count both read them.
     */
    public void initViews(View view) {
        micTitles.clear();
        connectedTitles.clear();

        connectedTitles.add("最近连麦");
        connectedTitles.add("守护团");
        connectedTitles.add("房间内");
        connectedTitles.add("在线用户");

        if (connected) {
            micTitles.add("排队中");
            micTitles.add("连麦");
        } else {
            micTitles.add("排队中");
        }

        bindViews(view);
        initPager();
        initIndicator();
    }

    /**
     * 绑定视图
     *
     * @param view 管理所有视图对象
     */
    private void bindViews(View view) {

        topView = view.findViewById(R.id.matchmaker_panel_top);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.matchmaker_panel_magic_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.matchmaker_panel_vp);

        // Tapping the top area outside the panel content closes the dialog.
        topView.setOnClickListener(new syvelio.app.base.listeners.ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 初始化页面
     */
    private void initPager() {

        // With at most four pages, a limit of 3 keeps every page fragment alive while swiping, so
        // their loaded lists are not rebuilt.
        viewPager.setOffscreenPageLimit(3);

        pageList = new ArrayList<>();

        // Tab index maps to fragment and MATCH_SUBPAGE_TYPE as 0→sub page 1, 1→sub page 2, 2→room
        // page -1, 3→sub page 0; the null check only skips indexes beyond 3.
        if (panelType == 0) {
            for (int i = 0; i < connectedTitles.size(); i++) {
                PageItem page = null;
                if (i == 0) {
                    page = new PageItem(HNLiveMatchSubAnchorPageFragment.class.getName());
                    page.putArgument("MATCH_SUBPAGE_TYPE", 1);
                } else if (i == 1) {
                    page = new PageItem(HNLiveMatchSubAnchorPageFragment.class.getName());
                    page.putArgument("MATCH_SUBPAGE_TYPE", 2);
                } else if (i == 2) {
                    page = new PageItem(HNFxLiveMatchRoomAnchorPageFragment.class.getName());
                    page.putArgument("MATCH_SUBPAGE_TYPE", -1);
                } else if (i == 3) {
                    page = new PageItem(HNLiveMatchSubAnchorPageFragment.class.getName());
                    page.putArgument("MATCH_SUBPAGE_TYPE", 0);
                }
                if (page != null) {
                    page.putArgument(ARG_ANCHOR_ID, anchorId);
                    page.putArgument(ARG_ROOM_ID, roomId);
                    page.putArgument(ARG_PANEL_TYPE, panelType);
                    pageList.add(page);
                }
            }
        } else if (panelType == 1) {
            // Index 0 is the apply queue with type 2 and index 1 the on-mic list with type 3;
            // index 1 exists only when connected added the second title.
            for (int i = 0; i < micTitles.size(); i++) {
                if (i == 0) {
                    PageItem page = new PageItem(HNFxLiveRoomAnchorApplyFragment.class.getName());
                    page.putArgument("MATCH_SUBPAGE_TYPE", 2);
                    page.putArgument(ARG_ANCHOR_ID, anchorId);
                    page.putArgument(ARG_ROOM_ID, roomId);
                    page.putArgument(ARG_PANEL_TYPE, panelType);
                    pageList.add(page);
                } else if (i == 1) {
                    PageItem page = new PageItem(HNFxLiveRoomAnchorOnMicFragment.class.getName());
                    page.putArgument("MATCH_SUBPAGE_TYPE", 3);
                    page.putArgument(ARG_ANCHOR_ID, anchorId);
                    page.putArgument(ARG_ROOM_ID, roomId);
                    page.putArgument(ARG_PANEL_TYPE, panelType);
                    pageList.add(page);
                }
            }
        }

        // Child fragment manager scopes the page fragments to this dialog, and registering this
        // class as listener hooks the no-op page callbacks below.
        ABTFragmentPagerAdapter adapter = new ABTFragmentPagerAdapter(getActivity(), getChildFragmentManager(), pageList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {

                // Uses the same panelType test as initPager; any type other than 0 counts the mic
                // titles.
                return panelType == 0 ?
                        (connectedTitles != null ? connectedTitles.size() : 0) :
                        (micTitles != null ? micTitles.size() : 0);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(panelType == 0 ?
                        connectedTitles.get(index) :
                        micTitles.get(index));
                simplePagerTitleView.setTextSize(15);
                // The setGravity and setTextSize values set the tab text layout; widths come from
                // the 12dp side padding.
                simplePagerTitleView.setGravity(2);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.live_ui_base_color_99FFFFFF));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.live_ui_base_color_ffffff));
                simplePagerTitleView.setPadding(DensityUtils.dpToPx(context, 12), 0, DensityUtils.dpToPx(context, 12), 0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Compares with the last connectedTitles index, 3, the online-users tab in
                        // type 0; in type 1 micTitles has at most 2 entries, so no tap there
                        // reaches 3.
                        if (index == connectedTitles.size() - 1) {
                            LiveSdkManager.getInstance().getEventReporter().reportEvent(getActivity(), "zhuchiren_invitelist", "", "");
                        }
                        // The pager change then moves the indicator through the ViewPagerHelper
                        // binding made below.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setColors(getResources().getColor(R.color.live_ui_hn_color_ffac7b));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection to the indicator, so swipes and tab taps
        // stay in sync.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        viewPager.setCurrentItem(defaultPage);
    }

    /**
     * Page change callbacks do nothing; the indicator follows the pager through ViewPagerHelper
     * instead.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    /**
     * Read when onCreateView builds pages and titles, so set it before the dialog shows; the
     * indicator's count and titles also read it live.
     */
    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Only affects the tabs built in a later initViews call.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists and is attached by then.
        adjustDialogSize();
    }


    /**
     * 调整弹窗尺寸
     */
    private void adjustDialogSize() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full-screen window lets the transparent top area cover the rest of the screen, so a
            // tap there closes the panel.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Needs an attached activity; on API 17 and up getRealSize includes system bar areas, while
     * the older getSize path excludes them.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(outSize);
        } else {
            wm.getDefaultDisplay().getSize(outSize);
        }
        return outSize.x;
    }

    /**
     * Same display lookup as getScreenWidth, returning the height instead.
     */
    public int getScreenHeight() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealSize(outSize);
        } else {
            wm.getDefaultDisplay().getSize(outSize);
        }
        return outSize.y;
    }

}
