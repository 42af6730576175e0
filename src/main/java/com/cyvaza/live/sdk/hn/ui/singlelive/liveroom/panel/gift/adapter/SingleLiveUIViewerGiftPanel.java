/*
 * Viewer gift panel for the single live room; it keeps the base panel's behaviour and only fixes
 * the layout and the view setup, which is left empty.
 */
package com.cyvaza.live.sdk.hn.ui.singlelive.liveroom.panel.gift.adapter;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseViewerGiftPanel;

/**
 * 观众礼物面板
 */
public class SingleLiveUIViewerGiftPanel extends LiveUIBaseViewerGiftPanel {

    /**
     * Each constructor forwards its arguments unchanged to the matching base constructor.
     */
    public SingleLiveUIViewerGiftPanel(@NonNull LiveRoomBaseFragment liveRoomBaseFragment) {
        super(liveRoomBaseFragment);
    }

    public SingleLiveUIViewerGiftPanel(@NonNull LiveRoomBaseFragment liveRoomBaseFragment, int themeResId) {
        super(liveRoomBaseFragment, themeResId);
    }

    protected SingleLiveUIViewerGiftPanel(@NonNull LiveRoomBaseFragment liveRoomBaseFragment, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(liveRoomBaseFragment, cancelable, cancelListener);
    }

    /**
     * @return 对应的layout的id
     */
    @Override
    public int getLayoutRes() {
        // The layout is taken from the base module's resources, not from this module's R.
        return R.layout.live_ui_base_live_room_panel_gift;
    }

    /**
     * UI界面初始化
     */
    @Override
    public void setupViews() {

    }

}
