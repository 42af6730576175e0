/*
 * Drives a simple title bar inside a given root layout: a back button, a fixed title, and a
 * right-hand text button whose label and action depend on whose profile is bound. For the current
 * user the button reads edit and opens profile editing. For anyone else it opens a bottom sheet
 * with report and, when the profile is liked, cancel-like, which goes to the LikeActionHandler.
 * Report opens a second sheet of four reasons, and choosing one logs an event and shows a toast.
 */
package app.profile.edit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import flower.dialog.callback.ItemActionListener;
import live.userinfo.cache.UserInfoCache;
import live.userinfo.bean.UserInfo;
import app.live.util2.SpmReporter;
import app.live.util2.ToastUtils;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.live.flowers.framework.dialog.common.FSCommonListBottomSheetPanel;
import com.cyvaza.live.flowers.usercenter.R;

import app.ui.listener.ClickListener;
import app.batch.factory.CmdJump;
import app.util.ActivityUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActionPresenter {

    private ImageView backButton;
    private TextView moreButton;
    private TextView titleText;

    private UserInfo profile;

    private MageActivity activity;

    private FrameLayout rootView;

    private LikeActionHandler listener;

    /**
     * initViews runs here, and it needs rootView to hold the home_back, home_title and home_more
     * views.
     */
    public UserInfoActionPresenter(MageActivity activity, FrameLayout rootView) {
        this.activity = activity;
        this.rootView = rootView;
        initViews();
    }

    /**
     * Set up as a field initializer, so it already exists when the constructor calls initViews.
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (R.id.home_back == v.getId()) {
                if (!ActivityUtils.isActivityInvalid(activity)) {
                    activity.finish();
                }
            } else if (R.id.home_more == v.getId()) {
                if (ActivityUtils.isActivityInvalid(activity)) return;
                // Before bindProfile runs, profile is null, so isCurrentUser is false and the more
                // menu is shown.
                if (isCurrentUser()) {
                    CmdJump.createJumpFromCmd("FSEditUserInfoActivity").go(activity);
                } else {
                    List<String> menuList = new ArrayList<>();
                    menuList.add("举报");
                    // Cancel-like is listed only for liked profiles (likeStatus 1), so position 1
                    // can be chosen only then.
                    if (profile != null && profile.getLikeStatus() == 1) {
                        menuList.add("取消喜欢");
                    }
                    FSCommonListBottomSheetPanel commonListBottomSheetPanel = new FSCommonListBottomSheetPanel(activity,
                            true, "更多", menuList);
                    commonListBottomSheetPanel
                            .setOnCommonListBottomSheetPanelItemClickedBehavior(new ItemActionListener() {
                                @Override
                                public void onItemAction(int position, View view) {
                                    if (position == 0) {
                                        showReportOptions();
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

    /**
     * Public, but also run by the constructor. Calling it again re-reads the views and resets the
     * title and button texts to their defaults.
     */
    public void initViews() {
        if (ActivityUtils.isViewInvalid(rootView)) return;
        backButton = rootView.findViewById(R.id.home_back);
        titleText = rootView.findViewById(R.id.home_title);
        moreButton = rootView.findViewById(R.id.home_more);

        titleText.setText("用户资料");
        moreButton.setText("更多");
        backButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
    }

    public void setListener(LikeActionHandler listener) {
        this.listener = listener;
    }

    /**
     * True only when both ids are non-empty and equal. A null profile or a null cached current
     * user gives false.
     */
    private boolean isCurrentUser() {
        if (profile == null || StringUtils.isEmptyOrNull(profile.getUserId())) return false;
        if (UserInfoCache.getInstance().getCurrentUser() == null) return false;
        if (StringUtils.isEmptyOrNull(UserInfoCache.getInstance().getCurrentUser().getUserId())) return false;
        return profile.getUserId().equals(UserInfoCache.getInstance().getCurrentUser().getUserId());
    }

    /**
     * Null is ignored. Only the button label changes here; the click handler reads profile at
     * click time, so the listeners need no rebinding.
     */
    public void bindProfile(UserInfo profile) {
        if (profile == null) return;
        this.profile = profile;
        if (isCurrentUser()) {
            moreButton.setText("编辑");
        } else {
            moreButton.setText("更多");
        }
    }

    /**
     * Positions 0 to 3 match the four reasons in list order. Each logs the same event id with its
     * own code, "1" to "4", and shows the same success toast. Beyond that event, nothing else is
     * done with the choice here.
     */
    private void showReportOptions() {
        List<String> items = new ArrayList<>();
        items.add("色情骚扰");
        items.add("言语涉政");
        items.add("恶意辱骂");
        items.add("机器人");
        FSCommonListBottomSheetPanel commonListBottomSheetPanel = new FSCommonListBottomSheetPanel(activity, true,
                "举报", items);
        commonListBottomSheetPanel.setOnCommonListBottomSheetPanelItemClickedBehavior(new ItemActionListener() {
            @Override
            public void onItemAction(int position, View view) {
                if (position == 0) {
                    SpmReporter.reportEvent3Detail(activity, "user_report_016", "1", "个人中心举报--色情骚扰");
                    ToastUtils.showToastTextSafe(activity, "您已举报成功，官方后台正在审核中...");
                } else if (position == 1) {
                    SpmReporter.reportEvent3Detail(activity, "user_report_016", "2", "个人中心举报--言语涉政");
                    ToastUtils.showToastTextSafe(activity, "您已举报成功，官方后台正在审核中...");
                } else if (position == 2) {
                    SpmReporter.reportEvent3Detail(activity, "user_report_016", "3", "个人中心举报--恶意辱骂");
                    ToastUtils.showToastTextSafe(activity, "您已举报成功，官方后台正在审核中...");
                } else if (position == 3) {
                    SpmReporter.reportEvent3Detail(activity, "user_report_016", "4", "个人中心举报--机器人");
                    ToastUtils.showToastTextSafe(activity, "您已举报成功，官方后台正在审核中...");
                }
                commonListBottomSheetPanel.dismiss2();
            }
        });
        commonListBottomSheetPanel.showPanel();
    }
}
