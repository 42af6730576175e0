/*
 * Shows one viewer in a LiveRoomFragment's audience strip: a round avatar, plus a medal when the
 * user has one. Tapping the avatar opens that viewer's user card through the room presenter.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.hn.ui.R;

/**
 * 观众栏
 */

public class HNLiveViewerHolder extends MageViewHolderForFragment<LiveRoomFragment, LiveUser> {
    public static final int LAYOUT_ID = R.layout.live_ui_hn_viewer_item;
    private CircleImageView civAvatar;
    private CircleImageView civMedal;

    public HNLiveViewerHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        // Glide uses the fragment's activity. The default avatar is shown only when loading fails.
        Glide.with(getFragment().getActivity())
                .load(getData().getAvatarUrl())
                .error(R.drawable.live_ui_base_icon_default_avatar)
                .into(civAvatar);
        // A missing medal URL hides the view, so a reused row does not keep an earlier viewer's
        // medal.
        if (StringUtils.isEmpty(getData().getMedalUrl(false))) {
            civMedal.setVisibility(View.GONE);
        } else {
            civMedal.setVisibility(View.VISIBLE);
            Glide.with(getFragment().getActivity())
                    .load(getData().getMedalUrl(false))
                    .into(civMedal);
        }

        // The listener is reset on each bind and reads getData() at click time, so it always uses
        // the current viewer.
        civAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any missing link in the fragment-to-presenter chain makes the tap do nothing
                // instead of throwing.
                if (getFragment() == null || getFragment().getLiveRoomPresenter() == null || getFragment().getLiveRoomPresenter().getUserCardPresenter() == null) {
                    return;
                }
                getFragment().getLiveRoomPresenter().getUserCardPresenter().showUserCard(getData());
            }
        });
    }

    @Override
    public void findViews() {
        // These must be found before loadData runs, which uses both views.
        civAvatar = (CircleImageView) findViewById(R.id.live_ui_hn_viewer_avatar);
        civMedal = (CircleImageView) findViewById(R.id.live_ui_hn_viewer_badge);
    }
}
