/*
 * Lists a product's payment methods as a vertical stack of two-column button rows, plus a centred
 * text link for each entry whose pay way is "0". setData stores the product and rebuilds in
 * updateViews, which first removes all children, so repeated calls replace the content. Grid
 * buttons start payment themselves, while the link opens the product's redirect URL. clickListener
 * is given to every grid button and is also called by the link.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import syvelio.mage.log.Logger;
import syvelio.mage.utils.DisplayUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;
import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.PayProductBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台充值popup窗口支付方式展示布局
 */
public class LivePayTypeLayout extends LinearLayout {

    private PayTypeClickListener clickListener;
    private List<LivePayTypeBean> payTypes = new ArrayList<>();
    private LivePayTypeBean otherPayType;
    private PayProductBean product;

    /**
     * Must be set before setData, because updateViews copies the current listener into each button
     * as it builds them.
     */
    public void setPayTypeClickListener(PayTypeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface PayTypeClickListener {
        void onPayTypeClick();
    }

    public LivePayTypeLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LivePayTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public LivePayTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setData(PayProductBean product) {

        this.product = product;
        // The list is used as returned. A null or empty list leaves the layout with no children.
        payTypes = product.getPayTypes();
        updateViews();
    }

    /**
     * Row i holds items 2i and 2i+1. For example, with 3 items, row 1 holds only index 2 and skips
     * index 3.
     */
    private void addPayTypeItems(int i, LinearLayout layout, ArrayList<LivePayTypeBean> datas) {
        for (int j = 0; j < 2; j++) {
            if (i * 2 + j < datas.size()) {
                LivePayTypeItemLayout itemLayout = new LivePayTypeItemLayout(getContext());
                // Width 0 and weight 1 in a weight sum of 2 gives each button half the row. A lone
                // button in the last row therefore stays at half width.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                itemLayout.setLayoutParams(lp);
                itemLayout.setData(datas.get(i * 2 + j), clickListener);
                layout.addView(itemLayout);
            }
        }
    }

    private void updateViews() {
        removeAllViews();

        if (payTypes == null || payTypes.size() <= 0) {
            return;
        }

        // 去掉其他支付方式
        ArrayList<LivePayTypeBean> datas = new ArrayList<>();
        datas.addAll(payTypes);
        // Works on a copy so payTypes keeps the "0" entry for the link loop below. Only the first
        // "0" entry is removed, and break stops iteration right after the removal shifts the
        // indices.
        for (int i = 0; i < datas.size(); i++) {
            if ("0".equals(datas.get(i).getPayWay())) {
                datas.remove(i);
                break;
            }
        }

        //generate rows
        int rows = datas.size() / 2 + datas.size() % 2;
        for (int i = 0; i < rows; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            rowLayout.setWeightSum(2);
            rowLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addPayTypeItems(i, rowLayout, datas);
            addView(rowLayout);
        }

        // Scans the full original list, and each "0" entry adds its own link. otherPayType is
        // overwritten each time, and the click handler reads the field when clicked, so it uses
        // the last stored entry.
        for (int i = 0; i < payTypes.size(); i++) {
            //其他支付方式
            if ("0".equals(payTypes.get(i).getPayWay())) {
                otherPayType = payTypes.get(i);
                TextView payTypeView = new TextView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                params.topMargin = DisplayUtils.dpToPxInt(getContext(), 15);
                payTypeView.setLayoutParams(params);
                payTypeView.setTextColor(Color.parseColor(""));
                payTypeView.setText("其他支付方式>>");
                payTypeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Does nothing until a product is set. Otherwise it notifies the listener,
                        // tracks the event using otherPayType's fields, logs, and opens the
                        // product's redirect URL.
                        if (product != null) {
                            if (clickListener != null) {
                                clickListener.onPayTypeClick();
                            }
                            LiveSdkManager.getInstance().getPayHandler().trackEvent(getContext(), otherPayType.getAppSource(), otherPayType.getLevelButton(), "");
                            Logger.log(product.getQuantity() + "" + product.getDiscount());
                            LiveSdkManager.getInstance().getPayHandler().openUrl(getContext(), product.getRedirectUrl());
                        }
                    }
                });

                addView(payTypeView);
            }
        }
    }
}
