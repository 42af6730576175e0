/*
 * Sets up the look and wiring of a chat page for its subclasses: the header with title and badges,
 * the input and record panel, the trigger bar, the message list and the selection items. The chat
 * framework calls the bind and init hooks that are overridden here, and each hook styles the part
 * it is handed. titleView and headerLayout are filled in by initFrameContainer and read again by
 * refreshHeaderStyle. That method checks both for null, so it can run before the header exists or
 * be rerun later, as FlowerChatActivity does after it loads VIP status. The message list chooses
 * each row's holder by mapping the message at a position to one of the view-type codes registered
 * in bindPanelManager.
 */
package com.cyvaza.live.flowers.message.activity.chat;

import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import syvelio.app.effect.kpswitch.widget.KPSwitchPanelFrameLayout;

import com.cyvaza.live.flowers.message.holder.chat.FSChatAudioReceiveHolder;
import com.cyvaza.live.flowers.message.holder.chat.FSChatAudioSendHolder;
import com.cyvaza.live.flowers.message.holder.chat.FSChatGiftReceiveHolder;
import com.cyvaza.live.flowers.message.holder.chat.FSChatGiftSendHolder;
import com.cyvaza.live.flowers.message.holder.chat.FSChatImageReceiveHolder;
import com.cyvaza.live.flowers.message.holder.chat.FSChatImageSendHolder;
import com.cyvaza.live.flowers.message.holder.chat.FSChatImageTextReceiveHolder;
import com.cyvaza.live.flowers.message.holder.chat.FSChatImageTextSendHolder;
import com.cyvaza.live.flowers.message.holder.chat.FSChatInfoCardHolder;
import com.cyvaza.live.flowers.message.holder.chat.FSChatNewSystemHolder;
import com.cyvaza.live.flowers.message.holder.chat.FSChatSystemHolder;
import com.cyvaza.live.flowers.message.holder.chat.FSChatTextReceiveHolder;
import com.cyvaza.live.flowers.message.holder.chat.FSChatTextSendHolder;

import e.b.n.settings.ChatSettings;
import syvelio.chat.trigger.TriggerItem;
import core.chat.trigger.TypedTrigger;
import app.recycler.source.ItemProvider;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.core.log.Logger2;
import app.live.util2.SpmReporter;
import app.flower.chat.ChatBadges;
import app.flower.chat.MessageCodes;
import lib.live.app.flower.widget.input.DisabledPasteCallback;

/**
 * A subclass supplies setupChatContent here, and also exitChat and handleChatAction, which
 * BaseFlowerChatTemplate leaves abstract.
 */
public abstract class BaseChatTemplateSetting extends BaseFlowerChatTemplate {

    // 消息界面的标题控件
    private TextView titleView;

    /**
     * Stays null until initFrameContainer runs, which is why refreshHeaderStyle checks it before
     * drawing badges.
     */
    private LinearLayout headerLayout;

    /**
     * These values tag the emoji, photo and gift TypedTrigger buttons built in bindPanelManager.
     * The fields are public and non-final, so any change has to happen before bindPanelManager
     * runs.
     */
    public int panelTypeEmoji = 1;
    public int panelTypePhoto = 2;
    public int panelTypeGift = 3;

    /** The album and voice-call actions the chat page handles (BaseChatInteractActivity); not on the bar above. */
    public int panelTypeAlbum = 4;
    public int panelTypeVoiceCall = 5;

    /**
     * 框架布局容器初始化
     *
     * @param frameLayout 框架容器
     */
    @Override
    public void initFrameContainer(FrameLayout frameLayout) {
        // The header is inflated without being attached, so the title, badges and click handler
        // are set up first and frameLayout.addView attaches it at the end.
        View headerView = LayoutInflater.from(this).inflate(2131493171, frameLayout, false);
        titleView = (TextView) headerView.findViewById(2131297960);
        headerLayout = (LinearLayout) headerView.findViewById(2131297451);

        // The back control calls initChatView before exitChat. In FlowerChatActivity, exitChat
        // finishes the activity.
        headerView.findViewById(2131297169).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initChatView();
                exitChat();
            }
        });
        // With no conversation the title keeps whatever text the layout gives it. A null or empty
        // nickname falls back to the fixed Chinese "chat" label.
        if (getConversation()!=null){
            //消息界面的标题
            if (StringUtils.isEmptyOrNull(getConversation().getNickName())){
                titleView.setText("聊天");
            }else {
                titleView.setText(getConversation().getNickName());
            }
        }
        // 更新标题栏样式
        refreshHeaderStyle();
        // refreshHeaderStyle has already run on the detached header, so badges and title color are
        // in place when it becomes visible.
        frameLayout.addView(headerView);

    }

    @Override
    public void onDefaultPanelShow() {
        super.onDefaultPanelShow();
        // Sends a tracking event each time the default panel opens, after the parent has handled
        // the show.
        SpmReporter.reportEvent3Packed(this, "聊天接口调用.对话框.语音输入|18.76.412");

    }

    @Override
    public void bindPanelLayout(KPSwitchPanelFrameLayout panelLayout) {
        // 输入框设置
        getChatKit().getInputEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(this, 15.0F));
        // This is the tools button's resting icon. onSubPanelShow swaps it for a second icon, and
        // onResetSubPanelShow and onSubPanelHide put this one back.
        getChatKit().getToolsButton().setImageResource(2131231210);
        getRecordPanel().getLeftChain().setTurnOnColor(Color.parseColor("#715AF5"));
        getRecordPanel().getRightChain().setTurnOnColor(Color.parseColor("#715AF5"));
        // The record button starts out disabled here. This method does not enable it again.
        getRecordPanel().getBtnRecord().setEnabled(false);
        getRecordPanel().setBackgroundColor(Color.WHITE);
        getPanelRoot().setBackgroundColor(Color.WHITE);
        // Long press is turned off on the input field. On newer devices the insertion action mode
        // also gets DisabledPasteCallback.
        getChatKit().getInputEditText().setLongClickable(false);
        // setCustomInsertionActionModeCallback exists only from API 23, so older devices get just
        // the long-click change.
        if (Build.VERSION.SDK_INT >= 23) {
            getChatKit().getInputEditText().setCustomInsertionActionModeCallback(new DisabledPasteCallback());
        }
    }

    @Override
    public void bindContentFrame(FrameLayout contentFrame) {
        // The content frame, the UI container and the page background all use the same color
        // resource, so the three layers look like one surface. The tools panel may be absent and
        // is recolored only when it exists.
        contentFrame.setBackgroundColor(getResColor(2131099797));
        getUiContainer().setBackgroundColor(getResColor(2131099797));
        setBackgroundColor2(getResColor(2131099797));
        if (getToolsPanel() != null) {
            getToolsPanel().setBackgroundColor(Color.WHITE);
        }
        // Runs last, after the container is colored, so the subclass adds its content on the final
        // background.
        setupChatContent(getUiContainer());
    }

    /**
     * 聊天内容相关设置
     * @param container 框架容器
     */
    public abstract void setupChatContent(FrameLayout container);



    @Override
    public void bindBottomLayout(LinearLayout bottomRoot) {
        bottomRoot.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void bindPanelManager(final ChatSettings panelSettings) {
        // One fluent chain: the record menu gets a maximum of 60000, a minimum of 1000 and a check
        // interval of 500, then the record-button look. The chain then moves through
        // getTriggerBarSettings to the input field's hint, colors, icons and the send label.
        panelSettings.getMenu()
                .setMaxDuration(60000L)
                .setMinDuration(1000L)
                .setCheckInterval(500L)
                .build()
                .useRecordButton()
                .setRecordIconRes(2131230916)
                .setShowCancel(false)
                .setBtnBgRes(2131230925)
                .setRecordBgRes(2131230923)
                .setRecordTextColor(Color.parseColor("#715AF5"))
                .setTipColor(Color.parseColor("#999999"))
                .build()
                .getTriggerBarSettings().setInputHint("输入新消息...")
                .setInputBgColor(getResColor(2131099776))
                .setInputIconRes(2131231208)
                .setInputTextColor(getResColor(2131099763))
                .setShowTitle(true)
                .setInputBgRes(2131231209)
                .setIconRes(2131231204)
                .setHint("发送")
                .setHintColor2(Color.WHITE)
                .setLineCount(32)
                .setTextSize2(46)
                .setSpanCount(10);
        // Builds the trigger bar: one plain TriggerItem first, then the emoji, photo and gift
        // TypedTriggers tagged with the panel type fields. Taps come back through bindTriggerItem.
        panelSettings.getTriggerBarSettings()
                .setTriggerBgColor(Color.WHITE)
                .addTrigger(new TriggerItem().setIconRes(2131231066))
                .addTrigger(new TypedTrigger<>(panelTypeEmoji).setIconRes(2131231213))
                .addTrigger(new TypedTrigger<>(panelTypePhoto).setIconRes(2131231212))
                .addTrigger(new TypedTrigger<>(panelTypeGift).setIconRes(2131231215))
                .build();

        // Base list settings: the background, the time format and the pull-to-load texts (loading,
        // release, pull for more, no more data). After that come the row-type mapping and the
        // switch settings.
        panelSettings.getBaseSettings()
                .setBackgroundColor(Color.parseColor("#F8F8F8"))
                .setTimeFormat("yyyy-MM-dd HH:mm:ss")
                .setLoadingText(">>加载中...")
                .setReleaseText(">>松开加载")
                .setPullText(">>下拉加载更多")
                .setEndText("没有更多数据了")
                // 设置聊天消息的ViewHolder识别器
                .setViewTypeHolder(new ItemProvider() {
                    // Reads the message at the adapter position, which must be a valid index into
                    // the conversation's messages, and turns its type and received flag into a
                    // code. That code must equal a key registered below: for example, 2001 selects
                    // FSChatTextReceiveHolder and 1001 selects FSChatTextSendHolder.
                    @Override
                    public int getItemType(int position) {
                        int msgType = getConversation().getMessage(position).getMsgType();
                        Logger2.debug("LLL","msgType= "+msgType);
                        return MessageCodes.toMessageCode(msgType, getConversation().getMessage(position).isReceived());
                    }
                })
                // 文字收发
                .addViewType(2001, FSChatTextReceiveHolder.class)
                .addViewType(1001, FSChatTextSendHolder.class)
                // 图片收发
                .addViewType(2003, FSChatImageReceiveHolder.class)
                .addViewType(1003, FSChatImageSendHolder.class)
                // 语音收发
                .addViewType(2002, FSChatAudioReceiveHolder.class)
                .addViewType(1002, FSChatAudioSendHolder.class)
                // 礼物收发
                .addViewType(2004, FSChatGiftReceiveHolder.class)
                .addViewType(1004, FSChatGiftSendHolder.class)
                // 通知
                .addViewType(3000, FSChatSystemHolder.class)
                .addViewType(3001, FSChatNewSystemHolder.class)
                .addViewType(4001, FSChatInfoCardHolder.class)
                .addViewType(1005, FSChatImageTextSendHolder.class)
                .addViewType(2005, FSChatImageTextReceiveHolder.class)
                .build()
                .getSwitchSettings()
                .setSwitchEnabled(true)
                .build();

        // The selection list gets white rows with dividers, separate selected and unselected
        // icons, and a hint color read through ContextCompat.
        panelSettings.getItemSettings().setItemBackground(Color.WHITE)
                .setDividerColor(Color.parseColor("#ECF0F4"))
                .setSelectedIconRes(2131231225)
                .setUnselectedIconRes(2131231226)
                .setHintColor(ContextCompat.getColor(this, 2131099816))
                .setShowDivider(true)
                .build();
    }

    /**
     * This and onSubPanelHide restore the resting icon only when the panel being reset is the
     * tools button. Other sub panels leave the icon unchanged.
     */
    @Override
    public void onResetSubPanelShow(View newSubPanel) {
        if (newSubPanel != null && getChatKit() != null) {
            if (newSubPanel == getChatKit().getToolsButton()) {
                getChatKit().getToolsButton().setImageResource(2131231210);
            }
        }
    }

    @Override
    public void onSubPanelHide(View newSubPanel) {
        if (newSubPanel != null && getChatKit() != null) {
            if (newSubPanel == getChatKit().getToolsButton()) {
                getChatKit().getToolsButton().setImageResource(2131231210);
            }
        }
    }

    /**
     * Shows the open-state icon while the tools button's panel is visible. A null panel or a
     * missing chat kit changes nothing.
     */
    @Override
    public void onSubPanelShow(View newSubPanel) {
        if (newSubPanel != null && getChatKit() != null) {
            if (newSubPanel == getChatKit().getToolsButton()) {
                getChatKit().getToolsButton().setImageResource(2131231217);
            }
        }
    }




    /**
     * 更新标题栏样式
     */
    public void refreshHeaderStyle() {

        // 更新头部图标组
        if (headerLayout != null) {
            // Redraws the badges from the current conversation on every call, so changed fields
            // such as VIP show up when the method is rerun.
            ChatBadges.showConversationBadges(this, headerLayout, getConversation(), true);
        }

        // 更新标题文字颜色
        if (titleView != null) {
            // Only an isVip value of exactly 1 selects the VIP color. Any other value, or no
            // conversation at all, gets the default title color.
            if (getConversation() != null && getConversation().getIsVip() == 1) {
                titleView.setTextColor(getResColor(2131099796));
            } else {
                titleView.setTextColor(getResColor(2131099762));
            }
        }
    }
}
