/*
 * Builds a recording panel once, with a VoiceBoard whose bar colors come from the kit's record
 * config. showPanel attaches it to the given container, updateLevel feeds levels to it and
 * hidePanel detaches it. Whether panelView has a parent is the attached test all three methods
 * share.
 */
package app.chat.voice;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import syvelio.framework.view.VoiceBoard;
import syvelio.mage.exceptions.MageRuntimeException;

import com.syvelio.ui.chatkit.style001.ChatKitTemplate001;

import app.chat.config2.RecordConfig;

import java.util.ArrayList;

/**
 * 为VoiceBoard做的一个单独的管理器
 */

public class VoiceBoardPanel
{

    // UiKit
    private ChatKitTemplate001 kit;

    // 展示界面的
    private View panelView;

    // 波动条
    private VoiceBoard voiceBoard;

    // 提示文字
    private TextView titleView;

    // 容器
    private FrameLayout container;

    public VoiceBoardPanel(ChatKitTemplate001 kit, FrameLayout container) {
        this.kit = kit;
        this.container = container;
    }

    public void hidePanel() {
        // Before the first showPanel, or after a removal, nothing is attached, so repeated calls
        // do nothing.
        if (panelView == null || panelView.getParent() == null)
            return;

        if (voiceBoard.isRunning())
            voiceBoard.stop();

        // 移除面板
        container.removeView(panelView);
    }

    public void updateLevel(int analogTime) {
        if (panelView == null || panelView.getParent() == null)
            return;

        if (!voiceBoard.isRunning())
            voiceBoard.start2();
        voiceBoard.setNextLevel(analogTime);
    }

    public void showPanel() {
        // 首次显示时创建面板
        if (panelView == null) {
            // The config is read only on the first show; later changes to it do not reach the
            // existing panel.
            RecordConfig config = kit.getConfig().getRecordConfig();

            // 加载布局
            panelView = LayoutInflater.from(kit).inflate(R.layout.style_frame_chat_record_panel, null);

            voiceBoard = (VoiceBoard) panelView.findViewById(R.id.voice_board);
            // 设置标题
            titleView = (TextView) panelView.findViewById(R.id.recording_panel_prompt);
            titleView.setTextColor(config.getRecordTextColor());

            // 设置波形图
            ArrayList<Integer> barColors = new ArrayList<>();
            int maxDuration = config.getMaxDuration();
            if (config.hasWaveform()) {
                // A custom waveform list must hold exactly maxDuration colors; with maxDuration
                // 20, a list of 18 colors throws MageRuntimeException.
                if (config.getWaveformList().size() == maxDuration) {
                    barColors.addAll(config.getWaveformList());
                } else {
                    throw new MageRuntimeException("VoiceBoard 设置列数为" + maxDuration + ",和颜色总个数不相等,请调整后再试!");
                }
            } else {
                // Without a list, one bar color is repeated maxDuration times, and maxDuration 0
                // yields an empty list.
                for (int i = 0; i < maxDuration; i++) {
                    barColors.add(config.getWaveformColor());
                }
            }
            voiceBoard.setBarColorsWithSpacing(barColors, 6);
        }

        titleView.setVisibility(View.INVISIBLE);

        // Added only when detached, since a view that already has a parent cannot be added again;
        // the board is started along with it.
        if (panelView.getParent() == null) {
            container.addView(panelView);
            if (!voiceBoard.isRunning())
                voiceBoard.start2();
        }
    }

}
