/*
 * Shows a single billboard ad slot. onCreate gives the BillBoardLayout an AdvertLoader and
 * installs a listener, then asks the slot to load an ad under a fixed slot key. The listener makes
 * the slot visible when an ad is shown and removes it from layout (GONE) when the ad is hidden or
 * fails.
 */
package com.cyvaza.live.flowers.match.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.common.advert.BillBoardLayout;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate;

import flowers.advert.AdvertLoader;

public class FSDemoActivity extends FlowersActivityTemplate {

    /**
     * 广告位
     */
    private BillBoardLayout billBoard;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flw_home_demo_activity);
        //初始化广告位的业务逻辑
        AdvertLoader requestPresenter = new AdvertLoader();
        //广告位
        billBoard = findViewById(R.id.billBoard);
        //设置广告请求业务Presenter
        billBoard.setAdvertRequestPresenter(requestPresenter);
        //设置广告位的监听
        billBoard.setAdvertShowStatusListener(new BillBoardLayout.AdvertShowStatusListener() {
            @Override
            public void onAdvertShown() {
                // The listener reaches the layout through the static getBillBoard accessor;
                // onAdvertChanged below does nothing.
                getBillBoard(FSDemoActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdvertHidden() {
                getBillBoard(FSDemoActivity.this).setVisibility(View.GONE);
            }

            @Override
            public void onAdvertFailed() {

                getBillBoard(FSDemoActivity.this).setVisibility(View.GONE);
            }

            @Override
            public void onAdvertChanged(boolean isSuccess) {

            }

        });

        showBillBoard();
    }


    /**
     * 显示广告位
     */
    private void showBillBoard() {

        // Skips loading when findViewById did not find the view.
        if (billBoard != null) {
            billBoard.loadActivity(this, "product_1201_1");
        }
    }


    /**
     * Returns the activity's billboard field, which stays null until onCreate has run
     * findViewById.
     */
    public static BillBoardLayout getBillBoard(FSDemoActivity activity) {
        return activity.billBoard;
    }


}
