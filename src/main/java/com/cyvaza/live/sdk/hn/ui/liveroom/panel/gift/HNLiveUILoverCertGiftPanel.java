/*
 * Dialog panel that shows lover-certification gifts in tabbed pages from
 * HNLiveUILoverGiftPanelAdapter, which also receives this panel so pages can read the selected
 * tab. initViews builds the tabs and pager and wires the recharge label to a RechargeInterceptor.
 * It then registers dataObserver on the data observable of the room's user presenter, picking the
 * type by whether the fragment is a multi-guest or a single live room. When that presenter's data
 * changes, the spinner hides and the first page, if it is a LoverGiftItem, is told to refresh.
 * Dialog show and dismiss are forwarded to every page, and updateUser hands a LiveUser to that
 * same first page.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift;

import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.common.intercepter.recharge.RechargeInterceptor;
import com.cyvaza.live.sdk.base.ui.framework.panels.LiveBottomPanelForFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.GiftPanelItem;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseGiftPanelAdapter;
import com.cyvaza.live.sdk.base.ui.widget.LiveUIBaseGiftTabLayout;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.fragment.HNLiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.GiftManager;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift.adapters.HNLiveUILoverGiftPanelAdapter;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift.lover.LoverGiftItem;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.RoomUserPresenter;
import com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.fragment.HNSingleLiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.presenters.SingleRoomUserPresenter;

/**
 * 情侣认证礼物面板
 */

public class HNLiveUILoverCertGiftPanel extends LiveBottomPanelForFragment {

    protected LiveUIBaseGiftTabLayout tabLayout;
    protected ViewPager viewPager;
    protected LiveUIBaseGiftPanelAdapter adapter;
    protected ProgressBar progressBar;

    /**
     * Starts at 1 until setSelectedTab is called.
     */
    private int selectedTab = 1;

    /**
     * Getter and setter both lock on the panel, so a tab index written on one thread is seen by a
     * reader on another.
     */
    public synchronized void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public synchronized int getSelectedTab() {
        return selectedTab;
    }

    public HNLiveUILoverCertGiftPanel(@NonNull Fragment fragment) {
        super(fragment);
    }

    public HNLiveUILoverCertGiftPanel(@NonNull Fragment fragment, int themResId) {
        super(fragment, themResId);
    }

    protected HNLiveUILoverCertGiftPanel(@NonNull Fragment fragment, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        super(fragment, isCancelable, cancelListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_ui_hn_love_cert_panel_gift;
    }

    @Override
    public void initViews() {
        tabLayout = (LiveUIBaseGiftTabLayout) findViewById(R.id.live_ui_base_tab_gift_top);
        tabLayout.setTabMode(0);
        viewPager = (ViewPager) findViewById(R.id.live_ui_base_vp_gift_area);
        // Although the constructors accept any Fragment, initViews casts it to
        // LiveRoomBaseFragment, so only such fragments can host this panel.
        adapter = new HNLiveUILoverGiftPanelAdapter((LiveRoomBaseFragment) getFragment(), this, true);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
        // Linking after setAdapter builds one tab per adapter page.
        tabLayout.setupWithViewPager(viewPager);

        ((TextView) findViewById(R.id.live_ui_base_tv_gift_help)).setText("充值 >");
        findViewById(R.id.live_ui_base_tv_gift_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the anchor gift panel, the label only runs the recharge interceptor and
                // does not call the SDK recharge helper directly.
                new RechargeInterceptor().intercept(true, getFragment(), "recharge", "", "", "");
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.live_ui_base_loading);

        // Gift count comes from GiftManager; with no gifts yet the spinner stays until
        // dataObserver fires.
        if (GiftManager.getInstance().getGiftCount() > 0) {
            progressBar.setVisibility(View.GONE);
        }

        // A fragment is matched only together with its own presenter type; when neither pair
        // matches, no observer is registered and the spinner hides only if GiftManager already had
        // gifts.
        if (getFragment() instanceof HNLiveRoomFragment && ((HNLiveRoomFragment) getFragment()).getLiveController() instanceof RoomUserPresenter) {
            ((RoomUserPresenter) ((HNLiveRoomFragment) getFragment()).getLiveController()).getDataObservable().registerObserver(dataObserver);
        } else if (getFragment() instanceof HNSingleLiveRoomFragment && ((HNSingleLiveRoomFragment) getFragment()).getLiveController() instanceof SingleRoomUserPresenter) {
            ((SingleRoomUserPresenter) ((HNSingleLiveRoomFragment) getFragment()).getLiveController()).getDataObservable().registerObserver(dataObserver);
        }
    }

    /**
     * Any data change hides the spinner. The first page is told only when there is at least one
     * page and the first is a LoverGiftItem.
     */
    protected DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            progressBar.setVisibility(View.GONE);
            if (adapter != null && adapter.getPages() != null &&
                    adapter.getPages().size() > 0 &&
                    adapter.getPages().get(0) instanceof LoverGiftItem) {
                ((LoverGiftItem) adapter.getPages().get(0)).onDataChanged();
            }

        }

    };

    @Override
    public void setupDialogListeners() {
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Relies on initViews having created the adapter; every page, not only the visible
                // one, is told the panel is hidden.
                for (GiftPanelItem item : adapter.getPages()) {
                    item.onPanelHidden();
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Mirrors dismiss, so each page gets a matching shown call on every display.
                for (GiftPanelItem item : adapter.getPages()) {
                    item.onPanelShown();
                }
            }
        });
    }

    /**
     * Closing needs no extra work; pages are notified through the dismiss listener instead.
     */
    @Override
    public void onPanelClosed() {

    }

    /**
     * 设置第一个礼物页使用的LiveUser对象
     */
    public void updateUser(LiveUser user) {
        // With no adapter, no pages, or a first page that is not a LoverGiftItem, the user is
        // dropped without error; other pages never receive it.
        if (adapter != null && adapter.getPages() != null &&
                adapter.getPages().size() > 0 &&
                adapter.getPages().get(0) instanceof LoverGiftItem) {
            ((LoverGiftItem) adapter.getPages().get(0)).setUser(user);
        }
    }

}
