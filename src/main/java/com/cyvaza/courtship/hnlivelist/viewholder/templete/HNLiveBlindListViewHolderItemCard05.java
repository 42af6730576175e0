/*
 * Fills a recommendation card from LiveRecommendData: an optional section title, the anchor's
 * nickname, the room title, the audience count, a music indicator in the theme color, the anchor
 * avatar in two image views, and a hot badge. Each setter reads getData() again rather than
 * caching the item. Most setters return early on a null view and fall back to empty text when data
 * is missing. All ten click hooks (four texts, the circle image, the plain image, the rounded
 * image and three containers) make the same call. Each passes the room id, the anchor uid, an
 * empty string, the HNLiveCommendListFragment's pageSource and the room's live tag to
 * ProfileJumper.jump, so any tap on the card leads to the same place.
 */
package com.cyvaza.courtship.hnlivelist.viewholder.templete;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.app.base.cache.BaseCache;
import syvelio.app.base.cache.StatisticalCache;
import syvelio.app.effect.indicator.music.MusicIndicator;
import syvelio.framework.view.image.CircleImageView;
import syvelio.framework.view.image.RoundedImageView;
import syvelio.mage.utils.StringUtils;
import syvelio.mage.utils.ViewUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.hnlivelist.HNLiveCommendListFragment;
import com.cyvaza.courtship.live.R;
import com.cyvaza.live.sdk.hn.ui.jump.ProfileJumper;
import com.obnovan.libs.template.model.LiveRecommendData;
import com.obnovan.libs.template.viewholder.ViewHolderTemplateItemCard05ForFragment;

/**
 * 直播间推荐item
 */
public class HNLiveBlindListViewHolderItemCard05 extends ViewHolderTemplateItemCard05ForFragment<HNLiveCommendListFragment, LiveRecommendData> {

    public HNLiveBlindListViewHolderItemCard05(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void setmItemTxt01(TextView textView) {
        // The title row appears only for items flagged to show it. A non-empty followTag picks the
        // "您关注的" label; a null or empty followTag picks "精彩推荐".
        if (getData().isShowTitle()) {
            textView.setVisibility(View.VISIBLE);
            if (getData().getFollowTag() != null && getData().getFollowTag().length() > 0) {
                textView.setText("您关注的");
            } else {
                textView.setText("精彩推荐");
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setmItemTxt02(TextView textView) {
        if (ViewUtils.isNull(textView)) {
            return;
        }
        // Visibility is only ever set to VISIBLE here. An empty nickname keeps whatever visibility
        // the view already had, while its text still falls back to "".
        if (getData() != null && getData().getAnchorUser() != null && !StringUtils.isEmpty(getData().getAnchorUser().getNickName())) {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(getData() != null && getData().getAnchorUser() != null ? getData().getAnchorUser().getNickName() : "");
    }

    @Override
    public void setmItemTxt03(TextView textView) {
        if (ViewUtils.isNull(textView)) {
            return;
        }
        // This follows the nickname rule: it shows the view only for a non-empty room title and
        // uses "" as the text fallback.
        if (getData() != null && getData().getRoomInfo() != null && !StringUtils.isEmpty(getData().getRoomInfo().getTitle())) {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(getData() != null && getData().getRoomInfo() != null ? getData().getRoomInfo().getTitle() : "");
    }

    @Override
    public void setmItemMusicIndicator01(MusicIndicator musicIndicator) {
        // The bar colors become a one-element array holding the cached theme color. Without a
        // BaseCache the indicator keeps its current colors.
        StatisticalCache instence = StatisticalCache.getInstance();
        BaseCache baseCache = instence.getBaseCache();
        if (baseCache != null) {
            int[] colors = new int[1];
            colors[0] = baseCache.getThemeColor();
            musicIndicator.setBarColor(colors);
        }
    }

    @Override
    public void setmItemTxt04(TextView textView) {
        if (ViewUtils.isNull(textView)) {
            return;
        }

        // The view is shown whenever room info exists, even for a count of 0. Concatenating with
        // "" turns the count into text, so 128 becomes "128".
        if (getData() != null && getData().getRoomInfo() != null) {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(getData() != null && getData().getRoomInfo() != null ? getData().getRoomInfo().getAudienceCount() + "" : "");
    }

    @Override
    public void setmItemCircleImg01(CircleImageView circleImageView) {
        if (ViewUtils.isNull(circleImageView)) {
            return;
        }

        if (getData() != null && getData().getAnchorUser() != null) {
            // Only "m" picks the male fallback icon. Any other value, including a null sex, picks
            // the female one, because "m".equals(null) is false.
            if ("m".equals(getData().getAnchorUser().getSex())) {
                //男
                Glide.with(getFragment())
                        .load(getData().getAnchorUser().getAvatarUrl())
                        .dontAnimate()
                        .error(R.drawable.hn_live_normal_man_icon)
                        .into(circleImageView);
            } else {
                //女
                Glide.with(getFragment())
                        .load(getData().getAnchorUser().getAvatarUrl())
                        .dontAnimate()
                        .error(R.drawable.hn_live_normal_female_icon)
                        .into(circleImageView);
            }
        }

    }

    @Override
    public void setmItemImg01(ImageView imageView) {
        if (ViewUtils.isNull(imageView)) {
            return;
        }

        // Any missing data or a room that is not hot hides the badge, so a reused view never keeps
        // an old badge.
        if (getData() != null && getData().getRoomInfo() != null && getData().getRoomInfo().isHot()) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.live_ui_hn_room_hot_icon);
        } else {
            imageView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setmItemRoundedImg01(RoundedImageView roundedImageView) {
        if (ViewUtils.isNull(roundedImageView)) {
            return;
        }
        // A null URL is still loaded rather than skipped, so this request replaces the one left
        // from the previous item on the same view.
        Glide.with(getFragment())
                .load(getData() != null && getData().getAnchorUser() != null ? getData().getAnchorUser().getAvatarUrl() : null)
                .dontAnimate()
                .into(roundedImageView);
    }

    @Override
    protected void clickTxt01() {
        // No null checks here: the room info and anchor must be present when the text is tapped.
        // The uid is concatenated into a string, and the host fragment must be an
        // HNLiveCommendListFragment for its pageSource.
        new ProfileJumper().jump(
                getFragment(),
                getData().getRoomInfo().getRoomId(),
                "" + getData().getAnchorUser().getUid(),
                "",
                ((HNLiveCommendListFragment) getFragment()).pageSource, getData().getRoomInfo().getLiveTag());
    }

    @Override
    protected void clickTxt02() {
        // This is the same jump as clickTxt01.
        new ProfileJumper().jump(
                getFragment(),
                getData().getRoomInfo().getRoomId(),
                "" + getData().getAnchorUser().getUid(),
                "",
                ((HNLiveCommendListFragment) getFragment()).pageSource, getData().getRoomInfo().getLiveTag());
    }

    @Override
    protected void clickTxt03() {
        new ProfileJumper().jump(
                getFragment(),
                getData().getRoomInfo().getRoomId(),
                "" + getData().getAnchorUser().getUid(),
                "",
                ((HNLiveCommendListFragment) getFragment()).pageSource, getData().getRoomInfo().getLiveTag());
    }

    @Override
    protected void clickTxt04() {
        // This is the same jump as clickTxt01, again with no null checks.
        new ProfileJumper().jump(
                getFragment(),
                getData().getRoomInfo().getRoomId(),
                "" + getData().getAnchorUser().getUid(),
                "",
                ((HNLiveCommendListFragment) getFragment()).pageSource, getData().getRoomInfo().getLiveTag());
    }

    @Override
    protected void clickCircleimage01() {
        new ProfileJumper().jump(
                getFragment(),
                getData().getRoomInfo().getRoomId(),
                "" + getData().getAnchorUser().getUid(),
                "",
                ((HNLiveCommendListFragment) getFragment()).pageSource, getData().getRoomInfo().getLiveTag());
    }

    @Override
    protected void clickImg01() {
        new ProfileJumper().jump(
                getFragment(),
                getData().getRoomInfo().getRoomId(),
                "" + getData().getAnchorUser().getUid(),
                "",
                ((HNLiveCommendListFragment) getFragment()).pageSource, getData().getRoomInfo().getLiveTag());
    }

    @Override
    protected void clickRoundimage01() {
        // A tap on the rounded avatar opens the same destination as the texts.
        new ProfileJumper().jump(
                getFragment(),
                getData().getRoomInfo().getRoomId(),
                "" + getData().getAnchorUser().getUid(),
                "",
                ((HNLiveCommendListFragment) getFragment()).pageSource, getData().getRoomInfo().getLiveTag());
    }

    @Override
    protected void clickContainer03() {
        new ProfileJumper().jump(
                getFragment(),
                getData().getRoomInfo().getRoomId(),
                "" + getData().getAnchorUser().getUid(),
                "",
                ((HNLiveCommendListFragment) getFragment()).pageSource, getData().getRoomInfo().getLiveTag());
    }

    @Override
    protected void clickContainer02() {
        new ProfileJumper().jump(
                getFragment(),
                getData().getRoomInfo().getRoomId(),
                "" + getData().getAnchorUser().getUid(),
                "",
                ((HNLiveCommendListFragment) getFragment()).pageSource, getData().getRoomInfo().getLiveTag());
    }

    @Override
    protected void clickContainer01() {
        // The outer container makes the same call, so the whole card area leads to one place.
        new ProfileJumper().jump(
                getFragment(),
                getData().getRoomInfo().getRoomId(),
                "" + getData().getAnchorUser().getUid(),
                "",
                ((HNLiveCommendListFragment) getFragment()).pageSource, getData().getRoomInfo().getLiveTag());
    }

}
