/*
 * Shows a profile's photo album in a ViewPager. The constructor reads the viewed uid from the
 * launching intent and binds the pager and its indicator from the given root view. It attaches one
 * adapter, which setPhotos later refills.
 */
package app.profile.edit;

import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.cyvaza.common.live.sdk.base.ui.widget.indicator.ViewPagerIndicator;
import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.usercenter.activity.FSUserInfoActivity;
import com.cyvaza.live.flowers.usercenter.adapter.FSUserInfoPhotoAlbumCommonPagerAdapter;

import java.util.List;

import app.jump.IntentExtras;
import app.usercenter.model.ProfileTagHolder;
import app.util.StringUtils;
import live.userinfo.cache.UserInfoCache;

/**
 * 用户资料页的相册轮播
 */
public class PhotoAlbumView {

    private FSUserInfoActivity activity;

    private ViewPager viewPager;

    private ViewPagerIndicator indicator;

    private FSUserInfoPhotoAlbumCommonPagerAdapter adapter;

    private String userId;

    public PhotoAlbumView(FSUserInfoActivity activity, RelativeLayout rootView) {
        this.activity = activity;
        // The uid comes from the activity's intent extras, so the activity must have been started
        // with a uid for isSelfProfile to return true.
        this.userId = IntentExtras.getString("uid", activity.getIntent());

        bindViews(rootView);
    }

    private void bindViews(RelativeLayout rootView) {
        viewPager = rootView.findViewById(R.id.user_info_viewpager_album_common);
        indicator = rootView.findViewById(R.id.user_info_indicator_views_common);

        adapter = new FSUserInfoPhotoAlbumCommonPagerAdapter(activity);
        viewPager.setAdapter(adapter);
    }

    /**
     * True only when the intent uid and the cached current user's uid are both non-empty and
     * equal; a missing current user counts as another person's profile.
     */
    private boolean isSelfProfile() {
        if (StringUtils.isEmptyOrNull(userId)) {
            return false;
        }

        if (UserInfoCache.getInstance().getCurrentUser() == null) {
            return false;
        }

        if (StringUtils.isEmptyOrNull(UserInfoCache.getInstance().getCurrentUser().getUid())) {
            return false;
        }

        if (userId.equals(UserInfoCache.getInstance().getCurrentUser().getUid())) {
            return true;
        }

        return false;
    }

    public void setPhotos(List<ProfileTagHolder> photoAlbumHolders) {
        if (adapter != null) {
            // The list is handed to the adapter, and notifyDataSetChanged makes the pager rebuild
            // its pages.
            adapter.setPhotos(photoAlbumHolders);
            adapter.notifyDataSetChanged();
        }
    }
}
