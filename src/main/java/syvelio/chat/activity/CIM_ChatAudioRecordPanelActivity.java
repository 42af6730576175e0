/*
 * Extends the playback activity with a press-and-slide voice recording panel: the record button is
 * held, and the titles then ask the user to release on the left button to send or on the right
 * button to cancel. The panel reports touch states to onStatus, which updates the title, the level
 * chains and the button colors, and stores the last state in recordState. A recorder listener logs
 * each recording event and turns elapsed time into a remaining-seconds title while recordState is
 * a recording state. It also sends the finished file as an audio message. Subclasses can react
 * through the empty onRecordStarted, onRecordCancelled and onMaxRecordReached hooks.
 */
package syvelio.chat.activity;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.ColorInt;

import syvelio.app.effect.ripple.ShapeRipple;
import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.panel.audio.CIM_NewAudioRecordPanel;
import syvelio.framework.view.image.CircleImageView;

import lib.panel.audio.record.event.RecordEventListener;
import app.audio.listener.impl.RecordListenerImpl;
import app.audio.model.AudioFile;
import syvelio.mage.log.Logger;

/**
 * <p/>
 * 语音录制控件功能增强版本：
 * <p/>
 * 增加 缩到取消按钮功能
 * <p/>
 */

public abstract class CIM_ChatAudioRecordPanelActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatAudioPlayActivity<FieldType, ConType>
        implements RecordEventListener
{
    // 专属语音输入面板
    private CIM_NewAudioRecordPanel recordPanel;

    // 左按钮
    private CircleImageView leftButton;

    // 右按钮
    private CircleImageView rightButton;

    // 录音按钮
    private CircleImageView recordButton;

    // 录制时长
    private long recordDuring = 0;

    // 记录按钮状态
    private int recordState;

    // 录音状态监听
    private RecordListenerImpl recordListener = new RecordListenerImpl()
    {

        @Override
        public void onException(Exception e)
        {
            super.onException(e);
            notifyRecordEvent(CIM_ChatAudioRecordPanelActivity.this, "录音异常!" + e.getMessage());
        }

        @Override
        public void onStartRecord2()
        {
            super.onStartRecord2();
            notifyRecordEvent(CIM_ChatAudioRecordPanelActivity.this, "开始录音!");
            // Once recording has begun, playback of any voice message is stopped and the cached
            // playing info is cleared.
            stopAudioPlayback();
        }

        @Override
        public void onRequestAudioFocusFail2()
        {
            super.onRequestAudioFocusFail2();
            notifyRecordEvent(CIM_ChatAudioRecordPanelActivity.this, "音频焦点获取失败!");
        }

        @Override
        public void onTimeUpdate(long timeMS)
        {
            super.onTimeUpdate(timeMS);
            notifyRecordEvent(CIM_ChatAudioRecordPanelActivity.this, "录音时间:  " + timeMS);
            // Remaining whole seconds. With a 60000 ms maximum and timeMS 12500, the result is
            // 60000/1000 - 12500/1000 = 60 - 12 = 48. Both divisions truncate separately, so the
            // value drops by one only at each full elapsed second.
            recordDuring = recordPanel.getMaxRecordDuring() / 1000 - timeMS / 1000;

            // 只有在录音阶段才会更新左侧预计时长
            // 不在该阶段，剩余时长的数值并不代表发送时长
            // 1: BTN_RECORD_DOWN, 11: BTN_LEFT_LEAVE, 21: BTN_RIGHT_LEAVE
            if (recordState == 1
                    || recordState == 11
                    || recordState == 21)
                recordPanel.showTitle(recordDuring + "s");
        }

        @Override
        public void onLessThanMinDuring2()
        {
            super.onLessThanMinDuring2();
            notifyRecordEvent(CIM_ChatAudioRecordPanelActivity.this, "未达到最短录音时长要求!");
        }

        @Override
        public void onRecordCompleted(AudioFile file)
        {
            super.onRecordCompleted(file);
            notifyRecordEvent(CIM_ChatAudioRecordPanelActivity.this, "录音完成!");
            // The send timestamp is taken when the completion callback runs, not when recording
            // started.
            CIM_ChatAudioRecordPanelActivity.this.sendAudioMessage(file, System.currentTimeMillis());
        }

        @Override
        public void onStatusChanged(int original, int decibel)
        {
            super.onStatusChanged(original, decibel);
            notifyRecordEvent(CIM_ChatAudioRecordPanelActivity.this, "分贝: original=" + original + " , decibel=" + decibel);
            // The raw level is scaled down by integer division for the chain display. An original
            // of 1000 gives level 5, and anything under 200 gives 0.
            recordPanel.setChainLevel(original / 200);
        }

        @Override
        public void onMaxDuring2()
        {
            super.onMaxDuring2();
            notifyRecordEvent(CIM_ChatAudioRecordPanelActivity.this, "达到最大录音时长!");
            // After logging, only the subclass hook onMaxRecordReached runs; the listener takes no
            // further step here.
            onMaxRecordReached();
        }

        @Override
        public void onStopRecord2()
        {
            super.onStopRecord2();
            // The panel is reset when the recorder reports that recording has stopped.
            recordPanel.resetAfterRelease();
            notifyRecordEvent(CIM_ChatAudioRecordPanelActivity.this, "录音行为结束!");
        }

        @Override
        public void onPermissionDenied2(String[] deniedPermissions)
        {
            super.onPermissionDenied2(deniedPermissions);
            // When recording permission is denied, the panel is reset in the same way as on a
            // normal stop.
            recordPanel.resetAfterRelease();
            notifyRecordEvent(CIM_ChatAudioRecordPanelActivity.this, "权限不足或被拒绝!");
        }
    };

    /**
     * Forwards the text to the activity's private logRecordMessage, so code that holds only an
     * activity reference can log under the same tag.
     */
    public static void notifyRecordEvent(CIM_ChatAudioRecordPanelActivity activity, String txt)
    {
        activity.logRecordMessage(txt);
    }

    public static CIM_NewAudioRecordPanel getRecordPanelOf(CIM_ChatAudioRecordPanelActivity activity)
    {
        return activity.recordPanel;
    }

    public static long getRecordDuringOf(CIM_ChatAudioRecordPanelActivity activity)
    {
        return activity.recordDuring;
    }

    /**
     * Overwrites the remaining-seconds value and returns the value just stored. The next
     * onTimeUpdate recomputes it and replaces it.
     */
    public static long setRecordDuringOf(CIM_ChatAudioRecordPanelActivity activity, long during)
    {
        activity.recordDuring = during;
        return activity.recordDuring;
    }

    /**
     * Returns the last event type passed to onStatus, or 0 before any event has arrived.
     */
    public static int getRecordStateOf(CIM_ChatAudioRecordPanelActivity activity)
    {
        return activity.recordState;
    }

    /**
     * Only a background that is a GradientDrawable is recolored; any other background type is left
     * unchanged.
     */
    private void setButtonColor(View target, @ColorInt int colorInt)
    {
        Drawable drawable = target.getBackground();
        if (drawable instanceof GradientDrawable)
        {
            GradientDrawable g = (GradientDrawable) drawable;
            g.setColor(colorInt);
        }
    }

    private void initRecordPanel()
    {
        recordPanel = (CIM_NewAudioRecordPanel) findViewById(R.id.panel_record);
        // When the layout has no record panel, the buttons stay null. getDirPath, getFileName
        // and onReset then fail, so callers should check hasRecordPanel first.
        if (recordPanel == null) return;

        // 开启录音功能
        recordPanel.setBtnLeftEnable(true);
        recordPanel.setBtnRightEnable(true);
        // The recorder listener has to be attached here; otherwise recording events never reach
        // this activity and completed files are never sent.
        recordPanel.setRecordStatusListener(recordListener);

        // 找到左右按钮，然后改变他们的背景
        leftButton = recordPanel.getBtnLeft();
        rightButton = recordPanel.getBtnRight();
        recordButton = recordPanel.getBtnRecord();

        // 获取声音波纹，然后设置颜色
        ShapeRipple shapeRipple = recordPanel.getShapeRipple();
        shapeRipple.setRippleColor(getResColor(R.color.colorPrimary));
        // The ripple uses eight rings in the primary color.
        shapeRipple.setRippleCount(8);

        leftButton.setBackgroundResource(R.drawable.bg_audio_record_btn_radius_oval);
        leftButton.setImageResource(R.drawable.record_btn_to_left);

        rightButton.setBackgroundResource(R.drawable.bg_audio_record_btn_radius_oval);
        rightButton.setImageResource(R.drawable.record_btn_to_right);

        recordButton.setBackgroundResource(R.drawable.bg_audio_record_btn_radius_oval);
        recordButton.setImageResource(R.drawable.record_btn_normal);

        // 设置面板事件全局监听
        recordPanel.setEventListener(this);
    }

    private void logRecordMessage(String text)
    {
        // All record logging goes through this single tag.
        Logger.log("AudioRecordPanel", text);
    }

    // ==============================================================================

    @Override
    public String getDirPath()
    {
        // The directory is the parent of the panel's record file path. A path with no parent
        // component yields null.
        return new java.io.File(recordPanel.getRecordFilePath()).getParent();
    }

    @Override
    public String getFileName()
    {
        // File naming is delegated to the panel's createFileName.
        return recordPanel.createFileName();
    }

    @Override
    public void initPanels()
    {
        super.initPanels();
        // The superclass panels are set up first, then this record panel. Each subclass in the
        // chain follows the same super-then-own order.
        initRecordPanel();
    }

    @Override
    public void onReset()
    {
        // Resetting re-applies the panel's template.
        recordPanel.applyTemplate();
    }

    // ===========================================================================

    /**
     * 录音开始
     */
    public void onRecordStarted()
    {
    }

    /**
     * 录音取消
     */
    public void onRecordCancelled()
    {
    }

    /**
     * 用户超限录音
     */
    public void onMaxRecordReached()
    {
    }

    /**
     * 获取语音输入面板
     */
    public CIM_NewAudioRecordPanel getRecordPanel()
    {
        return recordPanel;
    }

    /**
     * 是否有语音输入面板
     */
    public boolean hasRecordPanel()
    {
        // Returns false when the layout had no panel_record view.
        return null != recordPanel;
    }

    /**
     * 删除语音输入面板
     */
    public void removeRecordPanel()
    {
        // Removes the panel from the layout only. The field still holds it, so hasRecordPanel
        // keeps returning true afterward.
        if (null != getPanelLayout() && null != recordPanel)
            getPanelLayout().removeView(recordPanel);
    }

    // ===========================================================================

    /**
     * 录音事件回调
     */
    @Override
    public void onStatus(final int eventType)
    {

        // 麦克风按钮 == 》
        if (0 == eventType)
        {
            logRecordMessage("状态：BTN_RECORD_NONE 录音按钮初始状态");
        }
        // 开始录音 == 》
        else if (1 == eventType)
        {
            // On press the title shows the full maximum in seconds, for example 60s for 60000 ms.
            // onTimeUpdate then counts down from that value.
            logRecordMessage("状态：BTN_RECORD_DOWN 录音按钮按下");

            // 提示框显示最大录音时长
            recordPanel.showTitle(recordPanel.getMaxRecordDuring() / 1000 + "s");

            //提示框左右都开始闪
            recordPanel.showChains();
            // The onRecordStarted hook fires on the button-press event, not on the recorder's
            // start callback.
            onRecordStarted();
        }
        // 意外取消 == 》
        else if (5 == eventType)
        {
            logRecordMessage("状态：BTN_RECORD_CANCEL 录音按钮取消");
        }
        else if (2 == eventType)
        {
            logRecordMessage("状态：BTN_RECORD_LEAVE 手指离开录音按钮");
            // Leaving the record button dims it to the panel's text color; returning to it
            // restores the light color.
            setButtonColor(recordButton, recordPanel.getPanelSetting().getTextColor());
        }
        // 麦克风按钮 == 》
        else if (3 == eventType)
        {
            logRecordMessage("状态：BTN_RECORD_BACK_TO 手指回到录音按钮");
            setButtonColor(recordButton, recordPanel.getPanelSetting().getLightColor());
        }
        else if (4 == eventType)
        {
            logRecordMessage("状态：BTN_RECORD_UP 手指在录音按钮抬起");
        }

        // 发送倒计时按钮 == 》
        else if (10 == eventType)
        {
            logRecordMessage("状态：BTN_LEFT_NONE 左侧按钮初始状态");
        }
        // 松开发送按钮 == 》
        else if (12 == eventType)
        {
            // Over the left button the level chains are hidden and the title asks the user to
            // release to send.
            logRecordMessage("状态：BTN_LEFT_IN 手指滑到左侧按钮");

            //提示框提示松开发送
            recordPanel.hideChains();
            recordPanel.showTitle("松开发送");

            //发送按钮变色
            setButtonColor(leftButton, recordPanel.getPanelSetting().getLightColor());
        }
        // 发送倒计时按钮 == 》
        else if (11 == eventType)
        {
            // Leaving the left button brings back the chains. The remaining-seconds title returns
            // on the next time update, because 11 is one of the states onTimeUpdate accepts.
            logRecordMessage("状态：BTN_LEFT_LEAVE 手指离开左侧按钮");

            //提示框日常提示
            recordPanel.showChains();

            //变为正常状态
            setButtonColor(leftButton, recordPanel.getPanelSetting().getTextColor());
        }
        else if (13 == eventType)
        {
            logRecordMessage("状态：BTN_LEFT_UP 手指在左侧按钮抬起");
        }

        // 取消倒计时按钮 == 》
        else if (20 == eventType)
        {
            logRecordMessage("状态：BTN_RIGHT_NONE 右侧按钮初始状态");
        }
        // 松开取消按钮 == 》
        else if (22 == eventType)
        {
            // Over the right button the title asks the user to release to cancel sending, and the
            // chains are hidden.
            logRecordMessage("状态：BTN_RIGHT_IN 手指滑到右侧按钮");

            //提示框提示松开取消
            recordPanel.showTitle("松开取消发送");
            recordPanel.hideChains();

            //取消按钮变色
            setButtonColor(rightButton, recordPanel.getPanelSetting().getTextColor());
        }
        // 取消倒计时按钮 == 》
        else if (21 == eventType)
        {
            // As with the left button, 21 is one of the states in which onTimeUpdate restores the
            // countdown title.
            logRecordMessage("状态：BTN_RIGHT_LEAVE 手指离开右侧按钮");

            //提示框日常提示
            recordPanel.showChains();

            //变为正常状态
            setButtonColor(rightButton, recordPanel.getPanelSetting().getTextColor());
        }
        else if (23 == eventType)
        {
            // Releasing on the right button hides the title and fires the onRecordCancelled hook.
            logRecordMessage("状态：BTN_RIGHT_UP 手指在右侧按钮抬起");

            //显示框消失
            recordPanel.hideTitle();

            //通知录音被取消
            onRecordCancelled();
        }

        // 意外取消 == 》
        else if (30 == eventType)
        {
            logRecordMessage("状态：UP_OUT_OF_BTN 手指在按钮以外区域抬起");
        }

        // Every event becomes the recordState that onTimeUpdate reads, including codes that have
        // no branch above.
        recordState = eventType;
    }
}
