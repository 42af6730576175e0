/*
 * Runs the screen shown while the user waits to be matched. On creation it starts a barrage of
 * preset lines, registers two receivers, sends the first match heartbeat through MatchController
 * and loads the avatar wall. Heartbeats and barrages repeat through countdowns started in
 * MageCountDownService. When a countdown broadcast reaches zero, the countdown receiver sends the
 * next heartbeat or barrage request, and each response starts a fresh countdown. Custom IM
 * broadcasts carry the match result or a second-confirmation request, which lead to a jump into a
 * live room, a confirmation call, or closing the page. Static accessors let the anonymous
 * listeners reach the activity's private state.
 */
package com.cyvaza.live.flowers.match.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.mage.service.MageCountDownService;
import syvelio.mage.service.bean.CountDownBean;

import com.cyvaza.common.live.sdk.fl.ui.dialog.FLDescriptionOfMatchingRulesDialog;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate;

import app.audio.AudioPlayer;
import app.batch.factory.CmdJump;
import app.kv.MmkvStore;
import app.live.call.MatchBannerController;
import app.live.call.MatchBarrageController;
import app.live.call.MatchController;
import app.live.call.MatchingViewHolder;
import app.live.match.callback.OnCloseClickListener;
import app.live.match.callback.OnPresetsLoadListener;
import app.live.match.callback.OnProgressListener;
import app.live.match.model.MatchPresets;
import app.live.util2.LiveShareHelper;
import app.live.util2.ToastUtils;
import app.util.ActivityUtils;
import app.util.JsonUtils;
import app.util.StringUtils;
import live.userinfo.cache.UserInfoCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 花束匹配页面
 */
public class FSMatchingActivity extends FlowersActivityTemplate {

    /**
     * Wraps the matching layout; both exit paths (back key and close buttons) use it to show the
     * exit notice before stopping the match.
     */
    private MatchingViewHolder matchPanel;

    private MatchController matchManager;

    private MatchBarrageController barrageManager;

    /**
     * Replaced by each heartbeat schedule in the progress and error callbacks; the broadcasts, not
     * this reference, drive the next heartbeat.
     */
    private CountDownBean heartBeatCountDown;

    private CountDownBean barrageCountDown;

    /**
     * Stays false until the first onResume, so the barrage that onCreate already started is not
     * started again on that first resume.
     */
    private boolean hasResumed = false;

    /**
     * Counts consecutive heartbeat errors. Any progress callback resets it to 0, and onError
     * compares it against 4.
     */
    private int retryCount = 0;

    /**
     * 倒计时结束回调
     */
    private BroadcastReceiver countDownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts that arrive after the activity is destroyed are dropped, so no new
            // request is started for a dead page.
            if (intent == null || intent.getAction() == null || ActivityUtils.isActivityDestroyed(FSMatchingActivity.this))
                return;

            String action = intent.getAction();

            // 匹配心跳结束，请求服务端更新进度
            if (action.equals("fs_matching_heart_beat_count_down")) {
                // Only act when getCurrentCount() returns 0. Any other broadcast on this action does nothing.
                if (((CountDownBean) intent.getSerializableExtra("bean")).getCurrentCount() == 0)
                    getMatchManager(FSMatchingActivity.this).startMatchHeartbeat(FSMatchingActivity.this);
            }

            // 弹幕定时器结束后，去执行下一次弹幕
            if (action.equals("fs_matching_barrage_count_down")) {
                // As with the heartbeat, only the zero-count broadcast triggers the next barrage
                // request. The presets callback of that request then starts the following
                // countdown.
                if (((CountDownBean) intent.getSerializableExtra("bean")).getCurrentCount() == 0)
                    getBarrageManager(FSMatchingActivity.this).requestBarrage(FSMatchingActivity.this);
            }

        }
    };

    /**
     * IM消息接受器，处理匹配成功或失败
     */
    private BroadcastReceiver imMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) return;

            // 自定义IM消息广播
            if ("com.cyvaza.common.live.im.msg_custom".equals(intent.getAction())) {

                // 分发消息
                String content = intent.getStringExtra("content");

                try {

                    // 转成json
                    JSONObject contentJSON = new JSONObject(content);

                    // 执行消息回调
                    switch (JsonUtils.getInt("msgType", contentJSON)) {

                        case 5001:
                            handleMatchStateMessage(FSMatchingActivity.this, contentJSON);
                            break;

                        case 5003:
                            handleAffirmMessage(FSMatchingActivity.this, contentJSON);
                            break;
                    }

                } catch (JSONException e) {
                    // Malformed content is only logged, and the page keeps waiting.
                    e.printStackTrace();

                }

            }

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fl_activity_matching);

        // 初始化页面样式
        beginMatch();

        startBarrage();
        // The countdown receiver is registered on the activity context and the IM receiver on
        // LocalBroadcastManager. onDestroy unregisters each one through the same mechanism.
        registerReceivers();
        initMatching();
        initMatchAnimation();

        // 保存配对状态到存储器
        MmkvStore.getInstance().putBoolean("isMatched", true);

    }

    @Override
    public void onResume() {
        super.onResume();

        // 再次回到页面时重新开启弹幕
        if (hasResumed) startBarrage();
        // Each later resume builds a new MatchBarrageController and requests presets again.
        hasResumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the foreground closes the page, so matching does not go on in the background.
        // The isFinishing check skips a second finish call.
        if (!isFinishing()) finish();
    }

    @Override
    public void onBackPressed() {
        // 停止匹配
        matchPanel.showNotice("flowers_match_004", "在匹配中页面中途退出的人数、次数");
        // super is not called, so the back key does not close the page by itself. It only shows
        // the exit notice and asks the controller to stop matching.
        matchManager.stopMatch(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the controller's request so its callbacks do not run against a destroyed page.
        if (matchManager != null) matchManager.getRequest().cancel();

        if (barrageCountDown != null) barrageCountDown = null;

        if (heartBeatCountDown != null) heartBeatCountDown = null;

        if (countDownReceiver != null) {
            unregisterReceiver(countDownReceiver);
        }

        if (imMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(imMessageReceiver);
        }

    }

    @Override
    public void release() {

        super.release();

        // 销毁播放器
        AudioPlayer.getInstance(this).destroy();

    }

    /**
     * 初始化页面样式
     */
    private void beginMatch() {
        initPageStyle();
        setPageMode(0);
    }

    /**
     * 处理匹配成功或者失败消息
     *
     * @param context  本页面对象
     * @param msgJSON  消息体
     */
    public static void handleMatchStateMessage(FSMatchingActivity context, JSONObject msgJSON) {
        // The static wrappers let the receiver reach private instance methods through the activity
        // reference.
        context.handleMatchState(msgJSON);
    }

    /**
     * 处理二次确认消息
     *
     * @param context  上下文
     * @param msgJSON  二次确认消息体
     */
    public static void handleAffirmMessage(FSMatchingActivity context, JSONObject msgJSON) {
        context.confirmMatch(msgJSON);
    }

    /**
     * 初始化匹配动画
     */
    private void initMatchAnimation() {
        RelativeLayout background = findViewById(R.id.fl_activity_matching_layout);
        // Loads the avatars into the same root layout that initMatching hands to
        // MatchingViewHolder.
        new MatchBannerController(this, background).loadAvatars();
    }

    /**
     * 开启弹幕
     */
    private void startBarrage() {

        // 显示弹幕
        barrageManager = new MatchBarrageController();

        // 设置预设加载回调
        barrageManager.setCallback(new OnPresetsLoadListener() {
            @Override
            public void onPresetsLoaded(MatchPresets presets) {

                // 判断预设是否为空
                if (presets == null || presets.getDefaults() == null || presets.getDefaults().size() <= 0)
                    return;

                // 展示一次默认词和主播词
                barrageManager.showDefaultsOnce(FSMatchingActivity.this, presets);
                barrageManager.showCallsOnce(FSMatchingActivity.this, presets);

                // 这里需要一个计数器，倒计时结束的时候再进行下一次请求
                int barrageCount = presets.getDefaults().size() > presets.getCalls().size() ? presets.getDefaults().size() : presets.getCalls().size();

                // Seconds until the next barrage, at 7 per line of the longer preset list. For
                // example, 3 defaults and 5 calls give 5 lines, and (5*7000+500)/1000 = 35
                // seconds. The +500 never changes the result, because the product is always a
                // whole number of thousands.
                int count = (int) ((barrageCount * 1000L * 7L + 500L) / 1000L);

                // When this countdown reaches zero, the countdown receiver requests the next
                // barrage, which closes the loop.
                barrageCountDown = newCountDown(FSMatchingActivity.this, count, "fs_matching_barrage_count_down");
            }

            // On failure no countdown is started, so the barrage stops until a later onResume
            // starts it again.
            @Override
            public void onPresetsFailed(String error) {

            }
        });

        // 展示一次
        barrageManager.requestBarrage(this);

    }

    /**
     * 注册接受器
     */
    private void registerReceivers() {

        IntentFilter countDownFilter = new IntentFilter();
        countDownFilter.addAction("fs_matching_heart_beat_count_down");
        countDownFilter.addAction("fs_matching_barrage_count_down");
        registerReceiver(countDownReceiver, countDownFilter);

        IntentFilter imFilter = new IntentFilter();
        imFilter.addAction("com.cyvaza.common.live.im.msg_custom");
        LocalBroadcastManager.getInstance(this).registerReceiver(imMessageReceiver, imFilter);

    }

    /**
     * 初始化匹配进度管理员
     */
    private void initMatching() {

        // 找到loading布局
        RelativeLayout layoutView = findViewById(R.id.fl_activity_matching_layout);

        // 初始化匹配面板
        matchPanel = new MatchingViewHolder(this, layoutView);

        // 初始化匹配管理员
        matchManager = new MatchController();

        // 设置回调
        matchManager.setListener(new OnProgressListener() {

            @Override
            public void onProgress(int mateProgressTime, int mateTotalCount) {

                // 连接成功，将重连次数清零
                retryCount = 0;

                // 设置进度
                StringBuffer progressTitle = new StringBuffer();
                progressTitle.append(mateTotalCount).append("人正在与你一起寻找缘分…");
                matchPanel.setSubtitle(progressTitle.toString());

                // 根据匹配心跳时间，重新计算时间
                int beatTime = (int) ((mateProgressTime + 500L) / 1000L);

                // The heartbeat interval is treated as milliseconds and rounded to whole seconds:
                // 2500 gives (2500+500)/1000 = 3, and 2499 gives 2. The zero broadcast of this
                // countdown sends the next heartbeat.
                heartBeatCountDown = newCountDown(FSMatchingActivity.this, beatTime, "fs_matching_heart_beat_count_down");

            }

            @Override
            public void onComplete() {
                // 关闭
                finish();
            }

            @Override
            public void onError(String error) {
                // 错误后重连，重试4次失败，强制关闭
                incrementRetryCount(FSMatchingActivity.this);

                // The check runs after the increment, so errors one to four each retry after 5
                // seconds and the fifth consecutive error closes the page. A successful onProgress
                // in between resets the count.
                if (getRetryCount(FSMatchingActivity.this) > 4) {
                    finish();
                    return;
                }

                // 稍后重试
                heartBeatCountDown = newCountDown(FSMatchingActivity.this, 5, "fs_matching_heart_beat_count_down");
            }

            @Override
            public void onFailure(String error) {
                finish();
            }

        });

        // 请求一次匹配心跳，刚刚开始匹配
        matchManager.startMatchHeartbeat(this);
        matchManager.playMatchingMusic(this);

        matchPanel.loadAvatar(this, UserInfoCache.getInstance().getUserInfo().getAvatarUrl());
        matchPanel.setListener(new OnCloseClickListener() {
            @Override
            public void onCloseClick(View view) {

                // Clicks that arrive after destruction are ignored.
                if (ActivityUtils.isActivityDestroyed(FSMatchingActivity.this))
                    return;

                // 匹配规则说明
                if (view.getId() == R.id.fl_activity_matching_tax) {
                    new FLDescriptionOfMatchingRulesDialog(FSMatchingActivity.this).show();
                }
                // 关闭
                else if (view.getId() == R.id.icon_matching_animation_close || view.getId() == R.id.text_matching_animation_close
                        || view.getId() == R.id.text_cancel_matching) {
                    // 手动关闭页面
                    matchPanel.showNotice("flowers_match_004", "在匹配中页面中途退出的人数、次数");
                    // 手动停止匹配
                    getMatchManager(FSMatchingActivity.this).stopMatch(FSMatchingActivity.this);
                }
                else if (view.getId() == R.id.fl_activity_matching_share) {
                    // 分享
                    LiveShareHelper.loadAndShare(FSMatchingActivity.this, "all");
                }

            }
        });

    }

    /**
     * 匹配二次确认
     */
    private void confirmMatch(JSONObject msgJSON) {

        JSONObject mateAffirmJSON = JsonUtils.getJsonObject(msgJSON, "mateAffirm");
        // If the key comes back null or empty, the check below shows a failure toast instead of
        // confirming.
        String mateAffirmKey = JsonUtils.getString("mateAffirmKey", mateAffirmJSON);

        if (UserInfoCache.getInstance() == null ||
                UserInfoCache.getInstance().getUserInfo() == null ||
                StringUtils.isEmptyOrNull(UserInfoCache.getInstance().getUserInfo().getUid()) ||
                matchManager == null ||
                StringUtils.isEmptyOrNull(mateAffirmKey)) {
            // 二次确认失败
            ToastUtils.showToastTextSafe(this, "匹配二次确认失败");
            return;
        }

        // Sends the current user's uid together with the server key to confirm the pairing.
        matchManager.affirmMatch(this, UserInfoCache.getInstance().getUserInfo().getUid(), mateAffirmKey);

    }

    /**
     * 解析匹配状态，并匹配到目标
     *
     * @param msgBodyJSON IM消息体
     */
    private void handleMatchState(JSONObject msgBodyJSON) {

        // 匹配状态 1成功 ；2失败
        int matchState = JsonUtils.getInt("matchState", msgBodyJSON);

        // 匹配状态
        if (matchState == 1) {

            // 匹配成功
            if (!msgBodyJSON.has("imRoomInfo")) return;

            JSONObject imRoomInfoJSON = JsonUtils.getJsonObject(msgBodyJSON, "imRoomInfo");

            // If imRoomInfo or roomId is missing, the message is dropped and the page keeps
            // waiting for another result.
            if (!imRoomInfoJSON.has("roomId")) return;

            String roomId = JsonUtils.getString("roomId", imRoomInfoJSON);

            // 关页面前跳直播间
            CmdJump.createJumpFromCmd("FL_LiveRoom_Enter")
                   .putExtra("roomId", roomId)
                   .start(this);

            // 1秒后执行
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page closes one second after the live-room jump is started, not in the
                    // same step.
                    finish();
                }
            }, 1000);

        } else if (matchState == 2) {
            // 匹配失败
            ToastUtils.showToastTextSafe(this, "匹配失败");
            // A matchState other than 1 or 2 changes nothing.
            finish();
        }

    }

    /**
     * Synchronized on the activity. It builds a countdown whose total and current count both start
     * at second, marks it to be removed when done, and asks MageCountDownService to start it. cmd
     * is the same action string the countdown receiver filters on.
     */
    private synchronized CountDownBean createCountDown(int second, String cmd) {

        // 构建倒计时
        CountDownBean countDownBean = new CountDownBean.Builder(cmd)
                .setRemoveWhenDone(true)
                .setCountType(CountDownBean.CountType.COUNT_DOWN)
                .setTotalCount(second)
                .setCurrentCount(second)
                .build();

        // 请求开始一个倒计时
        MageCountDownService.sendStartIntent(this, countDownBean, true);

        return countDownBean;
    }

    // 内联工具方法
    public static MatchController getMatchManager(FSMatchingActivity context) { return context.matchManager; }
    public static MatchingViewHolder getMatchPanel(FSMatchingActivity context) { return context.matchPanel; }
    public static CountDownBean setHeartBeatCountDown(FSMatchingActivity context, CountDownBean value) { return context.heartBeatCountDown = value; }
    public static CountDownBean setBarrageCountDown(FSMatchingActivity context, CountDownBean value) { return context.barrageCountDown = value; }
    public static MatchBarrageController getBarrageManager(FSMatchingActivity context) { return context.barrageManager; }
    public static CountDownBean newCountDown(FSMatchingActivity context, int second, String cmd) { return context.createCountDown(second, cmd); }
    /**
     * Uses a post-increment, so it returns the count before adding one. onError reads the new
     * value through getRetryCount.
     */
    public static int incrementRetryCount(FSMatchingActivity context) { return context.retryCount++; }
    public static int setRetryCount(FSMatchingActivity context, int value) { return context.retryCount = value; }
    public static int getRetryCount(FSMatchingActivity context) { return context.retryCount; }

}
