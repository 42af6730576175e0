/*
 * Shows a recorded audio clip so it can be played back, deleted or sent. onFinishInflate binds the
 * child views and click handlers, so it must run before setPanelSetting, which styles them from
 * the chat template's input style, and before setTargetFile, which shows the clip's length. Play
 * and stop go through the shared AudioPlayer from getInstance; its listener moves the progress
 * button on a 0 to 100 scale and the time text, and puts the play icon back when playback ends or
 * stops. Delete and send report back through the ChatInputCallback, and send also hands the clip
 * to the chat template.
 */
package com.syvelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.view.MusicProgressButton;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.style002.ChatKitTemplate002;

import app.audio.AudioPlayer;
import app.audio.listener.impl.PlayerListenerImpl;
import app.audio.model.AudioFile;
import app.chat.callback2.ChatInputCallback;
import app.chat.style.InputStyleBuilder;
import app.util.DateUtils2;
import app.util2.TintUtil;
import app.core.log.Logger2;

import java.io.File;

public class AuditionPanelLayout
        extends RelativeLayout
        implements View.OnClickListener {

    private TextView durationText;

    private MusicProgressButton playButton;

    private ImageView coverImage;

    private TextView deleteText;

    private TextView sendText;

    /**
     * Receives the clip on send; also the source of settings.
     */
    private ChatKitTemplate002 chatTemplate;

    /**
     * Colours and icons; resetPlayer and the play listener use it without a null check, so
     * setPanelSetting must have run before any playback.
     */
    private InputStyleBuilder settings;

    /**
     * The clip shown; null means nothing to play, delete or send, and each click then returns at
     * once.
     */
    private AudioFile targetFile;

    private ChatInputCallback clickListener;

    public AuditionPanelLayout(@NonNull Context context) {
        super(context);
    }

    public AuditionPanelLayout(
            @NonNull Context context,
            @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    public AuditionPanelLayout(
            @NonNull Context context,
            @NonNull AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateStyle(){

        // Without settings nothing is styled, and the views keep their inflated look.
        if(settings == null){ return; }

        playButton.setBorderProgressColor(settings.getThemeColor());
        playButton.setBorderColor(settings.getBorderColor());

        // 设置主色调
        coverImage.setImageDrawable(
                TintUtil.tintWithColor(
                        getContext(),
                        settings.getPlayIconRes(),
                        settings.getThemeColor()));

        deleteText.setTextColor(settings.getThemeColor());

        sendText.setTextColor(settings.getThemeColor());

    }

    /**
     * Puts the progress at 0 and shows the play icon tinted with the theme colour.
     */
    private void resetPlayer(){
        playButton.setValue(0);
        coverImage.setImageDrawable(
                TintUtil.tintWithColor(
                        getContext(),
                        settings.getPlayIconRes(),
                        settings.getThemeColor()));
    }

    private void startPlay(){

        // With no clip nothing is started.
        if(targetFile == null){ return; }

        AudioPlayer.getInstance(getContext())

                .setPlayerListener(new PlayerListenerImpl(){

                    @Override
                    public void onException2(Exception e) {
                        super.onException2(e);
                        Logger2.log("播放出错: " + e.getMessage());
                    }

                    @Override
                    public void onStartPlay2() {
                        // Once playback starts, the cover shows the stop icon, so the next tap
                        // reads as stop.
                        super.onStartPlay2();
                        // 切换为播放中的图标
                        coverImage
                                .setImageDrawable(
                                        TintUtil.tintWithColor(
                                                getContext(),
                                                settings.getStopIconRes(),
                                                settings.getThemeColor()));
                    }

                    @Override
                    public void onPlayCompleted2() {
                        super.onPlayCompleted2();
                        // The bar is shown full, then after 50 ms reset to 0 with the play icon,
                        // so the end state is briefly visible; the text goes back to the clip's
                        // full length.
                        playButton.setValue(100);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetPlayer();
                            }
                        }, 50);
                        if(targetFile != null){
                            durationText.setText(DateUtils2.formatMinutesSeconds(targetFile.getDuringMilliSecond()));
                        }
                    }

                    @Override
                    public void onStopPlay2() {
                        super.onStopPlay2();
                        resetPlayer();
                        if(targetFile != null){
                            durationText.setText(DateUtils2.formatMinutesSeconds(targetFile.getDuringMilliSecond()));
                        }
                    }

                    @Override
                    public void onProgress(int current) {
                        super.onProgress(current);
                        // Progress is current over the clip length on a 0 to 100 scale, capped at
                        // 100: for a 4000 ms clip, current 1000 gives 25 and current 4200 gives
                        // 105, which becomes 100.
                        float dur = targetFile.getDuringMilliSecond();
                        float progress = current * 100f / dur > 100? 100:current * 100f / dur;
                        Logger2.logWithTag("LLL", "总时间: " + dur + " , 当前: " + current + " , 进度:" + progress);
                        playButton.setValue(progress);
                        // The text shows elapsed time while playing and is set back to the full
                        // length on stop or completion.
                        durationText.setText(DateUtils2.formatMinutesSeconds(current));
                    }
                })

                .playPathWithProgress(targetFile.getPath(), true);

    }

    /**
     * 删除音频文件
     */
    public void deleteFile(){
        if(targetFile == null){ return; }
        // Playback is stopped first so the file is not deleted while it is being played.
        stopPlay();
        File playFile = new File(targetFile.getPath());
        if(playFile.exists()){ playFile.delete(); }
        // Clearing the clip makes later play, delete and send taps do nothing until setTargetFile
        // is called again.
        targetFile = null;
    }

    /**
     * 停止音频
     */
    public void stopPlay(){
        // Stops only if something is playing, but always resets the button and icon.
        if(AudioPlayer.getInstance(getContext()).isPlaying()){
            AudioPlayer.getInstance(getContext()).stop();
        }
        resetPlayer();
    }

    @Override
    public void onClick(View v) {

        // 点击播放
        if(v.getId() == R.id.chat_panel_audition_play){

            if(targetFile == null){ return; }

            // The same button toggles: it starts playback when the shared player is idle and
            // otherwise stops it.
            if(!AudioPlayer.getInstance(getContext()).isPlaying()){
                startPlay();
            }
            else{
                AudioPlayer.getInstance(getContext()).stop();
                resetPlayer();
            }

        }

        // 点击删除
        else if(v.getId() == R.id.chat_panel_audition_delete){

            if(targetFile == null){ return; }
            // The file is removed from disk before onReset is reported.
            deleteFile();

            if(clickListener != null){
                clickListener.onReset();
            }

        }

        // 点击发送
        else if(v.getId() == R.id.chat_panel_audition_send){

            if(targetFile == null){ return; }
            // Playback stops before sending; the clip stays set and its file is kept.
            stopPlay();

            if(chatTemplate != null){
                // The current time is passed alongside the clip.
                chatTemplate.sendAudio(
                        targetFile,
                        System.currentTimeMillis());
            }

            if(clickListener != null){
                clickListener.onSubmit();
            }

        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        durationText = findViewById(R.id.chat_panel_audition_duration);
        playButton = findViewById(R.id.chat_panel_audition_play);
        // Progress animation is turned off, so setValue moves the bar directly on each progress
        // callback.
        playButton.setProgressAnimationState(false);
        coverImage = findViewById(R.id.chat_panel_audition_cover);
        deleteText = findViewById(R.id.chat_panel_audition_delete);
        sendText = findViewById(R.id.chat_panel_audition_send);
        playButton.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        sendText.setOnClickListener(this);
    }

    public void setPanelButtonClickListener(ChatInputCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void setPanelSetting(ChatKitTemplate002 chatTemplate) {
        this.chatTemplate = chatTemplate;
        // chatTemplate must not be null; its input style becomes settings and is applied at once.
        this.settings = chatTemplate.getConfig().getInputStyle();
        updateStyle();
    }

    public void setTargetFile(AudioFile targetFile) {
        this.targetFile = targetFile;
        // targetFile must not be null, and onFinishInflate must already have bound durationText.
        durationText.setText(DateUtils2.formatMinutesSeconds(targetFile.getDuringMilliSecond()));
    }

}
