/*
 * Configures a chat screen built on the QQ-style chat template: it picks a light or dark skin and
 * hooks up live-event broadcasts when created, then fills in the chat settings, title bar, status
 * bar, bottom panel and input box as the base template calls its setup hooks. The `theme` field is
 * shared state: it is read from the current skin cache in onCreate, replaced in onSkinChanged, and
 * applied by applyTheme both after a 200 ms delay in setupPanelRoot and straight away on every
 * skin change. Timer helpers create one TimerManager on first use, and every scheduled task lives
 * in it; stopTimer cancels all of them, on destroy and when the intimacy countdown restarts.
 * Subclasses supply gift sending and the chat-ready step.
 */
package com.cyvaza.courtship.im.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import syvelio.app.base.cache.BaseCache;
import syvelio.app.base.cache.BaseCacheManager;
import syvelio.app.base.notification.inner.ABNotice;
import syvelio.app.effect.kpswitch.widget.KPSwitchPanelFrameLayout;
import syvelio.chat.panel.tools.item.ToolItem;
import syvelio.chat.styleQQ.CIM_QQTemplate;
import syvelio.chat.styleQQ.settings.QQChatSettings;
import syvelio.chat.trigger.CustomPanelTrigger;
import syvelio.chat.trigger.EmojiTrigger;
import syvelio.chat.trigger.MoreTrigger;
import syvelio.chat.trigger.VoiceTrigger;
import syvelio.framework.adapter.template.ViewTypeProvider;
import syvelio.mage.display.DisplayUtil;
import syvelio.mage.jump.IntentParams;
import syvelio.mage.log.Logger;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.holder.CSIMAudioReceiveHolder;
import com.cyvaza.courtship.im.holder.CSIMAudioSendHolder;
import com.cyvaza.courtship.im.holder.CSIMGiftReceiveHolder;
import com.cyvaza.courtship.im.holder.CSIMGiftSendHolder;
import com.cyvaza.courtship.im.holder.CSIMImageReceiveHolder;
import com.cyvaza.courtship.im.holder.CSIMImageSendHolder;
import com.cyvaza.courtship.im.holder.CSIMSystemHolder;
import com.cyvaza.courtship.im.holder.CSIMTextReceiveHolder;
import com.cyvaza.courtship.im.holder.CSIMTextSendHolder;
import com.cyvaza.courtship.im.panel.CSGiftCustomPanel;
import com.cyvaza.courtship.im.util.ChatMessageTypes;
import com.cyvaza.courtship.im.util.ChatSKinIconFactory;
import com.cyvaza.courtship.im.util.ChatVisibilityTracker;
import com.cyvaza.courtship.im.util.timer.TimerManager;
import com.cyvaza.courtship.im.util.timer.listener.CountdownListener;
import com.cyvaza.courtship.im.util.timer.listener.OneShotTimerListener;
import com.cyvaza.courtship.im.util.timer.listener.TimerTickListener;
import com.cyvaza.courtship.im.view.title.ChatTitleHolder;
import com.cyvaza.courtship.lib.framework.bean.CSConversationBean;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.data.FragmentDataBinder;
import com.cyvaza.courtship.lib.framework.im.event.CSSummonSendOrderHallEvent;
import com.cyvaza.courtship.lib.framework.template.helper.LiveEventHandler;
import com.cyvaza.courtship.lib.framework.utils.ClickStatisticsSender;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;
import com.cyvaza.live.sdk.hn.ui.helper.lifecycle.LiveLifecycleBinder;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 描述：聊天界面配置器
 */

public abstract class BaseChatTemplate extends CIM_QQTemplate<CSEntityMessage, CSConversationBean> {


    /**
     * Inflated in setupTitleBar and added to the title layout there, so it stays null until that
     * hook runs.
     */
    protected View titleView;
    /**
     * Created in setupTitleBar; callers null-check it because skin and timer callbacks can run
     * before that hook has built it.
     */
    private ChatTitleHolder titleHolder;
    /**
     * Assigned in setupBottomPanel; applyTheme uses it without a null check, so applyTheme relies
     * on setupBottomPanel having run first.
     */
    protected LinearLayout panelLayout;
    /**
     * Current skin cache, read in onCreate and replaced in onSkinChanged; it stays null when there
     * is no cache, and then applyTheme changes nothing.
     */
    protected BaseCache theme;
    // 定时器管理器
    protected TimerManager timerManager;
    /**
     * Built in setupChatSettings from the inflated gift layout; it is null before that, and
     * setGiftPanelText ignores calls made earlier.
     */
    protected CSGiftCustomPanel giftPanel;
    /**
     * Request code handed to the CustomPanelTrigger that opens the gift panel.
     */
    protected int giftRequestCode = 100;
    /**
     * Created in onCreate and resumed or paused with the page, so onResume and onPause rely on
     * onCreate having run.
     */
    private LiveLifecycleBinder liveLifecycleBinder;
    /**
     * Reset to false in onCreate, then overwritten from the theme's session flag when a theme
     * exists.
     */
    private boolean sessionFlag = false;
    protected String userId;
    /**
     * Step count reported to the title holder's intimacy progress: reset to 1 when the countdown
     * starts, raised before each report, and set to 0 when it finishes.
     */
    private int intimacyTicks = 1;

    public ChatTitleHolder getTitleHolder() {
        return titleHolder;
    }

    public boolean isSessionFlag() {
        return sessionFlag;
    }

    public void setSessionFlag(boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The cache is read before super.onCreate, so `theme` is already set if the superclass
        // calls overridden hooks during its own onCreate.
        theme = BaseCacheManager.getInstance().getCurrentCache();
        super.onCreate(savedInstanceState);
        // 处理意图
        userId = IntentParams.getString("userID", getIntent());
        // The explicit reset leaves the flag false when there is no theme.
        sessionFlag = false;
        if (theme != null) {
            setSessionFlag(theme.getSessionFlag());
            // 根据皮肤名称切换亮色或暗色样式
            if ("light".equalsIgnoreCase(theme.getSkinName())) {
                applyLightSkin();
            } else {
                applyDarkSkin();
            }
        }

        // The binder is created after super.onCreate and is then driven by onResume and onPause.
        liveLifecycleBinder = new LiveLifecycleBinder(this);
        // 注册直播事件广播
        registerBroadcast("CSLiveEvent.3001", "CSLiveEvent.3000", "CSLiveEvent.3002");
    }

    public void onTabSelected(int position) {
        // Position -1 means no tab, and a missing panel pager means the panels are not built yet;
        // either way nothing is switched.
        if (position == -1 || getPanelPager() == null) {
            return;
        }
        switchPanel(position);
    }

    @Override
    public void onChatDestroy() {
        // After the superclass teardown, the title holder is released and all timers are
        // cancelled, so countdown callbacks stop calling into the released holder.
        super.onChatDestroy();
        if (getTitleHolder() != null) {
            getTitleHolder().release();
        }
        //销毁定时器
        stopTimer();
    }

    /**
     * 收到广播的处理 live
     */
    private CSSummonSendOrderHallEvent liveEvent;
    private LiveEventHandler liveEventHandler;

    @Override
    public void onReceiveBroadcast(String action, Intent data) {
        if (action == "CSLiveEvent.3002") {
            // The 3002 action carries a summon event. It is kept, together with a fresh handler,
            // so that onReceiveNotice can forward later notices against this event. The handler
            // receives the caller's user id and nickname from the event's call info.
            liveEvent = (CSSummonSendOrderHallEvent) data.getSerializableExtra("LiveEvent");
            liveEventHandler = new LiveEventHandler(this);
            liveEventHandler.handleSummon(liveEvent.getCallInfo().getUserInfo().getUserId(), liveEvent.getCallInfo().getUserInfo().getNickname());
        }
    }

    /**
     * 配置录音、输入框、面板按钮、消息列表、相册、工具面板和表情面板
     *
     * @param settings
     */
    @Override
    public void setupChatSettings(QQChatSettings settings) {
        // 录音和输入框
        settings.getAudioSettings()
                .setMaxDuration(60000L)
                .setMinDuration(1000L)
                .setTickInterval(500L)
                .done()
                .getRecordButtonSettings()
                .setCancelIcon(R.drawable.cim_ic_delete_white_48dp)
                .setShowTimer(false)
                .setPlayIcon(R.drawable.cim_ic_play_arrow_white_48dp)
                .setMicIcon(R.drawable.cim_ic_mic_none_white_48dp)
                .setPressedColor(Color.parseColor("#4A4082"))
                .setNormalColor(Color.parseColor("#444245"))
                .done()
                .getInputSettings()
                .setHint("输入新消息...")
                .setHintColor(getResColor(ChatSKinIconFactory.getIcon(ChatSKinIconFactory.IconEntity.ICON_EDIT_INPUT_HINT)))
                .setInputBackground(ChatSKinIconFactory.getIcon(ChatSKinIconFactory.IconEntity.ICON_EDIT_INPUT_BG))
                .setCursorDrawable(ChatSKinIconFactory.getIcon(ChatSKinIconFactory.IconEntity.ICON_MSG_INPUT_CURSOR))
                .setSendButtonBackground(ChatSKinIconFactory.getIcon(ChatSKinIconFactory.IconEntity.ICON_SEND_BTN_BG))
                .setSendButtonText("发送")
                .setSendButtonTextColor(getResColor(ChatSKinIconFactory.getIcon(ChatSKinIconFactory.IconEntity.MESSAGE_LIST_COLOR)))
                .setEmojiSize(32)
                .setBarHeight(50)
                .setBarPadding(10);

        // 礼物面板
        View giftPanelView = LayoutInflater.from(this).inflate(R.layout.lib_im_chat_custom_gift_panel, null, false);
        // The gift layout is inflated without a parent. The panel found in it handles gift
        // selection, and its root view is the content the gift trigger shows.
        giftPanel = (CSGiftCustomPanel) giftPanelView.findViewById(R.id.gift_custom_panel);
        // Selecting a gift goes straight to the subclass's sendGift; this class does no sending
        // itself.
        giftPanel.setGiftPanelSendListener(new CSGiftCustomPanel.GiftSelectListener() {
            @Override
            public void onGiftSelected(LiveRoomGiftBean bean) {
                sendGift(bean);
            }
        });

        // 输入栏上的面板按钮
        settings.getInputSettings()
                .setBackgroundColor(Color.parseColor("#1F1F1F"))
                .addTrigger(new VoiceTrigger().setIcon(ChatSKinIconFactory.getIcon(ChatSKinIconFactory.IconEntity.ICON_VOICE)))
                .addTrigger(new EmojiTrigger().setIcon(ChatSKinIconFactory.getIcon(ChatSKinIconFactory.IconEntity.ICON_EMOJI)))
                .addTrigger(new CustomPanelTrigger(giftRequestCode, giftPanelView).setIcon(R.drawable.lib_im_chat_black_icon_gift_normal))
                .addTrigger(new MoreTrigger()
                        .setIcon(ChatSKinIconFactory.getIcon(ChatSKinIconFactory.IconEntity.ICON_ADD))
                        .setChecked(false))
                .done();

        // 消息列表和相册
        settings.getMessageListSettings()
                .setBackgroundColor(Color.BLACK)
                .setTimeFormat("yyyy-MM-dd HH:mm:ss")
                .setLoadingText(">>加载中...")
                .setReleaseToLoadText(">>松开加载")
                .setPullToLoadText(">>下拉加载更多")
                .setNoMoreDataText("没有更多数据了")
                .setViewTypeProvider(new ViewTypeProvider() {
                    @Override
                    public int getViewType(int position) {
                        // Reads the message at the position and maps its type and received flag
                        // through ChatMessageTypes.toViewType. The result must match one of the
                        // codes registered below, e.g. 2001 for the text-receive holder or 3000
                        // for the system holder.
                        int msgType = getMessageProvider().getMessage(position).getMsgType();
                        // Logs once for every view-type lookup the list makes.
                        Logger.debug("LLL", "msgType= " + msgType);
                        return ChatMessageTypes.toViewType(msgType, getMessageProvider().getMessage(position).isReceived());
                    }
                })
                .registerHolder(2001, CSIMTextReceiveHolder.class)
                .registerHolder(1001, CSIMTextSendHolder.class)
                .registerHolder(2003, CSIMImageReceiveHolder.class)
                .registerHolder(1003, CSIMImageSendHolder.class)
                .registerHolder(2002, CSIMAudioReceiveHolder.class)
                .registerHolder(1002, CSIMAudioSendHolder.class)
                .registerHolder(2004, CSIMGiftReceiveHolder.class)
                .registerHolder(1004, CSIMGiftSendHolder.class)
                .registerHolder(3000, CSIMSystemHolder.class)
                .done()
                .getNoticeSettings()
                .setEnabled(true)
                .done()
                .getAlbumSettings()
                .setTotalCountFormat("[共%1d张]")
                .setCheckedCountFormat("已勾选%1d张")
                .setCheckedColor(Color.GREEN)
                .setBackgroundColor(Color.BLACK)
                .setWarningColor(Color.RED)
                .setAllImagesText("所有图片")
                .setSpanCount(5)
                .setMaxCount(6)
                .setMinCount(1)
                .setButtonBackground(R.drawable.btn_background)
                .setConfirmText("biubiu")
                .setUncheckedColor(Color.LTGRAY)
                .setMaxCountTip("最多选6张")
                .done();

        // 工具面板
        settings.getToolsPanelSettings()
                .setBackgroundColor(Color.parseColor("#1F1F1F"))
                .addItem(new ToolItem(1, "相册")
                        .setIcon(ChatSKinIconFactory.getIcon(ChatSKinIconFactory.IconEntity.ICON_GALLERY))
                        .setTitleColor(getResColor(R.color.color_66686C))
                        .setShowTitle(true)
                        .setShowRedDot(false))
                .addItem(new ToolItem(2, "拍照")
                        .setIcon(ChatSKinIconFactory.getIcon(ChatSKinIconFactory.IconEntity.ICON_CAMERA))
                        .setTitleColor(getResColor(R.color.color_66686C))
                        .setShowTitle(true)
                        .setShowRedDot(false))
                .setIndicatorSelected(R.drawable.lib_im_chat_indicator_selected_radius)
                .setIndicatorUnselected(R.drawable.lib_im_chat_indicator_unselected_radius)
                .done();

        // 表情面板
        settings.getEmojiPanelSettings()
                .setBackgroundColor(Color.parseColor("#1F1F1F"))
                .setDividerColor(ContextCompat.getColor(this, R.color.color_E5E5EA))
                .setIndicatorSelected(R.drawable.lib_im_chat_indicator_selected_radius)
                .setIndicatorUnselected(R.drawable.lib_im_chat_indicator_unselected_radius)
                .setTabBackgroundColor(ContextCompat.getColor(this, R.color.color_D1D1D6))
                .setShowDelete(true)
                .done();
    }

    @Override
    public void onReceiveData(JSONObject object) {
        //业务数据绑定
        FragmentDataBinder.bind(this, object);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this page with the live SDK on every resume, not just the first.
        LiveSdkManager.getInstance().setCurrentPage(this, 3);
        // Page timing is reported only when a conversation exists, because its id keys the
        // statistics.
        if (getConversation() != null) {
            ClickStatisticsSender.onPageResume(this, getConversation().getConversationId(), "");
        }
        // The live binder and the visibility tracker are told about the visible page after the
        // superclass has resumed.
        liveLifecycleBinder.resume();
        ChatVisibilityTracker.getInstance(this).onVisible();
    }

    @Override
    public void onPause() {
        // The live binder is paused before the superclass pause, the reverse of the order used in
        // onResume.
        liveLifecycleBinder.pause();
        super.onPause();
        if (getConversation() != null) {
            ClickStatisticsSender.onPagePause(this, getConversation().getConversationId(), "");
        }
    }

    @Override
    public void onReceiveNotice(ABNotice notice) {
        // The superclass handles the notice first. The live handler exists only after a 3002
        // broadcast, so until then notices go only to the superclass.
        super.onReceiveNotice(notice);
        //监听
        if (liveEventHandler != null) {
            liveEventHandler.onNotice(notice, liveEvent);
        }
    }


    @Override
    public boolean isSkinEnabled() {
        // Reports skin support as always on.
        return true;
    }

    /**
     * 设置标题栏
     *
     * @param titleLayout
     */
    @Override
    public void setupTitleBar(FrameLayout titleLayout) {
        // Inflated with the title layout as parent for its layout params but not attached; it is
        // added explicitly once the holder is set up.
        titleView = LayoutInflater.from(this).inflate(R.layout.lib_im_activity_chat_title, titleLayout, false);
        titleHolder = new ChatTitleHolder(this, titleView);
        // the other side's nickname
        titleHolder.setTitle(getConversation() == null ? "" : getConversation().getNickName());
        titleLayout.addView(titleView);
    }

    /**
     * 设置状态拦
     *
     * @param statusBar
     */
    @Override
    public void setupStatusBar(FrameLayout statusBar) {
        // 设置状态栏颜色
        getStatusBarView().setBackgroundColor(Color.BLACK);
        // Both the status bar view and the window status bar colour are set to black; the bottom
        // bar is coloured only when it exists.
        setStatusBarColor(Color.BLACK);
        if (getBottomBarView() != null) {
            getBottomBarView().setBackgroundColor(Color.parseColor("#242225"));
        }
    }

    /**
     * 设置底部面板
     *
     * @param bottomView
     */
    @Override
    public void setupBottomPanel(LinearLayout bottomView) {
        // The panel layout is kept so that applyTheme can recolour it on later skin changes.
        this.panelLayout = bottomView;
        this.panelLayout.setBackgroundColor(Color.parseColor("#242225"));
    }

    /**
     * 找到输入框，并调整文字样式
     *
     * @param panelRoot
     */
    @Override
    public void setupPanelRoot(KPSwitchPanelFrameLayout panelRoot) {
        // 调整字体大小
        getInputBar().getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp2px(this, 15.0F));
        // Emits once on an io thread, waits 200 ms, then switches to the main thread because
        // applyTheme touches views. The subscription is not kept, so it runs even if the page goes
        // away first.
        Observable.just("delay").subscribeOn(Schedulers.io())
                .delay(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Reads the field at callback time, so a skin change during the delay is
                        // the one applied.
                        applyTheme(theme);
                    }
                });
        // 设置输入框长按不可粘贴
        getInputBar().getEditText().setLongClickable(false);

        // 去掉文字选择
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and up, the insertion action mode gets a callback that refuses to start;
            // together with long-click being off, the input box shows no paste menu.
            getInputBar().getEditText().setCustomInsertionActionModeCallback(new TextSelectionCallback());
        }
    }

    /**
     * Returning false from onCreateActionMode stops the action mode from starting, so the other
     * callbacks have nothing to handle.
     */
    private class TextSelectionCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if you do not wish to show the menu at all
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

    /**
     * 设置礼物面板文字
     *
     * @param giftPanelText
     */
    public void setGiftPanelText(String giftPanelText) {
        // No-op until setupChatSettings has built the gift panel.
        if (giftPanel != null) {
            giftPanel.setBalanceText(giftPanelText);
        }
    }

    /**
     * 收到色调通知
     *
     * @param skinTheme
     */
    @Override
    public void onSkinChanged(BaseCache skinTheme) {
        // The new theme is stored first, so a pending delayed applyTheme from setupPanelRoot uses
        // it; then it is applied at once.
        super.onSkinChanged(skinTheme);
        this.theme = skinTheme;
        applyTheme(skinTheme);
    }

    /**
     * 调整整个聊天界面的皮肤样式
     */
    public void applyTheme(BaseCache skinTheme) {

        // A null theme leaves the current look unchanged.
        if (skinTheme == null) {
            return;
        }

        //更新输入框皮肤
        // 输入框
        getChatSettings().getInputSettings()
                // 调整输入框的背景
                .setInputBackground(ChatSKinIconFactory.pickIcon(skinTheme.getSkinName(), ChatSKinIconFactory.IconEntity.ICON_EDIT_INPUT_BG))
                // 设置输入框光标
                .setCursorDrawable(ChatSKinIconFactory.pickIcon(skinTheme.getSkinName(), ChatSKinIconFactory.IconEntity.ICON_MSG_INPUT_CURSOR));

        // 输入框字体
        getInputBar().getEditText().setTextColor(skinTheme.getInputTextColor());

        // ViewPager上方的两个Indicator
        getPanelHeader().getLeftChain().setTurnOnColor(Color.WHITE);
        // Both indicator chains and the panel title are white whatever the skin, while the
        // backgrounds below follow the skin's colours.
        getPanelHeader().getRightChain().setTurnOnColor(Color.WHITE);

        // ViewPager标题颜色
        getPanelHeader().getPanelTitle().setTextColor(Color.WHITE);

        // The title holder exists only after setupTitleBar, so an early skin change skips the
        // title bar.
        if (getTitleHolder() != null) {
            // 标题栏换肤
            getTitleHolder().applySkin(skinTheme);
        }

        // 表情面板背景色
        getChatSettings().getEmojiPanelSettings()
                .setBackgroundColor(skinTheme.getEmojiPanelColor());

        // The bottom panel, panel header and chat root all take the skin's panel colour;
        // panelLayout must already be set by setupBottomPanel.
        panelLayout.setBackgroundColor(skinTheme.getPanelColor());
        getPanelHeader().setBackgroundColor(skinTheme.getPanelColor());
        getChatRootView().setBackgroundColor(skinTheme.getPanelColor());

    }

    /**
     * 开始计时
     */
    public void startIntimacyTimer() {
        //销毁旧的定时器
        cancelTimerTask("intimacy_start_anim");
        // cancelTimerTask removes only the named task, but stopTimer then cancels every task in
        // the manager, including ones added under other tags through scheduleTask or
        // scheduleTimedTask.
        stopTimer();
        // Reset before scheduling so a restart begins again from 1 rather than continuing the old
        // count.
        intimacyTicks = 1;
        // Counts down 60000 ms in 1000 ms steps under a fixed tag, so a later cancelTimerTask with
        // that tag can stop it.
        scheduleCountdown("intimacy_start_anim", 60000, 1000, new CountdownListener() {
            @Override
            public void onTick(long remainingTime, long totalTickCount) {
                // Incremented before reporting, so the first tick shows 2 because the counter
                // starts at 1.
                intimacyTicks++;
                if (getTitleHolder() != null) {
                    getTitleHolder().updateIntimacyProgress(intimacyTicks);
                }

            }

            @Override
            public void onFinish() {
                // On finish the counter drops to 0 and the title holder gets its finish callback
                // instead of a progress value.
                intimacyTicks = 0;
                if (getTitleHolder() != null) {
                    getTitleHolder().onIntimacyFinish();
                }
            }
        });
    }

    /**
     * 停止计时器
     */
    public void stopTimer() {
        // No manager means nothing was ever scheduled, so there is nothing to cancel.
        if (timerManager == null) {
            return;
        }
        // The manager is kept after cancelAll, so later schedule calls reuse it.
        timerManager.cancelAll();
        Logger.debug("Chat", "停止计时");
    }

    /**
     * 添加一个定时任务
     *
     * @param tag      定时任务tag
     * @param delay    延迟时间
     * @param listener 定时任务监听
     */
    public void scheduleTask(String tag, long delay, OneShotTimerListener listener) {
        // All three schedule methods create the shared manager on first use, so every task of this
        // page lives in the same TimerManager.
        if (timerManager == null) {
            timerManager = new TimerManager();
        }
        timerManager.addDelayTask(tag, delay, listener);
    }

    /**
     * 添加倒计时的定时任务
     *
     * @param tag      定时任务tag,
     * @param maxTime  倒计时最大时长
     * @param interval 取值间隔
     * @param listener 监听
     */
    public void scheduleCountdown(String tag, final long maxTime, int interval, final CountdownListener listener) {
        // Same lazy creation as scheduleTask; maxTime and interval go to the manager unchanged.
        if (timerManager == null) {
            timerManager = new TimerManager();
        }
        timerManager.addCountdownTask(tag, maxTime, interval, listener);
    }

    /**
     * 添加按间隔执行的定时任务
     *
     * @param tag      定时任务tag
     * @param delay    总时长
     * @param interval 间隔
     * @param listener 监听
     */
    public void scheduleTimedTask(String tag, long delay, int interval, TimerTickListener listener) {
        // Same lazy creation; the delay given here is the total run time, with the listener
        // ticking every interval.
        if (timerManager == null) {
            timerManager = new TimerManager();
        }
        timerManager.addTickTask(tag, delay, interval, listener);
    }

    /**
     * 删除指定任务
     *
     * @param tag 定时任务tag , 通过tag获取到定时任务
     */
    public void cancelTimerTask(String tag) {
        // With no manager yet there is nothing to cancel, so no log line is written either.
        if (timerManager == null) {
            return;
        }
        timerManager.cancel(tag);
        Logger.debug("Chat", "移除时间任务，" + tag);
    }

    /**
     * Called by the gift panel's selection listener with the chosen gift.
     */
    public abstract void sendGift(LiveRoomGiftBean giftBean);

    public abstract void onChatReady();
}
