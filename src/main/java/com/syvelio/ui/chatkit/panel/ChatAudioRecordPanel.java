/*
 * Drives a hold-to-talk voice recording panel. Pressing the record button starts the shared
 * AudioRecorder, and the recorder's callbacks switch the panel between two looks: idle, with the
 * hint, a running ripple and a full-size button, and recording, with the timer, a stopped ripple,
 * a shrunken button and the cancel and audition buttons. While the finger moves, hit tests against
 * the cancel and audition buttons recolour them and decide how release ends the take: cancel
 * discards it, audition hands the finished file to the audition panel, and anywhere else sends it
 * through the chat kit. panelStyle and audioSender stay null until setChatUiKit runs, so it must
 * be called after inflation and before the first touch.
 */
package com.syvelio.ui.chatkit.panel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.audio.AudioRecorder;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.style002.ChatKitTemplate002;
import com.syvelio.ui.view.AuditionPanelLayout;
import com.syvelio.ui.view.ripple.ShapeRipple;

import app.audio.model.AudioFile;
import app.audio.listener.RecordListener;
import app.audio.listener.impl.RecordListenerImpl;
import app.core.log.Logger2;
import core.base.time.TimeUtil;

import app.chat.callback2.ChatInputCallback;
import app.chat.style.InputStyleBuilder;
import app.chat.style.ListStyleBuilder;
import app.ui.util.ToastUtils;

/**
 * Views are bound in onFinishInflate and colours come from panelStyle. recording is true only
 * between the recorder's start and stop callbacks, so onTouch ignores up, move and cancel events
 * until a take has actually begun.
 */
public class ChatAudioRecordPanel extends FrameLayout implements View.OnTouchListener {

    /**
     * 录音时间
     */
    private TextView timeText ;

    /**
     * 提示录音状态文字
     */
    private TextView hintText ;

    /**
     * 水波纹
     */
    private ShapeRipple ripple ;

    /**
     * 录音按钮
     */
    private CircleImageView recordButton ;

    /**
     * 取消录音按钮
     */
    private CircleImageView cancelButton ;

    /**
     * 试听按钮
     */
    private CircleImageView auditionButton ;

    /**
     * 试听面板
     */
    private AuditionPanelLayout auditionPanel ;

    /**
     * 录音配置
     */
    private ListStyleBuilder audioSender ;

    /**
     * 录音面板的样式配置
     */
    private InputStyleBuilder panelStyle ;

    /**
     * 是否录音中
     */
    private boolean recording = false ;

    /**
     * 关联的聊天界面
     */
    private ChatKitTemplate002 chatKit ;

    // ======================================================
    //
    // 构造方法族
    //
    // ======================================================

    public ChatAudioRecordPanel(@NonNull Context context) {
        super(context);
    }

    public ChatAudioRecordPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatAudioRecordPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ======================================================
    //
    // 按钮交互
    //
    // ======================================================

    /**
     * 更新"试听"按钮的状态
     * @param isSelected 是否选中
     */
    private void updateAuditionButton(boolean isSelected){
        //防止重复调用
        if(isSelected == auditionButton.isSelected()){
            // Move events arrive continuously, so returning when the state already matches stops
            // colours, ripple and hint being reapplied on every event. The button's own selected
            // flag is the only record of this state.
            return;
        }

        auditionButton.setSelected(isSelected);
        Logger2.info("试听按钮状态改变: selected = " + auditionButton.isSelected());

        // Selecting swaps the two colours: the audition button takes the input colour, the record
        // button takes the send text colour, and the ripple follows the record button. Deselecting
        // swaps them back to the idle pair.
        if(isSelected) {
            //选中试听按钮时，试听按钮和录音按钮都要变色
            setViewBackgroundColor(auditionButton, panelStyle.getInputColor()) ;
            setViewBackgroundColor(recordButton, panelStyle.getSendTextColor()) ;

            ripple.setRippleColor(panelStyle.getSendTextColor()) ; //水波纹也改变颜色

            //同时显示文字提示
            if(hintText.getVisibility() != VISIBLE){ hintText.setVisibility(VISIBLE);  }
            hintText.setText(R.string.chatkit_hint_release_2_audition);
        }
        else {
            //取消选中时，试听按钮和录音按钮的颜色变回去
            setViewBackgroundColor(auditionButton, panelStyle.getSendTextColor()) ;
            setViewBackgroundColor(recordButton, panelStyle.getInputColor()) ;

            ripple.setRippleColor(panelStyle.getInputColor()) ; //水波纹也改变颜色

            //同时隐藏文字提示
            if(hintText.getVisibility() == VISIBLE){ hintText.setVisibility(GONE);  }
        }
    }

    /**
     * 更新"取消"按钮的状态
     * @param isSelected 是否选中
     */
    private void updateCancelButton(boolean isSelected){
        //防止重复调用
        if(isSelected == cancelButton.isSelected()){
            // This is the same guard as for the audition button; cancelButton.isSelected() holds
            // the state, so repeated moves with the same result do nothing.
            return;
        }

        cancelButton.setSelected(isSelected);
        Logger2.info("取消按钮状态改变: selected = " + cancelButton.isSelected());

        // When selected, the cancel button takes the disabled colour instead of the input colour.
        // The record button and ripple take the send text colour, as in the audition case.
        if(isSelected) {
            //选中取消按钮时，取消按钮和录音按钮都要变色
            setViewBackgroundColor(cancelButton, panelStyle.getDisabledColor());
            setViewBackgroundColor(recordButton, panelStyle.getSendTextColor());

            ripple.setRippleColor(panelStyle.getSendTextColor()) ; //水波纹也改变颜色

            //同时显示文字提示
            if(hintText.getVisibility() != VISIBLE){ hintText.setVisibility(VISIBLE);  }
            hintText.setText(R.string.chatkit_hint_release_2_cancel);
        }
        else {
            //取消选中时，取消按钮和录音按钮的颜色变回去
            setViewBackgroundColor(cancelButton, panelStyle.getSendTextColor());
            setViewBackgroundColor(recordButton, panelStyle.getInputColor());

            ripple.setRippleColor(panelStyle.getInputColor()) ; //水波纹也改变颜色

            //同时隐藏文字提示
            if(hintText.getVisibility() == VISIBLE){ hintText.setVisibility(GONE);  }
        }
    }

    // ======================================================
    //
    // 修改样式
    //
    // ======================================================

    /**
     * 将View的背景设置成一个颜色
     * @param view  被设置的View
     * @param color 颜色
     */
    private void setViewBackgroundColor(View view, @ColorInt int color){
        // Only a GradientDrawable background is recoloured in place. Any other background, or
        // none, leaves the view unchanged without error, so the buttons need shape backgrounds for
        // the colour states to show.
        Drawable background = view.getBackground() ;
        if(background instanceof GradientDrawable){
            ((GradientDrawable) background).setColor(color) ;
        }
    }

    /**
     * 视图的缩放动画
     * @param view          需要缩放的控件
     * @param minScale      起始缩放值
     * @param maxScale      结束缩放值
     * @param duration      动画时长
     */
    private void animateScale(final View view, float minScale, float maxScale, int duration){

        //创建ValueAnimator
        ValueAnimator animator = ValueAnimator.ofFloat(minScale, maxScale).setDuration(duration);

        //使用反弹插值器
        animator.setInterpolator(new BounceInterpolator());

        //添加动画监听
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 修改视图的缩放比例
                view.setScaleX((float)animation.getAnimatedValue());
                // Both axes take the same animated value, so the view scales evenly.
                // BounceInterpolator keeps the value between the two ends and bounces it against
                // the end value before it settles.
                view.setScaleY((float)animation.getAnimatedValue());
            }
        });

        //开启动画
        animator.start();

    }

    /**
     * 隐藏试听面板
     */
    private void hideAuditionPanel(boolean deleteFile){
        // Hiding the panel also changes where the next take goes, because onRecordCompleted hands
        // the file to the audition panel only while the panel is visible.
        if(auditionPanel.getVisibility() == View.VISIBLE){
            auditionPanel.setVisibility(GONE);
        }
    }

    // ======================================================
    //
    // 工具方法
    //
    // ======================================================

    /**
     * 判断一个点是否落在一个控件的范围内
     */
    private boolean isPointInView(View view, float x, float y) {

        // Views that are not visible never match, so the cancel and audition buttons can't be hit
        // until showRecordState makes them visible.
        if(view.getVisibility() != VISIBLE){ return false ; }

        Rect rect = new Rect();

        view.getGlobalVisibleRect(rect);

        // Only the visible part of the view counts, and coordinates are truncated to int, so a raw
        // x of 120.9 is tested as 120.
        return rect.contains((int) x, (int) y);
    }

    // ======================================================
    //
    // 关联ChatKitTemplate002
    //
    // ======================================================

    /**
     * 根据ChatUiKit的设置，设置语音面板的样式
     */
    private void applyChatKitStyle() {
        // onFinishInflate calls this before any chat kit is set, so that first call returns here.
        // The styling happens when setChatUiKit calls it again.
        if (chatKit == null) {
            return;
        }

        //拿到聊天面板的配置
        panelStyle = chatKit.getConfig().getInputStyle();

        //设置水波纹颜色
        ripple.setRippleColor(panelStyle.getInputColor()) ;

        //录音按钮的图片和背景色
        recordButton.setImageResource(panelStyle.getBackgroundRes());

        setViewBackgroundColor(recordButton,panelStyle.getInputColor()) ;

        //读取取消按钮的图片，再进行背景色的覆盖
        cancelButton.setImageResource(panelStyle.getSendIconRes());
        // Each button gets its image from the input style first, then its shape background is
        // tinted. Idle uses the input colour for the record button and the send text colour for
        // cancel and audition, the same pair the update methods restore on deselect.
        setViewBackgroundColor(cancelButton, panelStyle.getSendTextColor());

        //试听按钮的图片和背景色
        auditionButton.setImageResource(panelStyle.getTriggerIconRes());
        setViewBackgroundColor(auditionButton, panelStyle.getSendTextColor());

        if (auditionPanel != null) {
            auditionPanel.setPanelSetting(chatKit);
        }
    }

    /**
     * 展示取消状态
     */
    private void showCancelState(){
        //把录制时间的文字隐藏
        timeText.setVisibility(GONE);
        // This runs from the recorder's stop callback whatever ended the take: finish, cancel or
        // an exception. The timer is zeroed so the next take doesn't show the old length when it
        // reappears, and the record button grows back from half size over 500 ms.
        timeText.setText(TimeUtil.formatMinutesSeconds(0));

        //提示文字显示
        hintText.setVisibility(VISIBLE);
        hintText.setText(R.string.chatkit_hint_press_2_rec); //复位成"按住说话"

        ripple.start(); //开启水波纹

        //录音按钮放大回去
        animateScale(recordButton,0.5f,1f,500);

        //取消按钮和试听按钮消失，背景色复位
        cancelButton.setVisibility(View.INVISIBLE);
        setViewBackgroundColor(recordButton, panelStyle.getInputColor());

        // INVISIBLE makes isPointInView reject both buttons until the next take shows them again.
        auditionButton.setVisibility(View.INVISIBLE);
        setViewBackgroundColor(auditionButton, panelStyle.getSendTextColor());
    }

    /**
     * 展示录制状态
     */
    private void showRecordState(){
        //展示录制时间的文字
        timeText.setVisibility(VISIBLE);
        // This runs from onStartRecord2, so the recording look appears only once the recorder
        // reports it has started, not at the moment of the touch.
        timeText.setText(TimeUtil.formatMinutesSeconds(0));

        //隐藏提示文字
        hintText.setVisibility(GONE);

        ripple.stop(); //停止水波纹
        // Resetting to the input colour undoes any ripple colour left by a button selection in a
        // previous take.
        ripple.setRippleColor(panelStyle.getInputColor()) ;

        //录音按钮缩小
        animateScale(recordButton,1f,0.5f,500);

        //取消按钮出来
        setViewBackgroundColor(cancelButton, panelStyle.getSendTextColor());
        // The buttons are recoloured before they become visible, so they appear unselected; from
        // here on isPointInView can hit them.
        cancelButton.setVisibility(View.VISIBLE);

        //试听按钮出来
        setViewBackgroundColor(auditionButton, panelStyle.getSendTextColor());
        auditionButton.setVisibility(View.VISIBLE);
    }

    /**
     * 开始录音
     */
    private void startRecording(){
        // A new listener is passed to the shared AudioRecorder on every press. The chain then sets
        // mono, the bit rate and the min and max durations from audioSender, with the durations
        // narrowed by an int cast. chatKit and audioSender must both be set by setChatUiKit first.
        AudioRecorder.getInstance()
                .setListener(new RecordListenerImpl() {

                    /**
                     * 发生异常
                     */
                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        // Errors go through the same path as a normal stop, so the UI returns to
                        // idle and recording is cleared.
                        onStopRecord2(); //当发生异常的时候，停止录音
                    }

                    /**
                     * 录音开始时回调的方法
                     */
                    @Override
                    public void onStartRecord2() {
                        super.onStartRecord2();
                        // Until this callback runs, onTouch ignores release, move and cancel, so a
                        // release that comes before the recorder starts stops nothing.
                        recording = true ;

                        showRecordState();

                    }

                    /**
                     * 录音时间更新的回调
                     * @param millisecond 毫秒
                     */
                    @Override
                    public void onTimeUpdate(long millisecond) {
                        super.onTimeUpdate(millisecond);

                        //及时更新录音时间
                        timeText.setText(TimeUtil.formatMinutesSeconds(millisecond));
                    }

                    /**
                     * 录音时间小于配置的最小录音时间
                     */
                    @Override
                    public void onLessThanMinDuring2() {
                        super.onLessThanMinDuring2();
                        // chatKit is used as the Context for the toast.
                        ToastUtils.show(Toast.makeText(chatKit, "录音时间过短!", Toast.LENGTH_SHORT));
                    }

                    /**
                     * 录音完成
                     */
                    @Override
                    public void onRecordCompleted(AudioFile obj) {
                        super.onRecordCompleted(obj);

                        // The route depends on the audition panel's visibility when the take
                        // completes. onTouch shows the panel before calling finishRecording when
                        // the finger is released over the audition button, so that take is kept
                        // for playback. Otherwise the file is sent at once, stamped with the
                        // current time in milliseconds.
                        if(auditionPanel.getVisibility() == View.VISIBLE){
                            //显示面板的情况下，是放在试听面板播放和发送
                            auditionPanel.setTargetFile(obj);
                        }
                        else {
                            //发送文件
                            chatKit.sendAudio(obj, System.currentTimeMillis());
                        }
                    }

                    /**
                     * 录音时间达到最大值
                     */
                    @Override
                    public void onMaxDuring2() {
                        super.onMaxDuring2();
                    }

                    /**
                     * 录音停止
                     */
                    @Override
                    public void onStopRecord2() {
                        super.onStopRecord2();
                        showCancelState();

                        // The flag is cleared whatever stopped the take, which turns later up,
                        // move and cancel events into no-ops until the next start.
                        recording = false ;

                    }
                })
                .setChannels(1) // 单声道
                .setBitRate(audioSender.getBitRate()) // 比特率
                .setMinDuration((int)audioSender.getMinDuration()) // 录音最小时间值
                .setMaxDuration((int)audioSender.getMaxDuration()) // 录音最大时间值
                .recordInActivityDefaultDir(chatKit, true);
    }

    /**
     * 重置录音界面的UI
     */
    public void resetRecordingUi(){

        // This is the public reset for outside callers. It restores the idle look and all three
        // button colours without the scale animation, closes the audition panel and asks it to
        // delete its file. It leaves the recording flag and the recorder untouched.
        timeText.setVisibility(GONE); //把录制时间的文字隐藏

        //提示文字显示
        hintText.setVisibility(VISIBLE);
        hintText.setText(R.string.chatkit_hint_press_2_rec); //复位成"按住说话"

        ripple.start(); //开启水波纹

        //取消和试听按钮消失
        cancelButton.setVisibility(View.INVISIBLE);
        auditionButton.setVisibility(View.INVISIBLE);

        //三个按钮背景色重置
        setViewBackgroundColor(recordButton,panelStyle.getInputColor()) ;
        setViewBackgroundColor(auditionButton, panelStyle.getSendTextColor()) ;
        setViewBackgroundColor(cancelButton, panelStyle.getSendTextColor()) ;

        //保证水波纹颜色没有问题
        ripple.setRippleColor(panelStyle.getInputColor()) ;

        //保证试听面板关闭
        if(auditionPanel.getVisibility() == View.VISIBLE){
            auditionPanel.setVisibility(GONE);
        }

        // The delete runs even when the panel was already hidden, so the audition panel's file is
        // dropped on every reset.
        auditionPanel.deleteFile(); //试听那边，也要把对应的录音文件删除
    }

    /**
     * 视图首次加载到内存之后调用
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        timeText = findViewById(R.id.chatkit_audio_timer);
        hintText = findViewById(R.id.chatkit_audio_hint);

        // The idle hint and ripple start here before any style exists; their colours arrive later
        // through applyChatKitStyle.
        hintText.setVisibility(VISIBLE); //默认显示提示文字
        hintText.setText(R.string.chatkit_hint_press_2_rec);

        ripple = findViewById(R.id.chatkit_audio_ripple);
        ripple.start(); //开启水波纹

        recordButton = findViewById(R.id.chatkit_btn_panel);

        cancelButton = findViewById(R.id.chatkit_btn_cancel);
        auditionButton = findViewById(R.id.chatkit_btn_audition);

        auditionPanel = findViewById(R.id.chatkit_panel_audition);
        // Starting hidden means a finished take is sent directly unless the finger is released
        // over the audition button.
        auditionPanel.setVisibility(GONE);
        auditionPanel.setPanelButtonClickListener(new ChatInputCallback() {
            @Override
            public void onSubmit() {
                // Submit and reset both just hide the panel, so the next take is sent directly
                // again.
                hideAuditionPanel(false);
            }

            @Override
            public void onReset() {
                hideAuditionPanel(true);
            }
        });

        recordButton.setOnTouchListener(this);

        applyChatKitStyle();
    }

    /**
     * 触摸事件监听
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // 录音按钮的触摸事件
        if(view.getId() == R.id.chatkit_btn_panel){

            // Down always starts a new take. recording stays false until the recorder's start
            // callback, which is why the other actions check it.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                startRecording();
            }
            else if(event.getAction() == MotionEvent.ACTION_UP) {
                if(recording == false){
                    return false ;
                }

                //抬起停止录音
                //如果抬起的位置在试听按钮上
                if(isPointInView(auditionButton,event.getRawX(),event.getRawY())){
                    //显示试听面板，并且播放指定的文件
                    auditionPanel.setVisibility(View.VISIBLE);
                    // The panel is made visible before finishRecording so that onRecordCompleted
                    // sees it and passes the file to the panel instead of sending it.
                    AudioRecorder.getInstance().finishRecording();
                }
                //如果抬起的位置在取消按钮上
                else if(isPointInView(cancelButton,event.getRawX(),event.getRawY())){
                    // Cancelling still ends in onStopRecord2, which returns the UI to idle.
                    AudioRecorder.getInstance().cancelRecording();
                }
                //还是在录音范围内抬起
                else {
                    AudioRecorder.getInstance().finishRecording();
                }
            }
            else if(event.getAction() == MotionEvent.ACTION_CANCEL){
                if(recording == false){
                    return false ;
                }

                // A gesture taken away from the button is treated like a release over the cancel
                // button.
                AudioRecorder.getInstance().cancelRecording(); //点击取消的时候应该直接取消录音
            }
            else if(event.getAction() == MotionEvent.ACTION_MOVE){
                if(recording == false){
                    return false ;
                }

                // Move events keep coming to the record button after the finger leaves it, so raw
                // coordinates let the hit tests find the cancel and audition buttons elsewhere on
                // screen.
                boolean isPointInCancelButton = isPointInView(cancelButton,event.getRawX(),event.getRawY());
                boolean isPointInAuditionButton = isPointInView(auditionButton,event.getRawX(),event.getRawY());

                //判断手指是否滑到了取消或试听按钮
                if(isPointInCancelButton || isPointInAuditionButton) {
                    // Over either button the timer is hidden; the hint that replaces it is shown
                    // by the update calls below.
                    if (timeText.getVisibility() == VISIBLE) {
                        timeText.setVisibility(GONE);
                    }
                }
                else {
                    // Away from both buttons, the timer returns and the hint is hidden. The update
                    // calls then deselect both buttons, and their early return makes this cheap
                    // when nothing was selected.
                    if (hintText.getVisibility() == VISIBLE) {
                        hintText.setVisibility(GONE);
                    }

                    if (timeText.getVisibility() != VISIBLE) {
                        timeText.setVisibility(VISIBLE);
                    }
                }

                // Cancel is updated before audition. So when the finger moves straight from the
                // cancel button to the audition button, the audition colours and hint are applied
                // last and are the ones left showing.
                updateCancelButton(isPointInCancelButton);
                updateAuditionButton(isPointInAuditionButton);
            }
        }

        // The listener never consumes events, so the record button's own touch handling still runs
        // afterwards.
        return false; //返回false，事件传递给下一层
    }

    // ======================================================
    //
    // Setter&Getter
    //
    // ======================================================

    public void setChatUiKit(ChatKitTemplate002 chatUiHelper) {
        this.chatKit = chatUiHelper;
        // audioSender comes from the list style, not the input style, and startRecording takes the
        // bit rate and duration limits from it.
        audioSender = chatUiHelper.getConfig().getListStyle(); //语音消息面板有单独的配置
        // The panel's views must already be bound, so this has to run after onFinishInflate.
        applyChatKitStyle();
    }
}
