/*
 * Host preview screen shown before going live: it sets up the camera preview, the beauty and music
 * dialogs, the agreement link and the start buttons. The voice button calls requestLiveParams, and
 * the server reply arrives in onLiveParams. That reply then runs through ensureImLogin,
 * checkOrderThenCreate and createLive, which calls the HNLiveStartPresenter. When
 * onStartLiveSuccess fires, the countdown starts, and when it finishes the host is routed to the
 * room matching startLiveInfo.roomType and this page closes. The inherited orderCode, orderSource
 * and startLiveInfo carry state between these steps. Live events pass through acceptEvent, which
 * keeps only the "hnlive" source.
 */
package com.cyvaza.live.sdk.hn.ui.hnlivestart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvelio.mage.jump.IntentParams;
import syvelio.mage.jump.router.RouterBuilder;
import syvelio.mage.log.Logger;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.beauty.ui.config.BeautyDefaults;
import com.cyvaza.live.im.api.callback.BaseLoginListener;
import com.cyvaza.live.im.api.callback.CreateOrderListener;
import com.cyvaza.live.im.bean.OrderRequestBean;
import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.events.room.CertEvent;
import com.cyvaza.live.protocol.events.room.EnterRoomEvent;
import com.cyvaza.live.protocol.events.room.LiveStateEvent;
import com.cyvaza.live.protocol.events.kick.KickUserEvent;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.livestart.LiveStartActivity;
import com.cyvaza.live.sdk.base.ui.livestart.presenter.LiveStartPresenter;
import com.cyvaza.live.sdk.base.ui.widget.LiveCountDownTextView;
import com.cyvaza.live.sdk.beans.StartLiveInfo;
import beauty.common.config.BeautyConfig;
import com.cyvaza.live.sdk.faceunity.ui.dialog.BeautyDialog;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.dialog.HNStartDatingLiveDialog;
import com.cyvaza.live.sdk.hn.ui.hnlivestart.presenter.HNLiveStartPresenter;
import com.cyvaza.live.sdk.hn.ui.hnlivestart.view.HNLiveStartView;
import com.cyvaza.live.sdk.hn.ui.intercepter.EventInterceptor;
import com.cyvaza.live.sdk.hn.ui.liveroom.presenters.subPresenter.certpresenters.CertPresenter;

import java.util.Date;

/**
 * 主播端直播准备页面
 */
public class HNLiveEntertainmentStartActivity extends LiveStartActivity implements View.OnClickListener, HNLiveStartView {

    /**
     * These mode values are compared with startLiveInfo.roomType when the countdown finishes;
     * MODE_HN_ROOM_ALT routes exactly like MODE_HN_ROOM.
     */
    protected static final int MODE_DEFAULT = 1;

    /**
     * 一对一直播间
     */
    public static final int MODE_SINGLE_ROOM = 2;
    /**
     * 多人直播间
     */
    public static final int MODE_HN_ROOM = 4;
    /**
     * 多人直播间
     */
    public static final int MODE_HN_ROOM_ALT = 5;

    /**
     * 七人房
     */
    public static final int MODE_SEVEN_ROOM = 6;

    private EditText roomTitleInput;
    private TextView agreementText;
    private RelativeLayout videoMatchLayout;
    private RelativeLayout voiceMatchLayout;
    private TextView voiceHintText;
    private View bottomLayout;

    // 开播布局
    private View startLayout;

    private ImageView changeCameraView;
    private ImageView beautyView;
    private ImageView musicView;
    private ImageView closeView;

    protected LiveCountDownTextView countDownView;//开播倒计时

    private int durationLimit = 20;

    /**
     * onDestroy clears every pending callback posted to this handler.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStartPage();
        // Capture mode starts at 1; onLiveParams later replaces it with the server's
        // cameraOrScreenFlag.
        setCaptureMode(1);
    }

    @Override
    public void onResume() {
        // Reports the resume to the SDK manager before the base class resumes.
        LiveSdkManager.getInstance().onPageResume(this, 3);
        super.onResume();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.live_change_camera) {  // 切换摄像头
            switchCamera();
        } else if (view.getId() == R.id.live_beauty) {  // 美颜
            // The bottom bar is hidden while the beauty dialog is open; the dismiss listener set
            // in initViews makes it visible again.
            beautyDialog.show();
            bottomLayout.setVisibility(View.GONE);
        } else if (R.id.live_music == view.getId()) {  // 音乐
            musicDialog.show();
        } else if (R.id.preview_close == view.getId()) {  // 关闭
            LiveSdkManager.getInstance().getHostProxy().trackEvent(this, "live_close", "", "");
            // The keyboard is hidden first and finish is delayed by 200 ms, so the soft input is
            // closed before the activity goes away.
            InputMethodManager inputMethodManager = (InputMethodManager) roomTitleInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(roomTitleInput.getWindowToken(), 0);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 200);

        } else if (view.getId() == R.id.live_hn_live_start_video_match) {  // 视频红娘匹配
            LiveSdkManager.getInstance().getHostProxy().trackEvent(this, "live_video", "", "");
            // Video start goes through this dialog, which receives this activity both as its
            // context and as its second argument.
            new HNStartDatingLiveDialog(HNLiveEntertainmentStartActivity.this, HNLiveEntertainmentStartActivity.this).show();

        } else if (view.getId() == R.id.live_hn_live_start_voice_match) {  // 语音红娘匹配
            LiveSdkManager.getInstance().getHostProxy().trackEvent(this, "live_voice", "", "");
            // voiceMatch marks a pending voice start; the reply lands in onLiveParams, which
            // clears the flag again.
            voiceMatch = true;
            requestLiveParams(0, 2);

        } else if (view.getId() == R.id.live_hn_live_start_room_title) {
            LiveSdkManager.getInstance().getHostProxy().trackEvent(this, "live_roomtitle", "", "");
        }
    }

    @Override
    protected void initViews() {

        roomTitleInput = findViewById(R.id.live_hn_live_start_room_title);
        agreementText = findViewById(R.id.live_hn_live_start_agreement);
        videoMatchLayout = findViewById(R.id.live_hn_live_start_video_match);
        voiceMatchLayout = findViewById(R.id.live_hn_live_start_voice_match);
        voiceHintText = findViewById(R.id.live_hn_ui_live_start_voicehint);
        startLayout = findViewById(R.id.live_hn_live_start_layout);

        changeCameraView = findViewById(R.id.live_change_camera);
        beautyView = findViewById(R.id.live_beauty);
        musicView = findViewById(R.id.live_music);
        closeView = findViewById(R.id.preview_close);
        bottomLayout = findViewById(R.id.live_hn_live_start_bottom_layout);


        roomTitleInput.setOnClickListener(this);
        changeCameraView.setOnClickListener(this);
        beautyView.setOnClickListener(this);
        musicView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        videoMatchLayout.setOnClickListener(this);
        voiceMatchLayout.setOnClickListener(this);

        // Both dialogs are prepared here, so onClick can show them only after initViews has run;
        // beautyManager comes from the base class.
        musicDialog.attach(this);
        beautyDialog = new BeautyDialog(HNLiveEntertainmentStartActivity.this);
        beautyDialog.setBeautyManager(beautyManager);
        beautyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });
        beautyDialog.initBeauty();

        videoView = findViewById(R.id.live_view);
        videoView.setVisibility(View.VISIBLE);

        // The beauty button is visible only when BeautyConfig reports beauty as enabled.
        if (BeautyConfig.isBeautyEnabled()) {
            beautyView.setVisibility(View.VISIBLE);
        } else {
            beautyView.setVisibility(View.GONE);
        }


        // Any touch on the root makes it focusable and gives it focus, which pulls focus off the
        // title input; returning false leaves the touch unconsumed.
        findViewById(R.id.hn_activity_ready_live).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                return false;
            }
        });


        // 协议
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.live_ui_hn_start_live_agreement));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LiveSdkManager.getInstance().getHostProxy().openWebPage(HNLiveEntertainmentStartActivity.this,
                        "http://agreement.example/hnlive/interact/flowering/toManageStipulate");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.live_ui_base_color_FF3359));
            }
        };
        // The link covers character 9 to the end, so the first nine characters stay plain text;
        // the string resource must be at least nine characters long, or setSpan throws.
        spannableString.setSpan(clickableSpan, 9, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);
        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明

        countDownView = (LiveCountDownTextView) findViewById(R.id.ready_live_count_tv);
        // When the countdown ends it hides itself and does nothing more if startLiveInfo is null;
        // otherwise it opens the room and closes this page.
        countDownView.setCountDownListener(new LiveCountDownTextView.CountDownListener() {
            @Override
            public void onCountdownFinished() {
                countDownView.setVisibility(View.GONE);

                if (null == startLiveInfo) {
                    return;
                }

                // Route choice: 6 opens LSDKSevenLiveRoom, 2 opens HNLSDKSingleLiveRoom, and 4, 5
                // or any other value opens LSDKHNLiveRoom. Every route receives the same extras,
                // including pushUrl under two keys, the room id, the music settings, the camera
                // facing and orderSource.
                if (startLiveInfo.roomType == MODE_SEVEN_ROOM) {
                    RouterBuilder.create("LSDKSevenLiveRoom").put("isSelf", true)
                            .put("pushStringUrl", startLiveInfo.pushUrl).put("pushStreamUrl", startLiveInfo.pushUrl)
                            .put("roomId", startLiveInfo.roomId).put("music_path", musicPath).put("music_volume", musicVolume)
                            .put("anchorUid", LiveSdkManager.getInstance().getUserId()).put("isFontCamera", frontCamera).
                            put("isAnchorEnter", true).put("orderSource", orderSource).go(HNLiveEntertainmentStartActivity.this);
                } else if (startLiveInfo.roomType == MODE_HN_ROOM) {
                    RouterBuilder.create("LSDKHNLiveRoom").put("isSelf", true)
                            .put("pushStringUrl", startLiveInfo.pushUrl).put("pushStreamUrl", startLiveInfo.pushUrl)
                            .put("roomId", startLiveInfo.roomId).put("music_path", musicPath).put("music_volume", musicVolume)
                            .put("anchorUid", LiveSdkManager.getInstance().getUserId()).put("isFontCamera", frontCamera).put("isAnchorEnter", true)
                            .put("orderSource", orderSource).go(HNLiveEntertainmentStartActivity.this);
                } else if (startLiveInfo.roomType == MODE_SINGLE_ROOM) {
                    RouterBuilder.create("HNLSDKSingleLiveRoom").put("isSelf", true)
                            .put("pushStringUrl", startLiveInfo.pushUrl).put("pushStreamUrl", startLiveInfo.pushUrl)
                            .put("roomId", startLiveInfo.roomId).put("music_path", musicPath).put("music_volume", musicVolume)
                            .put("anchorUid", LiveSdkManager.getInstance().getUserId()).put("isFontCamera", frontCamera).put("isAnchorEnter", true)
                            .put("orderSource", orderSource).go(HNLiveEntertainmentStartActivity.this);
                } else if (startLiveInfo.roomType == MODE_HN_ROOM_ALT) {
                    RouterBuilder.create("LSDKHNLiveRoom").put("isSelf", true)
                            .put("pushStringUrl", startLiveInfo.pushUrl).put("pushStreamUrl", startLiveInfo.pushUrl)
                            .put("roomId", startLiveInfo.roomId).put("music_path", musicPath).put("music_volume", musicVolume)
                            .put("anchorUid", LiveSdkManager.getInstance().getUserId()).put("isFontCamera", frontCamera).put("isAnchorEnter", true)
                            .put("orderSource", orderSource).go(HNLiveEntertainmentStartActivity.this);
                } else {
                    // 其他房间类型按多人房处理
                    RouterBuilder.create("LSDKHNLiveRoom").put("isSelf", true)
                            .put("pushStringUrl", startLiveInfo.pushUrl).put("pushStreamUrl", startLiveInfo.pushUrl)
                            .put("roomId", startLiveInfo.roomId).put("music_path", musicPath).put("music_volume", musicVolume)
                            .put("anchorUid", LiveSdkManager.getInstance().getUserId()).put("isFontCamera", frontCamera).put("isAnchorEnter", true)
                            .put("orderSource", orderSource).go(HNLiveEntertainmentStartActivity.this);
                }
                // Marks that the host moved on to a room before this page closes.
                enteredLiveRoom = true;
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_hn_activity_live_entertainment_start;
    }

    @Override
    protected String getRoomTitle() {
        // The title is trimmed, so "  Party night " becomes "Party night" and input made only of
        // spaces becomes an empty string.
        return roomTitleInput.getText().toString().trim();
    }

    @Override
    public void onPause() {
        super.onPause();
        // roomTitleInput is only set once initViews has run, hence the null check.
        if (null != roomTitleInput) {
            InputMethodManager inputMethodManager = (InputMethodManager) roomTitleInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(roomTitleInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onStartLiveSuccess(StartLiveInfo startLiveInfo) {
        super.onStartLiveSuccess(startLiveInfo);
        // Success only starts the countdown; routing into the room waits for onCountdownFinished.
        countDownView.setVisibility(View.VISIBLE);
        countDownView.startCountdown();
        // 隐藏开播布局
        startLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreateLiveFail(String message) {
        // The failure paths onCreateLiveFail, onCreateLiveError and onStartFailed each make the
        // video button clickable again; only onCreateLiveError also shows the message.
        videoMatchLayout.setClickable(true);
    }

    // 创建对应的presenter
    @Override
    protected LiveStartPresenter createPresenter(int mode) {
        // The mode is ignored and this presenter is always returned, which the instanceof check in
        // createLive relies on.
        return new HNLiveStartPresenter(this);
    }

    @Override
    public void onCreateLiveError(String message) {
        videoMatchLayout.setClickable(true);
        showMessage(message, 1);
    }

    @Override
    protected void onStartFailed() {
        videoMatchLayout.setClickable(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRoomEvent(EnterRoomEvent event) {
        // Null events are ignored; accepted events go to EventInterceptor with false as the last
        // argument.
        if (null == event) {
            return;
        }

        if (this.acceptEvent(event)) {
            EventInterceptor.intercept(this, event, false);
        }
    }

    @Override
    public boolean acceptEvent(LiveEvent event) {
        // equals is called on the literal, so an event with a null source is rejected instead of
        // throwing.
        if ("hnlive".equals(event.getSource())) {
            return true;
        }
        return false;
    }

    @Override
    public void onLiveEvent(LiveEvent event, String msg) {

        // Code 1009 is cast to KickUserEvent, so the cast assumes that code always carries that
        // type. Only action 2 in the same room, aimed at the current user, leads to the route
        // below.
        if (1009 == event.getCode()) {

            KickUserEvent kickUserEvent = (KickUserEvent) event;

            // 踢用户
            if (2 == kickUserEvent.getAction()) {

                // 检测room
                if (!isSameRoom(kickUserEvent.getRoomId(), event)) {
                    return;
                }

                // 连麦参数
                String quickLinkMicParams = "";

                // 是自己才被踢的吗？
                if (LiveSdkManager.getInstance().getUserId().equals(kickUserEvent.user.getUserId())) {

                    // This same string is passed as both channelId and quickLinkMicParams in the
                    // route below.
                    quickLinkMicParams = "9";

                    // 路由跳转
                    RouterBuilder.create("LSDKHNLiveRoom").put("roomId", kickUserEvent.getRoomId())
                            .put("channelId", quickLinkMicParams)
                            .put("isQuickLinkMic", true)
                            .put("quickLinkMicParams", quickLinkMicParams)
                            .go(this);
                }
            }

        } else if (1022 == event.getCode()) {
            // Code 1022 is cast to LiveStateEvent and compared against the four known states.
            LiveStateEvent livestateEvent = (LiveStateEvent) event;

            if (LiveStateEvent.STATE_START == livestateEvent.state) {

            } else if (LiveStateEvent.STATE_PAUSE == livestateEvent.state) {

            } else if (LiveStateEvent.STATE_RESUME == livestateEvent.state) {

            } else if (LiveStateEvent.STATE_STOP == livestateEvent.state) {

            }

        } else if (1021 == event.getCode()) {

            // Code 1021 picks a CertPresenter dialog by type: the two simple variants take no
            // link, and an unknown type shows nothing.
            CertEvent certEvent = (CertEvent) event;

            if (CertEvent.TYPE_DIALOG == certEvent.type) {
                CertPresenter.showDialog(this, certEvent.title, certEvent.content, certEvent.link);
            } else if (CertEvent.TYPE_FORCE_DIALOG == certEvent.type) {
                CertPresenter.showForceDialog(this, certEvent.title, certEvent.content, certEvent.link);
            } else if (CertEvent.TYPE_SIMPLE_DIALOG == certEvent.type) {
                CertPresenter.showSimpleDialog(this, certEvent.title, certEvent.content);
            } else if (CertEvent.TYPE_SIMPLE_FORCE_DIALOG == certEvent.type) {
                CertPresenter.showSimpleForceDialog(this, certEvent.title, certEvent.content);
            }
        }
    }


    @Override
    protected void onCheckResult(boolean result, String param) {

    }

    // ********************************************* IM *********************************************

    @Override
    public void onLiveParams(int cameraOrScreenFlag, int cameraParams, int cdnParams, int streamParams) {

        // Server values are applied in order: capture mode, then CDN type, then camera type. After
        // that voiceMatch is cleared and the IM login check starts.
        Logger.print(cameraOrScreenFlag + "");
        setCaptureMode(cameraOrScreenFlag);

        Logger.print(cdnParams + "");
        setCdnType(cdnParams);

        Logger.print(cameraParams + "");
        setCameraType(cameraParams);

        voiceMatch = false;
        ensureImLogin(streamParams);
    }

    /**
     * 确保IM登录已经完成，然后校验订单
     */
    protected void ensureImLogin(final int streamParams) {

        // A failed login calls this method again for as long as shouldRetryLogin returns true, and
        // gives up through onStartFailed once it returns false.
        if (!LiveSdkManager.getInstance().getImEngine().isLoggedIn) {

            LiveSdkManager.getInstance().getImEngine().login(LiveSdkManager.getInstance().getUserId(), new BaseLoginListener() {
                @Override
                public void onSuccess() {
                    Logger.log("TIMEngine", "IM登录成功");
                    // 下一步校验订单
                    checkOrderThenCreate(streamParams);
                }

                @Override
                public void onFailure(int errCode, String errMessage) {
                    Logger.log("TIMEngine", "IM登录失败");
                    if (LiveSdkManager.getInstance().shouldRetryLogin()) {
                        // 再做一次登录
                        ensureImLogin(streamParams);
                    } else {
                        onStartFailed();
                    }
                }
            });
        } else {

            checkOrderThenCreate(streamParams);
        }
    }

    protected void checkOrderThenCreate(final int streamParams) {
        // 没有订单号时先创建订单
        if (StringUtils.isEmpty(orderCode)) {
            // Only runs when there is no order code yet. The timestamp is the current time in
            // milliseconds as a string, for example "1700000000000".
            OrderRequestBean requestBean = new OrderRequestBean();
            requestBean.timestamp = "" + new Date().getTime();
            LiveSdkManager.getInstance().getImEngine().createOrder(requestBean, new CreateOrderListener() {

                @Override
                public void onSuccess(String orderCode) {
                    // Storing the code in the field means a later attempt skips createOrder and
                    // reuses this order.
                    HNLiveEntertainmentStartActivity.this.orderCode = orderCode;
                    createLive(orderCode, streamParams);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    // A failed order creation goes through onCreateLiveFail, which only makes the
                    // video button clickable again.
                    onCreateLiveFail(errMsg);
                }
            });

        } else {
            createLive(orderCode, streamParams);
        }
    }

    protected void createLive(String orderCode, int streamParams) {

        // 获取订单来源
        orderSource = IntentParams.getString("orderSource", getIntent());

        // streamParams is sent as a string, for example 2 becomes "2". If the presenter is
        // missing, the only result is an error log, and no failure callback fires.
        if (null != liveStartPresenter && liveStartPresenter instanceof HNLiveStartPresenter) {

            ((HNLiveStartPresenter) liveStartPresenter).createLive(getRoomTitle(), orderCode, "" + streamParams);

        } else {
            Logger.error("createLive", "createLive error: liveStartPresenter not init!");
        }

    }

    public void resetBeautySettings() {
        // Saved beauty values in "liveParams" are zeroed first, then the in-memory parameters are
        // reset by BeautyDefaults.
        SharedPreferences params = getSharedPreferences("liveParams", Context.MODE_PRIVATE);
        if (null == params) {
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences("liveParams", Context.MODE_PRIVATE).edit();

        editor.putInt("BeautySkinGrade", 0);
        editor.putFloat("BeautySkinGradePercent", 0.0F);
        editor.putFloat("BeautyShapeGradePercent", 0.0F);
        editor.putInt("BeautySkinGrade", 0);
        editor.putInt("BeautyShapeGrade", 0);
        editor.putInt("BeautyFilterType", 0);
        editor.putInt("EffectPosition", 0);
        // apply writes to disk in the background, but reads from these preferences see the zeros
        // at once; restoreDefaults then resets the in-memory values.
        editor.apply();
        BeautyDefaults.restoreDefaults();
    }
}
