/*
 * Audio recording panel that shows two columns of lights beside a title, all inflated from its own
 * layout when the view finishes inflating from XML. setWaveAmplitude pushes the same level into
 * both chains, startWaves resets them, and the show and hide methods toggle visibility. The chains
 * start hidden. The child views are bound only in onFinishInflate, which Android calls only for
 * views inflated from XML, so the setters and getters need an XML-inflated instance and must not
 * run before inflation finishes.
 */
package com.cyvaza.courtship.lib.framework.summon.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.courtship.R;

import syvelio.app.effect.audio.AudioRecordPanelBase;
import syvelio.app.effect.audio.spectrum.LightChainView;

public class CSLibMatchSoundWavesView extends AudioRecordPanelBase {

    private static final int LAYOUT_ID = R.layout.cs_match_sound_waves_view;

    // 左边跳动的灯柱
    private LightChainView leftChain;

    // 右边跳动的灯柱
    private LightChainView rightChain;

    // 标题栏
    private TextView panelTitle;

    public CSLibMatchSoundWavesView(Context context) {
        super(context);
    }

    public CSLibMatchSoundWavesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSLibMatchSoundWavesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 1、载入布局
        View layout = LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, false);

        // 2、绑定控件
        leftChain = layout.findViewById(R.id.left_chain);
        rightChain = layout.findViewById(R.id.right_chain);
        panelTitle = layout.findViewById(R.id.panel_title);

        // 3、自定义UI
        leftChain.init();
        // The left and right chains are given different direction values; that is the only setting
        // that differs between them.
        rightChain.init();
        leftChain.setDirection(2);
        rightChain.setDirection(1);
        // Both chains use the same pair of turn-on and turn-off colours.
        leftChain.setTurnOnColor(getResources().getColor(R.color.color_D8D8D8));
        rightChain.setTurnOnColor(getResources().getColor(R.color.color_D8D8D8));
        leftChain.setTurnOffColor(getResources().getColor(R.color.color_8E8E93));
        rightChain.setTurnOffColor(getResources().getColor(R.color.color_8E8E93));
        leftChain.setUnitWidthDP(2);
        rightChain.setUnitWidthDP(2);

        // Both chains start invisible; INVISIBLE keeps their space, so the layout does not shift
        // when showChains is called.
        hideChains();

        // 4、加在AudioRecordPanelBase里面
        addView(layout);

    }

    /**
     * 设置波形的幅度
     *
     * @param amplitude 波形的幅度
     */
    public void setWaveAmplitude(int amplitude) {
        // Both chains receive the same level, passed through unchanged.
        leftChain.setLevel(amplitude);
        rightChain.setLevel(amplitude);
    }

    /**
     * 启动波形
     */
    public void startWaves() {
        // Resets both chains without changing their visibility, so showChains is still needed to
        // see them.
        leftChain.reset();
        rightChain.reset();
    }

    /**
     * 显示波形
     */
    public void showChains() {
        leftChain.setVisibility(VISIBLE);
        rightChain.setVisibility(VISIBLE);
    }

    /**
     * 隐藏波形
     */
    public void hideChains() {
        leftChain.setVisibility(INVISIBLE);
        rightChain.setVisibility(INVISIBLE);
    }

    /**
     * ABAudioRecordPanel中隐藏文字
     */
    public void hideTitle() {
        // GONE, unlike the chains' INVISIBLE, gives up the title's space in the layout.
        panelTitle.setVisibility(GONE);
    }

    /**
     * ABAudioRecordPanel中显示文字
     */
    public void showTitle(String text) {
        panelTitle.setVisibility(VISIBLE);
    }

    /**
     * ABAudioRecordPanel中显示文案
     *
     * @param title 文案
     */
    public void setTitleCount(String title) {
        // Sets only the text, so a hidden title stays hidden until showTitle is called.
        panelTitle.setText(title);
    }

    public LightChainView getLeftChain() {
        return leftChain;
    }

    public LightChainView getRightChain() {
        return rightChain;
    }

    public TextView getPanelTitle() {
        return panelTitle;
    }

}
