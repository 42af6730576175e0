/*
 * Shows a bottom panel for recharging diamonds in a live room. onCreate fills the title and
 * balance text from the InterceptRequest, picks a default product, and hands the product list to a
 * pager adapter that receives this panel. selectPayProduct moves the selection among the request's
 * products and rebuilds the pay-type rows below the pager. The constructor taking a request
 * registers a local receiver that rewrites the balance line. dismiss unregisters that receiver,
 * dismisses the layer under the request's tag, then closes the panel. onCreate uses the view
 * fields that findViews assigns.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.layer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.adapter.LiveRechargePagerAdapter;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.PayProductBean;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.view.LivePayTypeLayout;
import com.cyvaza.common.live.sdk.base.ui.framework.panels.LiveBottomPanelForActivity;

import app.util.DensityUtils;

import app.live.ui.layer.LiveLayerManager;
import app.live.intercept.request.InterceptRequest;

/**
 * 直播间 钻石充值 界面
 */
public class LiveRechargePanel extends LiveBottomPanelForActivity implements View.OnClickListener {


    /**
     * 余额变化事件
     */
    public static final String ACTION_UPDATE_BALANCE = "com.cyvaza.live.sdk.action.update.balance";

    private TextView titleText, balanceText;

    private ViewPager viewPager;

    private LiveRechargePagerAdapter pagerAdapter;

    private LivePayTypeLayout payTypeLayout;

    private InterceptRequest presenter;

    private PayProductBean selectedProduct;
    /**
     * Position within presenter.getProducts(); onCreate overwrites this default before first use.
     */
    private int selectedIndex = 1;

    private BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_UPDATE_BALANCE.equals(intent.getAction())) {
                // The balance arrives as a double and is truncated, so 12.7 shows as "12". A
                // missing extra defaults to 0.
                int balance = (int) intent.getDoubleExtra("balance", 0f);

                // A zero balance, including a missing extra, leaves the previous text in place
                // instead of showing zero.
                if (balance != 0) {
                    balanceText.setText("余额：" + balance + "钻");
                }
            }
        }
    };


    public LiveRechargePanel(@NonNull MageActivity activity, InterceptRequest requestPresenter) {
        super(activity);
        this.presenter = requestPresenter;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATE_BALANCE);
        // Registered with the local broadcast manager, so only broadcasts sent within this app
        // reach it; dismiss removes it.
        LocalBroadcastManager.getInstance(activity).registerReceiver(balanceReceiver, intentFilter);
    }

    public LiveRechargePanel(@NonNull MageActivity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    public void dismiss() {
        // Unregisters first so no balance update touches the views after the layer is torn down.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(balanceReceiver);
        LiveLayerManager.dismissLayer(presenter.getTag());
        super.dismiss();
    }

    @Override
    public void onClick(View v) {

    }

    /*********************************************************** 选中产品后，支持的支付方式也跟着变化 ********************************************************/

    private void refreshPayTypes() {
        // Reads selectedProduct, so a product must already be chosen. A null or empty channel list
        // hides the area instead of leaving old rows visible.
        if (selectedProduct.getPayTypes() != null && selectedProduct.getPayTypes().size() > 0) {
            payTypeLayout.removeAllViews();
            payTypeLayout.setData(selectedProduct);
            payTypeLayout.setVisibility(View.VISIBLE);


        } else {
            payTypeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ljz_live_pannel_recharge_layout;
    }

    @Override
    public void findViews() {
        titleText = (TextView) findViewById(R.id.text_title);
        balanceText = (TextView) findViewById(R.id.text_balance);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        payTypeLayout = (LivePayTypeLayout) findViewById(R.id.pay_type_layout);
    }

    @Override
    public void initData() {

    }

    /**
     * The index must point into presenter.getProducts(), since that list, not the product
     * argument, is what gets flagged. After the loop exactly one entry is selected. The pay types
     * and the pager are then refreshed so both reflect the new choice.
     */
    public void selectPayProduct(int index, PayProductBean product) {
        selectedIndex = index;
        selectedProduct = product;

        if (presenter.getProducts() != null && presenter.getProducts().size() > 0) {
            // Throws if the index is outside the list; the list must be non-empty for this branch
            // to run.
            presenter.getProducts().get(selectedIndex).setSelected(true);
            for (int i = 0; i < presenter.getProducts().size(); i++) {
                if (i != selectedIndex) {
                    presenter.getProducts().get(i).setSelected(false);
                }
            }
        }

        refreshPayTypes();
        pagerAdapter.notifyDataSetChanged();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(presenter.getTitle());
        balanceText.setText(presenter.getSubject());

        pagerAdapter = new LiveRechargePagerAdapter(getActivity(), this);
        viewPager.setAdapter(pagerAdapter);

        if (presenter.getProducts() != null && presenter.getProducts().size() > 0) {
            // With three or more products the second is preselected (index 1); with one or two,
            // the first (index 0).
            if (presenter.getProducts().size() > 2) {
                selectedIndex = 1;
            } else {
                selectedIndex = 0;
            }
            selectedProduct =presenter.getProducts().get(selectedIndex);
            // An enabled product gets its channels shown and the pager pulled up to a 15dp top
            // margin. A disabled one hides the channels and pushes the pager down to 60dp to fill
            // the gap.
            if (selectedProduct.isEnabled()) {
                selectedProduct.setSelected(true);
                refreshPayTypes();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp2px(getActivity(), 15f);
                payTypeLayout.setVisibility(View.VISIBLE);
            } else {
                selectedProduct.setSelected(false);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dp2px(getActivity(), 60f);
                payTypeLayout.setVisibility(View.GONE);
            }
        }

        // Runs even when the product list is null or empty, so the adapter always receives
        // whatever the request holds.
        pagerAdapter.setProducts(presenter.getProducts());
        pagerAdapter.notifyDataSetChanged();

    }


}
