/*
 * Shows a centred profile card for one live-room user and lets the viewer act on that user.
 * onCreate builds the window, finds the views, sets the action buttons from who is viewing and in
 * which room, then asks the presenter to load the user; bindUser fills the card from a LiveUser.
 * Clicks send gifts, follow or unfollow, open the profile or the lovers dialog, report the user,
 * or, for the room owner, open a menu to kick out or mute. Most room actions go through the room
 * context of a LiveRoomActivity and are skipped when the host activity is of another type.
 */
package com.cyvaza.live.sdk.hn.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.protocol.model.CouplesInfoBean;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.dialog.LiveHorizontal2BtnDialog;
import com.cyvaza.live.sdk.base.ui.dialog.config.HorizontalDialogConfig;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomActivity;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.api.follow.FollowCallback;
import com.cyvaza.live.sdk.hn.ui.api.follow.FollowRequester;
import com.cyvaza.live.sdk.hn.ui.dialog.presenter.LoversFunctionPresenter;
import com.cyvaza.live.sdk.hn.ui.dialog.presenter.OnMoreMenuClickListener;
import com.cyvaza.live.sdk.hn.ui.dialog.view.LoversFunctionView;
import com.cyvaza.live.sdk.hn.ui.dialog.complaint.HNUserComplainDialog;
import com.cyvaza.live.sdk.hn.ui.liveroom.cache.LiveUserCache;

/**
 * 房间内查看其他人资料的小弹窗
 */
public class HNLiveRoomVisitCardDialog extends LiveBaseDialog implements View.OnClickListener, LoversFunctionView {
    private CircleImageView avatarImage;
    private ImageView closeButton;
    private ImageView authorMoreButton;
    private ImageView loversAvatar;
    private ImageView loversFrame;
    private TextView loversLevelText;

    private TextView nicknameText;
    private TextView accountText;
    private TextView ageText;
    private TextView sexText;
    private TextView locationText;
    private TextView signText;

    private TextView sendGiftButton;
    private TextView followButton;
    private TextView authLoversButton;
    private TextView userMoreButton;
    private RelativeLayout contentLayout;

    ConstraintLayout loversLayout;
    /**
     * Created lazily by the first follow or unfollow click and then reused for both.
     */
    private FollowRequester followHelper;

    /**
     * Replaced by bindUser with the loaded user; it stays the constructor's user until then.
     */
    private LiveUser user;

    private Activity activity;
    /**
     * Used only in bindUser to read the current room user's signature settings.
     */
    private LiveRoomContext liveRoom;

    /**
     * Drives the follow button click: true sends an unfollow, false sends a follow. It changes
     * only through setFollowState.
     */
    private boolean isFollowed;

    private boolean hasFollow; //是否已经关注

    private Drawable defaultBackground;

    private LinearLayout levelLayout;

    private RelativeLayout wealthLevelLayout;


    private ImageView wealthLevelIcon;
    private TextView wealthLevelText;
    private RelativeLayout emceeLevelLayout;
    private ImageView emceeLevelIcon;
    private TextView emceeLevelText;

    private LoversFunctionPresenter presenter;

    /**
     * Passed to the complaint dialog when reporting. The constructor always overwrites this
     * default, even with null.
     */
    private String source = "0";

    public HNLiveRoomVisitCardDialog(LiveRoomContext roomContext, @NonNull Activity activity, LiveUser user, String source) {
        // The width set in onCreate overrides any width this dialog style gives.
        super(activity, R.style.live_hn_purchase_gurard_dialog);
        this.liveRoom = roomContext;
        this.activity = activity;
        this.user = user;
        this.source = source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hn_live_ui_room_visit_card_dialog);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The card is 90% of the display width, so a 1080-pixel-wide display gives a 972-pixel
        // card.
        layoutParams.width = (int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // initViews must run before refreshActionButtons, which dereferences the views it finds.
        initViews();
        refreshActionButtons();
        // The presenter must exist before requestUserInfo, which calls it.
        presenter = new LoversFunctionPresenter(this);
        requestUserInfo();
    }

    /**
     * 设置操作栏按钮
     */
    private void refreshActionButtons() {
        // For the viewer's own card, follow and both more buttons are hidden; the auth lovers
        // button keeps the visibility initViews gave it.
        if (isSelf()) {
            //如果是自己
            followButton.setEnabled(false);
            followButton.setVisibility(View.GONE);
            authorMoreButton.setVisibility(View.GONE);
            userMoreButton.setVisibility(View.GONE);

        } else {
            // The more buttons and the auth lovers button need a LiveRoomActivity, whose room
            // context performs their actions; in any other activity they are all hidden.
            if (activity instanceof LiveRoomActivity) {
                // This shows the auth lovers button even when initViews hid it because follow is
                // disabled.
                authLoversButton.setVisibility(View.VISIBLE);
                // The room owner gets the manage menu button; any other viewer gets only the
                // report button.
                if (((LiveRoomActivity) activity).getRoomFragment().getRoomContext().isAnchor()) {
                    //如果是房主
                    authorMoreButton.setVisibility(View.VISIBLE);
                    userMoreButton.setVisibility(View.GONE);
                } else {
                    userMoreButton.setVisibility(View.VISIBLE);
                    authorMoreButton.setVisibility(View.GONE);
                }
            } else {
                authorMoreButton.setVisibility(View.GONE);
                userMoreButton.setVisibility(View.GONE);
                authLoversButton.setVisibility(View.GONE);
            }
            // Re-enables the follow button for another user's card. bindUser later replaces this
            // white text colour through setFollowState.
            followButton.setEnabled(true);
            followButton.setTextColor(activity.getResources().getColor(R.color.live_ui_base_color_ffffff));
        }
    }

    /**
     * 显示的用户资料，是否自己
     */
    public boolean isSelf() {
        // With no user, the card is treated as someone else's.
        if (user == null) {
            return false;
        }
        return user.getUserId().equals(LiveSdkManager.getInstance().getCurrentUserId());
    }

    private void requestUserInfo() {
        // Needs a non-null user, because the user id is read directly from it.
        presenter.loadUserInfo(user.getUserId(), activity);
    }

    private void initViews() {
        authorMoreButton = findViewById(R.id.hn_live_room_author_dialog_more);
        closeButton = findViewById(R.id.hn_ui_visit_card_close);

        // The user more button is cast to TextView, while the author more button is found as an
        // ImageView.
        userMoreButton = (TextView) findViewById(R.id.hn_live_room_user_dialog_more);

        nicknameText = (TextView) findViewById(R.id.hn_ui_visit_card_nickname);
        avatarImage = (CircleImageView) findViewById(R.id.hn_ui_visit_card_avatar);

        loversAvatar = (ImageView) findViewById(R.id.hn_ui_visit_card_lovers_avatar);
        loversFrame = (ImageView) findViewById(R.id.hn_ui_visit_card_lovers_frame);
        loversLevelText = (TextView) findViewById(R.id.hn_ui_visit_card_lovers_level);
        loversLayout = findViewById(R.id.hn_ui_visit_card_lovers_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.hn_ui_visit_card_content_layout);

        ageText = (TextView) findViewById(R.id.hn_live_room_dialog_age);
        sexText = (TextView) findViewById(R.id.hn_live_room_dialog_sex);
        locationText = (TextView) findViewById(R.id.hn_live_room_dialog_location);
        signText = (TextView) findViewById(R.id.hn_live_room_dialog_sign);

        sendGiftButton = (TextView) findViewById(R.id.hn_ui_visit_card_send_gift_btn);
        followButton = (TextView) findViewById(R.id.hn_ui_visit_card_follow_btn);

        authLoversButton = findViewById(R.id.hn_ui_visit_card_auth_lovers_btn);
        accountText = findViewById(R.id.hn_ui_visit_card_account);

        levelLayout = findViewById(R.id.hn_ui_visit_card_level_layout);
        wealthLevelLayout = findViewById(R.id.rl_wealth_level_others_info_lib_user);
        wealthLevelIcon = findViewById(R.id.iv_wealth_level_others_info_lib_user);
        wealthLevelText = findViewById(R.id.tv_wealth_level_others_info_lib_user);
        emceeLevelLayout = findViewById(R.id.rl_emceeLevel_others_info_lib_user);
        emceeLevelIcon = findViewById(R.id.iv_emceeLevel_others_info_lib_user);
        emceeLevelText = findViewById(R.id.tv_emceeLevel_others_info_lib_user);

        // Without follow, the gift button gets 20dp side margins and the follow and lovers buttons
        // are hidden. bindUser later sets the follow button's visibility again from isSelf and this setting.
        if (!LiveSdkManager.getInstance().isFollowEnabled()) {
            //不显示关注按钮时，送礼按钮两侧留出边距
            if (sendGiftButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) sendGiftButton.getLayoutParams()).setMargins(DisplayUtils.dp2px(getContext(), 20), 0, DisplayUtils.dp2px(getContext(), 20), 0);
                sendGiftButton.requestLayout();
            }
            followButton.setVisibility(View.GONE);
            authLoversButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }

        // Every clickable view shares this listener, and onClick tells them apart by view id.
        avatarImage.setOnClickListener(this);
        authorMoreButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        sendGiftButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        authLoversButton.setOnClickListener(this);
        userMoreButton.setOnClickListener(this);
        loversLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The more, user more, gift and follow branches each record a statistic event through the
        // host listener before acting.
        if (v.getId() == R.id.hn_live_room_author_dialog_more) {
            //更多
            LiveSdkManager.getInstance().getHostListener().onStatisticEvent(activity, "ziliao_guanli", "", "");
            showMoreMenu();
        } else if (v.getId() == R.id.hn_live_room_user_dialog_more) {
            LiveSdkManager.getInstance().getHostListener().onStatisticEvent(activity, "ziliao_jubao", "", "");
            // This report button closes the card right after opening the complaint dialog, while
            // report from the owner's menu keeps it open.
            reportUser();
            dismiss();
        } else if (v.getId() == R.id.hn_ui_visit_card_close) {
            //关闭按钮
            dismiss();
        } else if (v.getId() == R.id.hn_ui_visit_card_send_gift_btn) {
            //送礼物
            LiveSdkManager.getInstance().getHostListener().onStatisticEvent(activity, "ziliao_gift", "", "");
            // Without a LiveRoomActivity no panel opens, but the card still closes.
            if (activity instanceof LiveRoomActivity) {
                // With a user, the gift panel targets that user; otherwise the plain gift panel
                // opens.
                if (user != null) {
                    ((LiveRoomActivity) activity).getRoomFragment().getRoomContext().showGiftPanelForUser(user);
                } else {
                    ((LiveRoomActivity) activity).getRoomFragment().getRoomContext().showGiftPanel();
                }
            }
            dismiss();
        } else if (v.getId() == R.id.hn_ui_visit_card_auth_lovers_btn) {
            //认证情侣
            if (activity instanceof LiveRoomActivity) {

                LiveRoomActivity liveRoomActivity = (LiveRoomActivity) activity;

                if (liveRoomActivity == null
                        || liveRoomActivity.getRoomFragment() == null
                        || liveRoomActivity.getRoomFragment().getRoomContext() == null) {
                    return;
                }


                // The lovers request is sent with the user's nickname and skipped when the
                // nickname is null; the card closes either way.
                if (user != null && user.getNickName() != null) {
                    liveRoomActivity.getRoomFragment().getRoomContext().getLoversController().applyLoversAuth(user.getNickName());
                }
            }
            dismiss();
        } else if (v.getId() == R.id.hn_ui_visit_card_follow_btn) {
            LiveSdkManager.getInstance().getHostListener().onStatisticEvent(activity, "ziliao_focus", "", "");
            //关注/取关
            if (user == null) {
                return;
            }
            // The request sent depends on the state last shown on the button, not on the user's
            // hasFollow flag.
            if (isFollowed) {
                unfollowUser();
            } else {
                followUser();
            }
        } else if (v.getId() == R.id.hn_ui_visit_card_avatar) {
            //头像点击事件
            if (user == null) {
                return;
            }

            // The host app decides how the profile opens; the card stays open.
            LiveSdkManager.getInstance().getHostListener().openUserProfile(activity,user);
        } else if (v.getId() == R.id.hn_ui_visit_card_lovers_layout) {
            //点击情侣认证
            HNLiveRoomLoversFunctionDialog dialog=new HNLiveRoomLoversFunctionDialog(activity, user);
            // The lovers dialog gets the card's current user, which may be null, and the card
            // closes behind it.
            dialog.show();
            dismiss();
        }
    }


    private void unfollowUser() {
        if (followHelper == null) {
            // One requester serves both follow and unfollow for this card.
            followHelper = new FollowRequester();
        }
        // Only the success callback is handled here, so a failed request leaves the button as it
        // was.
        followHelper.unfollow(activity, user.getUserId(), user.getRoomId(), new FollowCallback() {
            @Override
            public void onSuccess(String id) {
                // The callback id is compared with the room anchor's id. When they match, the
                // room's own follow flag and the anchor info bar are updated too, so the anchor
                // header agrees with the card.
                if (activity instanceof LiveRoomActivity
                        && id.equals(((LiveRoomActivity) activity)
                        .getRoomFragment().getRoomContext().getRoomInfo().getAnchor()
                        .getUserId())) {
                    //如果是房主
                    ((LiveRoomActivity) activity)
                            .getRoomFragment().getRoomContext().getRoomInfo().getCurrentUser()
                            .setHasFollow(false);
                    ((LiveRoomActivity) activity).getRoomFragment().getRoomContext()
                            .getAnchorInfoController().refreshFollowState();
                }

                // Sets the button text and style and resets isFollowed, so the next click sends a
                // follow.
                setFollowState(false);

                Intent intent = new Intent();
                intent.setAction("updata_live_room_screen");
                intent.putExtra("uid", id);
                intent.putExtra("isFollow", 0);
                // Sends a local broadcast with action "updata_live_room_screen", the user id and
                // isFollow 0, so receivers in this process can update their follow state.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });
    }

    private void followUser() {
        if (followHelper == null) {
            followHelper = new FollowRequester();
        }
        // Mirrors unfollowUser: a success marks the anchor as followed when the ids match, sets
        // the button to followed and broadcasts isFollow 1.
        followHelper.follow(activity, user.getUserId(), user.getRoomId(), new FollowCallback() {
            @Override
            public void onSuccess(String id) {
                if (activity instanceof LiveRoomActivity
                        && id.equals(((LiveRoomActivity) activity)
                        .getRoomFragment().getRoomContext().getRoomInfo().getAnchor()
                        .getUserId())) {
                    //如果是房主
                    ((LiveRoomActivity) activity)
                            .getRoomFragment().getRoomContext().getRoomInfo().getCurrentUser()
                            .setHasFollow(true);
                    ((LiveRoomActivity) activity).getRoomFragment().getRoomContext()
                            .getAnchorInfoController().refreshFollowState();
                }

                setFollowState(true);

                Intent intent = new Intent();
                intent.setAction("updata_live_room_screen");
                intent.putExtra("uid", id);
                intent.putExtra("isFollow", 1);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });
    }

    //获取房间Id
    private String getRoomId() {
        // Outside a LiveRoomActivity the room id is an empty string, which reportUser then passes
        // on.
        String roomId = "";
        if (activity instanceof LiveRoomActivity) {
            roomId = ((LiveRoomActivity) activity).getRoomFragment().getRoomId();
        }
        return roomId;
    }

    /**
     * 显示更多菜单
     */
    private void showMoreMenu() {
        // The card shows a gray background while the popup is open, and the dismiss listener below
        // puts the normal background back.
        contentLayout.setBackgroundResource(R.drawable.live_ui_base_common_dialog_gray_bg);
        OnMoreMenuClickListener listener = new OnMoreMenuClickListener() {
            @Override
            public void onReport() {
                //举报
                LiveSdkManager.getInstance().getHostListener().onStatisticEvent(activity, "ziliao_jubao", "", "");
                // Reporting from this menu leaves the card open, unlike the kick and mute actions.
                reportUser();
            }

            @Override
            public void onKickOut() {
                //踢出房间
                LiveSdkManager.getInstance().getHostListener().onStatisticEvent(activity, "ziliao_tichu", "", "");
                if (user == null) {
                    return;
                }
                // Types 1 and 2 choose the kick-out or mute confirmation. The card closes at once,
                // and the action runs only if the owner confirms.
                showPunishDialog(1);
                dismiss();
            }

            @Override
            public void onMute() {
                //禁止发言
                LiveSdkManager.getInstance().getHostListener().onStatisticEvent(activity, "ziliao_jinyan", "", "");
                if (user == null) {
                    return;
                }
                showPunishDialog(2);
                dismiss();
            }
        };
        // The cast requires the host activity to be a MageActivity; the popup is anchored under
        // the owner's more button.
        VisitCardMorePopupWindow menu = new VisitCardMorePopupWindow((MageActivity) activity, listener);
        menu.showMenu(authorMoreButton);
        // The listener is attached after showMenu, so it only works if the popup is still open at
        // that point.
        menu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                contentLayout.setBackgroundResource(R.drawable.live_ui_base_common_dialog_bg);
            }
        });
    }

    /**
     * 显示惩罚窗口
     *
     * @param type 1 踢出房间，2 禁止发言
     */
    private void showPunishDialog(final int type) {
        // Both buttons only close the dialog, except that confirm first runs the punishment; back
        // and outside touches also cancel.
        HorizontalDialogConfig config = new HorizontalDialogConfig();
        config.setConfirmText("确定").setCancelText("取消");
        // Any type other than 1 or 2 gives a dialog with no message whose confirm does nothing but
        // close.
        if (type == 1) {
            config.setMessage("24小时内无法进入您的房间");
        } else if (type == 2) {
            config.setMessage("24小时内无法在您的房间发言");
        }
        config.setCancelable(true);
        config.setCanceledOnTouchOutside(true)
                .setListener(new HorizontalDialogConfig.HorizontalDialogListener() {
                    @Override
                    public void onConfirm(LiveHorizontal2BtnDialog dialog, Object extra) {
                        //确定
                        if (activity instanceof LiveRoomActivity) {
                            // The kick or mute goes to the room's manage controller with the
                            // card's user, and only inside a LiveRoomActivity.
                            if (type == 1) {
                                ((LiveRoomActivity) activity)
                                        .getRoomFragment().getRoomContext().getManageController().kickOut(user);
                            } else if (type == 2) {
                                ((LiveRoomActivity) activity)
                                        .getRoomFragment().getRoomContext().getManageController().mute(user);
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(LiveHorizontal2BtnDialog dialog, Object extra) {
                        dialog.dismiss();
                    }
                });
        LiveHorizontal2BtnDialog dialog = new LiveHorizontal2BtnDialog(activity, config);
        dialog.show();
    }

    @Override
    public void bindUser(LiveUser user) {
        // A null user leaves the card as it was, including the user set by the constructor.
        if (user == null) {
            return;
        }

        // Replacing the field here means later clicks, reports and isSelf all use the loaded user.
        this.user = user;

        // The gift button is shown again for every bound user, whatever the layout started with.
        sendGiftButton.setVisibility(View.VISIBLE);
        sendGiftButton.setBackgroundResource(R.drawable.live_hn_live_room_send_gift_btn_bkg);
        // Empty nicknames, and empty accounts and places below, show the "未填写" placeholder or hide
        // their view instead of leaving stale text.
        if (!StringUtils.isEmpty(user.getNickName())) {
            nicknameText.setText(user.getNickName());
        } else {
            nicknameText.setText("未填写");
        }

        if (!StringUtils.isEmpty(user.getAccount())) {
            accountText.setText("ID：" + user.getAccount());
            accountText.setVisibility(View.VISIBLE);
        } else {
            accountText.setVisibility(View.GONE);
        }

        //头像
        if (user.isMan()) {
            // The placeholder matches the gender while the avatar loads. Both branches set age and
            // gender the same way.
            Glide.with(activity)
                    .load(user.getAvatarUrl())
                    .placeholder(R.drawable.hn_live_normal_man_icon)
                    .into(avatarImage);
            setAgeAndGender(user);
        } else {
            Glide.with(activity)
                    .load(user.getAvatarUrl())
                    .placeholder(R.drawable.hn_live_normal_female_icon)
                    .into(avatarImage);
            setAgeAndGender(user);
        }

        //地址
        String prov = "";
        // Province and city are joined with no separator, so "广东" and "深圳" show as "广东深圳", and a
        // single filled part shows alone.
        String city = "";
        if (!StringUtils.isEmpty(user.getProvinceName())) {
            prov = user.getProvinceName();
        }
        if (!StringUtils.isEmpty(user.getCityName())) {
            city = user.getCityName();
        }

        if (StringUtils.isEmpty(prov) && StringUtils.isEmpty(city)) {
            locationText.setText("未填写");
        } else {
            locationText.setText(prov + city);
        }

        //签名
        LiveUser.FXDataInfo fxInfoAnchor = liveRoom.getRoomInfo().getCurrentUser().getFxDataInfo();//观众fxinfo
        // The room's current user decides the signature: when that user's info flag is 1, the card
        // shows the shown user's company and position; otherwise it shows the shown user's love
        // type details.
        if (fxInfoAnchor != null && fxInfoAnchor.getHas() == 1) {
            LiveUser.FXDataInfo fxDataInfo = user.getFxDataInfo();//当前观众fxinfo
            if (fxDataInfo != null && fxDataInfo.getHas() == 1) {
                // Company "A" with position "B" gives "A-B", position alone gives "-B", and
                // company alone gives "A". If the shown user's flag is not 1, the sign text keeps
                // whatever it already had.
                StringBuilder souce = new StringBuilder();
                if (!StringUtils.isEmpty(fxDataInfo.getCompany())) {
                    souce.append(fxDataInfo.getCompany());
                }
                if (!StringUtils.isEmpty(fxDataInfo.getPosition())) {
                    souce.append("-" + fxDataInfo.getPosition());
                }

                signText.setText(souce.toString());
                signText.setVisibility(View.VISIBLE);
            }
        } else {
            if (!StringUtils.isEmpty(user.getLoveTypeDetails())) {
                signText.setText(user.getLoveTypeDetails());
                signText.setVisibility(View.VISIBLE);
            } else {
                signText.setVisibility(View.INVISIBLE);
            }
        }

        //是否关注
        hasFollow = user.isHasFollow();

        //情侣信息
        CouplesInfoBean couplesInfoBean = user.getCouplesInfoBean();

        // Own card: no follow button. Otherwise the button appears only when the SDK enables
        // follow, and its state comes from the user's hasFollow flag.
        if (isSelf()) {
            followButton.setVisibility(View.GONE);
            followButton.setEnabled(false);
        } else {
            followButton.setVisibility(LiveSdkManager.getInstance().isFollowEnabled() ? View.VISIBLE : View.GONE);
            if (hasFollow) {
                setFollowState(true);
            } else {
                setFollowState(false);
            }
        }

        // The lovers area is filled after the follow state and before the level badges.
        bindCouples(couplesInfoBean);

        //富豪等级与主播等级
        if (user.getWealthLevelInfo() == null && user.getEmceeLevelInfo() == null) {
            // The level row hides only when both level infos are null, so with both present but
            // unusable the row stays visible with both badges gone.
            levelLayout.setVisibility(View.GONE);
        } else {
            levelLayout.setVisibility(View.VISIBLE);
        }
        if (user.getWealthLevelInfo() != null) {
            // A badge shows only for a level above zero that also has a background image URL;
            // level 0 or an empty URL hides it.
            if (user.getWealthLevelInfo().getLevel() > 0 && !StringUtils.isEmpty(user.getWealthLevelInfo().getBackgroundUrl2x())) {
                wealthLevelLayout.setVisibility(View.VISIBLE);
                // The level number is drawn as text over the downloaded background image, which
                // first loads at a tenth of its size as a thumbnail.
                wealthLevelText.setText("" + user.getWealthLevelInfo().getLevel());
                Glide.with(wealthLevelIcon)
                        .load(user.getWealthLevelInfo().getBackgroundUrl2x())
                        .thumbnail(0.1f)
                        .into(wealthLevelIcon);
            } else {
                wealthLevelLayout.setVisibility(View.GONE);
            }
        } else {
            wealthLevelLayout.setVisibility(View.GONE);
        }
        if (user.getEmceeLevelInfo() != null) {
            if (user.getEmceeLevelInfo().getLevel() > 0 && !StringUtils.isEmpty(user.getEmceeLevelInfo().getBackgroundUrl2x())) {
                emceeLevelLayout.setVisibility(View.VISIBLE);
                emceeLevelText.setText("" + user.getEmceeLevelInfo().getLevel());
                Glide.with(emceeLevelIcon)
                        .load(user.getEmceeLevelInfo().getBackgroundUrl2x())
                        .thumbnail(0.1f)
                        .into(emceeLevelIcon);
            } else {
                emceeLevelLayout.setVisibility(View.GONE);
            }
        } else {
            emceeLevelLayout.setVisibility(View.GONE);
        }
    }

    private void bindCouples(CouplesInfoBean couplesInfoBean) {
        // With no couples info, the area still shows, with the empty avatar and the "认证情侣" label,
        // so it can be tapped to start authentication.
        if (couplesInfoBean == null) {
            //没有情侣认证
            loversLayout.setVisibility(View.VISIBLE);
            loversFrame.setVisibility(View.INVISIBLE);
            loversLevelText.setText("认证情侣");
            Glide.with(loversAvatar).load(R.drawable.hn_live_ui_user_lovers_no_one).into(loversAvatar);
        } else {
            loversLayout.setVisibility(View.VISIBLE);
            // The lovers view is refreshed only when the user cache holds the current viewer;
            // otherwise it keeps the state it had before this bind.
            if (LiveUserCache.getInstance().getUser(LiveSdkManager.getInstance().getCurrentUserId()) != null) {
                if (couplesInfoBean.getHas() == 1) {
                    loversLayout.setVisibility(View.VISIBLE);
                    loversFrame.setVisibility(View.VISIBLE);
                    // Couples type 0 shows the normal frame and label; any other type shows the
                    // diamond frame and label.
                    if (couplesInfoBean.getCouplesType() == 0) {
                        loversFrame.setImageResource(R.drawable.hn_live_ui_user_lovers_normal);
                        loversLevelText.setText("认证情侣");
                    } else {
                        loversLevelText.setText("钻石情侣");
                        loversFrame.setImageResource(R.drawable.hn_live_ui_user_lovers_diamond);
                    }
                    Glide.with(loversAvatar).load(couplesInfoBean.getCouplesAvatarUrl()).into(loversAvatar);
                } else {
                    loversLayout.setVisibility(View.VISIBLE);
                    loversFrame.setVisibility(View.INVISIBLE);
                    loversLevelText.setText("认证情侣");
                    Glide.with(loversAvatar).load(R.drawable.hn_live_ui_user_lovers_no_one).into(loversAvatar);
                }
            }

        }
    }

    public void setFollowState(boolean isFollow) {
        // With no activity the state is not changed at all, because the colours are read from its
        // resources.
        if (activity == null) {
            return;
        }
        // This is the only place isFollowed changes, so the button's text, background and colour
        // always match it.
        isFollowed = isFollow;
        if (isFollowed) {
            followButton.setText("已关注");
            followButton.setBackgroundResource(R.drawable.live_hn_live_room_followed_btn_bkg);
            followButton.setTextColor(activity.getResources().getColor(R.color.live_ui_base_color_909299));
        } else {
            followButton.setText("关注");
            followButton.setBackgroundResource(R.drawable.live_hn_live_room_follow_btn_bkg);
            followButton.setTextColor(activity.getResources().getColor(R.color.live_ui_base_color_474747));
        }
    }

    public void setAgeAndGender(LiveUser user) {
        // An age of zero or below shows the placeholder text rather than "0岁".
        if (user.getAge() > 0) {
            ageText.setText(user.getAge() + "岁");
        } else {
            ageText.setText("未填写");
        }
        // Any user for whom isMan is false is shown as female.
        if (user.isMan()) {
            sexText.setText("男");
        } else {
            sexText.setText("女");
        }
    }

    public void reportUser() {
        // Without a user there is nothing to report, so no dialog opens.
        if (user == null) {
            return;
        }

        // The complaint dialog gets the user id, the source given at construction and the room id,
        // which is empty outside a live room.
        HNUserComplainDialog dialog = new HNUserComplainDialog(activity, user.getUserId(), source, getRoomId());
        dialog.show();
    }

    @Override
    public void onCardAction(String type, String isVisitor) {

    }
}
