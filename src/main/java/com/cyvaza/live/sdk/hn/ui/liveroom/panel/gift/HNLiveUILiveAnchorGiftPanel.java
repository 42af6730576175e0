/*
 * Dialog panel for sending gifts to the anchor, built on the shared anchor gift panel base with
 * the HN gift layout. initViews links a tab strip to a ViewPager whose pages come from
 * HNLiveUIGiftPanelAdapter. It wires the recharge label to open the SDK recharge helper and then
 * run a RechargeInterceptor. It hides the loading spinner when GiftManager already holds gifts.
 * Finally it registers the base class's dataSetObserver with the live controller's panel
 * container, so later data changes reach the panel.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.intercepter.recharge.RechargeInterceptor;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.GiftManager;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseLiveAnchorGiftPanel;
import com.cyvaza.live.sdk.base.ui.widget.LiveUIBaseGiftTabLayout;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift.adapters.HNLiveUIGiftPanelAdapter;

/**
 * HN直播间的送给主播礼物的面板
 */

public class HNLiveUILiveAnchorGiftPanel extends LiveUIBaseLiveAnchorGiftPanel {
    public HNLiveUILiveAnchorGiftPanel(@NonNull LiveRoomBaseFragment fragment) {
        super(fragment);
    }

    public HNLiveUILiveAnchorGiftPanel(@NonNull LiveRoomBaseFragment fragment, int themResId) {
        super(fragment, themResId);
    }

    protected HNLiveUILiveAnchorGiftPanel(@NonNull LiveRoomFragment fragment, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        super(fragment, isCancelable, cancelListener);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the tab, pager, help label and loading views looked up in
        // initViews, or findViewById returns null and the casts and calls fail.
        return R.layout.live_ui_base_live_room_panel_gift;
    }

    @Override
    public void initViews() {
        tabLayout = (LiveUIBaseGiftTabLayout) findViewById(R.id.live_ui_base_tab_gift_top);
        tabLayout.setTabMode(0);
        viewPager = (ViewPager) findViewById(R.id.live_ui_base_vp_gift_area);
        // The fragment must be a LiveRoomBaseFragment for this cast, which the public constructors
        // already require.
        adapter = new HNLiveUIGiftPanelAdapter((LiveRoomBaseFragment) getFragment(), true);
        viewPager.setAdapter(adapter);
        // ViewPager raises any limit below 1 to its default of 1, so one page on each side of the
        // current one stays created.
        viewPager.setOffscreenPageLimit(0);
        // Called after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        ((TextView) findViewById(R.id.live_ui_base_tv_gift_help)).setText("充值 >");
        findViewById(R.id.live_ui_base_tv_gift_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recharge screen through the SDK helper with the room recharge source,
                // then separately runs the recharge interceptor with the "recharge" tag.
                LiveSdkManager.getInstance().getRechargeHelper().openRecharge(getFragment().getActivity(), "room_chongzhi", "", "");
                new RechargeInterceptor().intercept(true, getFragment(), "recharge", "", "", "");
            }

        });
        progressBar = (ProgressBar) findViewById(R.id.live_ui_base_loading);

        // With no gifts loaded yet the spinner stays visible; it is left to the base
        // dataSetObserver, registered with the panel container just below.
        if (GiftManager.getInstance().getGiftCount() > 0) {
            progressBar.setVisibility(View.GONE);
        }

        ((LiveRoomBaseFragment) getFragment()).getLiveController().getPanelContainer().registerObserver(dataSetObserver);
    }

    /**
     * Closing the panel needs no extra cleanup here.
     */
    @Override
    public void onPanelClosed() {
    }
}
