/*
 * Shows a profile card for one user in the live room and lets the viewer report, open the profile,
 * send a gift, chat, follow or unfollow, mute or kick out that user. The constructors only store
 * host, context and userId. The layout is built in onCreate, which looks up the views and then
 * picks which controls to show from the viewer's role and the target user. Two server requests
 * fill the card: one for the profile and one for the follow state. nickName, avatarUrl and
 * isFollowing from those replies gate the later taps, and most taps dismiss the card.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.LiveBaseDialog;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.panel.FLLiveRoomKickOutPanel;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.service.FLLiveStreamOperationService;

import app.batch.factory.CmdJump;
import app.batch.factory.CustomJump;
import app.util.JsonUtils;
import app.util.StringUtils;
import app.image.loader.ImageLoader;
import live.userinfo.cache.UserInfoCache;
import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler2;
import app.live.net.RequestFactory;
import live.ui.LiveUiSdk;
import app.ui.util.ToastUtils;
import app.live.manager.LiveRoomManager;
import live.room.presenter.LiveRoomPresenter;

import org.json.JSONObject;

public class FLLiveRoomUserInfoCardDialog extends LiveBaseDialog implements View.OnClickListener {

    private View backgroundView;
    private View dividerView;
    private CircleImageView avatarView;
    private ConstraintLayout container;
    private TextView nicknameView;
    private TextView reportButton;
    private TextView accountView;
    private TextView remarkView;
    private TextView muteButton;
    private TextView kickOutButton;
    private TextView followText;

    private LinearLayout followLayout;
    private LinearLayout giftLayout;
    private LinearLayout chatLayout;
    private String userId;
    /**
     * This is set only by a successful profile reply, and the gift and chat taps need it to be
     * non-empty.
     */
    private String nickName;
    /**
     * This is also filled by the profile reply, and the chat tap needs it to be non-empty.
     */
    private String avatarUrl;
    /**
     * This stays false until the follow-status reply arrives, so a follow tap made before then
     * calls followUser.
     */
    private boolean isFollowing = false;
    private ImageView genderIcon;
    private LiveRoomPresenter host;
    private Context context;

    /**
     * host may be null. The gift and chat clicks check it; the report and profile clicks then
     * open their pages from context.
     */
    public FLLiveRoomUserInfoCardDialog(LiveRoomPresenter host, Context context, String userId) {

        super(context);

        this.host = host;
        this.context = context;
        this.userId = userId;
    }

    /**
     * Starts the profile request first and then sets visibility from the viewer's flags. For
     * example, a plain viewer (live not enabled, not anchor) opening another user's card sees
     * gift, chat and follow, while mute and kick-out stay hidden.
     */
    private void bindUserState() {

        // 查询基础用户信息
        loadUserInfo();

        // A viewer never sees a report button on their own card.
        if (LiveRoomManager.getInstance().isSelf(userId)) {
            reportButton.setVisibility(View.GONE);
        }

        // When live is enabled for the viewer, the rules match the anchor branch below. The
        // viewer's own card hides everything, an isSecondUser target also shows mute and kick-out,
        // and anyone else shows only gift, chat and follow.
        if (UserInfoCache.getInstance().getUserInfo().isLiveEnabled()) {

            if (LiveRoomManager.getInstance().isSelf(userId)) {
                hideSideLayouts();
                hideActionButtons();
            }
            else if (LiveRoomManager.getInstance().isSecondUser(userId)) {
                showSideLayouts();
                showActionButtons();
            } else {
                showSideLayouts();
                hideActionButtons();
            }
        } else {

            if (LiveRoomManager.getInstance().isSelfAnchor()) {
                if (LiveRoomManager.getInstance().isSelf(userId)) {
                    hideSideLayouts();
                    hideActionButtons();
                } else if (LiveRoomManager.getInstance().isSecondUser(userId)) {
                    showSideLayouts();
                    showActionButtons();
                } else {
                    showSideLayouts();
                    hideActionButtons();
                }
            } else {
                // A viewer who is neither live-enabled nor anchor never gets mute or kick-out,
                // only the side actions on other users' cards.
                if (LiveRoomManager.getInstance().isSelf(userId)) {
                    hideSideLayouts();
                } else {
                    showSideLayouts();
                }
                hideActionButtons();
            }
        }

        // The follow check runs last and independently of the profile request; its reply sets the
        // follow label and isFollowing.
        checkFollowStatus();
    }

    private void checkFollowStatus() {

        // uid comes from the owner of the room manager's packaging group and to_uid is the card's
        // user; the reply's "flag" becomes isFollowing.
        RequestFactory.newPostAt("server-center/api-huacong/user/follow/verify_follow")
                .setContext(context)
                .setDescription("关注状态接口")
                .addParam("uid", LiveRoomManager.getInstance().getPackagingGroup().getOwner().getUserId())
                .addParam("to_uid", userId)
                .execute(new LiveResponseHandler2() {

                    @Override
                    public void onSuccess(LiveHttpRequest request, JSONObject json) {
                        isFollowing = JsonUtils.getBoolean("flag", json);

                        if (isFollowing) {
                            followText.setText("已关注");
                        } else {
                            followText.setText("关注");
                        }
                    }

                    @Override
                    public void onError(int code, String exception) {
                        // On failure the label and isFollowing stay unchanged, so a follow tap
                        // treats the user as not followed.
                        super.onError(code, exception);
                    }
                });
    }

    /**
     * Posts a follow for userId; the card is dismissed on success and on error alike, and the tap
     * handler also dismisses it.
     */
    private void followUser() {

        RequestFactory.newPostAt("server-center/api-huacong/user/follow/api/follow")
                .setContext(context)
                .setDescription("关注接口")
                .addParam("to_uid", userId)
                .execute(new LiveResponseHandler2() {

                    @Override
                    public void onSuccess(LiveHttpRequest request, JSONObject json) {
                        dismiss();
                    }

                    @Override
                    public void onError(int code, String exception) {
                        super.onError(code, exception);
                        dismiss();
                    }
                });
    }

    private void loadUserInfo() {

        // With no user id or no context the request is skipped, leaving the layout's default texts
        // and no nickName or avatarUrl, so the gift and chat taps then send nothing.
        if (StringUtils.isEmptyOrNull(userId) || context == null) {
            return;
        }

        RequestFactory.newPostAt("server-center/api-huacong/api/user_info/query_user_info")
                .setContext(context)
                .setDescription("直播间用户资料卡-用户数据")
                .addParam("uid", userId)
                .addParam("fieldIds", "1,2,3,4,11")
                .execute(new LiveResponseHandler2() {

                    @Override
                    public void onSuccess(LiveHttpRequest request, JSONObject json) {
                        try {

                            JSONObject childJson = JsonUtils.getJsonObject(json, "userInfo");
                            String account = JsonUtils.getString("account", childJson);

                            // An empty value keeps whatever the layout already shows; only remark
                            // falls back to a fixed placeholder text.
                            if (!StringUtils.isEmptyOrNull(account)) {
                                accountView.setText(account);
                            }

                            nickName = JsonUtils.getString("nickName", childJson);
                            if (!StringUtils.isEmptyOrNull(nickName)) {
                                nicknameView.setText(nickName);
                            }

                            String remark = JsonUtils.getString("remark", childJson);
                            if (!StringUtils.isEmptyOrNull(remark)) {
                                remarkView.setText(remark);
                            } else {
                                remarkView.setText("这个人很懒，什么都没有留下～");
                            }

                            avatarUrl = JsonUtils.getString("avatar", childJson);
                            if (!StringUtils.isEmptyOrNull(avatarUrl)) {
                                ImageLoader.with(context).load(avatarUrl).into(avatarView);
                            }

                            int gender = JsonUtils.getInt("gender", childJson);
                            // Gender 0 picks the female icon and 1 the male icon; any other value
                            // leaves the layout's icon as it is.
                            if (gender == 0) {
                                genderIcon.setImageResource(R.drawable.sdk_fl_live_foul_gender_female_icon);
                            } else if (gender == 1) {
                                genderIcon.setImageResource(R.drawable.sdk_fl_live_foul_gender_male_icon);
                            }

                        } catch (Exception exception) {
                            // A parse failure is only logged, and any views set before it keep
                            // their new values.
                            exception.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String exception) {
                        super.onError(code, exception);

                        // The error message text is shown to the user as a short toast.
                        ToastUtils.showShortToast(context, exception);
                    }
                });
    }

    private void unfollowUser() {

        RequestFactory.newPostAt("server-center/api-huacong/user/follow/api/un/follow")
                .setContext(context)
                .setDescription("关注接口")
                .addParam("to_uid", userId)
                .execute(new LiveResponseHandler2() {

                    @Override
                    public void onSuccess(LiveHttpRequest request, JSONObject json) {
                        dismiss();
                    }

                    @Override
                    public void onError(int code, String exception) {
                        super.onError(code, exception);
                        dismiss();
                    }
                });
    }

    /**
     * This must run after setContentView in onCreate, because every findViewById reads that
     * layout; all of the card's taps are routed to onClick.
     */
    private void initViews() {

        avatarView = findViewById(R.id.card_avatar);
        nicknameView = findViewById(R.id.card_nickname);
        reportButton = findViewById(R.id.button_report);
        accountView = findViewById(R.id.card_account);
        remarkView = findViewById(R.id.card_remark);
        genderIcon = findViewById(R.id.card_gender);

        backgroundView = findViewById(R.id.dialog_background);
        dividerView = findViewById(R.id.divider_gift);

        container = findViewById(R.id.container);

        followText = findViewById(R.id.follow_text);

        reportButton.setOnClickListener(this);

        // 点击用户头像或者昵称
        LinearLayout nameLayout = findViewById(R.id.nickname_layout);
        nameLayout.setOnClickListener(this);

        giftLayout = findViewById(R.id.gift_layout);
        giftLayout.setOnClickListener(this);

        chatLayout = findViewById(R.id.chat_layout);
        chatLayout.setOnClickListener(this);

        followLayout = findViewById(R.id.follow_layout);
        followLayout.setOnClickListener(this);

        muteButton = findViewById(R.id.button_mute);
        muteButton.setOnClickListener(this);

        kickOutButton = findViewById(R.id.button_kickout);
        kickOutButton.setOnClickListener(this);
    }

    private void showSideLayouts() {
        giftLayout.setVisibility(View.VISIBLE);
        chatLayout.setVisibility(View.VISIBLE);
        followLayout.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the row's space in the layout, unlike the GONE used for the action buttons.
     */
    private void hideSideLayouts() {
        giftLayout.setVisibility(View.INVISIBLE);
        chatLayout.setVisibility(View.INVISIBLE);
        followLayout.setVisibility(View.INVISIBLE);
    }

    private void showActionButtons() {
        backgroundView.setBackgroundColor(context.getResources().getColor(R.color.fl_square_b));
        dividerView.setVisibility(View.VISIBLE);
        muteButton.setVisibility(View.VISIBLE);
        kickOutButton.setVisibility(View.VISIBLE);
    }

    private void hideActionButtons() {
        // Clears the background to fully transparent, whereas showActionButtons sets the
        // fl_square_b color instead.
        backgroundView.setBackgroundColor(0x00000000);
        dividerView.setVisibility(View.GONE);
        muteButton.setVisibility(View.GONE);
        kickOutButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // The report passes the packaging group owner's id, the target userId, the packaging
        // info's announcement and two fixed codes as given. It uses the host fragment's context
        // when there is one and the dialog's context otherwise.
        if (v.getId() == R.id.button_report) {
            dismiss();

            // 显示投诉界面
            LiveUiSdk.getInstance().getPageListener().report(
                    host != null && host.getFragment() != null ? host.getFragment().getContext() : context,
                    LiveRoomManager.getInstance().getPackagingGroup().getOwner().getUserId(),
                    userId,
                    LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getAnnouncement(),
                    "3157", "live_report_017");

        } else if (v.getId() == R.id.nickname_layout) {
            CustomJump jump = CmdJump.createJumpFromCmd("FSUserInfoActivity")
                    .putExtra("uid", userId);
            // The profile page starts from the fragment when there is one, and from the context
            // otherwise.
            if (host != null && host.getFragment() != null) {
                jump.start(host.getFragment());
            } else {
                jump.start(context);
            }
            dismiss();

        } else if (v.getId() == R.id.gift_layout) {

            // 点击赠送给当前用户
            if (!StringUtils.isEmptyOrNull(nickName) && host != null) {
                // Without a nickName from the profile reply, or without a host, no gift is sent,
                // but the card still closes.
                host.getMicPresenter().sendGift(nickName);
            }
            dismiss();

        } else if (v.getId() == R.id.chat_layout) {

            // This is the only tap that can leave the card open: a missing nickName, avatarUrl,
            // host or fragment returns before dismiss.
            if (StringUtils.isEmptyOrNull(nickName)
                    || StringUtils.isEmptyOrNull(avatarUrl)
                    || host == null
                    || host.getFragment() == null) {
                return;
            }

            // 启动聊天界面
            CmdJump.createJumpFromCmd("TransferToChatActivity")
                    .putExtra("userID", userId)
                    .putExtra("nickname", nickName)
                    .putExtra("avatar", avatarUrl)
                    .start(host.getFragment());
            dismiss();

        } else if (v.getId() == R.id.follow_layout) {

            // The choice rests on isFollowing from the status reply, and dismiss runs at once,
            // before the follow request returns.
            if (isFollowing) {
                unfollowUser();
            } else {
                followUser();
            }
            dismiss();

        } else if (v.getId() == R.id.button_mute) {
            // Mute passes the packaging info's announcement together with userId to the stream
            // service.
            FLLiveStreamOperationService.sendUserStatusOn(
                    LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getAnnouncement(), userId);
            dismiss();

        } else if (v.getId() == R.id.button_kickout) {
            // The kick-out panel receives the same announcement value and is shown before the card
            // closes.
            new FLLiveRoomKickOutPanel(context, userId, LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getAnnouncement()).show();
            dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order is layout, then views, then state, because bindUserState touches the views
        // that initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_layout_live_room_dialog_user_info);
        initViews();
        bindUserState();
    }

    /**
     * Same as the three-argument constructor, but it also passes a theme to the base dialog.
     */
    public FLLiveRoomUserInfoCardDialog(LiveRoomPresenter host, Context context,
                                        int themeResId, String userId) {
        super(context, themeResId);
        this.host = host;
        this.context = context;
        this.userId = userId;
    }

    /**
     * This variant also sets cancelability and a cancel listener; the layout is still built only
     * in onCreate.
     */
    public FLLiveRoomUserInfoCardDialog(LiveRoomPresenter host, Context context,
                                        boolean cancelable, DialogInterface.OnCancelListener cancelListener, String userId) {
        super(context, cancelable, cancelListener);
        this.host = host;
        this.context = context;
        this.userId = userId;
    }
}
