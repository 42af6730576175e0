/*
 * Binds one entry of a more-settings list to an icon and a title inside a live room fragment, and
 * turns a click on the row into an action chosen by the entry's integer item type. loadData reads
 * the bound HNSevenMoreItemBean and uses the views found in findViews. The shared click listener
 * then reaches through the fragment's live controller to the PK presenter, the mic presenter or a
 * background dialog.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.listeners.OnViewClickListener;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.dialog.HNLiveChangeRoomBackgroundDialog;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.bean.HNSevenMoreItemBean;
import com.cyvaza.live.sdk.hn.ui.sevenroom.presenters.subPresenter.SevenMicPresenter;

/**
 * 七端版  排麦设置更多项
 */
public class HnSevenMoreSettingsHolder extends MageViewHolderForFragment<LiveRoomFragment, HNSevenMoreItemBean> {

    /**
     * Layout resource inflated for each row; the ids looked up in findViews must exist in it.
     */
    public static final int LAYOUT_ID = R.layout.hn_live_ui_seven_room_more_item;

    private ImageView hnSevenMoreIvItem;
    private TextView hnSevenMoreTvItem;


    public HnSevenMoreSettingsHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        // Both views are set in findViews, so findViews has to have run before this or these calls
        // hit null fields; the same listener instance is attached on every bind.
        hnSevenMoreIvItem.setImageResource(getData().getIconRes());
        hnSevenMoreTvItem.setText(getData().getTitle());
        getItemView().setOnClickListener(onClickedListener);
    }

    @Override
    public void findViews() {
        hnSevenMoreIvItem = (ImageView) findViewById(R.id.hn_seven_more_iv_item);
        hnSevenMoreTvItem = (TextView) findViewById(R.id.hn_seven_more_tv_item);
    }


    /**
     * Reads getData() when the click happens, not when the row is bound, so the action always
     * follows the entry bound most recently; an item type outside 1001 to 1006 does nothing.
     */
    private OnViewClickListener onClickedListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {

            switch (getData().getItemType()) {
                case 1001:
                    // 跨房PK
                    if (getFragment().getLiveController().getPkHelper() == null
                            || getFragment().getLiveController().getPkHelper().getStreamPlayer() == null
                            || getFragment().getLiveController().getPkHelper().getPresenterHolder().getPkPresenter() == null) {
                        // If any link in the PK helper chain is missing, the click is ignored
                        // instead of throwing.
                        return;
                    }
                    //点击跨房PK
                    getFragment().getLiveController().getPkHelper().getPresenterHolder().getPkPresenter().onPkClick();
                    break;
                case 1002:
                    // 当用户已经排麦时，再次点击按钮表示取消排麦
                    if (getFragment().getLiveController().isQueuingMic()) {
                        // 下麦
                        getFragment().getLiveController().getMicPresenter().leaveMic();
                    } else {
                        // 排麦
                        getFragment().getLiveController().getMicPresenter().queueMic();
                    }
                    break;
                case 1003:
                    // 点击邀请名单
                    getFragment().getLiveController().getMicPresenter().showInviteList();
                    break;
                case 1004:
                    // 点击房间换背景
                    final HNLiveChangeRoomBackgroundDialog dialog = new HNLiveChangeRoomBackgroundDialog(getFragment().getHostActivity());
                    dialog.show();
                    break;
                case 1005:
                    // 点击切换音频线路功能
                    getFragment().getLiveController().getMicPresenter().switchVoiceLine();
                    break;
                case 1006:
                    // 七端版点击观众坐席功能
                    ((SevenMicPresenter)getFragment().getLiveController().getMicPresenter()).showAudienceSeats();
                    break;
            }

        }


    };


}
