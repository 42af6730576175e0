/*
 * Anchor-side gift panel for the single live room, which supplies its layout and wires its views
 * in `initViews`. The tab strip is bound to a view pager backed by the two-page gift/backpack
 * adapter. A recharge link is shown, and the loading spinner is hidden at once when `GiftManager`
 * already holds gifts. The shared `dataSetObserver` is registered on the live controller's data
 * observable, so loading progress reaches the panel through the base class after the views exist.
 * `getFragment()` is cast to `LiveRoomBaseFragment` in two places, so this panel works only inside
 * that fragment type.
 */
package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.panel.gift.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.live.sdk.base.ui.common.intercepter.recharge.RechargeInterceptor;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.GiftManager;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseLiveAnchorGiftPanel;
import com.cyvaza.live.sdk.base.ui.widget.LiveUIBaseGiftTabLayout;
import com.cyvaza.live.sdk.hn.ui.R;

public class SingleLiveUILiveAnchorGiftPanel extends LiveUIBaseLiveAnchorGiftPanel {

    public SingleLiveUILiveAnchorGiftPanel(@NonNull LiveRoomBaseFragment fragment) {
        super(fragment);
    }

    public SingleLiveUILiveAnchorGiftPanel(@NonNull LiveRoomBaseFragment fragment, int theme) {
        super(fragment, theme);
    }

    protected SingleLiveUILiveAnchorGiftPanel(@NonNull LiveRoomFragment fragment, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(fragment, cancelable, cancelListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_ui_base_live_room_panel_gift;
    }

    @Override
    public void initViews() {
        // tabLayout
        tabLayout = (LiveUIBaseGiftTabLayout) findViewById(R.id.live_ui_base_tab_gift_top);
        tabLayout.setTabMode(0);

        // Viewpager
        viewPager = (ViewPager) findViewById(R.id.live_ui_base_vp_gift_area);
        // The second argument is passed on to the adapter constructor, which does not read it; the
        // page list comes only from the two gift types.
        adapter = new SingleLiveUIGiftPanelAdapter((LiveRoomBaseFragment) getFragment(), true);
        viewPager.setAdapter(adapter);
        // `ViewPager` does not accept a limit below 1; it logs a warning and uses 1, so the page
        // next to the current one is still kept.
        viewPager.setOffscreenPageLimit(0);
        // Called after `setAdapter` so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        // 点击充值
        TextView tvRecharge = (TextView) findViewById(R.id.live_ui_base_tv_gift_help);
        tvRecharge.setText("充值 >");
        findViewById(R.id.live_ui_base_tv_gift_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the "充值 >" text starts the recharge flow through the interceptor with
                // the hosting fragment.
                new RechargeInterceptor().intercept(true, getFragment(), "recharge", "", "", "");
            }
        });

        // 设置loading
        progressBar = (ProgressBar) findViewById(R.id.live_ui_base_loading);
        // When no gifts are cached yet, the spinner stays visible and is left for the data
        // observer path to handle.
        if (GiftManager.getInstance().getCount() > 0) {
            progressBar.setVisibility(View.GONE);
        }

        // 注册观察者，监听数据加载流程
        ((LiveRoomBaseFragment) getFragment()).getLiveController().getDataObservable().registerObserver(dataSetObserver);
    }

    @Override
    public void onPanelClosed() {
    }

}
