/*
 * Binds one play-mode entry in the more dialog and starts a state change when it is clicked. For
 * playFunType 1, the label is replaced by on/off text chosen from state. A click on that entry
 * sends the opposite state through PlayFunPresenter, which reports back through the
 * PlayFunCallback methods here. On success the host dialog is dismissed.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.listeners.BaseCache;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.HNSevenLiveMoreDialog;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.callbacks.PlayFunCallback;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.bean.HNSevenMorePlayFunItemBean;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.presenter.PlayFunPresenter;

/**
 * 玩法item
 */
public class HnSevenMorePlayFunHolder extends MageViewHolderForFragment<HNSevenLiveMoreDialog, HNSevenMorePlayFunItemBean> implements PlayFunCallback {

    public static final int LAYOUT_ID = R.layout.hn_live_ui_seven_room_more_item;
    private ImageView hnSevenMoreIvItem;
    private TextView hnSevenMoreTvItem;
    private PlayFunPresenter playFunPresenter;

    public HnSevenMorePlayFunHolder(@NonNull Fragment fragment, @NonNull View convertView) {
        super(fragment, convertView);
    }

    @Override
    public void findViews() {
        hnSevenMoreIvItem = (ImageView) findViewById(R.id.hn_seven_more_iv_item);
        hnSevenMoreTvItem = (TextView) findViewById(R.id.hn_seven_more_tv_item);
    }

    @Override
    public void loadData() {
        // 图标
        Glide.with(hnSevenMoreIvItem)
                .load(getData().getIconUrl())
                .into(hnSevenMoreIvItem);

        hnSevenMoreTvItem.setText(getData().getText());
        // A new presenter is made on each bind with this holder as its callback, so a click uses
        // the one from the latest bind.
        playFunPresenter = new PlayFunPresenter(this);

        getItemView().setOnClickListener(onClickedListener);

        // Overrides the text set above: state 1 shows "关闭心动现场", and any other state shows
        // "开启心动现场".
        if (getData().getPlayFunType() == 1) {
            if (getData().getState() == 1) {
                hnSevenMoreTvItem.setText("关闭心动现场");
            } else {
                hnSevenMoreTvItem.setText("开启心动现场");
            }
        }
    }

    private BaseCache onClickedListener = new BaseCache() {
        @Override
        public void onViewClicked(View v) {
            switch (getData().getPlayFunType()) {
                case 1:
                    // The requested state flips the current one: 1 sends 0, and anything else
                    // sends 1.
                    playFunPresenter.setPlayFunState(getFragment(), getData().getPlayFunType(), getData().getState() == 1 ? 0 : 1);
                default:
            }
        }
    };

    @Override
    public void getLiveMorePlayFunSuccess(int playFunType, int state) {
        if (getFragment() != null) {
            // dismissAllowingStateLoss lets the dialog close even after its state has been saved.
            getFragment().dismissAllowingStateLoss();
        }
    }

    @Override
    public void getLiveMorePlayFunFail() {

    }
}
