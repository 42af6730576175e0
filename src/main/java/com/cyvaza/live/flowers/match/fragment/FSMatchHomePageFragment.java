/*
 * Drives a match home page: a banner view for the red-packet rain activity, a scrolling barrage, a
 * red-packet offer and an automatic sign-in check. onViewCreated builds the controllers, binds
 * clicks, registers one receiver and starts every load. After that, broadcasts keep the page live:
 * a barrage countdown reaching zero reloads the barrage, rain countdown ticks rewrite the banner
 * title, and a continue-match broadcast starts a match. Later resumes and unhides reload parts of
 * the data, and onDestroy stops the last countdown, cancels the pending red-packet request and
 * unregisters the receiver.
 */
package com.cyvaza.live.flowers.match.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.mage.service.MageCountDownService;
import syvelio.mage.service.bean.CountDownBean;

import com.cyvaza.live.flowers.framework.element.dialog.FSRedPacketSignInDialog;
import com.cyvaza.live.flowers.framework.element.dialog.FSShowRedPacketCommonDialog;
import com.cyvaza.live.flowers.framework.element.dialog.FSSignInDialog;
import com.cyvaza.live.flowers.framework.event.FSRedPacketRainEvent;
import com.cyvaza.live.flowers.framework.template.fragment.FlowersFragmentTemplate;

import app.batch.factory.BatchFactory;
import app.batch.factory.CmdJump;
import app.token.TokenStore;
import app.util.StringUtils;
import app.util.ActivityUtils;

import app.network.ApiClient;
import flower.model.ResultInfo;
import app.redpacket.callback.DialogClickCallback;
import app.redpacket.callback.GiftInfoCallback;
import app.redpacket.callback.ProgressCallback;
import app.newuser.redpacket.CountDownHelper;
import app.newuser.redpacket.RedPacketRainRequester;
import app.newuser.redpacket.SignInDialog;
import live.userinfo.cache.UserInfoCache;
import app.live.util2.SpmReporter;
import flowers.live.common.core.framework.util.TimeFormatUtils;
import app.live.match.model.MatchPresets;
import app.live.match.model.MatchItem;
import app.live.match.callback.OnDayInitListener;
import app.live.match.callback.OnItemListener;
import app.live.match.callback.OnPresetsLoadListener;
import app.live.match.callback.OnResultListener;
import app.live.match.callback.OnViewClickListener;
import app.live.call.MatchBarrageController;
import app.live.call.MatchCallController;
import app.live.call.RedPacketController;
import app.live.call.ChatBannerView;

import org.json.JSONArray;

public class FSMatchHomePageFragment extends FlowersFragmentTemplate {

    private ChatBannerView rainView;
    private MatchBarrageController barrageManager;
    private RedPacketController redPacketPresenter;
    private RedPacketRainRequester taskManager;

    private CountDownBean countDownBean;
    /**
     * Stays false until the first onResume. That first resume skips reloading because
     * onViewCreated has just loaded everything.
     */
    private boolean hasResumed = false;

    /**
     * Set in onAttach by casting the context, so the host must be an ABUniversalActivity.
     */
    private ABUniversalActivity activity;

    /**
     * One instance is registered both with the activity and with LocalBroadcastManager, so it
     * handles actions from both sources.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Drops broadcasts that have no action or arrive after the host activity is destroyed.
            // This keeps the handlers below from touching a dead activity.
            if (action == null
                    || activity == null
                    || ActivityUtils.isDestroyed(activity)) {
                return;
            }

            if ("fs_match_home_barrage_count_down".equals(action)) {
                // Reads the "bean" extra and ignores it when absent. When getCurrentCount() returns 0,
                // the current barrageManager requests barrage again. Its callback from loadBarrage then starts
                // a new countdown, so the cycle repeats.
                CountDownBean bean = (CountDownBean) intent.getSerializableExtra("bean");
                if (bean != null && bean.getCurrentCount() == 0) {
                    barrageManager.requestBarrage(activity);
                }
            }
            if ("type_count_down_red_packet_rain_activity".equals(action)) {
                // Ticks of the countdown that loadTaskStatus starts for status "10". Each tick
                // carries the remaining count, which is shown formatted as the banner title.
                CountDownBean countDownBean = (CountDownBean) intent.getSerializableExtra("bean");
                if (countDownBean != null) {
                    int duration = countDownBean.getCurrentCount();
                    rainView.setTitle(TimeFormatUtils.formatDuration(duration));
                }
            }
            if ("action_red_packet_rain_update_info".equals(action)) {
                String tips = intent.getStringExtra("key_red_packet_rain_tip_content");
                rainView.setTitle(tips);
            }
            // Delivered through LocalBroadcastManager. If the match is created, the presenter's
            // success listener opens FSMatchingActivity.
            if ("com.fl.call.live.end.continue.match".equals(action)) {
                redPacketPresenter.createMatch(activity);
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an ABUniversalActivity.
        activity = (ABUniversalActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fs_layout_match_home_page, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the bean last stored by loadBarrage is removed. Earlier beans were built with
        // setRemoveWhenDone(true).
        if (countDownBean != null) {
            MageCountDownService.removeCountDownBean(countDownBean);
            countDownBean = null;
        }
        if (redPacketPresenter != null
                && redPacketPresenter.getRequest() != null) {
            redPacketPresenter.getRequest().cancel();
        }
        if (receiver != null
                && activity != null) {
            activity.unregisterReceiver(receiver);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden
                && hasResumed) {
            loadBarrage();
            taskManager.fetchNextRoundTime(activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes refresh the rain info, the barrage and the next round time. The first
        // resume only sets the flag.
        if (hasResumed) {
            loadRainInfo();
            loadBarrage();
            taskManager.fetchNextRoundTime(activity);
        }
        hasResumed = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rainView and the controllers are created before clicks are bound and receivers are
        // registered, because both dereference them. The receivers are registered before the loads
        // that start countdowns.
        rainView = new ChatBannerView(activity, view);
        redPacketPresenter = new RedPacketController();
        taskManager = new RedPacketRainRequester();
        bindRainViewClicks();
        registerReceivers();
        loadBarrage();
        initRedPacket();
        checkSignIn();
        loadRainInfo();
        loadTaskStatus();
    }

    /**
     * 拉取红包雨活动状态
     */
    private void loadTaskStatus() {
        // Status "20" sets the start label. Status "10" starts a countdown of the remaining time,
        // whose ticks come back as "type_count_down_red_packet_rain_activity" broadcasts to the
        // receiver. Any other status, and any failure, leave the title unchanged.
        if (activity == null) {
            return;
        }
        taskManager.setStatusListener(new GiftInfoCallback() {
            @Override
            public void onResult(ResultInfo resultInfo) {
                if (resultInfo != null) {
                    // The status is compared as text, so a status of 20 matches "20".
                    if ("20".equals(String.valueOf(resultInfo.getStatus()))) {
                        rainView.setTitle(FSRedPacketRainEvent.START_LABEL);
                    } else if ("10".equals(String.valueOf(resultInfo.getStatus()))) {
                        CountDownHelper helper = new CountDownHelper();
                        helper.startCountDown(activity, resultInfo.getRemainTime(), "type_count_down_red_packet_rain_activity");
                    }
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });
        // The listener stays on taskManager, so the later fetchNextRoundTime calls from onResume
        // and onHiddenChanged report through it as well.
        taskManager.fetchNextRoundTime(activity);
    }

    /**
     * 签到检测
     */
    private void checkSignIn() {
        SignInDialog dialog = new SignInDialog(activity);
        dialog.requestAutoSign();
        dialog.setActionListener(new ProgressCallback() {
            @Override
            public void onProgress(int progress) {
                // Only progress 10 shows the sign-in dialog and reloads the rain info, so the
                // banner count reflects the new sign-in. Other progress values are ignored.
                if (progress == 10) {
                    new FSSignInDialog(activity).show();
                    loadRainInfo();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * 绑定点击事件
     */
    private void bindRainViewClicks() {
        rainView.setListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Clicks are ignored once the host is gone or before the presenter exists.
                if (activity == null
                        || ActivityUtils.isDestroyed(activity)
                        || redPacketPresenter == null) {
                    return;
                }
                if (v.getId() == R.id.close) {
                    redPacketPresenter.createMatch(activity);
                } else if (v.getId() == R.id.rain_more_sign_in) {
                    FSRedPacketSignInDialog dialog = new FSRedPacketSignInDialog(activity);
                    dialog.show();
                } else if (R.id.rain_rank == v.getId()) {
                    // Opens the "live_1501" batch with a rank-page URL. The URL is built from
                    // ApiClient's base URL, with the short token and the current user's uid as
                    // query parameters.
                    BatchFactory.ofString("live_1501")
                            .putExtra("url", ApiClient.getBaseUrl() + "server-center/rankList/liningList.html?token="
                                    + TokenStore.getShortToken().getValue() + "&uid=" + UserInfoCache.getInstance().getCurrentUser().getUid())
                            .go(activity);
                }
            }
        });
    }

    /**
     * 注册消息广播
     */
    private void registerReceivers() {
        if (activity != null) {
            // The first three actions are registered on the activity and the last two on
            // LocalBroadcastManager. A broadcast only reaches the receiver through the channel its
            // action was registered on.
            IntentFilter filter = new IntentFilter();
            filter.addAction("fs_match_home_barrage_count_down");
            filter.addAction("type_count_down_red_packet_rain_activity");
            filter.addAction("type_count_down_red_packet_rain");
            activity.registerReceiver(receiver, filter);
            filter = new IntentFilter();
            filter.addAction("action_red_packet_rain_update_info");
            filter.addAction("com.fl.call.live.end.continue.match");
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
        }
    }

    /**
     * 加载雨活动状态
     */
    private void loadRainInfo() {
        // A new controller is made on each call. A count above zero hides the topic area, while
        // zero or less shows it, filled from the returned array.
        MatchCallController request = new MatchCallController();
        request.setDayInitListener(new OnDayInitListener() {
            @Override
            public void onDayInitLoaded(int count, JSONArray array) {
                if (rainView != null) {
                    rainView.setCount(count);
                    if (count > 0) {
                        rainView.setTopicVisible(false);
                    } else {
                        rainView.setTopicVisible(true);
                        rainView.setTopicSpans(array);
                    }
                }
            }

            @Override
            public void onDayInitFailed(String error) {

            }
        });
        request.requestDayInit(activity);
    }

    /**
     * 查询红包雨状态
     */
    private void initRedPacket() {
        // Both listeners are set before queryRedPacketInfo, so the loaded item reaches
        // handleRedPacket and a created match opens the matching screen.
        redPacketPresenter.setRedPacketView(new OnItemListener() {
            @Override
            public void onItemLoaded(MatchItem item) {
                handleRedPacket(item);
            }

            @Override
            public void onItemFailed(String error) {

            }
        });
        redPacketPresenter.setMatchListener(new OnResultListener() {
            @Override
            public void onSuccess() {
                CmdJump.createJumpFromCmd("FSMatchingActivity").go(activity);
            }

            @Override
            public void onFailure(String error) {

            }
        });
        redPacketPresenter.queryRedPacketInfo(activity);
    }

    /**
     * 查询弹幕
     */
    private void loadBarrage() {
        if (activity != null) {
            // Replaces the field on every load, so the receiver's reload at count zero uses the
            // latest controller, whose callback starts the next countdown.
            barrageManager = new MatchBarrageController();
            barrageManager.setCallback(new OnPresetsLoadListener() {
                @Override
                public void onPresetsLoaded(MatchPresets bean) {
                    barrageManager.showDefaultBarrages(activity, bean);
                    barrageManager.showCallBarrages(activity, bean);
                    // The countdown length is 7 per barrage line of the longer list. The +500 is
                    // dropped by integer division, since number * 7000 is a multiple of 1000. For
                    // example, 3 defaults and 5 calls give number 5 and (35000 + 500) / 1000 = 35.
                    int number = bean.getDefaults().size() > bean.getCalls().size() ? bean.getDefaults().size() : bean.getCalls().size();
                    int duration = (int) ((number * 1000L * 7 + 500) / 1000);
                    countDownBean = startBarrageCountDown(duration);
                }

                @Override
                public void onPresetsFailed(String error) {

                }
            });
            barrageManager.requestBarrage(activity);
        }
    }

    private void handleRedPacket(MatchItem item) {
        // Requires an item, a live activity reference and the current user's red-packet flag. The
        // flag is read from UserInfoCache's current user.
        if (item != null
                && activity != null
                && UserInfoCache.getInstance().getCurrentUser().isRedPacketEnabled()) {
            rainView.showBannerImage(item.getSubtitle(), true);
            // Only a count of 1 reports the exposure event. Only a non-empty title then opens the
            // offer dialog.
            if (item.getCount() == 1) {
                trackEvent("flowers_novice_001", "新手红包展现次数、人数");
                if (!StringUtils.isEmptyOrNull(item.getTitle())) {
                    FSShowRedPacketCommonDialog dialog = new FSShowRedPacketCommonDialog(activity, 0, item.getTitle());
                    dialog.setListener(new DialogClickCallback() {
                        @Override
                        public void onClick(int p, FSShowRedPacketCommonDialog dialog) {
                            // Only position 0 dismisses the dialog, reports the click and opens
                            // the red-packet sign-in dialog. Other positions do nothing.
                            if (p == 0) {
                                dialog.dismiss();
                                trackEvent("flowers_novice_002", "收下按钮点击次数、人数");
                                new FSRedPacketSignInDialog(activity).show();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    private void trackEvent(String eventId, String eventName) {
        SpmReporter.reportEvent3(activity, eventId, eventName);
    }

    private synchronized CountDownBean startBarrageCountDown(int duration) {
        // The bean is keyed by "fs_match_home_barrage_count_down", the same action the receiver
        // checks. It counts down from duration to 0 and is removed when done.
        CountDownBean bean = new CountDownBean.Builder("fs_match_home_barrage_count_down")
                .setRemoveWhenDone(true)
                .setCountType(CountDownBean.CountType.COUNT_DOWN)
                .setTotalCount(duration)
                .setCurrentCount(duration)
                .build();
        MageCountDownService.sendStartIntent(activity, bean, true);
        return bean;
    }
}
