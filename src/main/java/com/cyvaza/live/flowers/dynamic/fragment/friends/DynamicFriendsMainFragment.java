/*
 * Hosts two tabs, "广场" and "交友", in a ViewPager driven by a MagicIndicator tab strip, and manages
 * the red-packet UI above them. onAttach stores the host activity. onCreateView inflates the
 * layout, builds the red-packet entry bar and the tabs, and sizes the status-bar spacer.
 * onActivityCreated then creates the countdown view and the RedPacketController, registers
 * broadcast receivers, sets the controller's callbacks and starts its queries, in that order.
 * Broadcasts update or hide the countdown and restart matching. The controller callbacks show the
 * novice red-packet dialog or open the matching screen. onDestroy releases the entry bar, cancels
 * the pending request and unregisters both receivers.
 */
package com.cyvaza.live.flowers.dynamic.fragment.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.args.ArgsBundle;
import lib.app.effect.indicator.helper.MagicIndicatorBinder;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import syvelio.app.effect.indicator.magicindicator.buildins.UIUtil;
import app.batch.factory.CmdJump;
import app.kv.MmkvStore;
import app.util.ActivityUtils;
import app.util.DeviceUtil;
import app.util.StringUtils;

import app.avatar.animation.MateCountBar;
import app.avatar.animation.RedPacketRainView;
import app.redpacket.callback.DialogClickCallback;
import live.userinfo.cache.UserInfoCache;
import app.live.util2.SpmReporter;
import flowers.live.common.core.framework.util.TimeFormatUtils;
import app.live.match.model.MatchItem;
import app.live.match.callback.OnItemListener;
import app.live.match.callback.OnResultListener;
import app.live.call.MatchCallController;
import app.live.call.RedPacketController;

import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.app.effect.indicator.magicindicator.MagicIndicator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.CommonNavigator;
import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import syvelio.app.effect.indicator.magicindicator.ext.titles.ScaleTransitionPagerTitleView;
import syvelio.framework.statusbar.StatusBarView;
import syvelio.mage.service.bean.CountDownBean;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.element.dialog.FSRedPacketSignInDialog;
import com.cyvaza.live.flowers.framework.element.dialog.FSShowRedPacketCommonDialog;
import com.cyvaza.live.flowers.framework.template.fragment.FlowersFragmentTemplate;

import java.util.ArrayList;
import java.util.List;

public class DynamicFriendsMainFragment extends FlowersFragmentTemplate {

    /**
     * Set in onAttach by casting, so a host other than an ABUniversalActivity throws
     * ClassCastException.
     */
    private ABUniversalActivity activity;

    /**
     * Created in onCreateView and released in onDestroy.
     */
    private MateCountBar redPacketEntry;

    /**
     * 倒计时.
     */
    private RedPacketRainView countDownView;


    /**
     * Passed to RedPacketRainView in onActivityCreated as the parent it draws the countdown into.
     */
    private ConstraintLayout containerLayout;

    private MagicIndicator tabIndicator;

    private ViewPager viewPager;
    private ABTFragmentPagerAdapter pagerAdapter;
    /**
     * Index-aligned with tabTitles: the title at index i labels the fragment at index i.
     */
    private ArrayList<ArgsBundle> pageFragments;
    private List<String> tabTitles = new ArrayList<>();
    private int tabIndex;

    /**
     * Null until onActivityCreated. Receivers are registered only after it is created, so the
     * match broadcast always finds it set.
     */
    private RedPacketController matchHelper;

    public MateCountBar getRedPacketEntry() {
        return redPacketEntry;
    }

    /**
     * 自定义广播接收器.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        // One receiver serves both the global and the local registrations. Each action is checked
        // by its own if rather than an else chain, and nothing is handled once the host activity
        // is finishing.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            String action = intent.getAction();
            if (action == null)
                return;

            if (activity == null || ActivityUtils.isFinishing(activity))
                return;

            // 显示倒计时
            if (action.equals("type_count_down_red_packet_rain_activity")) {
                // The countdown broadcast carries a CountDownBean under "bean"; one without it is
                // ignored. Its current count is formatted as the tip.
                CountDownBean bean = (CountDownBean) intent.getSerializableExtra("bean");
                if (bean == null)
                    return;
                int countTime = bean.getCurrentCount();
                countDownView.setTipText(TimeFormatUtils.formatDuration(countTime));
                countDownView.setVisible(true);
            }

            // 更新滚红包信息
            if (action.equals("action_red_packet_rain_update_info")) {
                // The tip is shown as received and may be null if the extra is absent.
                String tip = intent.getStringExtra("key_red_packet_rain_tip_content");
                countDownView.setTipText(tip);
                countDownView.setVisible(true);
            }

            // 当前匹配结束，继续匹配
            if ("com.fl.call.live.end.continue.match".equals(action)) {
                // Starts a new match when a call ends with the continue-match broadcast. A
                // successful match later reaches the listener set in initMatchCallbacks.
                matchHelper.createMatch(activity);
            }

            // 活动红包被抢光
            if ("action_red_packet_rain_activity_sold_out".equals(action)) {
                countDownView.setVisible(false);
            }
        }
    };

    /**
     * The countdown actions are registered on the activity, which receives broadcasts from outside
     * the app's local bus. The call and red-packet-rain actions go through LocalBroadcastManager.
     * onDestroy removes both registrations.
     */
    private void registerReceivers() {
        if (activity == null) return;

        IntentFilter beGoodThingFilter = new IntentFilter();
        beGoodThingFilter.addAction("type_count_down_red_packet_rain_activity");
        beGoodThingFilter.addAction("type_count_down_red_packet_rain");
        activity.registerReceiver(eventReceiver, beGoodThingFilter);

        IntentFilter callFilter = new IntentFilter();
        callFilter.addAction("com.fl.call.live.end.continue.match");
        callFilter.addAction("action_red_packet_rain_update_info");
        callFilter.addAction("action_red_packet_rain_activity_sold_out");
        LocalBroadcastManager.getInstance(activity).registerReceiver(eventReceiver, callFilter);
    }

    private void initRedPacketRain() {
        new MatchCallController().requestDayInit(activity);
    }

    private void initMatchCallbacks() {
        // A loaded item goes to showRedPacketResult, and failures are ignored.
        matchHelper.setRedPacketView(new OnItemListener() {
            @Override
            public void onItemLoaded(MatchItem bean) {
                showRedPacketResult(bean);
            }

            @Override
            public void onItemFailed(String msg) {

            }
        });
        matchHelper.setMatchListener(new OnResultListener() {
            @Override
            public void onSuccess() {
                // A successful match opens the matching screen.
                CmdJump.createJumpFromCmd("FSMatchingActivity").launch(activity);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
        // Both listeners are set before this query, so its results reach them.
        matchHelper.queryRedPacketInfo(activity);
    }

    private void setupViewPager() {
        // Each ArgsBundle carries a fragment class name, and the adapter builds the page from it.
        pagerAdapter = new ABTFragmentPagerAdapter(getHostContext(), getChildFragmentManager(), pageFragments);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void loadTipContent() {
        // The cached tip is shown at start-up until a broadcast replaces it.
        String tip = MmkvStore.getInstance().getString("key_red_packet_rain_tip_content");
        countDownView.setTipText(tip);
    }

    /**
     * Both lists are cleared first, so a repeated call rebuilds the tabs instead of duplicating
     * them. The order of the adds fixes the indexes: 0 is the recommend fragment and 1 is the
     * friends list. The pager is set up before the indicator because initIndicator binds to it.
     */
    private void initTabs() {
        if (pageFragments == null) {
            pageFragments = new ArrayList<ArgsBundle>();
        }
        pageFragments.clear();
        tabTitles.clear();

        tabTitles.add("广场");
        ArgsBundle recommend = new ArgsBundle(DynamicFriendsRecommendFragment.class.getName());
        pageFragments.add(recommend);

        tabTitles.add("交友");
        ArgsBundle friendsList = new ArgsBundle(DynamicFriendsListFragment.class.getName());
        pageFragments.add(friendsList);

        setupViewPager();
        initIndicator();
    }

    /**
     * 红包弹框展示.
     */
    private void showRedPacketResult(MatchItem bean) {
        // Returns when the item is null or the fragment is not attached.
        if (bean == null || activity == null) {
            return;
        }

        // 新手才可参与
        if (!UserInfoCache.getInstance().getCurrentUser().isNovice()) {
            return;
        }

        // 更新签到入口
        getRedPacketEntry().showSignInIcon(bean.getSubtitle(), true);

        // 次数不为1时不处理
        if (bean.getCount() != 1) {
            return;
        }

        // This is reached only for a novice whose item count is exactly 1. For example, a count of
        // 2 updates the sign-in icon but sends no report and shows no dialog.
        trackEvent("flowers_novice_001", "新手红包展现次数、人数");

        // 弹框展示
        if (!StringUtils.isEmptyOrNull(bean.getTitle())) {
            // The dialog is shown only when the item has a non-empty title, and its button id is
            // 0.
            FSShowRedPacketCommonDialog dialog = new FSShowRedPacketCommonDialog(activity, 0, bean.getTitle());
            dialog.setListener(new DialogClickCallback() {
                @Override
                public void onClick(int dialogId, FSShowRedPacketCommonDialog dialog) {
                    // Only id 0 is handled: the dialog closes, the click is reported, and the
                    // sign-in dialog opens.
                    if (dialogId == 0) {
                        dialog.dismiss();
                        trackEvent("flowers_novice_002", "收下按钮点击次数、人数");
                        new FSRedPacketSignInDialog(activity).show();
                    }
                }
            });
            dialog.show();
        }


    }

    /**
     * 上报SPM.
     */
    private void trackEvent(String spmCode, String spmName) {
        SpmReporter.reportEvent3(activity, spmCode, spmName);
    }

    /**
     * The tab count follows tabTitles, and each title view shows the title at its index and
     * selects that page when tapped. The indicator line is 5dp high and 16dp wide, and its 100dp
     * corner radius is larger than its height.
     */
    public void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getHostContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 5));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));

                indicator.setColors(getColor(2131099766));
                indicator.setRoundRadius(UIUtil.dip2px(context, 100));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator());

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView indicatorTitleView = new ScaleTransitionPagerTitleView(context);
                indicatorTitleView.getPaint().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                indicatorTitleView.setText(tabTitles.get(index));
                indicatorTitleView.setTextSize(21);
                // A title that is not selected scales down to 85% of its full size.
                indicatorTitleView.setMinScale(0.85f);
                indicatorTitleView.setGravity(2);
                indicatorTitleView.setNormalColor(getColor(2131099782));
                indicatorTitleView.setSelectedColor(getColor(2131099762));
                indicatorTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });

                return indicatorTitleView;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        // Binding links the pager's scroll and selection to the tab strip. With exactly two tabs,
        // an offscreen limit of 2 keeps both pages alive.
        MagicIndicatorBinder.bind(tabIndicator, viewPager);
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs activity from onAttach and containerLayout from onCreateView. The countdown view
        // and controller must exist before registerReceivers, because the receiver uses both.
        countDownView = new RedPacketRainView(activity, containerLayout);
        matchHelper = new RedPacketController();

        registerReceivers();
        initMatchCallbacks();
        initRedPacketRain();
        loadTipContent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ABUniversalActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // activity is already set here, because onAttach runs before onCreateView.
        View root = inflater.inflate(2131493126, container, false);
        FrameLayout entryLayout = root.findViewById(R.id.fl_count_bar_container);
        redPacketEntry = new MateCountBar(activity, entryLayout);
        containerLayout = root.findViewById(R.id.cl_dynamic_friends_layout);
        tabIndicator = root.findViewById(R.id.tb_dynamic_friends_indicator);
        viewPager = root.findViewById(R.id.vp_dynamic_friends_pager);
        initTabs();

        StatusBarView mStatusBarView = root.findViewById(R.id.mate_inflate_statusbar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStatusBarView.getLayoutParams();
        // The spacer takes the device's real status-bar height. Its layout params are cast to
        // LinearLayout.LayoutParams, so its parent in the layout must be a LinearLayout.
        params.height = DeviceUtil.getStatusBarHeight(getContext());
        mStatusBarView.setLayoutParams(params);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the entry bar, cancels any pending controller request, and removes the global and
        // local receiver registrations made in registerReceivers.
        redPacketEntry.release();
        // 释放匹配接口
        if (matchHelper != null && matchHelper.getRequest() != null) {
            matchHelper.getRequest().cancel();
        }

        if (eventReceiver != null && activity != null) {
            activity.unregisterReceiver(eventReceiver);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(eventReceiver);
        }
    }

}
