/*
 * Abstract base for pages on the ABT collapsing-title pager template. It renames the template's
 * callbacks into the hooks that subclasses implement: the header and banner become header and sub
 * header, the page list comes from createFragmentArgs, tabs go into a frame found by id, and the
 * coordinator layout receives the bottom bar. App bar events are turned into one of three state
 * codes plus an offset. Like the other Flowers bases, it sets the module to "my", forwards JSON to
 * GoLinkUtil and keeps an IM receiver registered only while resumed.
 */
package com.cyvaza.live.flowers.framework.template.activity;

import android.content.IntentFilter;
import android.os.Bundle;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.template.coordinator.ABTCoordinatorCollapsingTitlePagerActivity;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent;
import com.cyvaza.common.live.sdk.base.ui.framework.receiver.IMBroadcastReceiver;

import com.cyvaza.live.flowers.R;

import app.args.ArgsBundle;
import app.live.util2.GoLinkUtil;
import live.ui.LiveUiSdk;

import org.json.JSONObject;

import java.util.ArrayList;

public abstract class FlowersActivityCoordinatorCollapsingTitlePager extends ABTCoordinatorCollapsingTitlePagerActivity {

    @Override
    public void onJsonData(JSONObject json) {
        GoLinkUtil.jumpByJson(this, json);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The module is set before super.onCreate so the template's creation work runs under "my".
        LiveUiSdk.setCurrentModule("my");
        super.onCreate(savedInstanceState);
        this.setBroadcastEnabled(true);
        // This runs after super.onCreate because getTitleLayout finds the toolbar by id in the
        // page's layout; GONE removes the toolbar from layout entirely, not just from view.
        getTitleLayout().setVisibility(isTitleVisible() ? View.VISIBLE : View.GONE);
    }

    /**
     * IM消息广播实现
     */
    private IMBroadcastReceiver imReceiver = new IMBroadcastReceiver() {
        @Override
        public boolean acceptEvent(LiveEvent event) {
            // Every event is accepted; only live events reach onIMEvent, which is empty here.
            return true;
        }

        @Override
        public void onMatchCommonLayerEvent(JYLiveMatchCommonLayerEvent event) {

        }

        @Override
        public void onCommonForAllPageEvent(CommonForAllPageEvent event) {

        }

        @Override
        public void onLiveEvent(LiveEvent imChatMsg, String deliveryNo) {
            onIMEvent(imChatMsg, deliveryNo);
        }
    };

    private void onIMEvent(LiveEvent imChatMsg, String deliveryNo) {
    }

    // ---- the FS pages' hooks (FSUserInfoNewActivity), carried out by the framework's collapsing
    // title pager: header and sub header, the pages and their tabs, the bottom bar, the bar's
    // collapsing (state 0 expanded, 1 collapsed, 2 in between, with the expanded share) ----

    public static final int STATE_EXPANDED = 0;
    public static final int STATE_COLLAPSED = 1;
    public static final int STATE_SCROLLING = 2;

    /**
     * Fills the template's header frame; it is called from initHeaderLayout.
     */
    public abstract void onCreateHeader(FrameLayout headerContainer);

    /**
     * Fills the frame the template calls its banner layout; it is called from initBannerLayout.
     */
    public abstract void onCreateSubHeader(FrameLayout headerContainer);

    /**
     * The list returned here is passed back by the template as the page items in initPager.
     */
    public abstract ArrayList<ArgsBundle> createFragmentArgs();

    /** Whether the title bar shows. */
    public abstract boolean isTitleVisible();

    /**
     * onExpanded and onCollapsed each fire just before the matching state code is reported.
     */
    public abstract void onExpanded();

    public abstract void onCollapsed();

    /**
     * It receives the alpha value from onAppBarScrolled unchanged.
     */
    public abstract void onCollapsingOffsetChanged(float percent);

    public abstract void onCollapsingStateChanged(int indicateState);

    /** Builds the pages' tabs in topLayout (above the pager). */
    public abstract void onCreateTabs(FrameLayout topLayout, ViewPager pager, ArrayList<ArgsBundle> tabFmtData);

    public abstract int getDefaultPageIndex();

    public abstract void onCreateBottomBar(CoordinatorLayout bottomLayout);

    /** The FS pages place their title bar themselves (applyTranslucentStatusBar, getTitleLayout). */
    @Override
    public boolean shouldAdjustForStatusBar() {
        return false;
    }

    @Override
    public void onAppBarScrolled(float alpha) {
        // On each scroll step the offset is reported first and then STATE_SCROLLING. For example,
        // alpha 0.4 gives onCollapsingOffsetChanged(0.4) followed by onCollapsingStateChanged(2).
        onCollapsingOffsetChanged(alpha);
        onCollapsingStateChanged(STATE_SCROLLING);
    }

    @Override
    public void onAppBarCollapsed() {
        // A full collapse calls onCollapsed and then reports state 1.
        onCollapsed();
        onCollapsingStateChanged(STATE_COLLAPSED);
    }

    @Override
    public void onAppBarExpanded() {
        // A full expansion calls onExpanded and then reports state 0.
        onExpanded();
        onCollapsingStateChanged(STATE_EXPANDED);
    }

    @Override
    public void initHeaderLayout(FrameLayout headerLayout) {
        onCreateHeader(headerLayout);
    }

    @Override
    public void initBannerLayout(FrameLayout bannerLayout) {
        onCreateSubHeader(bannerLayout);
    }

    @Override
    public ArrayList<ArgsBundle> loadPageItems() {
        return createFragmentArgs();
    }

    @Override
    public void initPager(FrameLayout footerLayout, ViewPager viewPager, ArrayList<ArgsBundle> pageItems) {
        // Tabs are built in the frame with id id_fl_pager_tab and get the same pager and page
        // items that the template built from loadPageItems.
        onCreateTabs((FrameLayout) findViewById(R.id.id_fl_pager_tab), viewPager, pageItems);
    }

    @Override
    public void initCoordinatorLayout(CoordinatorLayout coordinatorLayout) {
        // The whole coordinator layout is handed over, so the bottom bar is added on top of the
        // page's content.
        onCreateBottomBar(coordinatorLayout);
    }

    /** The FS pages follow their tabs themselves (onCreateTabs). */
    @Override
    public void onPageChanged(int pageIndex) {
    }

    @Override
    public int getInitialPageIndex() {
        // The template opens on whichever page index the subclass returns.
        return getDefaultPageIndex();
    }

    /** The status bar in the page's colour (initStatusBar). */
    public void applyStatusBarStyle() {
        initStatusBar();
    }

    /** The page runs under a translucent status bar (immersive). */
    public void applyTranslucentStatusBar() {
        enableImmersive();
    }

    /** The title bar (the collapsing bar's pinned toolbar). */
    public View getTitleLayout() {
        return findViewById(R.id.id_toolbar);
    }

    @Override
    public void onPause() {
        // Unregistering on pause pairs with the register in onResume, so the receiver lives only
        // while the page is in the foreground.
        super.onPause();
        //取消IM消息广播的注册
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imReceiver);
    }

    @Override
    public void onResume() {
        // The module is reset to "my" on every resume.
        LiveUiSdk.setCurrentModule("my");
        super.onResume();
        // Only local broadcasts with this exact action reach the receiver.
        String imMessageBroadcastStr = "com.cyvaza.common.live.im.msg_custom";
        IntentFilter getMessageFilter = new IntentFilter(imMessageBroadcastStr);
        LocalBroadcastManager.getInstance(this).registerReceiver(imReceiver, getMessageFilter);
    }
}
