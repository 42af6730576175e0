/*
 * Bottom panel shown over a fragment that offers two logo buttons, each of which asks
 * InvitePresenter to send an invitation for the current live room. The constructor keeps the
 * fragment, the room data and a presenter bound to this panel. initViews then finds both logos and
 * routes their clicks to onClick, which passes the chosen platform key and the room id on to the
 * presenter.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.invitation;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.live.sdk.base.ui.framework.panels.LiveBottomPanelForFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter.InvitePresenter;

public class HNLiveOutsideInvitationPanel extends LiveBottomPanelForFragment implements View.OnClickListener {

    private ImageView jyLogoView;
    private ImageView bhLogoView;

    private MageFragment mageFragment;
    private LiveRoomEnterBean liveInfo;
    private InvitePresenter invitePresenter;

    public HNLiveOutsideInvitationPanel(@NonNull Fragment fragment, LiveRoomEnterBean liveInfo) {
        super(fragment);
        // The fragment must be a MageFragment or this cast throws ClassCastException; the
        // presenter later receives it in that type.
        this.mageFragment = (MageFragment) fragment;
        this.liveInfo = liveInfo;
        this.invitePresenter = new InvitePresenter(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.live_hn_outside_invitation_panel_layout;
    }

    @Override
    public void initViews() {
        jyLogoView = (ImageView) findViewById(R.id.iv_jy_logo);
        bhLogoView = (ImageView) findViewById(R.id.iv_bh_logo);

        jyLogoView.setOnClickListener(this);
        bhLogoView.setOnClickListener(this);

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onClick(View v) {
        // Each logo sends the invitation through its own platform ("jy" or "bh")
        if (v.getId() == R.id.iv_jy_logo) {
            // The room id is read at click time from the room data given to the constructor,
            // together with the fixed value "1".
            invitePresenter.sendInvite(mageFragment, "jy", liveInfo.getRoomId(), "1");

        } else if (v.getId() == R.id.iv_bh_logo) {
            invitePresenter.sendInvite(mageFragment, "bh", liveInfo.getRoomId(), "1");

        }
    }

}
