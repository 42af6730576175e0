/*
 * Drives a user profile screen: the constructor reads the target uid from the launching intent,
 * creates the API clients and photo panel, finds the views and attaches one shared click listener.
 * loadData then fires three independent async requests: the profile, the badge/logo region, and
 * the call duration. Only the profile callback stores userInfo, binds it to the views and then
 * queries follow state. Follow state, follow and unfollow results all funnel into
 * updateFollowButtons, which swaps the ll_report and ll_chat rows. isViewingSelf compares the uid
 * with the cached current user, and that decides both the more button's behaviour and whether
 * those rows show.
 */
package app.profile.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.dialog.common.FSCommonListBottomSheetPanel;
import com.cyvaza.live.flowers.framework.widget.photoview.bean.FSPhotoAlbumBean;
import com.cyvaza.live.flowers.usercenter.activity.FSUserInfoActivity;
import com.cyvaza.live.flowers.usercenter.adapter.FSUserInfoLabelListAdapter;

import app.util.ActivityUtils;
import app.util.StringUtils;
import app.jump.IntentExtras;
import app.batch.factory.CmdJump;
import lib.view.click.listener.ClickListener;
import app.usercenter.model.ProfileDescHolder;
import app.usercenter.model.ProfileTagHolder;
import app.live.util2.SpmReporter;
import app.live.util2.ToastUtils;
import live.userinfo.bean.UserInfo;
import live.userinfo.bean.RegionInfo;
import live.userinfo.cache.UserInfoCache;
import f.l.c.c.g.k.api.HuacongApi;
import f.l.c.c.g.k.api.FollowApi;
import f.l.c.c.g.k.callback.FollowCallback;
import f.l.c.c.g.k.callback.UserInfoCallback;
import f.l.c.c.g.k.callback.CallDurationCallback;
import f.l.c.c.g.k.callback.ExclusiveLogoCallback;
import f.l.c.c.g.k.callback.FollowStatusCallback;
import flower.dialog.callback.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivityController {

    /**
     * Context for every API call, dialog and jump; handlers check ActivityUtils.isActivityInvalid
     * on it before acting.
     */
    private FSUserInfoActivity activity;

    private FSUserInfoLabelListAdapter labelAdapter;
    private PhotoAlbumView photoPanel;
    private HuacongApi huacongApi;
    private FollowApi followApi;
    /**
     * Read once from the "uid" extra. When it is null or empty, loadData and loadFollowState do
     * nothing and isViewingSelf returns false.
     */
    private String userId;
    /**
     * Null until the profile query succeeds. Click handlers and follow callbacks check it, and the
     * follow callbacks rewrite its follow flag so the more menu matches the latest state.
     */
    private UserInfo userInfo;

    private ImageView backButton;
    private ImageView moreButton;
    private TextView nicknameText;
    private ImageView badgeIcon;
    private ImageView verifiedIcon;
    private TextView infoText;
    private LinearLayout infoLayout;
    private ImageView genderIcon;
    private TextView basicInfoText;
    private LinearLayout detailLayout;
    private TextView detailText;
    private TextView talkTimeText;
    private LinearLayout talkTimeLayout;
    private TextView signatureText;
    private LinearLayout signatureLayout;
    private RecyclerView labelList;
    private LinearLayout labelLayout;
    private LinearLayout reportLayout;
    private LinearLayout chatLayout;

    public UserInfoActivityController(FSUserInfoActivity activity, RelativeLayout rootView) {
        this.activity = activity;

        userId = IntentExtras.getString("uid", activity.getIntent());

        huacongApi = new HuacongApi();
        followApi = new FollowApi();

        photoPanel = new PhotoAlbumView(activity, rootView);

        initViews(rootView);
    }

    /**
     * Declared after the constructor, but instance field initializers run before the constructor
     * body, so this is non-null when initViews attaches it. One listener serves four views and
     * dispatches on view id.
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClicked(View v) {
            if (v.getId() == R.id.iv_back) {
                if (ActivityUtils.isActivityInvalid(activity)) {
                    return;
                }
                activity.finish();
            } else if (v.getId() == R.id.iv_more) {
                if (ActivityUtils.isActivityInvalid(activity)) {
                    return;
                }
                // On one's own profile the more button opens the edit screen. For another user it
                // opens a bottom sheet of actions.
                if (isViewingSelf()) {
                    CmdJump.createJumpFromCmd("FSEditUserInfoActivity").go(activity);
                } else {
                    List<String> labels = new ArrayList<>();
                    labels.add("举报");
                    // The second item is added only when the loaded profile says follow == 1.
                    // Position 1 in the handler below therefore exists only in that case, and it
                    // maps to unfollowUser.
                    if (userInfo != null && userInfo.getFollow() == 1) {
                        labels.add("取消喜欢");
                    }
                    FSCommonListBottomSheetPanel panel = new FSCommonListBottomSheetPanel(activity, true, "更多", labels);
                    panel.setOnCommonListBottomSheetPanelItemClickedBehavior(new ItemActionListener() {
                        @Override
                        public void onItemAction(int position, View m) {
                            if (position == 0) {
                                showReportDialog();
                            } else if (position == 1) {
                                unfollowUser();
                            }

                            // The sheet is dismissed after any item, including positions that
                            // match no branch.
                            panel.dismiss();
                        }
                    });
                    panel.show();
                }

            } else if (R.id.ll_report == v.getId()) {
                // A tap on the ll_report row follows the user. updateFollowButtons shows this row
                // only when not followed, and after success it hides the row and shows ll_chat
                // instead.
                followUser();
            } else if (R.id.ll_chat == v.getId()) {
                if (ActivityUtils.isActivityInvalid(activity)) {
                    return;
                }
                // The chat jump passes id, nickname and avatar taken from the loaded profile, not
                // the uid extra, so it does nothing until loadData has succeeded.
                if (userInfo == null) {
                    return;
                }
                CmdJump.createJumpFromCmd("TransferToChatActivity")
                        .putString("userID", userInfo.getUserId())
                        .putString("nickname", userInfo.getNickname())
                        .putString("avatar", userInfo.getAvatar())
                        .go(activity);
            }
        }
    };

    /**
     * Sends a follow request for userInfo's id with the source tag "profile_1003". On success it
     * marks the cached profile followed and swaps the rows. Errors are ignored, which leaves the
     * UI unchanged.
     */
    private void followUser() {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }

        if (userInfo == null) {
            return;
        }

        if (followApi != null) {
            followApi.follow(activity, userInfo.getUserId(), "profile_1003", new FollowCallback() {
                @Override
                public void onSuccess() {
                    // The callback is async, so the profile is checked again rather than assumed.
                    if (userInfo != null) {
                        userInfo.setFollow(1);
                    }
                    updateFollowButtons(1);
                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }

    /**
     * Called only from the profile success callback. The returned flag is copied into userInfo and
     * drives the same row swap as a follow or unfollow.
     */
    private void loadFollowState() {
        if (StringUtils.isEmptyOrNull(userId)) {
            return;
        }

        if (followApi == null) {
            return;
        }
        followApi.verifyFollow(activity, userId, new FollowStatusCallback() {
            @Override
            public void onStatus(int followed) {
                if (userInfo != null) {
                    userInfo.setFollow(followed);
                }
                updateFollowButtons(followed);
            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * Nickname, account and basic info are written only when present. An empty value leaves
     * whatever text the view already had instead of clearing it.
     */
    private void bindUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        // The icon choice mirrors the click behaviour: one icon for one's own profile and the
        // other for the more menu.
        if (isViewingSelf()) {
            moreButton.setImageResource(R.drawable.ic_arrow_left);
        } else {
            moreButton.setImageResource(R.drawable.ic_more);
        }

        bindPhotos(userInfo);

        if (!StringUtils.isEmptyOrNull(userInfo.getNickname())) {
            nicknameText.setText(userInfo.getNickname());
        }

        if (userInfo.getNovice() == 1) {
            verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            verifiedIcon.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmptyOrNull(userInfo.getAccount())) {
            infoText.setText(userInfo.getAccount());
        }

        // Only the exact string "1" gets the man icon. Any other value, including null, gets the
        // woman icon.
        if ("1".equals(userInfo.getGender())) {
            genderIcon.setImageResource(R.drawable.ic_gender_man);
        } else {
            genderIcon.setImageResource(R.drawable.ic_gender_woman);
        }

        // Each present part is appended with a trailing separator, and the last character is cut
        // off before display. For example, age "25" and constellation "Leo" give "25·Leo·", which
        // shows as "25·Leo". With neither present the text is left untouched.
        StringBuilder basicInfo = new StringBuilder();
        if (!StringUtils.isEmptyOrNull(userInfo.getAge())) {
            basicInfo.append(userInfo.getAge() + "·");
        }
        if (!StringUtils.isEmptyOrNull(userInfo.getConstellation())) {
            basicInfo.append(userInfo.getConstellation() + "·");
        }
        if (!StringUtils.isEmptyOrNull(basicInfo.toString())) {
            basicInfoText.setText(basicInfo.subSequence(0, basicInfo.length() - 1));
        }

        StringBuilder detailInfo = new StringBuilder();
        if (!StringUtils.isEmptyOrNull(userInfo.getLocation())) {
            detailInfo.append(userInfo.getLocation() + "·");
        }
        if (!StringUtils.isEmptyOrNull(userInfo.getEducation())) {
            detailInfo.append(userInfo.getEducation() + "·");
        }
        // Unlike basic info, the whole detail row is hidden when both location and education are
        // empty.
        if (!StringUtils.isEmptyOrNull(detailInfo.toString())) {
            detailLayout.setVisibility(View.VISIBLE);
            detailText.setText(detailInfo.subSequence(0, detailInfo.length() - 1));
        } else {
            detailLayout.setVisibility(View.GONE);
        }

        // An empty or null remark shows a fixed placeholder line instead of leaving the view
        // blank.
        if (StringUtils.isEmptyOrNull(userInfo.getRemark())) {
            signatureText.setText("这个人很神秘，什么都没有留下");
        } else {
            signatureText.setText(userInfo.getRemark());
        }

        // Label chips are built in a fixed order: height, weight, occupation, income, purpose,
        // remarkOther. Numeric entries need a value above 0, so height 170 gives "身高:170cm" and
        // height 0 is omitted.
        List<ProfileDescHolder> labels = new ArrayList<>();
        if (userInfo.getHeight() > 0) {
            ProfileDescHolder profileDescHolder = new ProfileDescHolder();
            profileDescHolder.setDescription("身高:" + userInfo.getHeight() + "cm");
            labels.add(profileDescHolder);
        }
        if (userInfo.getWeight() > 0) {
            ProfileDescHolder profileDescHolder = new ProfileDescHolder();
            profileDescHolder.setDescription("体重:" + userInfo.getWeight() + "kg");
            labels.add(profileDescHolder);
        }
        if (!StringUtils.isEmptyOrNull(userInfo.getOccupationName())) {
            ProfileDescHolder profileDescHolder = new ProfileDescHolder();
            profileDescHolder.setDescription("职业：" + userInfo.getOccupationName());
            labels.add(profileDescHolder);
        }
        if (!StringUtils.isEmptyOrNull(userInfo.getIncome())) {
            ProfileDescHolder profileDescHolder = new ProfileDescHolder();
            profileDescHolder.setDescription("收入：" + userInfo.getIncome());
            labels.add(profileDescHolder);
        }
        if (!StringUtils.isEmptyOrNull(userInfo.getPurpose())) {
            ProfileDescHolder profileDescHolder = new ProfileDescHolder();
            profileDescHolder.setDescription("目的：" + userInfo.getPurpose());
            labels.add(profileDescHolder);
        }
        if (!StringUtils.isEmptyOrNull(userInfo.getRemarkOther())) {
            ProfileDescHolder profileDescHolder = new ProfileDescHolder();
            profileDescHolder.setDescription("期望你：" + userInfo.getRemarkOther());
            labels.add(profileDescHolder);
        }

        // The adapter always receives the new list, even an empty one, so old chips are replaced.
        // The row's visibility is set separately below.
        if (labelAdapter != null) {
            labelAdapter.setLabels(labels);
            labelAdapter.notifyDataSetChanged();
        }
        if (labels.size() <= 0) {
            labelLayout.setVisibility(View.GONE);
        } else {
            labelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every id must exist under rootView. findViewById returns null for a missing id, and the
     * setOnClickListener calls below would then throw.
     */
    private void initViews(RelativeLayout rootView) {
        backButton = rootView.findViewById(R.id.iv_back);
        moreButton = rootView.findViewById(R.id.iv_more);
        nicknameText = rootView.findViewById(R.id.tv_nickname);
        badgeIcon = rootView.findViewById(R.id.iv_badge);
        verifiedIcon = rootView.findViewById(R.id.iv_verified);
        infoText = rootView.findViewById(R.id.tv_info);
        infoLayout = rootView.findViewById(R.id.layout_info);
        genderIcon = rootView.findViewById(R.id.iv_gender);
        basicInfoText = rootView.findViewById(R.id.tv_basic_info);
        detailLayout = rootView.findViewById(R.id.layout_detail);
        detailText = rootView.findViewById(R.id.tv_detail);
        talkTimeText = rootView.findViewById(R.id.tv_talk_time);
        talkTimeLayout = rootView.findViewById(R.id.layout_talk_time);
        signatureText = rootView.findViewById(R.id.tv_signature);
        signatureLayout = rootView.findViewById(R.id.layout_signature);
        labelList = rootView.findViewById(R.id.rv_label_list);
        labelLayout = rootView.findViewById(R.id.layout_labels);
        reportLayout = rootView.findViewById(R.id.ll_report);
        chatLayout = rootView.findViewById(R.id.ll_chat);

        // 设置点击事件
        backButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        reportLayout.setOnClickListener(clickListener);
        chatLayout.setOnClickListener(clickListener);

        // The labels flow left to right in rows that wrap. Vertical scrolling is turned off so the
        // list does not scroll on its own inside the page.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        labelList.setLayoutManager(manager);

        labelAdapter = new FSUserInfoLabelListAdapter(activity);

        labelList.setAdapter(labelAdapter);
    }

    /**
     * Reads UserInfoCache on every call rather than caching the answer. It returns false whenever
     * the uid, the current user or that user's id is missing.
     */
    private boolean isViewingSelf() {
        if (StringUtils.isEmptyOrNull(userId)) {
            return false;
        }

        if (UserInfoCache.getInstance().getCurrentUser() == null) {
            return false;
        }

        if (StringUtils.isEmptyOrNull(UserInfoCache.getInstance().getCurrentUser().getUserId())) {
            return false;
        }

        if (userId.equals(UserInfoCache.getInstance().getCurrentUser().getUserId())) {
            return true;
        }

        return false;
    }

    /**
     * There are four fixed reasons. Picking position 0–3 logs event "user_report_016" with detail
     * code position+1 (for example, position 2 gives "3") and a description, then shows the same
     * toast. The shown code does nothing beyond that logging and the toast.
     */
    private void showReportDialog() {
        List<String> labels = new ArrayList<>();
        labels.add("色情骚扰");
        labels.add("言语涉政");
        labels.add("恶意辱骂");
        labels.add("机器人");
        final FSCommonListBottomSheetPanel panel = new FSCommonListBottomSheetPanel(activity, true, "举报", labels);
        panel.setOnCommonListBottomSheetPanelItemClickedBehavior(new ItemActionListener() {
            @Override
            public void onItemAction(int position, View m) {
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

                panel.dismiss();
            }
        });
        panel.show();
    }

    /**
     * Mirror of followUser. It uses the same source tag and sets follow to 0 on success, which
     * brings back the ll_report row and hides ll_chat.
     */
    private void unfollowUser() {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }

        if (userInfo == null) {
            return;
        }

        if (followApi != null) {
            followApi.unfollow(activity, userInfo.getUserId(), "profile_1003", new FollowCallback() {
                @Override
                public void onSuccess() {
                    if (userInfo != null) {
                        userInfo.setFollow(0);
                    }
                    updateFollowButtons(0);
                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }

    /**
     * Builds one holder per album entry, with the entry's photo as its tag. Each entry is cast to
     * FSPhotoAlbumBean, so an element of another type throws ClassCastException. A null or empty
     * album passes an empty list.
     */
    private void bindPhotos(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        List<ProfileTagHolder> photoPaths = new ArrayList<>();

        // 构造相册展示列表
        if (userInfo.getPhotoAlbum() != null && userInfo.getPhotoAlbum().size() > 0) {
            for (int i = 0; i < userInfo.getPhotoAlbum().size(); i++) {
                ProfileTagHolder profileTagHolder = new ProfileTagHolder();
                profileTagHolder.setTag(((FSPhotoAlbumBean) userInfo.getPhotoAlbum().get(i)).getPhoto());
                photoPaths.add(profileTagHolder);
            }
        }

        if (photoPanel != null) {
            photoPanel.setPhotos(photoPaths);
        }
    }

    /**
     * On one's own profile both rows are hidden regardless of the flag. Otherwise exactly one of
     * ll_report and ll_chat is visible.
     */
    private void updateFollowButtons(int followed) {
        if (reportLayout == null || chatLayout == null) {
            return;
        }
        if (isViewingSelf()) {
            reportLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
        } else {
            // Any value other than 1, such as 0 or an unexpected code, counts as not followed.
            if (followed == 1) {
                reportLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
            } else {
                reportLayout.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求用户信息
     */
    public void loadData() {
        // All three requests are issued at once, and their callbacks may arrive in any order. Only
        // the profile callback chains a further request (loadFollowState). Every onError is empty,
        // so a failed request leaves its views as they were.
        if (StringUtils.isEmptyOrNull(userId)) {
            return;
        }

        huacongApi.queryUserInfoWithFields(activity, userId, false, new UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                UserInfoActivityController.this.userInfo = userInfo;
                bindUserInfo(userInfo);
                loadFollowState();
            }

            @Override
            public void onError(String message) {
            }
        });
        huacongApi.queryBatchExclusiveLogo(activity, userId, 1, new ExclusiveLogoCallback() {
            @Override
            public void onLogos(ArrayList<RegionInfo> regionInfos) {
                // Only the first region is checked. Region id 1 shows the badge and anything else
                // hides it. A null or empty list leaves the badge as it was.
                if(regionInfos !=null &&regionInfos.size()>0){
                    RegionInfo regionInfo=regionInfos.get(0);
                    if(regionInfo ==null){
                        return;
                    }
                    if(regionInfo.getRegionId() ==1){
                        badgeIcon.setVisibility(View.VISIBLE);
                    }else{
                        badgeIcon.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String errMsg) {

            }
        });
        huacongApi.queryCallDuration(activity, userId, new CallDurationCallback() {
            @Override
            public void onDuration(long millisecond) {
                // Milliseconds are truncated to whole seconds and then rounded up to minutes. For
                // example, 61500 ms gives 61 s, ceil(61/60) gives 2, and the text is "2分钟"; 60999
                // ms gives 60 s and 1 minute; 0 gives "0分钟".
                int talkSecond = (int) (millisecond / 1000);

                int talkMinutes = (int) Math.ceil((float) talkSecond / (float) 60);

                talkTimeText.setText(talkMinutes + "分钟");
            }

            @Override
            public void onError(String message) {

            }
        });

    }
}
