/*
 * Binds one play feature in the more dialog and turns clicks on type 1 into a status change
 * request. Each bind loads the icon and title, creates a fresh PlayFunPresenter with this holder
 * as its view, and attaches the click listener. The presenter reports back through
 * getLiveMorePlayFunSuccess, which closes the owning dialog.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.listeners.BaseClickListener;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.HNSevenLiveMoreDialog;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.contract.PlayFunView;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.bean.HNSevenMorePlayFunItemBean;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenter.PlayFunPresenter;

/**
 * 玩法功能
 */

public class HnSevenMorePlayFunHolder extends MageViewHolderForFragment<HNSevenLiveMoreDialog, HNSevenMorePlayFunItemBean> implements PlayFunView {

    /**
     * 布局id
     */
    public static final int LAYOUT_ID = R.layout.hn_live_ui_seven_room_more_item;

    private ImageView hnSevenMoreIvItem;
    private TextView hnSevenMoreTvItem;

    private PlayFunPresenter playFunPresenter;

    public HnSevenMorePlayFunHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {

        Glide.with(hnSevenMoreIvItem)
            .load(getData().getIconUrl())
            .into(hnSevenMoreIvItem);

        hnSevenMoreTvItem.setText(getData().getTitle());

        // 初始化P层
        playFunPresenter = new PlayFunPresenter(this);

        getItemView().setOnClickListener(onClickedListener);

        // For type 1, the server title is replaced by a close label when the status is 1 and by an
        // open label otherwise.
        if (getData().getFunType() == 1) {
            if (getData().getStatus() == 1) {
                hnSevenMoreTvItem.setText("关闭心动现场");
            } else {
                hnSevenMoreTvItem.setText("开启心动现场");
            }
        }
    }

    @Override
    public void findViews() {
        hnSevenMoreIvItem = (ImageView) findViewById(R.id.hn_seven_more_iv_item);
        hnSevenMoreTvItem = (TextView) findViewById(R.id.hn_seven_more_tv_item);
    }

    @Override
    public void getLiveMorePlayFunSuccess(int funtype,int status) {
        // Dismissing with state loss allowed lets a success reported after the dialog's state was
        // saved still close it, instead of throwing.
        if (getFragment() != null) {
            getFragment().dismissAllowingStateLoss();
        }
    }

    /**
     * A failure leaves the dialog open and the item unchanged.
     */
    @Override
    public void getLiveMorePlayFunFail() {

    }

    /**
     * 监听点击事件
     */
    private BaseClickListener onClickedListener = new BaseClickListener() {
        @Override
        public void onViewClicked(View v) {
            // Requests the opposite status: 1 becomes 0, and 0 or any other value becomes 1.
            if (getData().getFunType() == 1) {
                // 心动现场
                playFunPresenter.changePlayFunStatus(getFragment(), getData().getFunType(),getData().getStatus() == 1 ? 0 : 1);
            }
        }
    };
}
