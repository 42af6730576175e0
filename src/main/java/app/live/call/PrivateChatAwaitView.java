/*
 * Runs the waiting screen of a private voice call with one peer. Mode 1 shows only the cancel
 * button with a waiting text, and mode 2 shows hang-up and reject with an invitation text. The
 * constructor binds the views with the activity as click handler, sets those texts and buttons,
 * then fetches the peer's profile. On success it fills avatar, nickname, gender icon and
 * age/constellation, stores the UserInfo as chatUser, asks FollowApi for follow state to pick the
 * image in muteIcon, and sets mic state 2; on failure it toasts and finishes the activity.
 * toggleMute reads chatUser, so it needs that load to have succeeded, and toggleSpeaker reads the
 * mic state kept in the shared CallRoomInfoManager.
 */
package app.live.call;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.callroom.FLCallRoomPackagingGroup;
import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.user.FLLiveUser;
import com.cyvaza.live.flowers.match.activity.FSMatchPrivateChatAwaitActivity;

import f.l.c.c.g.k.api.FollowApi;
import f.l.c.c.g.k.api.HuacongApi;
import live.userinfo.bean.UserInfo;
import f.l.c.c.g.k.callback.FollowCallback;
import f.l.c.c.g.k.callback.FollowStatusCallback;
import f.l.c.c.g.k.callback.UserInfoCallback;
import app.live.room.info.CallRoomInfoManager;
import app.live.util2.ToastUtils;
import app.image.loader.ImageLoader;
import app.util.StringUtils;

/**
 * 私聊等待页面控制器
 */
public class PrivateChatAwaitView {

    /**
     * 操作句柄
     */
    private FollowApi matchRequest;

    /**
     * 全局参数
     */
    private int mode = 1;
    /**
     * Null until the profile request succeeds; after that it is the same UserInfo object whose
     * follow flag the follow callbacks update.
     */
    private UserInfo chatUser;

    /**
     * 头像昵称布局
     */
    private CircleImageView avatarImage;
    private TextView nicknameView;
    private ImageView genderIcon;
    private TextView locationView;
    private ImageView muteIcon;
    private ImageView speakerIcon;

    /**
     * 底部按钮
     */
    private Button hangupButton;
    private Button rejectButton;
    private Button cancelButton;
    private TextView statusText;

    /**
     * 构造函数
     */
    public PrivateChatAwaitView(View rootView, FSMatchPrivateChatAwaitActivity activity, String peerUid, int mode){
        // Stored before bindViews and loadUserInfo because the status text and button setup both
        // switch on it.
        this.mode = mode;
        bindViews(rootView,activity);
        loadUserInfo(peerUid,activity);
    }

    // 加载用户信息
    private void loadUserInfo(String uid,FSMatchPrivateChatAwaitActivity activity){

        // Text and buttons are set before the network call, so the screen already shows its mode
        // while the profile loads.
        updateStatusText();
        updateButtonsVisibility();

        // Created before the request because both the follow query in the success callback and
        // toggleMute use this instance.
        matchRequest = new FollowApi();
        HuacongApi request = new HuacongApi();
        request.queryUserInfo(activity, uid, false, "2,3,4,18,19", new UserInfoCallback() {

            @Override
            @SuppressLint("SetTextI18n")
            public void onSuccess(UserInfo userInfo) {
                // 展示头像
                applyUser(PrivateChatAwaitView.this, userInfo);
                ImageLoader.with(activity).load(userInfo.getAvatar()).into(getAvatarImage(PrivateChatAwaitView.this));
                getNicknameView(PrivateChatAwaitView.this).setText(userInfo.getNickName());
                // 展示性别
                int genderResId = "0".equals(userInfo.getGender()) ? 2131231152 : 2131231153;
                getGenderIcon(PrivateChatAwaitView.this).setImageResource(genderResId);
                String age = userInfo.getAge();
                String constellation = userInfo.getConstellation();
                // Age and constellation are joined with a middle dot, e.g. "23" and "Leo" give
                // "23·Leo". If only one is non-empty it is shown alone, and if both are empty the
                // view keeps its previous text.
                if (!StringUtils.isEmptyOrNull(age) && !StringUtils.isEmptyOrNull(constellation)) {
                    getLocationView(PrivateChatAwaitView.this).setText(age + "·" + constellation);
                } else if (StringUtils.isEmptyOrNull(age) && !StringUtils.isEmptyOrNull(constellation)) {
                    getLocationView(PrivateChatAwaitView.this).setText(constellation);
                } else if (!StringUtils.isEmptyOrNull(age) && StringUtils.isEmptyOrNull(constellation)) {
                    getLocationView(PrivateChatAwaitView.this).setText(age);
                }
                // 查询关注状态
                 getMatchRequest(PrivateChatAwaitView.this).verifyFollow(activity, uid, new FollowStatusCallback() {

                            @Override
                            public void onStatus(int status) {
                                // Status 1 and 0 set both the icon and the user's follow flag; any
                                // other value leaves both as they were.
                                if (status == 1) {
                                    getMuteIcon(PrivateChatAwaitView.this).setImageResource(2131231559);
                                    userInfo.setFollow(1);
                                } else if (status == 0) {
                                    getMuteIcon(PrivateChatAwaitView.this).setImageResource(2131231557);
                                    userInfo.setFollow(0);
                                }
                            }

                            @Override
                            public void onError(String errorMsg) {
                                ToastUtils.showToastTextSafe(activity, errorMsg);
                                // On error the icon falls back to the not-followed image, but the
                                // follow flag keeps whatever value the profile carried.
                                getMuteIcon(PrivateChatAwaitView.this).setImageResource(2131231557);
                            }
                        });
                // 设置通话状态
                updateCallState(PrivateChatAwaitView.this,2);
            }

            @Override
            public void onError(String errMsg) {
                // A failed profile load closes the whole activity, not only this view.
                ToastUtils.showToastTextSafe(activity, "获取用户信息失败！");
                activity.finish();
            }
        });
    }

    /**
     * 绑定控件
     */
    private void bindViews(View rootView,FSMatchPrivateChatAwaitActivity activity){
        avatarImage = rootView.findViewById(2131296902);
        nicknameView = rootView.findViewById(2131296904);
        genderIcon = rootView.findViewById(2131296919);
        locationView = rootView.findViewById(2131296918);
        muteIcon = rootView.findViewById(2131296905);
        speakerIcon = rootView.findViewById(2131297486);
        ImageView messageIcon = rootView.findViewById(2131296906);
        hangupButton = rootView.findViewById(2131297484);
        cancelButton = rootView.findViewById(2131297485);
        rejectButton = rootView.findViewById(2131297487);
        statusText = rootView.findViewById(2131297493);
        ImageView modifyActionIcon = rootView.findViewById(2131297492);

        // 绑定点击
        muteIcon.setOnClickListener(activity);
        speakerIcon.setOnClickListener(activity);
        messageIcon.setOnClickListener(activity);
        hangupButton.setOnClickListener(activity);
        rejectButton.setOnClickListener(activity);
        cancelButton.setOnClickListener(activity);
        modifyActionIcon.setOnClickListener(activity);
    }

    /**
     * 更新底部按钮
     */
    private void updateButtonsVisibility(){
        // Any mode other than 1 or 2 leaves the buttons and status text unchanged.
        switch (mode){
            case 1:
                hangupButton.setVisibility(View.GONE);
                rejectButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                // 更新文字
                statusText.setText("正在等待对方接受邀请…");
                break;
            case 2:
                hangupButton.setVisibility(View.VISIBLE);
                rejectButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                // 更新文字
                statusText.setText("邀请你进行语音通话…");
                break;
        }
    }

    /**
     * 更新状态文字
     */
    private void updateStatusText(){
        switch (mode){
            case 1:
                statusText.setText("正在等待对方接受邀请…");
                break;
            case 2:
                statusText.setText("邀请你进行语音通话…");
                break;
        }
    }

    /**
     * 获取用户
     */
    private UserInfo getChatUser(){
        return chatUser;
    }

    /**
     * 设置用户信息
     */
    private void setChatUser(UserInfo user){
        chatUser = user;
    }

    /**
     * 应用信息
     */
    private static void applyUser(PrivateChatAwaitView chatAwaitView, UserInfo chatUser){

        chatAwaitView.setChatUser(chatUser);
    }

    /**
     * 获取头像
     */
    private static CircleImageView getAvatarImage(PrivateChatAwaitView chatAwaitView){
        return chatAwaitView.avatarImage;
    }

    /**
     * 获取昵称
     */
    private static TextView getNicknameView(PrivateChatAwaitView chatAwaitView){
        return chatAwaitView.nicknameView;
    }

    /**
     * 获取性别
     */
    private static ImageView getGenderIcon(PrivateChatAwaitView chatAwaitView){
        return chatAwaitView.genderIcon;
    }

    /**
     * 获取年龄星座文本
     */
    private static TextView getLocationView(PrivateChatAwaitView chatAwaitView){
        return chatAwaitView.locationView;
    }

    /**
     * 获取关注图标
     */
    private static ImageView getMuteIcon(PrivateChatAwaitView chatAwaitView){
        return chatAwaitView.muteIcon;
    }

    /**
     * 获取请求句柄
     */
    private static FollowApi getMatchRequest(PrivateChatAwaitView chatAwaitView){
        return chatAwaitView.matchRequest;
    }

    /**
     * 动态切换扬声器
     */
    private static void updateCallState(PrivateChatAwaitView chatAwaitView, int state){
        chatAwaitView.startCall(state);
    }

    /**
     * 获取当前用户
     */
    public static UserInfo getCurrentUser(PrivateChatAwaitView chatAwaitView){
        // Returns null until the profile request has succeeded.
        return chatAwaitView.getChatUser();
    }

    /**
     * 切换关注状态
     */
    public void toggleMute(FSMatchPrivateChatAwaitActivity activity,String peerUid){
        // Only follow values 0 and 1 start a request: 0 follows and 1 unfollows. The flag and icon
        // change only in onSuccess, so a failed request leaves both as they were and just shows
        // the server message.
        if(getChatUser().getFollow() == 0){
            matchRequest.follow(activity, peerUid, "", new FollowCallback() {
                @Override
                public void onError(String msg) {
                    ToastUtils.showToastTextSafe(activity,msg);
                }

                @Override
                public void onSuccess() {
                    getCurrentUser(PrivateChatAwaitView.this).setFollow(1);
                    getMuteIcon(PrivateChatAwaitView.this).setImageResource(2131231559);
                }
            });
        } else if (getChatUser().getFollow() == 1) {
            matchRequest.unfollow(activity, peerUid, "", new FollowCallback() {
                @Override
                public void onError(String msg) {
                    ToastUtils.showToastTextSafe(activity,msg);
                }

                @Override
                public void onSuccess() {
                    getCurrentUser(PrivateChatAwaitView.this).setFollow(0);
                    getMuteIcon(PrivateChatAwaitView.this).setImageResource(2131231557);
                }
            });
        }
    }

    /**
     * 切换扬声器状态
     */
    public void toggleSpeaker(){
        // Flips the mic state between 1 and 2: state 1 leads to startCall(2) and state 2 to
        // startCall(1), while any other value does nothing.
        if(CallRoomInfoManager.getInstance().getRoomGroup().getCaller().getMicState()
                == 1){
            startCall(2);
        } else if (CallRoomInfoManager.getInstance().getRoomGroup().getCaller().getMicState()
                == 2){
            startCall(1);
        }
    }

    /**
     * Each call installs a new FLCallRoomPackagingGroup with a fresh FLLiveUser as caller in the
     * CallRoomInfoManager singleton, so other caller fields start over and only the mic state set
     * here is carried. Type 1 or 2 sets that mic state and its speaker image; any other type
     * leaves the new caller as created and the image unchanged.
     */
    private void startCall(int type){

        FLCallRoomPackagingGroup group = new FLCallRoomPackagingGroup();
        group.setCaller(new FLLiveUser());
        CallRoomInfoManager.getInstance().setRoomGroup(group);

        if(type == 1){
            CallRoomInfoManager.getInstance().getRoomGroup().getCaller().setMicState(1);
            speakerIcon.setImageResource(2131231553);
        } else if (type == 2){
            CallRoomInfoManager.getInstance().getRoomGroup().getCaller().setMicState(2);
            speakerIcon.setImageResource(2131231554);
        }
    }
}
