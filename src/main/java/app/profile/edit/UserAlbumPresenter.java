/*
 * Binds a user's profile to the header and photo-album views inside a given root layout and
 * handles the title bar's two buttons. The constructor looks up every view and attaches the pager
 * adapter, so the root must already contain them. bindProfile then fills the texts, icons and
 * album, and it must run before the right-hand button can tell the current user apart from anyone
 * else. For the current user that button opens profile editing. Otherwise it opens a bottom sheet
 * offering report and, for a liked profile, cancel-like, which is forwarded to the
 * LikeActionHandler set through setListener.
 */
package app.profile.edit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import flower.dialog.callback.ItemActionListener;
import live.userinfo.cache.UserInfoCache;
import live.userinfo.bean.UserInfo;
import app.usercenter.model.ProfileTagHolder;
import live.ui.LiveUiSdk;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.common.live.sdk.base.ui.widget.indicator.ViewPagerIndicator;
import com.cyvaza.live.flowers.framework.dialog.common.FSCommonListBottomSheetPanel;
import com.cyvaza.live.flowers.framework.widget.photoview.bean.FSPhotoAlbumBean;
import com.cyvaza.live.flowers.usercenter.R;
import com.cyvaza.live.flowers.usercenter.adapter.FSUserInfoPhotoAlbumCommonPagerAdapter;

import app.ui.listener.ClickListener;
import app.batch.factory.CmdJump;
import app.util.ActivityUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserAlbumPresenter {

    private ImageView backButton;
    private ImageView editButton;
    private TextView nameText;
    private ImageView verifyIcon;
    private ImageView certifiedIcon;
    private TextView occupationText;
    private LinearLayout infoRow;
    private ImageView genderIcon;
    private TextView infoText;
    private LinearLayout detailRow;
    private TextView detailText;

    private ViewPager photoPager;
    private FSUserInfoPhotoAlbumCommonPagerAdapter photoAdapter;
    private ViewPagerIndicator pageIndicator;

    private UserInfo profile;

    private ABActivity activity;

    private FrameLayout rootView;

    /**
     * Receives cancelLike from the bottom sheet. It may stay null, and then that menu item only
     * closes the sheet.
     */
    private LikeActionHandler listener;

    /**
     * Views are looked up here, so rootView must already be inflated with the expected ids. The
     * activity is used for navigation, dialogs and the pager adapter.
     */
    public UserAlbumPresenter(ABActivity activity, FrameLayout rootView) {
        this.activity = activity;
        this.rootView = rootView;
        initViews();
    }

    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * initViews attaches it to both buttons.
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (R.id.img_title_left == v.getId()) {
                // Finishing is skipped if ActivityUtils reports the activity invalid, so a late
                // click after teardown does nothing.
                if (!ActivityUtils.isActivityInvalid(activity)) {
                    activity.finish();
                }
            } else if (R.id.img_title_right == v.getId()) {
                if (ActivityUtils.isActivityInvalid(activity)) return;
                // Before bindProfile has run, profile is null and isCurrentUser is false, so even
                // the profile's owner gets the report menu.
                if (isCurrentUser()) {
                    CmdJump.createJumpFromCmd("FSEditUserInfoActivity").go(activity);
                } else {
                    List<String> menuList = new ArrayList<>();
                    menuList.add("举报");
                    // Menu order matters: item 0 is always report, and item 1 exists only when
                    // likeStatus is 1, matching the position checks below.
                    if (profile != null && profile.getLikeStatus() == 1) {
                        menuList.add("取消喜欢");
                    }
                    FSCommonListBottomSheetPanel commonListBottomSheetPanel = new FSCommonListBottomSheetPanel(activity,
                            true, "更多", menuList);
                    commonListBottomSheetPanel
                            .setOnCommonListBottomSheetPanelItemClickedBehavior(new ItemActionListener() {
                                @Override
                                public void onItemAction(int position, View view) {
                                    // Positions follow the list built above: 0 is report and 1 is
                                    // cancel-like. The sheet is dismissed after either, and after
                                    // any other position too.
                                    if (position == 0) {
                                        reportUser();
                                    } else if (position == 1) {
                                        if (listener != null) {
                                            listener.cancelLike();
                                        }
                                    }
                                    commonListBottomSheetPanel.dismiss2();
                                }
                            });
                    commonListBottomSheetPanel.showPanel();
                }
            }
        }
    };

    private void initViews() {
        backButton = rootView.findViewById(R.id.img_title_left);
        editButton = rootView.findViewById(R.id.img_title_right);
        nameText = rootView.findViewById(R.id.name_text_view);
        verifyIcon = rootView.findViewById(R.id.verify_img_view);
        certifiedIcon = rootView.findViewById(R.id.certified_img_view);
        occupationText = rootView.findViewById(R.id.occupation_text_view);
        infoRow = rootView.findViewById(R.id.base_info_liner_layout);
        genderIcon = rootView.findViewById(R.id.sex_img_view);
        infoText = rootView.findViewById(R.id.info_text_view);
        detailRow = rootView.findViewById(R.id.detail_info_liner_layout);
        detailText = rootView.findViewById(R.id.detail_text_view);
        photoPager = rootView.findViewById(R.id.user_info_photo_album_view_pager);
        pageIndicator = rootView.findViewById(R.id.user_info_view_pager_indicator_view);
        backButton.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);
        photoAdapter = new FSUserInfoPhotoAlbumCommonPagerAdapter(activity);
        photoPager.setAdapter(photoAdapter);
    }

    /**
     * Only 1 shows the verified icon; any other value, such as 0 or -1, hides it.
     */
    public void setVerifyVisible(int result) {
        if (result == 1) {
            verifyIcon.setVisibility(View.VISIBLE);
        } else {
            verifyIcon.setVisibility(View.GONE);
        }
    }

    public void setListener(LikeActionHandler listener) {
        this.listener = listener;
    }

    /**
     * True only when the bound profile's id and the cached current user's id are both non-empty
     * and equal. A missing profile, a missing current user or an empty id gives false.
     */
    private boolean isCurrentUser() {
        if (profile == null || StringUtils.isEmptyOrNull(profile.getUserId())) return false;
        if (UserInfoCache.getInstance().getCurrentUser() == null) return false;
        if (StringUtils.isEmptyOrNull(UserInfoCache.getInstance().getCurrentUser().getUserId())) return false;
        return profile.getUserId().equals(UserInfoCache.getInstance().getCurrentUser().getUserId());
    }

    /**
     * Null is ignored and leaves the previous profile and views as they were. Name and occupation
     * are written only when non-empty, so an empty value keeps the text from an earlier bind.
     */
    public void bindProfile(UserInfo profile) {
        if (profile == null) return;
        this.profile = profile;
        if (isCurrentUser()) {
            editButton.setImageResource(R.drawable.bar_edit);
        } else {
            editButton.setImageResource(R.drawable.bar_more);
        }
        loadPhotoAlbum(this.profile);
        if (!StringUtils.isEmptyOrNull(this.profile.getNickName())) {
            nameText.setText(this.profile.getNickName());
        }
        if (this.profile.getCertifiedStatus() == 1) {
            certifiedIcon.setVisibility(View.VISIBLE);
        } else {
            certifiedIcon.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmptyOrNull(this.profile.getOccupation())) {
            occupationText.setText(this.profile.getOccupation());
        }
        // Gender is compared as the string "1" for male. Anything else, including null, shows the
        // female icon.
        if ("1".equals(this.profile.getGender())) {
            genderIcon.setImageResource(R.drawable.ic_male);
        } else {
            genderIcon.setImageResource(R.drawable.ic_female);
        }
        // 各项以 "·" 拼接，最后去掉末尾多余的分隔符
        StringBuilder infoContent = new StringBuilder();
        if (!StringUtils.isEmptyOrNull(this.profile.getPrimaryInfo())) {
            infoContent.append(this.profile.getPrimaryInfo() + "·");
        }
        if (!StringUtils.isEmptyOrNull(this.profile.getSecondaryInfo())) {
            infoContent.append(this.profile.getSecondaryInfo() + "·");
        }
        // Drops the trailing separator: with primary "A" and secondary "B" the builder holds
        // "A·B·" and "A·B" is shown, and with only "A" it shows "A". If both are empty the info
        // text is left unchanged, whereas the detail row below is hidden in that case.
        if (!StringUtils.isEmptyOrNull(infoContent.toString())) {
            infoText.setText(infoContent.subSequence(0, infoContent.length() - 1));
        }
        StringBuilder detailContent = new StringBuilder();
        if (!StringUtils.isEmptyOrNull(this.profile.getPrimaryDetail())) {
            detailContent.append(this.profile.getPrimaryDetail() + "·");
        }
        if (!StringUtils.isEmptyOrNull(this.profile.getSecondaryDetail())) {
            detailContent.append(this.profile.getSecondaryDetail() + "·");
        }
        if (!StringUtils.isEmptyOrNull(detailContent.toString())) {
            detailRow.setVisibility(View.VISIBLE);
            detailText.setText(detailContent.subSequence(0, detailContent.length() - 1));
        } else {
            detailRow.setVisibility(View.GONE);
        }
    }

    /**
     * Copies each album entry's photo into a ProfileTagHolder in list order. Entries must be
     * FSPhotoAlbumBean, since each is cast to it. A null or empty album yields an empty list,
     * which still replaces the adapter's photos.
     */
    private void loadPhotoAlbum(UserInfo profile) {
        if (profile == null) return;
        List<ProfileTagHolder> photoList = new ArrayList<>();
        if (profile.getPhotoAlbum() != null && profile.getPhotoAlbum().size() > 0) {
            for (int i = 0; i < profile.getPhotoAlbum().size(); i++) {
                ProfileTagHolder tagHolder = new ProfileTagHolder();
                tagHolder.setTag(((FSPhotoAlbumBean) profile.getPhotoAlbum().get(i)).getPhoto());
                photoList.add(tagHolder);
            }
        }
        setPhotoList(photoList);
    }

    /**
     * Replaces the adapter's photos and refreshes the pager. Being public, it can also set photos
     * without a full bind, and it does nothing if no adapter exists.
     */
    public void setPhotoList(List<ProfileTagHolder> list) {
        if (photoAdapter != null) {
            photoAdapter.setPhotos(list);
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reporting starts only when a page listener, a cached current user and a bound profile all
     * exist; otherwise the menu item does nothing. It passes the reporter's id, the reported
     * user's id and fixed category strings.
     */
    private void reportUser() {
        if (LiveUiSdk.getInstance().getPageListener() != null && UserInfoCache.getInstance().getCurrentUser() != null && profile != null) {
            LiveUiSdk.getInstance().getPageListener().startReport(activity, UserInfoCache.getInstance().getCurrentUser().getUserId(), profile.getUserId(),
                    "", "3021", "user_report_016");
        }
    }
}
