/*
 * Puts the red packet rain layout into the given container and runs each round from broadcasts and
 * server replies. One receiver takes custom IM messages through LocalBroadcastManager and rain
 * countdown ticks sent under the rain tag. IM code 10 starts a 30 count; the tick at 30 plays the
 * start animation, and the tick at 0 clears the gifts and asks for the next round time. Status
 * replies are saved to MMKV and become local broadcasts or the activity countdown. release cancels
 * the countdowns and unregisters the receiver.
 */
package app.newuser.redpacket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.kv.MmkvStore;
import app.redpacket.callback.GiftInfoCallback;
import app.redpacket.callback.MatchGiftCallback;
import app.redpacket.callback.TaskStateCallback;
import app.util.ActivityUtils;
import app.util.JsonUtils;
import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.app.effect.game.AEGameView;
import syvelio.mage.service.bean.CountDownBean;
import com.cyvaza.live.flowers.framework.element.dialog.FSRedPacketRainDialog;
import com.cyvaza.live.flowers.framework.event.FSRedPacketRainEvent;
import flower.model.RecordInfo;
import flower.model.ResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包雨管理器
 */

public class RedPacketRainManager {

    private ABUniversalActivity activity;
    /**
     * True from the rain countdown tick at 30 until the tick at 0. While it is set, another IM
     * code 10 does not restart the rain countdown.
     */
    private boolean rainCountDownStarted = false;

    private RedPacketRainCountDown timer;
    private RedPacketRainRequester requester;

    private AEGameView rainGameView;
    private ImageView rainCloseIcon, rainIcon;

    public RedPacketRainManager(ABUniversalActivity context, ViewGroup rootView) {
        activity = context;
        // registerReceivers can run first because the receiver field is initialised before the
        // constructor body. initView and initRequester must both precede initTimer, which hands
        // the inflated views and the requester to the rain view.
        registerReceivers(context);
        initView(context, rootView);
        initRequester(); // 初始化网络请求对象
        initTimer(); // 初始化红包雨倒计时
    }

    /**
     * 用于处理IM推送的消息
     */
    private void handleImMessage(Intent intent) {
        String content = intent.getStringExtra("content");
        try {
            JSONObject contentObj = new JSONObject(content);
            int msgType = JsonUtils.getInt("msgType", contentObj);
            // Only custom messages of type 5002 belong to the rain; any other type is dropped.
            if (msgType != 5002) {
                return;
            }
            String code = JsonUtils.getString("code", contentObj);
            // The code is compared as a string. 20 broadcasts the start tip label to local
            // listeners, and 10 starts the rain round.
            if ("20".equals(code)) {
                Intent updateIntent = new Intent("action_red_packet_rain_update_info");
                updateIntent.putExtra("key_red_packet_rain_tip_content", FSRedPacketRainEvent.START_LABEL);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(updateIntent);

            } else if ("10".equals(code)) { // 开启 30s 倒计时
                JsonUtils.getJsonObject(contentObj, "rainGiftInfo");
                if (!rainCountDownStarted) {
                    // The 30 here is what the receiver waits for. The tick reporting 30 plays the
                    // start animation, and the tick reporting 0 ends the round.
                    timer.startRainCountDown(activity, 30);
                }
                if (requester != null) {
                    requester.fetchNextRoundTime(activity); // 获取下一轮倒计时时间
                }
            }
        } catch (JSONException e) {
            // Malformed content is only logged; the message is dropped and no state changes.
            e.printStackTrace();
        }
    }

    private void initTimer() {
        // The close icon, not rainIcon, is handed to the rain view as the image its animations
        // play on.
        timer = new RedPacketRainCountDown(rainGameView, rainCloseIcon, requester);
        if (timer.getRainView() != null) {
            timer.getRainView().setRainListener(new TaskStateCallback() {
                @Override
                public void onRainShow() {
                    rainGameView.setVisibility(View.VISIBLE);
                    rainIcon.setVisibility(View.VISIBLE);
                    rainCloseIcon.setVisibility(View.VISIBLE);
                }

                @Override
                public void onRainBegin() {
                    rainCloseIcon.setVisibility(View.GONE);
                    rainIcon.setVisibility(View.GONE);
                    // The game view is resumed and the 12 gift sprites are added before startGifts
                    // runs, so the container starts with its full set.
                    timer.startGame();
                    timer.showGifts(activity); // 展示所有红包
                    timer.startGifts(); // 红包开始下落
                }
            });
        }
    }

    private void initRequester() {
        requester = new RedPacketRainRequester();
        requester.setStatusListener(new GiftInfoCallback() {
            @Override
            public void onResult(ResultInfo info) {
                if (info != null) {
                    // 存储售罄标志位到本地
                    MmkvStore.getInstance().putBoolean("key_red_packet_rain_activity_sold_out", info.isSuccess());
                    if (info.isSuccess()) {
                        Intent solOutIntent = new Intent("action_red_packet_rain_activity_sold_out");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(solOutIntent);
                        return;
                    }
                    // getCount holds the reply's code (see parseRainStatus). 20 broadcasts and
                    // stores the start label. 10 with a nextRoundTime of 120 starts an activity
                    // countdown of 120.
                    if ("20".equals(String.valueOf(info.getCount()))) {
                        Intent updateIntent = new Intent("action_red_packet_rain_update_info");
                        updateIntent.putExtra("key_red_packet_rain_tip_content", FSRedPacketRainEvent.START_LABEL);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(updateIntent);

                        MmkvStore.getInstance().putString(
                                "key_red_packet_rain_tip_content", FSRedPacketRainEvent.START_LABEL);

                    } else if ("10".equals(String.valueOf(info.getCount()))) {
                        // 开启活动倒计时，并清空本地存储的 tip 内容
                        timer.startActivityCountDown(activity, info.getTotal());
                        MmkvStore.getInstance().putString(
                                "key_red_packet_rain_tip_content", "");
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
        requester.setDialogListener(new MatchGiftCallback() {
            @Override
            public void onResult(RecordInfo info) {
                new FSRedPacketRainDialog(activity, info).show();
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    private void initView(ABUniversalActivity context, ViewGroup rootView) {
        // The layout is inflated unattached and the container is then emptied, so the rain layout
        // becomes its only child.
        View rainView = LayoutInflater.from(context).inflate(R.layout.fs_red_packat_rain, rootView, false);
        rootView.removeAllViews();
        rootView.addView(rainView);

        rainIcon = rainView.findViewById(R.id.fs_rain_icon);
        rainCloseIcon = rainView.findViewById(R.id.fs_rain_close);
        rainGameView = rainView.findViewById(R.id.fs_rain_container);
    }

    private void registerReceivers(ABUniversalActivity context) {
        IntentFilter imIntentFilter = new IntentFilter();
        imIntentFilter.addAction("com.cyvaza.common.live.im.msg_custom");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, imIntentFilter);

        IntentFilter countDownFilterRainCountDown = new IntentFilter();
        countDownFilterRainCountDown.addAction(CountDownHelper.RAIN_COUNT_DOWN_TAG);
        // From API 33, registerReceiver accepts an export flag. NOT_EXPORTED keeps the countdown
        // action from being delivered by other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, countDownFilterRainCountDown, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, countDownFilterRainCountDown);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ActivityUtils.isInvalid(activity)) {
                return;
            }
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if ("com.cyvaza.common.live.im.msg_custom".equals(intent.getAction())) {
                // 接收到 IM 消息
                handleImMessage(intent);
            }

            if (CountDownHelper.RAIN_COUNT_DOWN_TAG.equals(intent.getAction())) { // 红包雨倒计时
                CountDownBean bean = (CountDownBean) intent.getSerializableExtra("bean");
                int curCount = bean.getCurrentCount();
                // A 30 count started by the IM handler first reports 30. That tick marks the round
                // as started and plays the start animation on the rain view.
                if (curCount == 30 && timer != null && timer.getRainView() != null) { // 倒计时为 30 s，启动红包雨
                    rainCountDownStarted = true;
                    timer.getRainView().playRainStartAnimation();
                }
                // At 0 the round ends. The flag is cleared so that the next code 10 can start a
                // countdown, the gifts are stopped and removed, the game view is hidden, and the
                // next round time is requested.
                if (curCount == 0) { // 红包雨倒计时结束
                    rainCountDownStarted = false;
                    timer.pauseGifts();
                    timer.clearGifts();
                    rainGameView.setVisibility(View.GONE);
                    requester.fetchNextRoundTime(activity);
                }
            }
        }
    };

    /**
     * 主动向服务器发起获取下一轮时间倒计时请求
     */
    public void refreshNextRound() {
        if (requester != null && activity != null) {
            requester.fetchNextRoundTime(activity);
        }
    }

    public RedPacketRainCountDown getTimer() {
        return timer;
    }

    public RedPacketRainRequester getRequester() {
        return requester;
    }

    public void release() {
        if (timer != null) {
            // Countdowns are cancelled first, then the receiver is removed from both the activity
            // and the local broadcast manager. Run this once, since a second unregister from the
            // activity throws.
            timer.cancelCountDowns();
        }
        if (receiver != null && activity != null) {
            activity.unregisterReceiver(receiver);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
    }
}
