/*
 * Shows one payment-method button. setData loads an icon with Glide from the bean's pay
 * description when that is non-empty, and picks the background and label from the pay way. A tap
 * first notifies the listener handed down from LivePayTypeLayout. Then, if a pay type is set, it
 * refreshes the bean's timestamp, reports a tracking event and starts payment through the SDK pay
 * handler.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import syvelio.mage.log.Logger;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;

/**
 * 充值浮层中的支付方式布局
 */
public class LivePayTypeItemLayout extends ConstraintLayout implements View.OnClickListener {

    /**
     * Shared listener passed in by LivePayTypeLayout through setData; it may be null.
     */
    private LivePayTypeLayout.PayTypeClickListener clickListener;
    private ImageView iconView;
    private TextView buttonView;
    private ConstraintLayout rootLayout;
    private LivePayTypeBean payType;

    public LivePayTypeItemLayout(Context context) {
        super(context);
        initViews();
    }

    public LivePayTypeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LivePayTypeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_ui_base_interceptor_pay_layer_item_pay_type, this);
        rootLayout = findViewById(R.id.root_layout);
        buttonView = findViewById(R.id.tv_btn);
        iconView = findViewById(R.id.iv_icon);
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs even when no data is set, and it runs before payment starts.
        if (clickListener != null) {
            clickListener.onPayTypeClick();
        }

        if (payType != null) {
            // The timestamp is refreshed before both handler calls, so tracking and startPay
            // receive the updated bean.
            payType.refreshTimestamp();
            
            // 统计 - 选择支付方式
            LiveSdkManager.getInstance().getPayHandler().trackEvent(getContext(), payType.getAppSource(), payType.getLevelButton(), "");

            // 支付方式点击回调
            LiveSdkManager.getInstance().getPayHandler().startPay(getContext(), payType);
        }
    }

    public void setData(LivePayTypeBean livePayTypeBean, LivePayTypeLayout.PayTypeClickListener listener) {
        payType = livePayTypeBean;
        clickListener = listener;
        // GONE rather than INVISIBLE, so a missing icon takes no space.
        if (StringUtils.isEmpty(livePayTypeBean.getPayDesc())) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            Glide.with(getContext()).load(livePayTypeBean.getPayDesc()).into(iconView);
        }
        // The branches are tested in order and the first match wins. A pay way matching none of
        // them keeps the inflated background and text.
        if ("".equals(livePayTypeBean.getPayWay())) {
            Logger.log("", "");
            rootLayout.setBackgroundResource(R.drawable.live_ui_base_shape_panel_pay_btn_ali);
            buttonView.setText("");
        } else if ("".equals(livePayTypeBean.getPayWay())) {
            rootLayout.setBackgroundResource(R.drawable.live_ui_base_shape_panel_pay_btn_wechat);
            buttonView.setText("");
        } else if ("".equals(livePayTypeBean.getPayWay())) {
            Logger.log("", "");
            rootLayout.setBackgroundResource(R.drawable.live_ui_base_shape_panel_pay_btn_ali);
            buttonView.setText("");
        }
    }
}
