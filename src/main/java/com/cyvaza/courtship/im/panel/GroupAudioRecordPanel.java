/*
 * Group-chat voice recorder on top of the QQ-style record panel, with limits and colors taken from
 * a GroupChatTemplate's style settings. setChatUiKit has to come first. It stores the template,
 * copies the duration limits and applies the styling; applyUiKit from onFinishInflate returns
 * early until then. The later public methods map the record page's calls onto the base panel's
 * ripple, chain, title and reset operations. Recordings are named by the current time in
 * milliseconds.
 */
package com.cyvaza.courtship.im.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import syvelio.app.effect.audio.AudioRecordPanelQQ;
import syvelio.chat.styleQQ.setting.AudioPanelSetting;
import syvelio.chat.styleQQ.setting.AudioRecordConfig;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.im.util.AudioPathHelper;

public class GroupAudioRecordPanel extends AudioRecordPanelQQ {

    private GroupChatTemplate chatTemplate;

    /**
     * Both stay null until setChatUiKit; getMaxRecordDuring and updateButtonState read them
     * without a check.
     */
    private AudioRecordConfig chatConfig;
    private AudioPanelSetting uiSetting;

    public GroupAudioRecordPanel(Context context) {
        super(context);
    }

    public GroupAudioRecordPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupAudioRecordPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChatUiKit(GroupChatTemplate chatTemplate) {
        this.chatTemplate = chatTemplate;
        this.chatConfig = chatTemplate.getStyleSettings().getAudioRecordConfig();
        // The config values are narrowed to int for the base panel's setters.
        this.setMaxDuration((int) chatConfig.getMaxDuration());
        this.setMinDuration((int) chatConfig.getMinDuration());
        this.setMinInterval((int) chatConfig.getMinInterval());
        this.applyUiKit();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Usually a no-op, since inflation comes before setChatUiKit.
        this.applyUiKit();
    }

    public String getAudioFilePath() {
        // Each call makes a new name, so two calls give two different paths.
        return AudioPathHelper.getFilePath(createFileName(), "audio");
    }

    public String createFileName() {
        // At millisecond time 123 this yields "CSChat_Group_123.amr".
        return "CSChat_Group_" + System.currentTimeMillis() + ".amr";
    }

    public void applyUiKit() {
        if (chatTemplate == null) return;

        // Reread on each call, so a changed template setting shows on the next apply.
        uiSetting = this.chatTemplate.getStyleSettings().getAudioPanelSetting();

        // 长按录音动效的颜色
        getShapeRipple().setRippleColor(uiSetting.getRecordColor());

        getBtnRecord().setImageResource(uiSetting.getRecordIconRes());
        // Only GradientDrawable backgrounds take the tint; other backgrounds keep their own
        // colors.
        setViewColor(getBtnRecord(), uiSetting.getRecordColor());

        getBtnRight().setImageResource(uiSetting.getRightIconRes());
        setViewColor(getBtnRight(), uiSetting.getSideButtonColor());

        getBtnLeft().setImageResource(uiSetting.getLeftIconRes());
        setViewColor(getBtnLeft(), uiSetting.getSideButtonColor());

        // Resets to the idle state first, then sets the side buttons from the new settings.
        this.refreshRecordState();
        this.refreshButtons();
    }

    private void setViewColor(View view, @ColorInt int color) {
        Drawable drawable = view.getBackground();
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        }
    }

    @Override
    public void updateButtonState() {
        super.updateButtonState();
        // Runs after the base update, so the style setting decides the left button. This needs
        // applyUiKit to have run with a template.
        if (uiSetting.isLeftButtonEnabled()) {
            setBtnLeftEnable(true);
        } else {
            setBtnLeftEnable(false);
        }
    }

    public long getMaxRecordDuring() {
        return chatConfig.getMaxDuration();
    }

    public AudioPanelSetting getPanelSetting() {
        return uiSetting;
    }

    // The record page's calls, on the QQ-style panel's own parts.

    /** The text above the record button (the countdown, "release to send" ...). */
    public void setTipText(String text) {
        showTitle(text);
    }

    public void startRipple() {
        getShapeRipple().startRipple();
    }

    public void pauseRipple() {
        getShapeRipple().stopRipple();
    }

    /** Level of the two chains beside the record button. */
    public void updateDecibel(int level) {
        setChainLevel(level);
    }

    /** Stops the recording and throws its file away. */
    public void cancelRecord() {
        stopAndDeleteRecord();
        resetRecord();
    }

    /** Back to the first state: no ripple, no side buttons, chains at zero, no tip. */
    public void resetRecord() {
        resetAfterRelease();
        resetChains();
        hideTitle();
    }

    public void reset() {
        // Same effect as resetRecord.
        resetRecord();
    }

    public void refreshRecordState() {
        // Same effect as resetRecord.
        resetRecord();
    }

    /** The side buttons as the style settings want them. */
    public void refreshButtons() {
        // With no settings yet the left button stays enabled. The right button is always enabled.
        setBtnLeftEnable(uiSetting == null || uiSetting.isLeftButtonEnabled());
        setBtnRightEnable(true);
    }

    /** Where the recordings are kept. */
    public String getSaveDir() {
        // Only the directory is kept from a freshly built path, so the timestamped name does not
        // matter.
        return new java.io.File(getAudioFilePath()).getParent();
    }

    /** A new recording's file name. */
    public String getFileName() {
        return createFileName();
    }
}
