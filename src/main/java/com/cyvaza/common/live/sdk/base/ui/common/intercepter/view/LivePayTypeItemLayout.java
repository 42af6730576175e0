/*
 * Shows one tappable payment-channel tile. setData stores the channel, loads its icon from
 * extraData and picks the background and label from the pay-way code. A tap refreshes the
 * channel's timestamp, reports the click and starts payment through the SDK's page listener.
 * setData must be called before the first tap, because onClick uses the stored channel.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;

import app.util.StringUtils;

import com.bumptech.glide.Glide;
import live.ui.LiveUiSdk;
import app.core.log.Logger2;

public class LivePayTypeItemLayout extends ConstraintLayout implements View.OnClickListener {


    private ConstraintLayout background;
    private TextView nameText;
    private ImageView icon;

    private LivePayTypeBean payType;

    public LivePayTypeItemLayout(Context context) {
        super(context);
        initView();
    }

    public LivePayTypeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LivePayTypeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the item layout into this view itself and makes the whole tile the click target.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ljz_live_pannel_recharge_item_layout, this);
        background = (ConstraintLayout) findViewById(R.id.item_background);
        nameText = (TextView) findViewById(R.id.text_name);
        icon = (ImageView) findViewById(R.id.icon_icon);

        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Refreshing the timestamp first means the signature, which is rebuilt on each getSign
        // call, carries the moment of the tap.
        payType.updateTimestamp();
        LiveUiSdk.getInstance().getPageListener().reportPayClick(getContext(),payType.getAppSource(),payType.getLevelButton(),"");
        LiveUiSdk.getInstance().getPageListener().startPay(getContext(),payType);
    }

    public void setData(LivePayTypeBean payType) {
        this.payType=payType;
        // extraData is treated as an image source for Glide; a null or empty value hides the icon
        // instead of showing a blank slot.
        if(StringUtils.isEmptyOrNull(payType.getExtraData())){
            icon.setVisibility(GONE);
        }else{
            icon.setVisibility(VISIBLE);
            Glide.with(getContext()).load(payType.getExtraData()).into(icon);
        }

        // Codes "2" and "6" get the same Alipay look. Any other code, such as "0", keeps the
        // background and text from the inflated layout.
        if (LivePayTypeBean.TYPE_ALIPAY.equals(payType.getPayWay())) {
            Logger2.printWithTag("xghywejnwegyg", "点击支付宝付款=====2");
            background.setBackgroundResource(R.drawable.ljz_live_shape_pay_type_ali);
            nameText.setText("支付宝付款");
        } else if (LivePayTypeBean.TYPE_WECHAT.equals(payType.getPayWay())) {
            background.setBackgroundResource(R.drawable.ljz_live_shape_pay_type_wx);
            nameText.setText("微信付款");
        } else if (LivePayTypeBean.TYPE_ALIPAY_ALT.equals(payType.getPayWay())){
            Logger2.printWithTag("xghywejnwegyg", "点击支付宝付款=====6");
            background.setBackgroundResource(R.drawable.ljz_live_shape_pay_type_ali);
            nameText.setText("支付宝付款");
        }

    }
}
