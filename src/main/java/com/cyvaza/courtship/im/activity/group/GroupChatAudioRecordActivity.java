/*
 * Record-panel layer. After initViews it finds the GroupAudioRecordPanel, styles its three round
 * buttons, and registers two listeners: an AudioRecordListener for recorder events and this
 * activity for panel touch events. Touch states arrive in onRecordStatusChanged, which updates the
 * tip text, ripple and button tints and remembers the last state. The recorder callbacks read that
 * state to decide whether to show the countdown, and a finished recording goes to sendAudio.
 * Subclasses hook in through onRecordStart, onRecordFinish and onMaxDurationReached, which are
 * empty here.
 */
package com.cyvaza.courtship.im.activity.group;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.ColorInt;

import syvelio.app.effect.audio.listener.RecordPanelEventListener;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.audio.callback.AudioRecordListener;
import syvelio.mage.audio.record.RecordedAudio;
import syvelio.mage.log.Logger;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.panel.GroupAudioRecordPanel;

/**
 * 功能描述: 音频录制子模块
 */

public abstract class GroupChatAudioRecordActivity extends GroupChatAudioPlayActivity implements RecordPanelEventListener {

    /**
     * 剩余录音秒数
     */
    private long remainingSeconds = 0;

    /**
     * 录音按钮
     */
    private CircleImageView recordButton;

    /**
     * 左侧按钮
     */
    private CircleImageView leftButton;

    /**
     * 右侧按钮
     */
    private CircleImageView rightButton;

    /**
     * 当前录音按钮的状态
     *
     */
    private int recordStatus;

    /**
     * 语音录制面板
     */
    private GroupAudioRecordPanel recordPanel;

    @Override
    public void initViews() {
        super.initViews();

        initRecordPanel();
    }

    private void initRecordPanel() {
        recordPanel = (GroupAudioRecordPanel) findViewById(R.id.audio_record_bar);
        // A layout without this id leaves recordPanel null; hasRecordPanel lets callers check for
        // that.
        if (recordPanel == null) {
            return;
        }

        recordPanel.setBtnLeftEnable(true);
        recordPanel.setBtnRightEnable(true);
        recordPanel.setRecordStatusListener(recordListener);

        leftButton = recordPanel.getBtnLeft();
        rightButton = recordPanel.getBtnRight();
        recordButton = recordPanel.getBtnRecord();
        recordPanel.getShapeRipple().setRippleColor(getResColor(R.color.chat_kit_bg));
        recordPanel.getShapeRipple().setRippleCount(8);

        // All three buttons get the gray round shape as background; tintBackground can recolor it
        // only when it is a GradientDrawable.
        leftButton.setBackgroundResource(R.drawable.cim_shape_round_gray);
        leftButton.setImageResource(R.drawable.cim_ic_done_white_24dp);

        rightButton.setBackgroundResource(R.drawable.cim_shape_round_gray);
        rightButton.setImageResource(R.drawable.cim_ic_delete_white_48dp);

        recordButton.setBackgroundResource(R.drawable.cim_shape_round_gray);
        recordButton.setImageResource(R.drawable.cim_ic_mic_none_white_48dp);

        // The panel's touch events come to onRecordStatusChanged here, while recorder events go to
        // recordListener.
        recordPanel.setEventListener(this);
    }

    @Override
    public void onRecordStatusChanged(int status) {
        // Every case logs. The cases that change the UI are: press (tip and ripple start), moving
        // on or off the side buttons (tip, ripple, tint), and release on the right button
        // (cancel).
        switch (status) {
            case RecordPanelEventListener.BTN_RECORD_NONE: {
                logRecordEvent("状态：BTN_RECORD_NONE 录音按钮初始状态");
                break;
            }
            case RecordPanelEventListener.BTN_RECORD_DOWN: {
                logRecordEvent("状态：BTN_RECORD_DOWN 录音按钮按下");
                // Starts the tip at the full limit in whole seconds; a 60000 ms maximum shows
                // "60s", and onRecordTime then counts it down.
                recordPanel.setTipText(recordPanel.getMaxRecordDuring() / 1000 + "s");
                recordPanel.startRipple();

                onRecordStart();
                break;
            }
            case RecordPanelEventListener.BTN_RECORD_CANCEL: {
                logRecordEvent("状态：BTN_RECORD_CANCEL 录音按钮取消");
                break;
            }
            case RecordPanelEventListener.BTN_RECORD_LEAVE: {
                logRecordEvent("状态：BTN_RECORD_LEAVE 手指离开录音按钮");
                tintBackground(recordButton, recordPanel.getPanelSetting().getNormalColor());
                break;
            }
            case RecordPanelEventListener.BTN_RECORD_BACK_TO: {
                logRecordEvent("状态：BTN_RECORD_BACK_TO 手指回到录音按钮");
                tintBackground(recordButton, recordPanel.getPanelSetting().getPressedColor());
                break;
            }
            case RecordPanelEventListener.BTN_RECORD_UP: {
                logRecordEvent("状态：BTN_RECORD_UP 手指在录音按钮抬起");
                break;
            }

            case RecordPanelEventListener.UP_OUT_OF_BTN: {
                logRecordEvent("状态：UP_OUT_OF_BTN 手指在按钮以外区域抬起");
                break;
            }

            case RecordPanelEventListener.BTN_LEFT_NONE: {
                logRecordEvent("状态：BTN_LEFT_NONE 左侧按钮初始状态");
                break;
            }
            case RecordPanelEventListener.BTN_LEFT_IN: {
                logRecordEvent("状态：BTN_LEFT_IN 手指滑到左侧按钮");
                // The left button means send: the ripple pauses and the button takes the pressed
                // color.
                recordPanel.pauseRipple();
                recordPanel.setTipText("松开发送");
                tintBackground(leftButton, recordPanel.getPanelSetting().getPressedColor());
                break;
            }
            case RecordPanelEventListener.BTN_LEFT_LEAVE: {
                logRecordEvent("状态：BTN_LEFT_LEAVE 手指离开左侧按钮");
                recordPanel.startRipple();
                tintBackground(leftButton, recordPanel.getPanelSetting().getNormalColor());
                break;
            }
            case RecordPanelEventListener.BTN_LEFT_UP: {
                logRecordEvent("状态：BTN_LEFT_UP 手指在左侧按钮抬起");
                break;
            }
            case RecordPanelEventListener.BTN_RIGHT_NONE: {
                logRecordEvent("状态：BTN_RIGHT_NONE 右侧按钮初始状态");
                break;
            }
            case RecordPanelEventListener.BTN_RIGHT_IN: {
                logRecordEvent("状态：BTN_RIGHT_IN 手指滑到右侧按钮");
                // The right button means cancel; unlike the left one it is tinted with the normal
                // color, not the pressed one.
                recordPanel.setTipText("松开取消发送");
                recordPanel.pauseRipple();
                tintBackground(rightButton, recordPanel.getPanelSetting().getNormalColor());
                break;
            }
            case RecordPanelEventListener.BTN_RIGHT_LEAVE: {
                logRecordEvent("状态：BTN_RIGHT_LEAVE 手指离开右侧按钮");
                recordPanel.startRipple();
                tintBackground(rightButton, recordPanel.getPanelSetting().getNormalColor());
                break;
            }
            case RecordPanelEventListener.BTN_RIGHT_UP: {
                logRecordEvent("状态：BTN_RIGHT_UP 手指在右侧按钮抬起");
                // Only release on the right button cancels the recording and calls the
                // onRecordFinish hook.
                recordPanel.cancelRecord();

                onRecordFinish();
                break;
            }
        }

        // Stored after the switch for every status, unknown ones included, so that onRecordTime
        // knows where the finger is.
        recordStatus = status;
    }

    @Override
    public String getAudioSaveDir() {
        return recordPanel.getSaveDir();
    }

    @Override
    public String getAudioFileName() {
        return recordPanel.getFileName();
    }

    public GroupAudioRecordPanel getRecordPanel() {
        return recordPanel;
    }

    /** The same panel, under the name GroupChatTemplate uses. */
    public GroupAudioRecordPanel getAudioRecordPanel() {
        return recordPanel;
    }

    /** The same panel, under the name the square chat uses for its input (the record button). */
    public GroupAudioRecordPanel getInputPanel() {
        return recordPanel;
    }

    /**
     * The input panels are set up (GroupChatTemplate.onCreate calls it once after pairing panels and triggers);
     * subclasses add their own set-up.
     */
    public void initInputPanel() {
    }

    /**
     * 删除语音录制面板
     */
    public void removeRecordPanel() {
        // Only detaches the view; recordPanel keeps its reference, so hasRecordPanel still returns
        // true afterward.
        if (getPanelRoot() != null && recordPanel != null) {
            getPanelRoot().removeView(recordPanel);
        }
    }

    @Override
    public void onStopRecord() {
        recordPanel.stopRecord();
    }

    public boolean hasRecordPanel() {
        return recordPanel != null;
    }

    private void tintBackground(View view, @ColorInt int color) {
        // Changes the drawable's color in place; backgrounds of any other type are left as they
        // are.
        Drawable drawable = view.getBackground();
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColor(color);
        }
    }

    /**
     * A field initializer, so the listener exists before initRecordPanel registers it.
     */
    private AudioRecordListener recordListener = new AudioRecordListener() {

        @Override
        public void onRecordBegin() {
            super.onRecordBegin();

            logRecordEvent("开始录音!");
            // Starting a recording stops voice playback and blanks the stored playing ids.
            stopPlaying();
        }

        @Override
        public void onRecordEnd() {
            super.onRecordEnd();
            // The panel is reset both when recording ends and when permission is denied.
            recordPanel.resetRecord();

            logRecordEvent("录音行为结束!");
        }

        @Override
        public void onDecibel(int original, int decibel) {
            super.onDecibel(original, decibel);
            logRecordEvent("分贝: original=" + original + " , decibel=" + decibel);
            // Integer division scales the raw level for the panel; an original value of 3000
            // becomes 15.
            recordPanel.updateDecibel(original / 200);
        }

        @Override
        public void onPermissionDenied(String[] permissionCode) {
            super.onPermissionDenied(permissionCode);
            recordPanel.resetRecord();
            logRecordEvent("权限不足或被拒绝!");
        }

        @Override
        public void onRecordComplete(RecordedAudio model) {
            super.onRecordComplete(model);

            logRecordEvent("录音完成!");
            // The finished recording is sent with the current time in milliseconds.
            sendAudio(model, System.currentTimeMillis());
        }

        @Override
        public void onRecordError(Exception e) {
            super.onRecordError(e);
            logRecordEvent("录音异常!" + e.getMessage());
        }

        @Override
        public void onReachMaxDuration() {
            super.onReachMaxDuration();
            logRecordEvent("达到最大录音时长!");
            onMaxDurationReached();
        }

        @Override
        public void onTooShort() {
            super.onTooShort();
            logRecordEvent("未达到最短录音时长要求!");
        }

        @Override
        public void onAudioFocusFailed() {
            super.onAudioFocusFailed();
            logRecordEvent("音频焦点获取失败!");
        }

        @Override
        public void onRecordTime(long seconds) {
            super.onRecordTime(seconds);
            logRecordEvent("录音时间:  " + seconds);

            // The argument is divided by 1000, like the maximum, so it is used as milliseconds.
            // With a 60000 ms maximum and 12500 passed in, 60 - 12 = 48 and the tip reads "48s".
            remainingSeconds = recordPanel.getMaxRecordDuring() / 1000 - seconds / 1000;

            // The countdown shows only while the finger is on the record button or has just left a
            // side button; over a side button its "release" text stays.
            if (recordStatus == RecordPanelEventListener.BTN_RECORD_DOWN || recordStatus == RecordPanelEventListener.BTN_LEFT_LEAVE || recordStatus == RecordPanelEventListener.BTN_RIGHT_LEAVE) {
                recordPanel.setTipText(remainingSeconds + "s");
            }
        }
    };

    /**
     * Empty hooks for subclasses: reaching the maximum duration, pressing the record button, and
     * release on the cancel button.
     */
    public void onMaxDurationReached() {

    }

    public void onRecordStart() {

    }

    public void onRecordFinish() {

    }

    private void logRecordEvent(String content) {
        // Every record and panel event is logged at info level under one tag.
        Logger.info("AudioRecordPanel", content);
    }
}
