/*
 * Shows another user's profile, chosen by the userId extra of the Intent. The constructor first
 * decides whether this is a self view; if so, it hides the actions and report entry. Otherwise it
 * wires follow, chat and report, and loads complaint types through the shared
 * OthersInfoReportPresenter, which getReportPresenter exposes. loadInfo fetches the info for
 * forUid, and showInfo records nickname, avatar and following. Those values are later read by the
 * avatar click, openChat and toggleFollow. The requesting flag allows only one follow request at a
 * time.
 */
package com.cyvaza.courtship.user.presenter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.jump.route.RouteJump;
import syvelio.mage.net.request.HttpRequest;

import com.bumptech.glide.Glide;
import com.cyvaza.courtship.lib.framework.bean.CSChatUser;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.ProfileNavigator;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;
import com.cyvaza.courtship.user.R;
import com.cyvaza.courtship.user.dialog.OthersInfoReportReasonDialog;

import org.json.JSONObject;

/**
 * 描述：他人资料页：按 Intent 的 userId 取资料（头像、昵称、ID、年龄/性别/城市、交友宣言、关注与粉丝数），
 * 关注/取消关注、私聊、举报；点头像看大图。看自己（seeYourSelf，或 userId 就是当前用户）时不显示关注、私聊和举报。
 */
public class OthersInfoPresenter {

    public static final String INFO_PATH = "/hnlive/user/info";

    public static final String FOLLOW_PATH = "/hnlive/user/follow";

    public static final String UNFOLLOW_PATH = "/hnlive/user/unfollow";

    private final MageActivity activity;

    private final String userId;

    private final OthersInfoReportPresenter reportPresenter;

    private final Button followButton;

    /**
     * Stays false until a reply sets it from isFollow.
     */
    private boolean following;

    /**
     * Set before a follow request is sent and cleared in its onFinish. Taps made in between are
     * ignored.
     */
    private boolean requesting;

    /**
     * Both start as "". Before the profile loads, the avatar click does nothing and openChat
     * passes empty strings.
     */
    private String nickname = "";

    private String avatar = "";

    public OthersInfoPresenter(MageActivity activity) {
        this.activity = activity;
        this.userId = activity.getIntent().getStringExtra("userId");
        this.reportPresenter = new OthersInfoReportPresenter(activity);
        followButton = activity.findViewById(R.id.lib_user_others_info_follow);

        String me = CurrentUserManager.getInstance().getCurrentUser().getUid();
        // A self view is flagged by either the extra or a uid that matches the current user. A
        // null userId is a self view only with the extra.
        boolean self = activity.getIntent().getBooleanExtra("seeYourSelf", false) || (userId != null && userId.equals(me));
        if (self) {
            activity.findViewById(R.id.lib_user_others_info_actions).setVisibility(View.GONE);
            activity.findViewById(R.id.lib_user_others_info_report).setVisibility(View.GONE);
        } else {
            followButton.setOnClickListener(v -> toggleFollow());
            activity.findViewById(R.id.lib_user_others_info_chat).setOnClickListener(v -> openChat());
            activity.findViewById(R.id.lib_user_others_info_report).setOnClickListener(
                    v -> new OthersInfoReportReasonDialog(activity).show());
            // Complaint types are loaded only when the report entry can be reached.
            reportPresenter.loadComplaintTypes();
        }
        activity.findViewById(R.id.lib_user_others_info_avatar).setOnClickListener(v -> {
            if (!avatar.isEmpty()) {
                RouteJump.create("PicDetailActivity").put(PicDetailPresenter.EXTRA_PHOTO, avatar).go(activity);
            }
        });
        loadInfo();
    }

    public OthersInfoReportPresenter getReportPresenter() {
        return reportPresenter;
    }

    private void loadInfo() {
        // With no userId the page shows a toast and sends no request, and the views keep their
        // layout values.
        if (userId == null || userId.isEmpty()) {
            ToastUtil.show(activity, "用户不存在");
            return;
        }
        ApiClient.create(activity, INFO_PATH)
                .withCommonParams()
                .addParam("forUid", userId)
                .setRequestDesc("他人资料")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            showInfo(new JSONObject(data));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish(String error) {
                        if (error != null) {
                            ToastUtil.show(activity, error);
                        }
                    }
                });
    }

    private void showInfo(JSONObject json) {
        // first takes the first non-empty value among the keys, in order. Example: nickname "" and
        // nickName "b" give "b".
        nickname = first(json, "nickname", "nickName");
        avatar = first(json, "avatarUrl", "avatar");
        ((TextView) activity.findViewById(R.id.lib_user_others_info_nickname)).setText(nickname);
        ((TextView) activity.findViewById(R.id.lib_user_others_info_uid)).setText("ID：" + json.optString("uid"));

        StringBuilder base = new StringBuilder();
        String sex = json.optString("sex");
        // Sex accepts numeric or letter codes. Any other value adds no sex part.
        if ("1".equals(sex) || "m".equals(sex)) {
            base.append("男");
        } else if ("2".equals(sex) || "f".equals(sex)) {
            base.append("女");
        }
        String age = json.optString("age");
        if (!age.isEmpty()) {
            // " | " goes only between parts that are present. Example: sex "2", no age and
            // province "P" with city "C" give "女 | PC".
            base.append(base.length() > 0 ? " | " : "").append(age).append("岁");
        }
        // Province and city are joined with no separator. When both are missing the result is
        // empty and the part is skipped.
        String city = json.optString("provinceName") + json.optString("cityName");
        if (!city.isEmpty()) {
            base.append(base.length() > 0 ? " | " : "").append(city);
        }
        ((TextView) activity.findViewById(R.id.lib_user_others_info_base)).setText(base.toString());
        String declaration = json.optString("loveTypeDetails");
        ((TextView) activity.findViewById(R.id.lib_user_others_info_declaration))
                .setText(declaration.isEmpty() ? "等待我的有缘人" : declaration);
        ((TextView) activity.findViewById(R.id.lib_user_others_info_fans))
                .setText("关注 " + json.optString("followNumber", "0") + "   粉丝 " + json.optString("fansNumber", "0"));

        ImageView avatarView = activity.findViewById(R.id.lib_user_others_info_avatar);
        // With no avatar URL the view keeps its current image.
        if (!avatar.isEmpty()) {
            Glide.with(activity).load(avatar).into(avatarView);
        }
        // Only "1" counts as following. Any other value shows the plain 关注 label.
        following = "1".equals(json.optString("isFollow"));
        showFollow();
    }

    private void showFollow() {
        followButton.setText(following ? "已关注" : "关注");
    }

    private void toggleFollow() {
        if (requesting) {
            return;
        }
        requesting = true;
        // The target state is fixed before sending. following changes only on success, so a failed
        // request leaves the button text as it was.
        final boolean follow = !following;
        ApiClient.create(activity, follow ? FOLLOW_PATH : UNFOLLOW_PATH)
                .withCommonParams()
                .addParam("forUid", userId)
                .setRequestDesc(follow ? "关注" : "取消关注")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        following = follow;
                        showFollow();
                        try {
                            JSONObject json = new JSONObject(data);
                            // Only the part from "粉丝 " onwards is replaced. Example: "关注 3   粉丝
                            // 10" with fansNumber 11 becomes "关注 3   粉丝 11". Without that marker,
                            // the earlier text is dropped.
                            if (json.has("fansNumber")) {
                                TextView fans = activity.findViewById(R.id.lib_user_others_info_fans);
                                String text = fans.getText().toString();
                                int i = text.indexOf("粉丝 ");
                                fans.setText((i >= 0 ? text.substring(0, i) : "") + "粉丝 " + json.optString("fansNumber"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish(String error) {
                        // Clearing the flag here lets the next tap send a request.
                        requesting = false;
                        if (error != null) {
                            ToastUtil.show(activity, error);
                        }
                    }
                });
    }

    private void openChat() {
        CSChatUser user = new CSChatUser();
        user.setUid(userId);
        user.setNickname(nickname);
        user.setAvatar(avatar);
        user.setPlatform("hn");
        new ProfileNavigator(activity).openChat(user);
    }

    /**
     * Returns "" when every key is missing or empty, which the callers test with isEmpty.
     */
    private static String first(JSONObject json, String... keys) {
        for (String k : keys) {
            String v = json.optString(k, "");
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }
}
