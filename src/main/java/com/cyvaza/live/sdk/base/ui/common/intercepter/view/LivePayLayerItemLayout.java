/*
 * Shows one product card in the pay layer: quantity, subtitle, original price, discount, a
 * struck-through price line and an optional tag. Tapping an unselected card reports it through
 * ItemSelectCallBack so the container can move the selection. Tapping the already selected card
 * opens the product's redirect URL through the SDK pay handler and then dismisses the owning
 * layer. The tag is visible only while the card is selected and its tag text is non-empty, and
 * both setData and setSelectStatus apply this rule.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.PayProductBean;
import com.cyvaza.live.sdk.base.ui.common.intercepter.layer.LivePayLayer;

/**
 * 充值浮层中的比例布局
 */
public class LivePayLayerItemLayout extends ConstraintLayout implements View.OnClickListener {

    private TextView tagView;
    private TextView digitalView;
    private TextView unitView;
    private TextView descView;
    private TextView discountView;
    private TextView priceTitleView;
    private TextView priceView;

    private PayProductBean product;
    private ItemSelectCallBack itemSelectCallBack;
    /**
     * Only the (Context, LivePayLayer) constructor assigns this; the attribute-set constructors
     * leave it null.
     */
    private LivePayLayer layer;

    public void setOnItemSelectCallBack(ItemSelectCallBack itemSelectCallBack) {
        this.itemSelectCallBack = itemSelectCallBack;
    }

    /**
     * Receives the tapped card and its product, but only when the card was not already selected.
     */
    public interface ItemSelectCallBack {
        void onItemSelected(LivePayLayerItemLayout itemLayout, PayProductBean PayProductBean);
    }

    public LivePayLayerItemLayout(Context context, LivePayLayer dialog) {
        super(context);
        layer = dialog;
        initViews();
    }

    public LivePayLayerItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LivePayLayerItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_ui_base_interceptor_pay_layer_item_product, this);
        tagView = findViewById(R.id.live_ui_base_tv_tag);
        digitalView = findViewById(R.id.live_ui_base_tv_digital);
        unitView = findViewById(R.id.live_ui_base_tv_unit);
        descView = findViewById(R.id.live_ui_base_tv_desc);
        discountView = findViewById(R.id.live_ui_base_tv_discount);
        priceTitleView = findViewById(R.id.live_ui_base_tv_price_title);
        priceView = findViewById(R.id.live_ui_base_tv_price);

        //给价格添加中划线
        priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Makes the whole card clickable with itself as the listener, so a tap anywhere on it
        // reaches onClick.
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The selected state comes from setSelectStatus. So the first tap on a card selects it,
        // and a second tap on the same card goes to payment.
        if (isSelected()) {
            LiveSdkManager.getInstance().getPayHandler().openUrl(getContext(), product.getRedirectUrl());
            layer.dismiss();
        } else {
            if (itemSelectCallBack != null) {
                itemSelectCallBack.onItemSelected(this, product);
            }
        }

    }

    /**
     * Must run before setSelectStatus or onClick, because both read product. The tag's visibility
     * depends on the selected state at call time, and a later setSelectStatus recomputes it.
     */
    public void setData(PayProductBean product) {
        this.product = product;
        tagView.setText(product.getTag());
        if (isSelected()) {
            if (StringUtils.isEmpty(product.getTag())) {
                tagView.setVisibility(INVISIBLE);
            } else {
                tagView.setVisibility(VISIBLE);
            }

        } else {
            tagView.setVisibility(INVISIBLE);
        }
        digitalView.setText(String.valueOf(product.getQuantity()));
        unitView.setText(product.getSubtitle());
        descView.setText(product.getOriginalPrice());
        discountView.setText(product.getDiscount());
        // The price title and price are hidden together when the price text is empty. INVISIBLE
        // keeps their space, so the card's height does not change.
        if (StringUtils.isEmpty(product.getPriceText())) {
            priceTitleView.setVisibility(INVISIBLE);
            priceView.setVisibility(INVISIBLE);
        } else {
            priceTitleView.setVisibility(VISIBLE);
            priceView.setVisibility(VISIBLE);
            priceView.setText(product.getPriceText());
        }
    }


    /**
     * Applies the same tag rule as setData to the new state. product must already be set.
     */
    public void setSelectStatus(boolean isSelect) {
        setSelected(isSelect);
        if (isSelect) {
            if (StringUtils.isEmpty(product.getTag())) {
                tagView.setVisibility(INVISIBLE);
            } else {
                tagView.setVisibility(VISIBLE);
            }

        } else {
            tagView.setVisibility(INVISIBLE);
        }
    }

}
