/*
 * Lays out a horizontal row of product cards, one LivePayLayerItemLayout per product. Each card
 * has width 0 and weight 1, so all cards share the row equally. Selection is single: a card's tap
 * callback clears every card, selects the tapped one, and then forwards its product to
 * SelectCallBack. The second product starts selected.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.PayProductBean;
import com.cyvaza.live.sdk.base.ui.common.intercepter.layer.LivePayLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值浮层内容
 */
public class LivePayLayerLayout extends LinearLayout {

    private List<PayProductBean> products = new ArrayList<>();
    private SelectCallBack selectCallBack;

    public void setOnSelectCallBack(SelectCallBack callBack) {
        this.selectCallBack = callBack;
    }

    public interface SelectCallBack {
        void onSelect(PayProductBean PayProductBean);
    }

    public LivePayLayerLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public LivePayLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public LivePayLayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds cards without removing existing children. selectItem relies on child i being the card
     * for product i.
     */
    public void setProducts(List<PayProductBean> datas, LivePayLayer dialog) {
        products = datas;
        addItems(dialog);
    }

    private void addItems(LivePayLayer dialog) {
        for (int i = 0; i < products.size(); i++) {
            LivePayLayerItemLayout itemLayout = new LivePayLayerItemLayout(getContext(), dialog);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            itemLayout.setLayoutParams(lp);
            itemLayout.setOnItemSelectCallBack(new LivePayLayerItemLayout.ItemSelectCallBack() {
                @Override
                public void onItemSelected(LivePayLayerItemLayout livePayLayerItemLayout, PayProductBean PayProductBean) {
                    selectItem(livePayLayerItemLayout);

                    if (selectCallBack != null) {
                        selectCallBack.onSelect(PayProductBean);
                    }
                }
            });
            itemLayout.setData(products.get(i));
            // Only index 1 is preselected. With three products the middle card starts selected,
            // and with a single product no card is.
            if (i == 1) {
                itemLayout.setSelectStatus(true);
            }
            addView(itemLayout);
        }
    }

    /**
     * Casts the first products.size() children, so there must be at least that many children and
     * all of them must be product cards.
     */
    public void selectItem(LivePayLayerItemLayout livePayLayerItemLayout) {
        for (int i = 0; i < products.size(); i++) {
            (((LivePayLayerItemLayout) getChildAt(i))).setSelectStatus(false);
        }
        livePayLayerItemLayout.setSelectStatus(true);
    }
}
