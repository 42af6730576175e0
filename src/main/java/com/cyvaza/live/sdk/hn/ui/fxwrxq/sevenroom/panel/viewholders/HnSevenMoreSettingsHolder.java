/*
 * Binds a HNSevenMoreItemBean as an icon and title in the seven-seat room's more panel and runs
 * the matching room action on click. Each type constant of the bean picks one branch of the click
 * switch. Most branches go through the live controller's seat helper on the host LiveRoomFragment.
 * One opens the background dialog, and one toggles the screen mode through the seat presenter.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.listeners.BaseCache;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.bean.HNSevenMoreItemBean;
import com.cyvaza.live.sdk.hn.ui.liveroom.dialog.HNLiveChangeRoomBackgroundDialog;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.subPresenter.LiveSubPresenter;

/**
 * 更多设置功能
 */
public class HnSevenMoreSettingsHolder extends MageViewHolderForFragment<LiveRoomFragment, HNSevenMoreItemBean> {

    public static final int LAYOUT_ID = R.layout.hn_live_ui_seven_room_more_item;
    private ImageView hnSevenMoreIvItem;
    private TextView hnSevenMoreTvItem;

    public HnSevenMoreSettingsHolder(@NonNull Fragment fragment, @NonNull View convertView) {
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
        hnSevenMoreIvItem.setImageResource(getData().getIconRes());

        hnSevenMoreTvItem.setText(getData().getTitle());

        getItemView().setOnClickListener(onClickedListener);
    }

    private BaseCache onClickedListener = new BaseCache() {
        @Override
        public void onViewClicked(View v) {
            switch (getData().getType()) {
                case HNSevenMoreItemBean.TYPE_SCREEN_TOGGLE: {
                    // The toggle runs only when the room manager, its current room and the seat
                    // presenter are all present; otherwise the click does nothing.
                    if (getFragment().getLiveController().getRoomManager() != null
                            && getFragment().getLiveController().getRoomManager().getCurrentRoom() != null
                            && getFragment().getLiveController().getRoomManager().getSeatController().getSeatPresenter() != null) {
                        getFragment().getLiveController().getRoomManager().getSeatController().getSeatPresenter().toggleScreenMode();
                    }
                    break;
                }
                case HNSevenMoreItemBean.TYPE_SEAT_LOCK: {
                    // Locks or unlocks based on the controller's current lock flag, so this one
                    // item works as a toggle.
                    if (getFragment().getLiveController().isSeatLocked()) {
                        getFragment().getLiveController().getSeatHelper().unlockSeats();
                    } else {
                        getFragment().getLiveController().getSeatHelper().lockSeats();
                    }
                    break;
                }
                case HNSevenMoreItemBean.TYPE_SEAT_RESET: {
                    getFragment().getLiveController().getSeatHelper().resetSeats();
                    break;
                }
                case HNSevenMoreItemBean.TYPE_CHANGE_BACKGROUND: {
                    // 换背景
                    new HNLiveChangeRoomBackgroundDialog(getFragment().getHostActivity()).show();
                    break;
                }
                case HNSevenMoreItemBean.TYPE_SEAT_CLEAR: {
                    getFragment().getLiveController().getSeatHelper().clearSeats();
                    break;
                }
                case HNSevenMoreItemBean.TYPE_PRESENTER_ACTION: {
                    ((LiveSubPresenter) getFragment().getLiveController().getSeatHelper()).presenterAction();
                    break;
                }
                // Types outside the six constants fall here and do nothing.
                default:
            }
        }
    };
}
