/*
 * Base screen for the square group chat. It reads roomUid and groupId from the launching intent,
 * keeps them in PreferenceHelper across save and restore, and gives the input bar, record panel
 * and expression panel a dark style. Incoming message batches enter through enqueueMessages into a
 * ConcurrentLinkedDeque. pollMessageQueue takes one batch at a time, prepends or appends it to the
 * data source and refreshes the adapter, then hands off to schedulePoll or scrollToBottomAndPoll.
 * These post a 32 ms follow-up that clears the inBlockThread busy flag and polls again, so batches
 * are applied in order until the queue is empty. release empties and nulls the queue, after which
 * new batches are dropped.
 */
package com.cyvaza.courtship.im.activity.group;

import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import support.app.ui.keyboard.util.KeyboardUtil;
import syvelio.chat.styleQQ.setting.QQStyleSettings;
import syvelio.chat.trigger.EmojiTrigger;
import syvelio.chat.trigger.TriggerItem;
import syvelio.chat.trigger.VoiceTrigger;
import syvelio.app.effect.kpswitch.widget.KPSwitchPanelFrameLayout;
import syvelio.chat.styleQQ.settings.ChatStyleSettings;
import syvelio.chat.widget.EmojiButton;
import syvelio.mage.jump.IntentParams;
import syvelio.mage.log.Logger;
import syvelio.mage.store.PreferenceHelper;
import syvelio.mage.utils.DensityUtils;
import syvelio.mage.utils.StringUtils;
import syvelio.mage.utils.ViewUtils;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.model.PendingMessageBatch;
import com.cyvaza.courtship.im.util.ChatVisibilityTracker;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.utils.ClickStatisticsSender;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

public abstract class BaseSquareChatActivity extends GroupChatTemplate {

    /**
     * 房间Uid
     */
    private String roomUid;

    /**
     * IM群Id
     */
    private String groupId;

    /**
     * 进入当前页面的定位
     */
    private int pendingPosition = -1;

    /**
     * 共享变量,用于操作消息列表
     */
    private ConcurrentLinkedDeque<PendingMessageBatch> messageQueue = new ConcurrentLinkedDeque<>();

    /**
     * 消息队列的静默期
     */
    private boolean inBlockThread = false;

    /**
     * 软键盘隐藏标记
     */
    private boolean softInputHidden = false;


    private String atUserName;

    public String getRoomUid() {
        return roomUid;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getPendingPosition() {
        return pendingPosition;
    }

    /**
     * -1 means no position is pending; scrollToPendingPosition returns early on -1, and release
     * resets the value to -1.
     */
    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    public boolean isSoftInputHidden() {
        return softInputHidden;
    }

    public void setSoftInputHidden(boolean softInputHidden) {
        this.softInputHidden = softInputHidden;
    }

    public String getAtUserName() {
        return atUserName;
    }

    public void setAtUserName(String AtuserName) {
        this.atUserName = AtuserName;
    }

    /**
     * 进来方法开启消息定位
     */
    public void scrollToPendingPosition() {
        // Nothing happens until both a position was set and the adapter exists, so calling this
        // before the list is built is a no-op.
        if (pendingPosition == -1 || getAdapter() == null) {
            return;
        }

        enqueueItemTask(pendingPosition);
    }


    public void insertAtUserName() {
        if (StringUtils.isEmpty(getAtUserName()) == true || getPanelManager() == null) {
            return;
        }
        // Replaces the whole input text instead of appending, with a trailing space; for the name
        // "Ann" the text is "@Ann " and the cursor goes to index 5, after the space.
        String insertmsg = "@" + getAtUserName() + " ";
        getPanelManager().getEditText().setText(insertmsg);
        getPanelManager().getEditText().setSelection(insertmsg.length());
        getPanelManager().getEditText().requestFocus();
        getPanelManager().getEditText().setFocusableInTouchMode(true);
        if (!ViewUtils.isUnavailable(getPanelManager().getEditText())) {
            // The keyboard is shown 100 ms later, posted on the edit text, and only if ViewUtils
            // does not report that view as unavailable.
            getPanelManager().getEditText().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.showKeyboard(getPanelManager().getEditText());
                }
            }, 100);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        initStatusBar();

        setStatusBarColor(Color.parseColor("#000000"));


        //对于重复进入的Activity进行状态初始化
        inBlockThread = false;
        softInputHidden = false;


        // Taken from the intent on each creation; onRestoreState may later overwrite both from
        // preferences.
        roomUid = IntentParams.getString("roomUid", getIntent());
        groupId = IntentParams.getString("groupId", getIntent());
    }

    /**
     * 共享变量的轮询方法
     */
    private synchronized void pollMessageQueue() {
        // Runs under the activity lock, the same lock enqueueMessages uses. inBlockThread is true
        // from the moment a batch is taken until the posted follow-up runs. Each early exit clears
        // the flag so that a later enqueue can start polling again.
        Logger.debug("TIM ", "isInBlockThread=" + inBlockThread);

        // With no data source the flag is cleared and the queue is left untouched, so the batches
        // wait for a later call.
        if (getDataSource() == null) {
            inBlockThread = false;
            return;
        }


        // A batch is still in flight, so this call returns and the pending follow-up will poll the
        // queue instead.
        if (inBlockThread) {
            return;
        }

        inBlockThread = true;

        if (getAdapter() == null || getMessageList() == null) {
            inBlockThread = false;
            return;
        }


        // Takes the head; enqueueMessages offers at the tail, so batches are applied in arrival
        // order.
        PendingMessageBatch queueModel = messageQueue.poll();

        Logger.debug("TIM ", "queueModel=" + queueModel);
        if (queueModel == null) {
            inBlockThread = false;
            return;
        }

        Logger.debug("TIM ", "queueModel.getFromType=" + queueModel.getFromType());

        // Types 1 and 2 go to the head of the data source and every other type to its end; only
        // type 3 gets the bottom-visibility check below.
        if (queueModel.getFromType() == 1 || queueModel.getFromType() == 2) {
            getDataSource().prependMessages(queueModel.getMessages());
        } else {
            getDataSource().appendMessages(queueModel.getMessages());
        }


        //底栏判定只查看最后一条消息，和最后一条消息后是否还有空间
        if (queueModel.getFromType() == 3) {
            int lastItem = getDataSource().getMessageCount() - 1;


            //如果可见最后一名小于倒数第二个
            //则判定为不可见
            boolean isItemEnd = (lastItem > getLayoutManager().findLastVisibleItemPosition() + 1);

            if (isItemEnd) {
                //不可见执行小范围刷新
                getAdapter().notifyItemRangeInserted(lastItem - queueModel.getMessages().size() + 1, queueModel.getMessages().size());

                // Off-screen rows are announced as a range without scrolling, which keeps the
                // reader's position; for 3 new rows and lastItem 19 the range starts at 17.
                schedulePoll();
            } else {
                //可见执行全局刷新
                getAdapter().notifyDataSetChanged();

                // The bottom was in view, so after a full refresh the list follows the new
                // messages to the end.
                scrollToBottomAndPoll();
            }

        } else if (queueModel.getFromType() == 1) {
            //分页专用全局刷新
            getAdapter().notifyDataSetChanged();

            // Type 1 gets a full refresh and then jumps to the last message.
            scrollToBottomAndPoll();

        } else {
            //分页专用局域刷新
            getAdapter().notifyItemRangeInserted(0, queueModel.getMessages().size());

            // Remaining types report the batch as inserted at index 0, with the batch size as the
            // count, and poll again without scrolling.
            schedulePoll();
        }
    }


    /**
     * 定位并且重复进行轮询
     */
    private void scrollToBottomAndPoll() {
        // If the list is gone the busy flag is cleared so polling is not left blocked.
        if (ViewUtils.isUnavailable(getMessageList()) || getMessageList() == null) {
            inBlockThread = false;
            return;
        }

        Logger.debug("TIM ", "=scrollBottomAndPollData  begin =");

        // After 32 ms the list scrolls to index count - 1, and schedulePoll then waits another 32
        // ms, so a batch that scrolls takes about 64 ms before the next one is taken.
        getMessageList().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again because the list may become unavailable during the delay.
                if (ViewUtils.isUnavailable(getMessageList()) || getMessageList() == null) {
                    Logger.debug("TIM ", "=scrollBottomAndPollData  isInBlockThread =");
                    inBlockThread = false;
                    return;
                }

                Logger.debug("TIM ", "=scrollBottomAndPollData  scrollToPosition =");

                if (getDataSource() != null) {
                    getMessageList().scrollToPosition(getDataSource().getMessageCount() - 1);
                }

                schedulePoll();
            }
        }, 32);
    }

    /**
     * 执行轮询间隔方法
     */
    private void schedulePoll() {
        // While this 32 ms wait runs the flag stays true, so enqueue calls made meanwhile only add
        // to the queue. The chain ends when pollMessageQueue finds the queue empty.
        if (getAdapter() == null || getMessageList() == null) {
            Logger.debug("TIM ", "=repeatPollData  isInBlockThread =" + inBlockThread);
            inBlockThread = false;
            return;
        }

        Logger.debug("TIM ", "=repeatPollData  postDelayed =");

        getMessageList().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debug("TIM ", "=repeatPollData run over isInBlockThread =");

                // The flag must be cleared first, or pollMessageQueue would return at its busy
                // check.
                inBlockThread = false;
                pollMessageQueue();
            }
        }, 32);
    }


    /**
     * 加入IM消息请求操作
     *
     * @param messageList     IM消息列表
     * @param currentPageFlag 消息来源类型
     */
    public synchronized void enqueueMessages(List<CSEntityMessage> messageList, final int currentPageFlag) {
        // Each call wraps the list and its source type into a PendingMessageBatch, queues it, and
        // then tries to apply queued batches right away.
        Logger.debug("TIM ", "msgBlockingQueue=" + messageQueue);

        // The queue is null after release, so batches that arrive after that are dropped.
        if (messageQueue == null) {
            return;
        }

        PendingMessageBatch batch = new PendingMessageBatch();
        batch.setFromType(currentPageFlag);
        batch.getMessages().addAll(messageList);

        // offer on an unbounded ConcurrentLinkedDeque returns true, so every enqueue is followed
        // by a polling attempt.
        boolean offer = messageQueue.offer(batch);

        Logger.debug("TIM ", "offer=" + offer);

        if (offer) {
            pollMessageQueue();
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);

        // The values come from preferences under the runtime class name, not from the Bundle,
        // which mirrors onSaveState; each subclass therefore keeps its own pair of values.
        roomUid = PreferenceHelper.getInstance().getString(getClass().getName(), "roomUid");
        groupId = PreferenceHelper.getInstance().getString(getClass().getName(), "groupId");
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);

        PreferenceHelper.getInstance().putString(getClass().getName(), "roomUid", roomUid);
        PreferenceHelper.getInstance().putString(getClass().getName(), "groupId", groupId);
    }

    @Override
    public void release() {
        super.release();
        setPendingPosition(-1);
        softInputHidden = false;
        // Resetting the flags lets a re-entered screen start from a clean state; clearing and
        // nulling the queue discards any batches not yet applied.
        inBlockThread = false;

        if (messageQueue != null) {
            Logger.debug("TIM ", "=onRelease =");
            messageQueue.clear();
            messageQueue = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getPageInfo() != null) {
            // Page-time statistics start here and end in onPause, and both are skipped when there
            // is no page info.
            ClickStatisticsSender.onPageStart(this, getPageInfo().getPageName(), "");
        }
        ChatVisibilityTracker.getInstance(this).markVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPageInfo() != null) {
            ClickStatisticsSender.onPageEnd(this, getPageInfo().getPageName(), "");
        }
    }

    /**
     * The square's style: GroupChatTemplate asks for it once (addChatItem) before the layout is set.
     */
    @Override
    public void addChatItem(QQStyleSettings settings) {
        setupStyleSettings(settings);
        // the voice and emoji buttons of the input bar: GroupChatTemplate pairs them with the record and emoji panels
        addTriggerItem(new VoiceTrigger().setIcon(R.drawable.lib_im_chat_black_icon_voice_selector));
        addTriggerItem(new EmojiTrigger().setIcon(R.drawable.lib_im_chat_black_icon_emoji_selector));
    }

    /**
     * A trigger button for the input bar (e.g. a custom panel's): it joins the style's trigger bar.
     */
    @Override
    public void addTriggerItem(TriggerItem item) {
        // A null trigger is ignored.
        if (item != null) {
            getStyleSettings().getTriggerBarSettings().addTrigger(item);
        }
    }

    /**
     * 子类可增加自己的样式设置
     */
    @Override
    public void setupStyleSettings(ChatStyleSettings settings) {
        // Recorder limits are in milliseconds: at most 60,000 (one minute), at least 1,000, with
        // progress callbacks every 500.
        settings
                .recorderSettings().setMaxDuration(1000 * 60).setMinDuration(1000).setCallbackInterval(500).done()
                .recordPanelSettings().setCancelIcon(R.drawable.cim_ic_delete_white_48dp).setPreviewEnabled(false)
                .setPlayIcon(R.drawable.cim_ic_play_arrow_white_48dp).setRecordIcon(R.drawable.cim_ic_mic_none_white_48dp)
                .setPressedColor(Color.parseColor("#ffe767")).setNormalColor(Color.parseColor("#444245")).done()
                .inputSettings().setHint("输入新消息...").setHintColor(getResColor(R.color.color_8E8E93))
                .setInputBackground(R.drawable.lib_im_chat_black_edittext_input_bg)
                .setCursorDrawable(R.drawable.lib_im_chat_black_edt_cursor)
                .setSendButtonBackground(R.drawable.lib_im_chat_black_send_btn_bg).setSendButtonText("发送")
                .setSendButtonTextColor(Color.BLACK).setSendButtonHeight(32).setSendButtonWidth(50).setSendButtonMargin(10);

        // The input bar's emoji button uses the same icon as the emoji trigger added in
        // addChatItem.
        settings.inputSettings().setBackgroundColor(Color.parseColor("#1F1F1F")).setEmojiButton(
                new EmojiButton().setIcon(R.drawable.lib_im_chat_black_icon_emoji_selector)
        ).done();

        settings.expressionSettings().setBackgroundColor(Color.parseColor("#1F1F1F"))
                .setTabBarColor(ContextCompat.getColor(this, R.color.color_E5E5EA))
                .setSelectedIndicator(R.drawable.lib_im_chat_indicator_selected_radius)
                .setUnselectedIndicator(R.drawable.lib_im_chat_indicator_unselected_radius)
                .setSelectedTabColor(ContextCompat.getColor(this, R.color.color_D1D1D6)).setTabBarVisible(true)
                .done();
    }

    /**
     * 子类需要在这里实现Banner逻辑
     */
    @Override
    public void setBannerLayout(FrameLayout layout) {
        // Colors only the message list and the tool bar; the passed layout is not changed.
        getMessageList().setBackgroundColor(Color.BLACK);

        if (getToolsBar() != null) {
            getToolsBar().setBackgroundColor(Color.parseColor("#242225"));
        }
    }

    /**
     * 子类需要在这里实现工具栏逻辑
     */
    @Override
    public void setToolsLayout(LinearLayout layout) {
        layout.setBackgroundColor(Color.parseColor("#242225"));
    }

    /**
     * 子类需要在这里实现面板逻辑
     */
    @Override
    public void setPanelRoot(KPSwitchPanelFrameLayout layout) {
        // The size is 15 dp converted to pixels and applied in pixel units, which gives the same
        // result as 15 dp.
        getPanelManager().getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(this, 15));

        getRecordPanel().getLeftChain().setTurnOnColor(Color.WHITE);
        getRecordPanel().getRightChain().setTurnOnColor(Color.WHITE);
        getRecordPanel().getPanelTitle().setTextColor(Color.WHITE);
        getRecordPanel().getBtnRecord().setEnabled(false);

        //初始化整个面板的状态
        getRecordPanel().setBackgroundColor(Color.parseColor("#242225"));
        getExpressionPanel().setBackgroundColor(Color.parseColor("#242225"));
        getStyleSettings().expressionSettings().setBackgroundColor(Color.parseColor("#1F1F1F"));

        getPanelManager().getEditText().setLongClickable(false);
        if (Build.VERSION.SDK_INT >= 23) {
            // setCustomInsertionActionModeCallback exists from API 23 on. A callback whose
            // onCreateActionMode returns false stops the cursor-handle popup, which together with
            // disabling long click removes the copy/paste menus.
            getPanelManager().getEditText().setCustomInsertionActionModeCallback(new NoOpActionModeCallback());
        }
    }

    /**
     * 检查录音权限的有效性
     */
    public boolean checkRecordPermission() {
        // Checks the microphone by opening it at 44100 Hz, mono, default encoding, with a
        // 44100-byte buffer. The result is false if the recorder fails to initialize, is not
        // stopped before the start, does not reach the recording state, or throws
        // IllegalStateException. The recorder is released in every case.
        Boolean available = true;
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        try {
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                available = false;
            }
            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
                available = false;
            }
            recorder.stop();
        } catch (IllegalStateException e) {
            available = false;
        } finally {
            recorder.release();
        }
        return available;
    }

    /**
     * 更新发送按钮的状态
     */
    public void updateSendButtonState() {
        // With no send config the button is enabled; with a config, sendEnabled chooses between
        // the enabled and disabled backgrounds. A missing panel manager or send button skips the
        // update.
        if (LiveSdkManager.getInstance().getSendConfig() != null) {
            if (LiveSdkManager.getInstance().getSendConfig().sendEnabled) {
                if (getPanelManager() != null && getPanelManager().getSendButton() != null) {
                    getPanelManager().getSendButton().setEnabled(true);
                    getPanelManager().getSendButton().setBackgroundResource(R.drawable.lib_im_chat_black_send_btn_bg);
                }
            } else {
                if (getPanelManager() != null && getPanelManager().getSendButton() != null) {
                    getPanelManager().getSendButton().setEnabled(false);
                    getPanelManager().getSendButton().setBackgroundResource(R.drawable.lib_im_chat_black_send_btn_diable_bg);
                }
            }
        } else {
            if (getPanelManager() != null && getPanelManager().getSendButton() != null) {
                getPanelManager().getSendButton().setEnabled(true);
                getPanelManager().getSendButton().setBackgroundResource(R.drawable.lib_im_chat_black_send_btn_bg);
            }
        }
    }

    /**
     * 屏蔽系统默认的长按选择功能
     */
    private class NoOpActionModeCallback implements ActionMode.Callback {
        /**
         * Returning false here cancels the action mode before any menu is shown.
         */
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            return false;
        }

        public void onDestroyActionMode(ActionMode mode) {
        }
    }
}
