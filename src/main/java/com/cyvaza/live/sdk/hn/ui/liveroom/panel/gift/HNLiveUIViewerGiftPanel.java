/*
 * Viewer gift panel that keeps the base panel's behavior and only supplies its layout; each
 * constructor passes its arguments straight to the base class.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.gift;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseViewerGiftPanel;

public class HNLiveUIViewerGiftPanel extends LiveUIBaseViewerGiftPanel {


    public HNLiveUIViewerGiftPanel(@NonNull LiveRoomBaseFragment fragment) {
        super(fragment);
    }

    public HNLiveUIViewerGiftPanel(@NonNull LiveRoomBaseFragment fragment, int themeResId) {
        super(fragment, themeResId);
    }

    protected HNLiveUIViewerGiftPanel(@NonNull LiveRoomBaseFragment fragment, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(fragment, cancelable, cancelListener);
    }

    @Override
    public int getLayoutId() {
        // R here is the base UI module's resource class, so this is the shared base gift panel
        // layout, not one from this module.
        return R.layout.live_ui_base_live_room_panel_gift;
    }

    @Override
    public void initViews() {
        super.initViews();
        LiveRoomBaseFragment fragment = (LiveRoomBaseFragment) getFragment();
    }
}
