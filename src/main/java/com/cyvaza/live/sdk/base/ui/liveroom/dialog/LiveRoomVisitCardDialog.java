/*
 * Shows a user's profile card in a live room as a dialog, and, when built with a live room
 * context, offers mic actions for that user. onCreate inflates the layout, initViews finds the
 * views and picks which buttons show from mic state, self and visitor status, adjustLayoutSizes
 * scales everything from the screen width, and loadUserInfo fills the card from an HTTP response.
 * Clicks go through the single onClick handler, which mostly ends by calling dismiss. dismiss
 * releases the avatar effect helper and clears hostFragment and user, so late callbacks and isSelf
 * see null afterwards.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.dialog;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;
import syvelio.framework.lifecycle.FragmentLifecycleListener;
import syvelio.framework.view.image.CircleImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.protocol.model.LiveUserServices;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.InterceptorManager;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.adapter.ServiceTagAdapter;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.UserCardData;
import com.cyvaza.live.sdk.base.ui.liveroom.callback.UserInfoCallback;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.effect.AvatarEffectHelper;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.module.ChatMessageSender;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.module.MicQueueOperator;
import com.cyvaza.live.sdk.base.ui.ranklist.bean.RankListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间用户名片对话框
 */
public class LiveRoomVisitCardDialog extends LiveBaseDialog implements View.OnClickListener {

    /**
     * Tag values stored on inviteButton by initViews and read back in onClick to pick accept,
     * kick-off or invite.
     */
    private static int TYPE_INVITE = 1;
    private static int TYPE_CALL = 2;
    private static int TYPE_REMOVE = 3;
    private ServiceTagAdapter servicesAdapter;
    private LinearLayout bottomLayout;
    // 父fragment
    private Fragment hostFragment;
    // 聊天室管理
    private ChatMessageSender chatSender;
    // 特色标识
    private TextView serviceIdentification;
    // 是否显示连麦管理功能
    private boolean showMicControls = false;
    /**
     * Both of these are set only by the mic constructor; micQueue is fetched once there, while
     * onClick fetches the operator from micManager again for accept and invite.
     */
    private MicQueueOperator micQueue;
    private LiveRoomContext micManager;

    // 头像特效控制器
    private AvatarEffectHelper effectHelper;

    // 头像框控件
    private ImageView avatarFrame;
    // 用户
    private LiveUser user;
    // 名片布局
    private RelativeLayout cardContainer;
    private FrameLayout cardLayout;
    private LinearLayout cardArea;
    // 昵称
    private TextView nicknameText;
    private TextView realNameText;
    // 地区
    private TextView cityText;
    // 年龄
    private TextView ageText;
    // 学历
    private TextView educationText;
    // 职业
    private TextView occupationText;
    // 举报按钮
    private TextView complainButton;
    // 监督按钮
    private TextView superviseButton;
    // 聊天文字
    private TextView sendButton;
    // 头像
    private CircleImageView avatarImage;
    // 关闭按钮
    private ImageView closeButton;
    // 游客提示
    private TextView visitorTips;
    // 登录按钮
    private TextView loginButton;
    // 邀请上麦/接麦/抱下麦
    private TextView inviteButton;


    /**
     * 显示用户名片的构造函数
     */
    public LiveRoomVisitCardDialog(@NonNull Fragment hostFragment, LiveUser user) {
        // The dialog's context is the host fragment's activity, so the fragment must be attached
        // when the dialog is built.
        super(hostFragment.getActivity(), R.style.live_ui_base_PurchaseGurardDialog);
        this.hostFragment = hostFragment;
        this.user = user;

        // 宿主fragment生命周期回调时关闭对话框
        if (hostFragment instanceof MageFragment) {
            ((MageFragment) hostFragment).addLifecycleListener(new FragmentLifecycleListener() {
                @Override
                public void onLifecycleChanged() {
                    super.onLifecycleChanged();
                    // Any lifecycle change reported by the host fragment closes the card, so it
                    // never outlives a host state change.
                    LiveRoomVisitCardDialog.this.dismiss();
                }
            });
        }
    }

    /**
     * 显示麦位相关操作用户名片的构造函数
     */
    public LiveRoomVisitCardDialog(@NonNull Fragment hostFragment, LiveUser user,
                                   boolean showMicControls, LiveRoomContext micManager) {

        // Same setup as the plain constructor, plus mic flags; chatSender is only assigned in this
        // constructor, so with the other one the at-user actions are skipped by their null checks.
        super(hostFragment.getActivity(), R.style.live_ui_base_PurchaseGurardDialog);

        this.hostFragment = hostFragment;
        this.user = user;
        this.showMicControls = showMicControls;
        this.micManager = micManager;


        // 宿主fragment生命周期回调时关闭对话框
        if (hostFragment instanceof MageFragment) {
            ((MageFragment) hostFragment).addLifecycleListener(new FragmentLifecycleListener() {
                @Override
                public void onLifecycleChanged() {
                    super.onLifecycleChanged();
                    LiveRoomVisitCardDialog.this.dismiss();
                }
            });
        }

        // 获取聊天控制器
        chatSender = micManager.getChatMessageSender();

        // 获取麦位控制器
        micQueue = micManager.getMicQueueOperator();
    }

    /**
     * Order matters: requestWindowFeature must precede setContentView, initViews must run before
     * adjustLayoutSizes because that method reads the views it finds, and loadUserInfo comes last
     * because its callback writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_base_room_visit_card_dialog);

        // 初始化视图
        initViews();

        // 界面动态调整
        adjustLayoutSizes();

        // 加载用户信息
        loadUserInfo();
    }

    /**
     * Derives every size from the display width, so the card keeps its proportions on any screen.
     * Example with a 1080 px width: card 972 x 1296, container 868 wide (972 × 0.894 truncated)
     * and 1116 high (868 × 9 / 7 in integer math) with a 51 px bottom margin, avatar 217 square,
     * frame 249 square, and the text area pushed down 108 px, half the avatar.
     */
    private void adjustLayoutSizes() {
        // 获取窗口属性
        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();

        // 获取屏幕宽度
        windowLayoutParams.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();

        // 获取卡片控件布局属性
        ViewGroup.LayoutParams cardLayoutParams = cardLayout.getLayoutParams();

        // 控件宽度：屏幕宽度 * 0.9
        cardLayoutParams.width = (int) (windowLayoutParams.width * 0.9);

        //控件的高度：当前宽度 * 4 / 3
        cardLayoutParams.height = cardLayoutParams.width * 4 / 3;

        // 应用宽高到控件
        cardLayout.setLayoutParams(cardLayoutParams);

        // 获取名片容器大小
        FrameLayout.LayoutParams cardContainerLayoutParams = (FrameLayout.LayoutParams) cardContainer.getLayoutParams();

        // 名片容器宽度：卡片宽度 * 0.894
        cardContainerLayoutParams.width = (int) (cardLayoutParams.width * 0.894);

        // 名片容器高度：当前宽度 * 9 / 7
        cardContainerLayoutParams.height = cardContainerLayoutParams.width * 9 / 7;

        // 名片距离底部：卡片宽度 * 0.053
        cardContainerLayoutParams.setMargins(0, 0, 0, (int) (cardLayoutParams.width * 0.053));

        // 应用宽高到控件
        cardContainer.setLayoutParams(cardContainerLayoutParams);

        // 获取头像的控件大小
        ViewGroup.LayoutParams avatarImageLayoutParams = avatarImage.getLayoutParams();

        // 头像的宽度：名片的宽度 * 0.25
        avatarImageLayoutParams.width = (int) (cardContainerLayoutParams.width * 0.250);

        // 头像的高度：当前头像宽度
        avatarImageLayoutParams.height = avatarImageLayoutParams.width;

        // 应用宽高到控件
        avatarImage.setLayoutParams(avatarImageLayoutParams);

        // 获取头像框的控件大小
        ViewGroup.LayoutParams avatarFramLayoutParams = avatarFrame.getLayoutParams();

        // 头像框的宽度  头像宽度*1.15
        avatarFramLayoutParams.width = (int) (avatarImageLayoutParams.width * 1.15);

        // 头像框的高度：当前头像框宽度
        avatarFramLayoutParams.height = avatarFramLayoutParams.width;

        // 应用宽高到控件
        avatarFrame.setLayoutParams(avatarFramLayoutParams);

        // 获取文字区域的控件大小
        RelativeLayout.LayoutParams areaLayoutParams = (RelativeLayout.LayoutParams) cardArea.getLayoutParams();

        // 文字区域距离顶部：头像宽度 / 2
        areaLayoutParams.setMargins(0, avatarImageLayoutParams.width / 2, 0, 0);

        // 应用宽高到控件
        cardArea.setLayoutParams(areaLayoutParams);
    }

    /**
     * 加载界面视图
     */
    private void initViews() {


        //服务特色标识
        servicesAdapter = new ServiceTagAdapter();
        // 名片容器
        cardContainer = findViewById(R.id.live_ui_visit_card_container);
        // 名片
        cardLayout = findViewById(R.id.live_ui_visit_card_layout);
        // 名片文字区域
        cardArea = findViewById(R.id.live_ui_visit_card_area);
        // 举报按钮
        complainButton = findViewById(R.id.live_ui_visit_card_complain);
        //监督按钮
        superviseButton = findViewById(R.id.live_ui_visit_card_supervise);
        // 名片昵称
        nicknameText = findViewById(R.id.live_ui_visit_card_nickname);
        // 名片实名认证
        realNameText = findViewById(R.id.live_ui_visit_card_realname);
        // 地区
        cityText = findViewById(R.id.live_ui_visit_card_city);
        // 年龄
        ageText = findViewById(R.id.live_ui_visit_card_age);
        // 学历
        educationText = findViewById(R.id.live_ui_visit_card_education);
        // 职业
        occupationText = findViewById(R.id.live_ui_visit_card_work);
        // 头像
        avatarImage = findViewById(R.id.live_ui_visit_card_avatar);
        // 头像框
        avatarFrame = findViewById(R.id.live_ui_visit_card_avatar_frame);
        // 关闭按钮
        closeButton = findViewById(R.id.live_ui_visit_card_close);
        // 发送按钮
        sendButton = findViewById(R.id.live_ui_visit_card_send);
        // 游客提示
        visitorTips = findViewById(R.id.live_ui_visit_card_visitor_tips);
        // 游客登录
        loginButton = findViewById(R.id.live_ui_visit_card_login);
        // 邀请上麦
        inviteButton = findViewById(R.id.live_ui_visit_card_invite);
        //服务特色标识
        serviceIdentification = findViewById(R.id.live_ui_service_identification);
        // Bottom bar holding the chat and mic actions; it is hidden when the card shows the
        // current user.
        bottomLayout = findViewById(R.id.ll_live_ui_visit_card_bottom);

        // 按钮设置监听器
        sendButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        complainButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        superviseButton.setOnClickListener(this);
        avatarFrame.setOnClickListener(this);

        // The close icon is tinted grey through getTintedDrawable, which mutates a copy so other
        // users of the same resource keep their colour.
        closeButton.setImageDrawable(getTintedDrawable(R.drawable.live_ui_base_red_packet_close, getContext().getResources().getColor(R.color.live_ui_base_color_999999)));

        // 是否显示麦位相关操作
        if (showMicControls && micManager != null && micManager.canManageMic()) {

            inviteButton.setVisibility(View.VISIBLE);

            // States are checked in priority order: an invite lock shows a disabled invite, then
            // on-mic shows removal, then a pending application shows accept, and only otherwise an
            // invite enabled unless one was already sent.
            if (micManager.isInviteLocked(user.getUserId())) {
                // 工具条显示“邀请上麦”
                inviteButton.setText("邀请上麦");
                inviteButton.setTag(TYPE_INVITE);
                inviteButton.setEnabled(false);
            } else if (micManager.isOnMic(user.getUserId())) { // 用户在麦上
                // 工具条显示“抱下麦”
                inviteButton.setText("抱下麦");
                inviteButton.setTag(TYPE_REMOVE);
            } else if (micManager.isApplyingMic(user.getUserId())) { // 用户在申请队列上
                // 工具条显示“接通TA”
                inviteButton.setText("接通TA");
                inviteButton.setTag(TYPE_CALL);
            } else {
                // 工具条显示“邀请上麦”
                inviteButton.setText("邀请上麦");
                inviteButton.setTag(TYPE_INVITE);
                // 邀请按钮的状态
                inviteButton.setEnabled(!micManager.hasInvited(user.getUserId()));
            }
        } else {
            inviteButton.setVisibility(View.GONE);
            superviseButton.setVisibility(View.GONE);
        }

        // 设置头像边框样式
        avatarImage.setBorderWidth(5);
        // Fixed 5 px white ring around the round avatar.
        avatarImage.setBorderColor(0xFFFFFFFF);

        // 创建特效控制器
        effectHelper = new AvatarEffectHelper();

        // 设置举报按钮状态
        if (!isSelf()) {
            complainButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            // 是自己
            complainButton.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.GONE);
            superviseButton.setVisibility(View.GONE);
        }

        // 是游客？
        if (LiveSdkManager.getInstance().isVisitor()) {

            complainButton.setVisibility(View.GONE);
            visitorTips.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.VISIBLE);
            inviteButton.setVisibility(View.GONE);
        }

        // Long-pressing the nickname does the same at-user action as the send button, then closes
        // the card; returning false leaves the long click unconsumed.
        nicknameText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (user != null && user.getNickName() != null && chatSender != null) {
                    chatSender.atUser(user.getNickName());
                }
                dismiss();
                return false;
            }
        });
    }

    /**
     * 加载用户数据
     */
    private void loadUserInfo() {
        ((UploadRequest) HttpRequest.create("hylive/api/user/userinfo")
                .bindFragment(hostFragment)
                .setRequestDesc("获取个人名片数据")
                .addParam("uid", user.getUserId())
                .addParam("fields", "[104,107,21,10005,10004," +
                        "10001,10002,249,266,221,3,100,101,5001,50003,50002]"))

                // 请求回调
                .send(new UserInfoCallback() {
                    @Override
                    public void onUserInfoLoaded(LiveUser u, ArrayList<RankListBean> contributionList, UserCardData userCardData) {
                        // A null user from the server leaves the card with whatever the layout
                        // shows by default.
                        if (u == null) {
                            return;
                        }

                        // The loaded user replaces the constructor's user, so later clicks and
                        // isSelf use the server data.
                        user = u;

                        // hostFragment is null once dismiss has run, so a response arriving after
                        // the card closed stops here before touching any view.
                        if (hostFragment == null) {
                            return;
                        }

                        // 显示头像
                        String avatarURL = u.getAvatarUrl();
                        // Glide is tied to the host fragment; a failed load and an empty URL both
                        // end on the default avatar.
                        if (!TextUtils.isEmpty(avatarURL)) {
                            Glide.with(hostFragment)
                                    .load(avatarURL)
                                    .error(R.drawable.live_ui_base_icon_default_avatar)
                                    .into(avatarImage);
                        } else {
                            avatarImage.setImageResource(R.drawable.live_ui_base_icon_default_avatar);
                        }

                        //显示昵称
                        String nickname = u.getNickName();
                        if (!TextUtils.isEmpty(nickname)) {
                            nicknameText.setText(nickname);
                        } else {
                            // Empty nicknames show a placeholder label instead.
                            nicknameText.setText("用户昵称");
                        }

                        //显示地点
                        String serverSeat = u.getSeat();
                        if (!TextUtils.isEmpty(serverSeat)) {
                            // Locations longer than 7 characters are cut to their first 7, e.g.
                            // "abcdefghij" shows "abcdefg"; an empty value shows a placeholder
                            // label.
                            if (serverSeat.length() <= 7) {
                                cityText.setText(serverSeat);
                            } else {
                                serverSeat = serverSeat.substring(0, 7);
                                cityText.setText(serverSeat);
                            }
                        } else {
                            cityText.setText("居住地");
                        }

                        // 显示年龄
                        int birthday = u.getAge();
                        // The int age always becomes a non-empty string, so this branch always
                        // shows the age followed by the years suffix.
                        if (!TextUtils.isEmpty(String.valueOf(birthday))) {
                            ageText.setText(birthday + "岁");
                        } else {
                            ageText.setText("年龄");
                        }

                        // 显示学历
                        String edu = u.getEducationSimpleName();
                        if (!TextUtils.isEmpty(edu)) {
                            educationText.setText(edu);
                        } else {
                            educationText.setText("学历");
                        }

                        //显示职业
                        String server = u.getOccupation();
                        if (!TextUtils.isEmpty(server)) {
                            // Occupations of up to 5 characters show unchanged. For longer ones
                            // only the first 5 are inspected: a slash at index 4 is removed from
                            // the full text, else a slash at index 3 is; e.g. "abcd/efgh" becomes
                            // "abcdefgh". The full text, not the 5-character prefix, is what gets
                            // displayed.
                            if (server.length() <= 5) {
                                occupationText.setText(server);
                            } else {
                                server = server.substring(0, 5);
                                String fifthChar = String.valueOf(server.charAt(4));

                                if (fifthChar.equals("/")) {
                                    StringBuffer sb = new StringBuffer(u.getOccupation());
                                    sb.replace(4, 5, "");
                                    occupationText.setText(sb);
                                } else {
                                    String fourthChar = String.valueOf(server.charAt(3));
                                    if (fourthChar.equals("/")) {
                                        StringBuffer sb = new StringBuffer(u.getOccupation());
                                        sb.replace(3, 4, "");
                                        occupationText.setText(sb);
                                    } else {
                                        occupationText.setText(u.getOccupation());
                                    }
                                }
                            }
                        } else {
                            // An empty occupation clears the field rather than showing a
                            // placeholder.
                            occupationText.setText("");
                        }

                        //显示实名
                        if (u.isHasStatus()) {
                            realNameText.setVisibility(View.VISIBLE);
                        } else {
                            realNameText.setVisibility(View.GONE);
                        }

                        //显示服务特色标识
                        List<LiveUserServices> userServices = u.getServicesList();
                        // The whole list goes to the adapter; getServicesList is used without a
                        // null check, so the loop below expects a list.
                        servicesAdapter.setServices(userServices);

                        for (int i = 0; i < userServices.size(); i++) {
                            int type = userServices.get(i).getType();
                            String desc = userServices.get(i).getDesc();
                            // Only the first entry of type 100 decides the identification label:
                            // shown with its text when it has one, hidden when blank; the loop
                            // stops there. With no such entry the label keeps its layout
                            // visibility.
                            if (type ==100) {
                                //显示特色标识
                                if (!TextUtils.isEmpty(desc)){
                                    serviceIdentification.setVisibility(View.VISIBLE);
                                    serviceIdentification.setText(desc);
                                }else {
                                    serviceIdentification.setVisibility(View.GONE);
                                }
                                break;
                            }
                        }

                        // 显示头像框
                        if (userCardData.getAvatarFrame() != null) {
                            Glide.with(hostFragment)
                                    .load(userCardData.getAvatarFrame()
                                            .getUrl())
                                    .into(avatarFrame);
                        }

                        // 显示名片特效
                        if (userCardData.getCardEffect() != null) {
                            // The effect is drawn over the card layout and needs the host activity
                            // to be a MageActivity, as the cast requires.
                            effectHelper.showEffect(
                                    cardLayout,
                                    userCardData.getCardEffect().getUrl(),
                                    (MageActivity) hostFragment.getActivity()
                            );
                        }
                    }

                    @Override
                    public void onReceivedOrderSource(String orderSource) {
                        // Only forwards to the callback's default handling.
                        super.onReceivedOrderSource(orderSource);
                    }
                });
    }


    /**
     * 消失
     */
    @Override
    public void dismiss() {
        // After closing, the effect helper is released and the host and user references are
        // dropped, which is what the null checks in the load callback and isSelf rely on.
        super.dismiss();

        // 销毁特效控制器
        effectHelper.release();
        hostFragment = null;
        user = null;
    }

    @Override
    public void onClick(View v) {

        // 单击了关闭按钮
        if (v.getId() == R.id.live_ui_visit_card_close) {
            // Close only dismisses; no other state changes.
            dismiss(); // 关闭对话框

        } else if (v.getId() == R.id.live_ui_visit_card_send) { // 单击了聊天文字
            // 艾特用户
            if (user != null && user.getNickName() != null && chatSender != null)
                chatSender.atUser(user.getNickName());
            // Chat inserts an at-mention for the user into the room chat when a chat sender
            // exists, and closes the card either way.
            dismiss();

        } else if (v.getId() == R.id.live_ui_visit_card_complain) { // 单击了举报按钮
            // 是直播间
            if (hostFragment instanceof LiveRoomFragment) {
                // Inside the live room the complaint dialog opens on top, and this card closes
                // only once that dialog reports completion.
                new LiveRoomComplainDialog(hostFragment, user, new LiveRoomComplainDialog.ComplainCallback() {
                    @Override
                    public void onComplainDone() {
                        dismiss();
                    }
                }).show();
            } else {
                // Outside the live room, a detached host closes the card and stops before any
                // report.
                if(hostFragment.getActivity() == null){
                    dismiss();
                    return;
                }

                // The report source code is chosen by the host activity's simple class name; for
                // any other activity the click does nothing. The room id is empty here unless the
                // host is a LiveRoomFragment.
                if(hostFragment.getActivity().getClass().getSimpleName().equals("JYLiveRankListActivity")) {
                    LiveSdkManager.getInstance().getHostBridge().reportUser(hostFragment.getActivity(), user, "2",getRoomId());
                } else if (hostFragment.getActivity().getClass().getSimpleName().equals("JYInteractiveRecordActivity")) {
                    LiveSdkManager.getInstance().getHostBridge().reportUser(hostFragment.getActivity(), user, "3",getRoomId());
                }
            }
        } else if (v.getId() == R.id.live_ui_visit_card_avatar) { // 单击了头像
            // 点击头像不做处理

        } else if (v.getId() == R.id.live_ui_visit_card_login) { // 单击了登录按钮
            // 登录
            LiveSdkManager.getInstance().getHostBridge().toLogin(hostFragment.getActivity());
            // Login is delegated to the host app through the bridge, then the card closes.
            dismiss();

        }else if (v.getId() == R.id.live_ui_visit_card_supervise) { // 单击了监督按钮
           // Supervision is handed to InterceptorManager along with this dialog, the mic context
           // and the user; the card is not dismissed here.
           new InterceptorManager().supervise(hostFragment.getActivity(),this,micManager,user);
        } else if (v.getId() == R.id.live_ui_visit_card_invite) { // 单击了麦位操作按钮
            if (micManager != null && user != null) {
                // The tag is unboxed directly; it is only set when the mic controls are shown,
                // which is also the only case the button is visible.
                int type = (Integer) v.getTag();
                // 根据按钮类型处理麦位操作
                if (TYPE_CALL == type) {
                    //接通TA
                    micManager.getMicQueueOperator().acceptMic(user);
                } else if (TYPE_REMOVE == type) {
                    //抱下麦
                    micQueue.kickOffMic(user);
                } else {
                    //邀请上麦
                    micManager.getMicQueueOperator().inviteToMic(user, 0, 0, 0);
                }
            }

            // The card closes after any mic action, and also when micManager or user is missing.
            dismiss();

        } else if (v.getId() == R.id.live_ui_visit_card_avatar_frame) {
            // 游客去登录
            if (LiveSdkManager.getInstance().isVisitor()){
                // Tapping the avatar frame as a visitor leads to login instead of the frame page.
                LiveSdkManager.getInstance().getHostBridge().toLogin(hostFragment.getActivity());
                dismiss();
                return;
            }
            // 登录用户打开头像框
            LiveSdkManager.getInstance().getHostBridge().openAvatarFrame(hostFragment.getActivity(),user);
            dismiss();
        }
    }

    /**
     * Returns the current live room's id when the host is a LiveRoomFragment, and an empty string
     * for every other host.
     */
    private String getRoomId() {
        String roomId="";
        if (hostFragment instanceof LiveRoomFragment){
            roomId = ((LiveRoomFragment) hostFragment).getLiveController().getLiveRoom().getRoomId();
        }
        return roomId;
    }

    /**
     * Compares user ids with the current logged-in user; false once user has been cleared by
     * dismiss.
     */
    public boolean isSelf() {
        return user != null && user.getUserId().equals(LiveSdkManager.getInstance().getCurrentUserId());
    }

    /**
     * 生成Drawable Tint显示
     *
     * @param source 源drawable
     * @param colors tint color
     * @return 生成后的drawable
     */
    public Drawable getTintedDrawable(int source, @ColorInt int colors) {
        // tint颜色前先mutate，避免引起其它不必要的变色
        Drawable drawable = DrawableCompat.wrap(getContext().getResources().getDrawable(source)).mutate();
        // Tinting with a single-colour state list applies the same colour in every view state.
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(colors));
        return drawable;
    }

}
