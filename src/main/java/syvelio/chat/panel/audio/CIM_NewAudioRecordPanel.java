/*
 * Styles a recording panel from a chat template and derives record limits and file names from it.
 * setChatUiKit stores the template, pushes the audio duration limits into the base panel and
 * applies colors and icons; onFinishInflate applies them too but does nothing until a template is
 * set. The trigger style read in applyTemplate is later used by showChains and getPanelSetting, so
 * those expect a template to have been set first.
 */
package syvelio.chat.panel.audio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import syvelio.app.effect.audio.AudioRecordPanelQQ;
import syvelio.chat.styleQQ.CIM_QQTemplate;

import syvelio.chat.setting.AudioRecordSettings;
import e.b.n.settings.TriggerStyleSettings;

public class CIM_NewAudioRecordPanel extends AudioRecordPanelQQ {

    private AudioRecordSettings recordSetting;
    private TriggerStyleSettings panelSetting;
    private CIM_QQTemplate template;

    public CIM_NewAudioRecordPanel(Context context) {
        super(context);
    }

    public CIM_NewAudioRecordPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CIM_NewAudioRecordPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only GradientDrawable backgrounds are recolored; any other background is left as it is.
     */
    private void tintBackground(View target, @ColorInt int color){
        Drawable drawable = target.getBackground();
        if(drawable instanceof GradientDrawable){
            ((GradientDrawable)drawable).setColor(color);
        }
    }

    @Override
    public void showChains() {
        super.showChains();
        // The left button is enabled exactly when the trigger style reports itself visible.
        if(panelSetting.isVisible()){
            setBtnLeftEnable(true);
        } else {
            setBtnLeftEnable(false);
        }
    }

    public String getRecordFilePath(){
        return template.getFileSettings().getFilePath(createFileName(), "audio");
    }

    /**
     * Joins the user id, an underscore and the current time in milliseconds, e.g. user "u1" at
     * 1234 gives "u1_1234.amr"; each call reads the clock again, so separate calls to
     * getRecordFilePath can return different paths.
     */
    public String createFileName(){
        String uid = template.getFileSettings().getUserId();
        String ts = String.valueOf(System.currentTimeMillis());
        return uid + "_" + ts + ".amr";
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        applyTemplate();
    }

    public void applyTemplate(){
        if(template == null)
            return;
        panelSetting = template.getChatConfig().getTriggerStyleSettings();
        // 波浪波纹的颜色
        getShapeRipple().setRippleColor(panelSetting.getLightColor());
        // 录音按钮的图标
        getBtnRecord().setImageResource(panelSetting.getIconRes());
        // 录音按钮的背景
        tintBackground(getBtnRecord(), panelSetting.getLightColor());
        // 右侧按钮的图标和背景
        getBtnRight().setImageResource(panelSetting.getBackgroundRes());
        tintBackground(getBtnRight(), panelSetting.getTextColor());
        // 左侧按钮的图标和背景
        getBtnLeft().setImageResource(panelSetting.getSelectedRes());
        tintBackground(getBtnLeft(), panelSetting.getTextColor());

        hideTitle();
        hideChains();
    }

    public long getMaxRecordDuring() {
        return recordSetting.getMaxDuration();
    }

    public TriggerStyleSettings getPanelSetting() {
        return panelSetting;
    }

    /**
     * 设置聊天界面模板
     */
    public void setChatUiKit(CIM_QQTemplate template) {
        this.template = template;
        recordSetting = template.getChatConfig().getAudioConfig();
        // Limits are set before applyTemplate runs, each narrowed with an int cast for the base
        // panel.
        this.setMaxDuration((int) recordSetting.getMaxDuration());
        this.setMinDuration((int) recordSetting.getMinDuration());
        this.setMinInterval((int) recordSetting.getMinInterval());
        applyTemplate();
    }
}
