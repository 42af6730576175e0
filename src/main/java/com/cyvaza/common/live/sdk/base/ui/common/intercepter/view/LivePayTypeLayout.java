/*
 * Lays out the payment channels of one product as a vertical stack. Every channel except the first
 * "other" entry is placed two per row as item tiles. Each "other" entry in the original list adds
 * a centred text link after the rows. setData stores the product and its list, then buildItems
 * clears and rebuilds all children, so calling it again replaces the previous content.
 */
package com.cyvaza.common.live.sdk.base.ui.common.intercepter.view;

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

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.PayProductBean;

import app.util.DensityUtils;

import live.ui.LiveUiSdk;
import app.core.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 拦截层，选择充值产品后，对应的支付渠道
 */
public class LivePayTypeLayout extends LinearLayout {

    /**
     * Refers to the product's own list, not a copy; buildItems copies it before removing anything.
     */
    private List<LivePayTypeBean> payTypes = new ArrayList<>();
    /**
     * Set to the last "other" entry found. Every "other" link's click handler reads this field at
     * tap time.
     */
    private LivePayTypeBean otherPayType;

    private PayProductBean product;

    public LivePayTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public LivePayTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    public LivePayTypeLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(PayProductBean product) {
        this.product=product;
        this.payTypes = product.getPayTypes();
        buildItems();
    }

    private void buildItems() {
        // Clearing first keeps repeated setData calls from stacking rows.
        removeAllViews();

        if(payTypes==null||payTypes.size()<=0){
            return;
        }

        /**
         * 找到除了"其他支付"的支付方式
         */
        ArrayList<LivePayTypeBean> tempList = new ArrayList<>();
        // Working on a copy keeps the removal below from altering the product's list.
        tempList.addAll(payTypes);

        // Stops at the first "other" entry, so only that one is left out of the tile rows.
        for(int k=0;k<tempList.size();k++){
            if(LivePayTypeBean.TYPE_OTHER.equals(tempList.get(k).getPayWay())){
                tempList.remove(k);
                break;
            }
        }


        // Rounds up: 5 channels give 5/2 + 5%2 = 2 + 1 = 3 rows.
        int rows = tempList.size() / 2 + tempList.size() % 2;
        for (int row = 0; row < rows; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // With a weight sum of 2 and each tile weighted 1, a lone tile in the last row takes
            // half the width instead of stretching.
            rowLayout.setWeightSum(2f);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            fillRow(row, rowLayout,tempList);
            addView(rowLayout);
        }

        //找到其他支付方式
        for(int k=0;k<payTypes.size();k++){
            if(LivePayTypeBean.TYPE_OTHER.equals(payTypes.get(k).getPayWay())){
                otherPayType = payTypes.get(k);

                TextView tv_other_pay_type = new TextView(getContext());
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.topMargin = DensityUtils.dip2px(getContext(), 15f);
                tv_other_pay_type.setLayoutParams(layoutParams);
                tv_other_pay_type.setTextColor(Color.parseColor("#9B9FA2"));
                tv_other_pay_type.setText("其他支付方式>>");
                tv_other_pay_type.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check keeps a link from acting if no product has been set; the
                        // report uses the channel's source and button level.
                        if(product!=null){
                            LiveUiSdk.getInstance().getPageListener().reportPayClick(getContext(), LivePayTypeLayout.this.otherPayType.getAppSource(), LivePayTypeLayout.this.otherPayType.getLevelButton(), "");
                            Logger2.print(product.getId()+"======="+product.getOriginalPrice());
                            LiveUiSdk.getInstance().getPageListener().showOtherPayTypes(getContext(),product.getPayDesc());
                        }

                    }
                });
                addView(tv_other_pay_type);
            }
        }


    }

    /**
     * Row r takes list positions 2r and 2r+1 when they exist. For 5 channels, row 2 gets only
     * position 4.
     */
    private void fillRow(int row, LinearLayout rowLayout, ArrayList<LivePayTypeBean> tempList) {
        for (int i = 0; i < 2; i++) {
            if (row * 2 + i < tempList.size()) {
                LivePayTypeItemLayout itemLayout = new LivePayTypeItemLayout(getContext());

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1f;
                itemLayout.setLayoutParams(layoutParams);
                itemLayout.setData(tempList.get(row * 2 + i));
                rowLayout.addView(itemLayout);
            }
        }
    }
}
