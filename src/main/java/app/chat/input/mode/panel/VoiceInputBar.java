/*
 * Drives the voice-mode chat input bar: a button that returns to text mode and a touch target that
 * records while held. Pressing the target starts a recording through the shared AudioRecorder. The
 * recorder's listener shows an overlay popup with a level board, feeds it volume levels and
 * removes the popup when recording stops or fails. Lifting the finger inside the target finishes
 * the clip, which is then sent as an audio message. Lifting outside the target, or any unhandled
 * touch action, cancels the recording, and moving the finger swaps the popup hint between the
 * style's inside and outside texts.
 */
package app.chat.input.mode.panel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import app.chat.ui.kit.context.ChatContext;
import app.chat.input.mode.ChatInputModule;
import app.chat.input.mode.style.VoiceInputStyle;

import syvelio.framework.view.VoiceBoard;
import syvelio.mage.audio.AudioRecorder;

import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.viewholders.voice.CJ_AudioHolder;

import app.audio.AudioPlayer;
import app.audio.listener.impl.RecordListenerImpl;
import app.audio.model.AudioFile;
import app.core.log.Logger;

import java.util.ArrayList;

public class VoiceInputBar implements View.OnClickListener, View.OnTouchListener
{
    public static final long TAP_DELAY_MS = 300;


    private ChatInputModule module;

    private View root;

    private VoiceInputStyle style;

    private ImageView voiceButton;

    private TextView touchTarget;

    private View popupView;

    private VoiceBoard voiceBoard;

    private TextView popupText;

    private CJ_ChatKit chatKit;

    // 上次录音按键被按下的时间
    private long lastPressTime;

    public VoiceInputBar(ChatInputModule module)
    {
        this.module = module;

        ChatContext parent = module.getHost();
        chatKit = parent.getProvider().getChatKit();

        this.style = (VoiceInputStyle) parent.getProvider().getInputStyle();

        // 语音输入栏，inputbar_voice
        root = LayoutInflater.from(chatKit).inflate(R.layout.chat_inputbar_voice, chatKit.getInputParent(), false);

        voiceButton = root.findViewById(R.id.iv_switch_text);

        touchTarget = root.findViewById(R.id.tv_touch_target);

        touchTarget.setText(this.style.getTitle());

        touchTarget.setTextColor(module.getChatKit().resolveColor(this.style.getHintColor()));

        root.setBackgroundResource(this.style.getBackgroundRes());

        voiceButton.setImageDrawable(tintIcon(chatKit, R.drawable.sl_voice_icon, this.style.getVoiceTint()));

        voiceButton.setOnClickListener(this);

        touchTarget.setOnTouchListener(this);
    }

    public View getRoot()
    {
        return root;
    }

    public Drawable tintIcon(Context context, int drawableId, int colorId)
    {
        Drawable unwrappedDrawable = context.getResources().getDrawable(drawableId);

        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);

        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(context.getResources().getColor(colorId)));

        return wrappedDrawable;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.iv_switch_text)
        {
            module.switchMode(ChatInputModule.MODE_TEXT);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            // A down starts recording only on the first press or at least 700 ms after the last
            // accepted press. Only accepted presses update lastPressTime: for example, a press
            // accepted at 1000 ms makes a press at 1500 ms ignored (a gap of 500), while a press
            // at 1800 ms starts recording (a gap of 800).
            case MotionEvent.ACTION_DOWN:
                // 第一次按下，或者距离上次按下已超过700毫秒
                if (lastPressTime == 0
                        ||
                        (System.currentTimeMillis() - lastPressTime) >= 700)
                {
                    lastPressTime = System.currentTimeMillis();

                    startRecording();
                }

                break;

            // The up event's coordinates are relative to this view, and isTouchInside uses them to
            // choose between finishing and cancelling the clip.
            case MotionEvent.ACTION_UP:
                // 如果手指抬起的位置，依然处于TouchTarget
                if (isTouchInside(touchTarget, event.getX(), event.getY()))
                {
                    // 完成录音
                    AudioRecorder.getInstance().finishRecording();
                }
                // 如果手指已经移动到TouchTarget之外了
                else
                {
                    // 取消录音
                    AudioRecorder.getInstance().cancelRecording();
                }
                break;

            // 当手指移动时
            case MotionEvent.ACTION_MOVE:
                // 手指移动到里面
                if (isTouchInside(touchTarget, event.getX(), event.getY()))
                {
                    // The popup hint stays invisible from showPopup until the first move, when one
                    // of these texts makes it visible.
                    setPopupText(style.getInsideText());
                }
                // 手指移动到外面
                else
                {
                    setPopupText(style.getOutsideText());
                }
                break;

            // Any other action, such as a cancel sent down from a parent, drops the recording.
            default:
                Logger.i("else 事件 action = " + event.getAction());

                AudioRecorder.getInstance().cancelRecording();
                break;
        }

        // Returns false in every case, so the TextView's own touch handling still runs after this
        // listener.
        return false;
    }

    /**
     * The bounds are strict: x must be above 0 and below the width, and y above 0 and below the
     * height. With a height of 120, y values of 0 and 120 count as outside, while 60 counts as
     * inside.
     */
    private boolean isTouchInside(View touchTarget, float touchX, float touchY)
    {
        Logger.i("view height = " + touchTarget.getHeight() + " , y = " + touchY);

        return touchY > 0 && touchY < touchTarget.getHeight()
                &&
                touchX > 0 && touchX < touchTarget.getWidth();
    }

    /**
     * The popup is inflated once and reused. The colors list holds barCount copies of the wave
     * color, 7 entries by default, and is passed to the board with a spacing of 6.
     */
    private void showPopup()
    {
        if (popupView == null)
        {
            popupView = LayoutInflater.from(module.getChatKit()).inflate(R.layout.chat_long_press_view, null);

            voiceBoard = popupView.findViewById(R.id.voice_board);

            popupText = popupView.findViewById(R.id.pop_hint_view);

            popupText.setTextColor(module.getChatKit().resolveColor(style.getWaveColor()));

            ArrayList<Integer> colors = new ArrayList<>();

            for (int i = 0; i < style.getBarCount(); i++)
                colors.add(module.getChatKit().resolveColor(style.getWaveColor()));

            voiceBoard.setBarColorsWithSpacing(colors, 6);
        }

        // The hint is hidden on every show, so text left from an earlier recording is not
        // displayed before the next move.
        popupText.setVisibility(View.INVISIBLE);

        // Attaching only when the popup has no parent keeps a repeated start callback from adding
        // the same view twice, which ViewGroup.addView rejects.
        if (popupView.getParent() == null)
        {
            module.getChatKit().getOverlayContainer().addView(popupView);

            if (!voiceBoard.isRunning())
                voiceBoard.start2();
        }
    }

    /**
     * 更新弹窗内容
     *
     * @param text
     */
    private void setPopupText(String text)
    {
        // popupText is null until the first showPopup, so moves made before recording starts are
        // ignored.
        if (popupText != null)
        {
            popupText.setVisibility(View.VISIBLE);

            popupText.setText(text);
        }
    }

    /**
     * 开始录制
     */
    private void startRecording()
    {
        // Playback is stopped before recording starts, so audio playback and recording never run
        // together.
        if (AudioPlayer.getInstance(chatKit).isPlaying())
        {
            // 发射语音播放状态改变通知，图标停止
            chatKit.bindData(CJ_AudioHolder.playingObj);

            AudioPlayer.getInstance(chatKit).stop();
        }

        // A new listener is installed on the shared recorder for every accepted press, replacing
        // the previous one. Recording is mono with a bit rate of 3000, a minimum of 1000 ms and a
        // maximum taken from the style, 60000 ms by default.
        AudioRecorder.getInstance().setListener(new RecordListenerImpl()
        {
            @Override
            public void onException(Exception e)
            {
                super.onException(e);

                dismissPopup();
            }

            @Override
            public void onStartRecord2()
            {
                super.onStartRecord2();

                showPopup();
            }

            @Override
            public void onTimeUpdate(long milliSecondsUntilFinished)
            {
                super.onTimeUpdate(milliSecondsUntilFinished);


            }

            @Override
            public void onLessThanMinDuring2()
            {
                super.onLessThanMinDuring2();

            }

            @Override
            public void onRecordCompleted(AudioFile recordAudio)
            {
                super.onRecordCompleted(recordAudio);

                // Only completed recordings are sent, using the file path and the current time.
                module.getChatKit().sendAudioMessage(recordAudio.getPath(), System.currentTimeMillis());
            }

            @Override
            public void onStatusChanged(int status, int volume)
            {
                super.onStatusChanged(status, volume);

                if (!voiceBoard.isRunning())
                    voiceBoard.start2();

                // Integer math scales the volume to two thirds: 90 gives 60, and 1 gives 0 because
                // 1*2 is 2 and 2/3 truncates to 0.
                voiceBoard.setNextLevel(volume * 2 / 3);
            }

            @Override
            public void onStopRecord2()
            {
                super.onStopRecord2();

                dismissPopup();
            }
        })
                .setChannels(1)
                .setBitRate(3000)
                .setMinDuration(1000)
                .setMaxDuration(style.getMaxDuration())
                .recordInActivityDefaultDir(module.getChatKit(), true);
    }

    /**
     * Does nothing if the popup was never shown or is already detached. The parent is cast to
     * FrameLayout, so the overlay container must be a FrameLayout.
     */
    private void dismissPopup()
    {
        if (popupView != null && popupView.getParent() != null)
        {
            if (voiceBoard.isRunning())
                voiceBoard.stop();

            ((FrameLayout) popupView.getParent()).removeView(popupView);
        }
    }
}
