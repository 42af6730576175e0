/*
 * Shows one service medal icon on a user's visit card. The image is sized by service type, then
 * loaded through Glide with rounded corners. findViews caches the ImageView, and loadData then
 * rewrites its width and loads the service icon into it, so findViews must run first.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.glide.RoundedCornersTransformation;
import syvelio.framework.viewholder.MageViewHolderForFragment;
import syvelio.mage.utils.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyvaza.live.protocol.model.LiveUserServices;
import com.cyvaza.live.sdk.base.ui.R;

public class LiveVisitCardGuardHolder extends MageViewHolderForFragment<Fragment, LiveUserServices> {

    public final static int LAYOUT_ID = R.layout.live_ui_base_visit_card_guard_item;

    private ImageView civMedal;

    public LiveVisitCardGuardHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void loadData() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) civMedal.getLayoutParams();
        // Type 100 gets a 47dp-wide slot and every other type gets 15dp. Only the width changes.
        // The params are cast to LinearLayout.LayoutParams, so the view's parent must be a
        // LinearLayout or the cast throws ClassCastException.
        if (getData().getType() == 100) {
            params.width = DensityUtils.dp2px(getFragment().getContext(), 47.0F);
        } else {
            params.width = DensityUtils.dp2px(getFragment().getContext(), 15.0F);
        }
        civMedal.setLayoutParams(params);
        // The corner radius is 2dp, converted with the activity's density and applied to all four
        // corners through Glide's bitmapTransform.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(DensityUtils.dp2pxOnActivity(getFragment().getActivity(), 2.0F), 0, RoundedCornersTransformation.CornerType.ALL);
        Glide.with(getFragment()).load(getData().getServiceIcon()).apply(RequestOptions.bitmapTransform(transformation)).into(civMedal);
    }

    @Override
    public void findViews() {
        civMedal = (ImageView) findViewById(R.id.live_ui_visit_card_medal);
    }
}
