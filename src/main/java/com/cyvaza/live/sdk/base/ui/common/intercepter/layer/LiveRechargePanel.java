/*
 * Provides a bottom recharge panel for an Activity, built from a RechargeDataSource: a title, a
 * live balance and a pager of products. The adapter reports taps back through selectProduct. A
 * pay-type row is shown for the selected product, and choosing a pay type closes the panel. The
 * data constructor registers a local broadcast receiver so balance updates show while the panel is
 * open, and dismiss unregisters it and reports the data key to InterceptorUtils.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.layer;

import android.app.Activity;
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

import syvelio.mage.utils.DisplayUtils;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.intercepter.InterceptorUtils;
import com.cyvaza.live.sdk.base.ui.common.intercepter.adapter.LiveRechargePagerAdapter;
import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.PayProductBean;
import com.cyvaza.live.sdk.base.ui.common.intercepter.data.RechargeDataSource;
import com.cyvaza.live.sdk.base.ui.common.intercepter.view.LivePayTypeLayout;
import com.cyvaza.live.sdk.base.ui.framework.panels.LiveBottomPanelForActivity;

public class LiveRechargePanel extends LiveBottomPanelForActivity implements View.OnClickListener {

    /**
     * Action for local broadcasts carrying a double "balance" extra, which refreshes the balance
     * text while this panel is registered.
     */
    public static final String ACTION_UPDATE_BALANCE = "com.cyvaza.live.sdk.action.update.balance";

    private RechargeDataSource data;

    private TextView titleView;
    private TextView balanceView;
    private ViewPager viewPager;

    private LiveRechargePagerAdapter pagerAdapter;

    private PayProductBean selectedProduct;
    /**
     * Starts at 1, so the second product is the default choice when there are at least two
     * products.
     */
    private int selectedIndex = 1;
    private LivePayTypeLayout payTypeLayout;

    public LiveRechargePanel(@NonNull Activity context, int layoutResID) {
        super(context, layoutResID);
    }

    /**
     * Only this constructor sets data and registers the balance receiver, and onCreate and dismiss
     * both read data.
     */
    public LiveRechargePanel(@NonNull Activity context, RechargeDataSource data) {
        super(context);
        this.data = data;

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_BALANCE);
        LocalBroadcastManager.getInstance(context).registerReceiver(balanceReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views used below are assigned in initViews, so initViews must have run before this
        // point.
        super.onCreate(savedInstanceState);

        titleView.setText(data.getTitle());
        balanceView.setText(data.getBalanceText());

        pagerAdapter = new LiveRechargePagerAdapter(getHostActivity(),this);
        viewPager.setAdapter(pagerAdapter);

        // A multi-pay default product is marked selected and gets the pay-type row with a 15 dp
        // pager margin. Any other product gets a 60 dp margin with the row hidden.
        if (data.getProducts()!=null && data.getProducts().size()>selectedIndex) {
            selectedProduct = data.getProducts().get(selectedIndex);
            if (selectedProduct.isMultiPay()) {
                selectedProduct.setSelected(true);
                updatePayTypeLayout();
                ((ConstraintLayout.LayoutParams) viewPager.getLayoutParams()).topMargin = DisplayUtils.dip2px(getHostActivity(), 15);
                payTypeLayout.setVisibility(View.VISIBLE);
            }else {
                selectedProduct.setSelected(false);
                ((ConstraintLayout.LayoutParams) viewPager.getLayoutParams()).topMargin = DisplayUtils.dip2px(getHostActivity(), 60);
                payTypeLayout.setVisibility(View.GONE);
            }
        }
        // The adapter receives the list after the selected flags are set, so the first draw
        // already shows the default selection.
        pagerAdapter.setProducts(data.getProducts());
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the pay-type row from the selected product's pay types, clearing old views first,
     * and hides the row when the product has none.
     */
    private void updatePayTypeLayout(){
        if(selectedProduct.getPayTypes()!=null && selectedProduct.getPayTypes().size()>0){
            payTypeLayout.removeAllViews();
            payTypeLayout.setData(selectedProduct);
            payTypeLayout.setVisibility(View.VISIBLE);
        }else {
            payTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the pager adapter with the tapped position and product. It keeps exactly one
     * selected flag in the list and then refreshes both the pay-type row and the pager.
     */
    public void selectProduct(int position, PayProductBean product) {
        selectedIndex = position;
        selectedProduct = product;
        if (data.getProducts()!=null && data.getProducts().size()>0) {
            // For example, with three products and position 2, product 2 is flagged selected and
            // products 0 and 1 are cleared.
            data.getProducts().get(selectedIndex).setSelected(true);
            for(int i=0;i<data.getProducts().size();i++){
                if (i!=selectedIndex)
                    data.getProducts().get(i).setSelected(false);
            }
        }
        updatePayTypeLayout();
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_ui_base_live_room_panel_recharge;
    }

    @Override
    public void initViews() {
        titleView = (TextView)findViewById(R.id.live_ui_base_tv_title);
        balanceView = (TextView)findViewById(R.id.live_ui_base_tv_balance);
        viewPager = (ViewPager)findViewById(R.id.live_ui_base_viewPager);
        payTypeLayout = (LivePayTypeLayout)findViewById(R.id.pay_type_layout);
        // Choosing a pay type closes the panel.
        payTypeLayout.setPayTypeClickListener(new LivePayTypeLayout.PayTypeClickListener() {
            @Override
            public void onPayTypeClick() {
                dismiss();
            }
        });
    }

    @Override
    public void onPanelReady() {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void dismiss() {
        // Undoes the registration made in the data constructor before the panel goes away.
        LocalBroadcastManager.getInstance(getHostActivity()).unregisterReceiver(balanceReceiver);
        InterceptorUtils.notifyDismissed(data.getKey());
        super.dismiss();
    }

    private BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_UPDATE_BALANCE.equals(intent.getAction())) {
                // The double is truncated to an int, so 12.9 shows as "12". A value that truncates
                // to 0, or a missing extra, leaves the text unchanged.
                int balance = (int) intent.getDoubleExtra("balance", 0);
                if (balance != 0) {
                    balanceView.setText(balance+"");
                }
            }
        }
    };
}
