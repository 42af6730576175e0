/*
 * Builds and drives the chat screen's bottom input bar from views found in a ChatKitTemplate001.
 * The constructor reads ChatInputConfig from the template's config, then finds and tints the views
 * and wires clicks. It optionally starts a countdown overlay and attaches an
 * ExpressionInputWatcher for typing and a VoiceTouchHandler for recording, then shows the text
 * layout. The text and voice layouts are shown one at a time, and the send and emoji buttons swap
 * as the box gains or loses text. Messages leave through template.sendTextMessage and
 * sendVoiceMessage, while the record panel is driven through template.getSendController().
 */
package app.chat.input4;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvelio.ui.chatkit.style001.ChatKitTemplate001;

import app.audio.model.AudioFile;
import app.chat.callback.ChatSendListener;
import app.chat.callback.VoiceEventCallback;
import app.chat.config2.ChatInputConfig;
import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.voice.VoiceTouchHandler;
import app.core.log.Logger2;
import app.ui.expression.ExpressionInputWatcher;
import app.util.StringUtils;
import app.util2.TintUtil;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import q.rorbin.badgeview.QBadgeView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatInputBar implements View.OnClickListener
{

    private ChatKitTemplate001 template;

    private ImageView keyboardSwitchButton, voiceSwitchButton, emojiButton, moreButton, sendButton;
    private LinearLayout textLayout, voiceLayout;
    private EditText inputEditText;
    private TextView recordHintText;

    private ExpressionInputWatcher textSender;  // 消息输入器
    private VoiceTouchHandler voiceRecorder;           // 语音录入器

    private QBadgeView moreBadge;
    private QBadgeView emojiBadge;

    private FrameLayout countDownLayout;
    private TextView countDownText;
    /**
     * Number shown on the countdown overlay; it is set from repeatCount, then lowered once per
     * tick by the subscriber below or by decreaseCountDown.
     */
    private int countDown;

    private ChatInputConfig inputConfig;

    /**
     * initViews must run first, because showTextLayout uses layouts that stay null until initViews
     * has found them.
     */
    public ChatInputBar(ChatKitTemplate001 template)
    {
        this.template = template;
        initViews();
        showTextLayout();
    }

    public ImageView getMoreButton()
    {
        return moreButton;
    }

    public ImageView getEmojiButtonView()
    {
        return emojiButton;
    }

    public EditText getInputEditText()
    {
        return inputEditText;
    }

    private void initViews()
    {
        // Fetched before anything else, since every styling step below reads it.
        inputConfig = template.getConfig().getChatInputConfig();

        textLayout = (LinearLayout) template.findViewById(R.id.view_chat_text_input_layout);
        voiceLayout = (LinearLayout) template.findViewById(R.id.view_chat_voice_input_layout);

        countDownLayout = template.findViewById(R.id.chatkit_countdown_layout);
        countDownText = template.findViewById(R.id.chatkit_countdown_textview);

        voiceSwitchButton = (ImageView) template.findViewById(R.id.voice_switch);
        keyboardSwitchButton = (ImageView) template.findViewById(R.id.voice_switch_keyboard);
        moreButton = template.findViewById(R.id.bottom_function_button);
        emojiButton = (ImageView) template.findViewById(R.id.bottom_emoji_button);
        sendButton = (ImageView) template.findViewById(R.id.bottom_send_button);
        inputEditText = (EditText) template.findViewById(R.id.text_editor);
        recordHintText = template.findViewById(R.id.voice_text);

        // Typed text takes the subtitle colour and the hint takes the title colour of the
        // inherited text settings.
        inputEditText.setTextColor(inputConfig.getSubtitleColor());
        inputEditText.setHintTextColor(inputConfig.getTitleColor());

        // 设置编辑框光标颜色
        if (inputConfig.getBackgroundRes() != -1)
        {
            // When backgroundRes is not -1, it is written by reflection into TextView's private
            // mCursorDrawableRes field to set the cursor drawable. If the field is missing or
            // cannot be set, the stack trace is printed and the cursor keeps its default.
            try
            {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(inputEditText, inputConfig.getBackgroundRes());
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
        }

        // Both layout backgrounds use getIconColor, while the icons below are tinted with the
        // separate iconColor2.
        textLayout.setBackgroundColor(inputConfig.getIconColor());
        voiceLayout.setBackgroundColor(inputConfig.getIconColor());

        voiceSwitchButton.setImageDrawable(TintUtil.tintWithColor(
                template,
                R.drawable.icon_bottom_voice_input_able,
                inputConfig.getIconColor2()));

        keyboardSwitchButton.setImageDrawable(TintUtil.tintWithColor(
                template,
                R.drawable.icon_bottom_text_input_able,
                inputConfig.getIconColor2()));

        moreButton.setImageDrawable(TintUtil.tintWithColor(
                template,
                R.drawable.icon_bottom_function_bottom,
                inputConfig.getIconColor2()));

        emojiButton.setImageDrawable(TintUtil.tintWithColor(
                template,
                R.drawable.icon_bottom_emoji_button,
                inputConfig.getIconColor2()));

        sendButton.setImageDrawable(TintUtil.tintWithColor(
                template,
                R.drawable.icon_bottom_send_button,
                inputConfig.getIconColor2()));

        // Starts hidden; the watcher callbacks below swap it with the emoji button.
        sendButton.setVisibility(View.GONE);

        // 底部文本录音切换
        keyboardSwitchButton.setOnClickListener(this);
        // Only these three buttons route into onClick; the more and emoji buttons get no listener
        // here.
        voiceSwitchButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        if (inputConfig.isCountdownEnabled())
        {
            // Being clickable, the overlay consumes taps so they do not reach the views beneath it
            // while it shows.
            countDownLayout.setClickable(true);
            countDownLayout.setVisibility(View.VISIBLE);

            ColorDrawable drawable = new ColorDrawable(inputConfig.getCountdownBackgroundColor());

            // Alpha is set on the drawable, so only the background fades, not the countdown text.
            drawable.setAlpha(inputConfig.getCountdownAlpha());

            countDownLayout.setBackgroundDrawable(drawable);
            countDownText.setTextColor(inputConfig.getCountdownTextColor());

            // The shown number starts at repeatCount, e.g. 3.
            countDown = inputConfig.getRepeatCount();

            final String countDownFormat = inputConfig.getCountdownFormat();

            // Uses the same format rule as each tick below: the bare number when no format is set,
            // else String.format with the count.
            if (StringUtils.isEmptyOrNull(countDownFormat))
            {
                countDownText.setText(String.valueOf(countDown));
            }
            else
            {
                countDownText.setText(String.format(countDownFormat, countDown));
            }

            // Emits one item after a one-second delay, and repeat runs that repeatCount times
            // before completing. Each item lowers and redraws the count, and completion hides the
            // overlay. With repeatCount 3 the text reads 3, then 2, 1 and 0 at roughly one-second
            // steps, and the overlay disappears just after 0. The last observeOn is needed because
            // view updates must happen on the Android main thread.
            Observable.just("countDown").subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .repeat(inputConfig.getRepeatCount())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(new Action0()
                    {
                        @Override
                        public void call()
                        {
                            countDownLayout.setVisibility(View.GONE);
                        }
                    })
                    .subscribe(new Action1<String>()
                    {
                        @Override
                        public void call(String string)
                        {
                            // Lowered before redrawing, so the first tick already shows
                            // repeatCount minus one.
                            countDown--;

                            if (StringUtils.isEmptyOrNull(countDownFormat))
                            {
                                countDownText.setText(String.valueOf(countDown));
                            }
                            else
                            {
                                countDownText.setText(String.format(countDownFormat, countDown));
                            }
                        }
                    });
        }
        else
        {
            // With the countdown off, the overlay is hidden at once.
            countDownLayout.setVisibility(View.GONE);
        }


        // 有输入内容时显示发送按钮，否则显示表情按钮
        textSender = new ExpressionInputWatcher(template, inputEditText, new ChatSendListener()
        {
            // Whenever the watcher reports new text, send replaces emoji; onClear switches them
            // back.
            @Override
            public void onTextChanged(String text)
            {
                sendButton.setVisibility(View.VISIBLE);
                emojiButton.setVisibility(View.GONE);
            }

            @Override
            public void onClear()
            {
                sendButton.setVisibility(View.GONE);
                emojiButton.setVisibility(View.VISIBLE);
            }
        });

        // 录音事件回调
        voiceRecorder = new VoiceTouchHandler(template, recordHintText, new VoiceEventCallback()
        {
            // Each override calls super first, then drives the send controller's panel. The panel
            // is shown when recording starts and hidden on stop, completion, exception, audio
            // focus failure and permission denial, so each of these end paths closes it.
            @Override
            public void onStartRecord2()
            {
                super.onStartRecord2();
                template.getSendController().showPanel();
            }

            @Override
            public void onStopRecord2()
            {
                super.onStopRecord2();
                template.getSendController().hidePanel();
            }

            @Override
            public void onRecordCompleted(AudioFile record)
            {
                // The finished recording is sent with the current time in milliseconds as its
                // timestamp.
                super.onRecordCompleted(record);
                template.getSendController().hidePanel();
                template.sendVoiceMessage(record, System.currentTimeMillis());
            }

            @Override
            public void onRecordInside()
            {
                // These three callbacks only log.
                Logger2.log("RecordListenerImpl", "onTouchInSideRecordBtn()");
            }

            @Override
            public void onRecordOutside()
            {
                Logger2.log("RecordListenerImpl", "onTouchOutSideRecordBtn()");
            }

            @Override
            public void onRecordStart()
            {
                Logger2.log("RecordListenerImpl", "onOtherAudioFileIsPlaying()");
            }

            @Override
            public void onException(Exception ex)
            {
                super.onException(ex);
                // Printed after super has handled it, then the panel is closed.
                ex.printStackTrace();
                template.getSendController().hidePanel();
            }

            @Override
            public void onStatusChanged(int status, int value)
            {
                super.onStatusChanged(status, value);
                // The level is scaled to two thirds with integer maths, multiplying first to keep
                // precision: 9 gives 6, 10 gives 20/3 = 6, and 1 gives 0.
                template.getSendController().updateLevel(value * 2 / 3);
            }

            @Override
            public void onRequestAudioFocusFail2()
            {
                super.onRequestAudioFocusFail2();
                template.getSendController().hidePanel();
            }

            @Override
            public void onPermissionDenied2(String[] permissions)
            {
                super.onPermissionDenied2(permissions);
                template.getSendController().hidePanel();
            }

        });
    }

    /**
     * Static accessors that expose a given bar's private fields; they do no checks, so a null bar
     * throws NullPointerException.
     */
    public static TextView getCountDownText(ChatInputBar bar)
    {
        return bar.countDownText;
    }

    public static ImageView getEmojiButton(ChatInputBar bar)
    {
        return bar.emojiButton;
    }

    public static ChatKitTemplate001 getTemplate(ChatInputBar bar)
    {
        return bar.template;
    }

    public static ImageView getSendButton(ChatInputBar bar)
    {
        return bar.sendButton;
    }

    public static FrameLayout getCountDownLayout(ChatInputBar bar)
    {
        return bar.countDownLayout;
    }

    public static int decreaseCountDown(ChatInputBar bar)
    {
        // Post-decrement returns the count before lowering it, so with 3 it returns 3 and leaves
        // 2.
        return bar.countDown--;
    }

    public static int getCountDown(ChatInputBar bar)
    {
        return bar.countDown;
    }

    /**
     * 展示语音录制布局
     */
    public void showVoiceLayout()
    {
        // Both show methods call template.setupViews first, then make one layout visible and hide
        // the other.
        template.setupViews();

        voiceLayout.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.GONE);
    }

    /**
     * 展示消息输入布局
     */
    public void showTextLayout()
    {
        template.setupViews();

        textLayout.setVisibility(View.VISIBLE);
        voiceLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        // 从文本转换成语音
        if (v.getId() == R.id.voice_switch)
        {
            showVoiceLayout();
        }
        // 从语音转换成文本
        else if (v.getId() == R.id.voice_switch_keyboard)
        {
            showTextLayout();
        }
        // 点击发送
        else if (v.getId() == R.id.bottom_send_button)
        {
            // Sends the box's text with the current time in milliseconds, then empties the box.
            template.sendTextMessage(inputEditText.getText().toString(), System.currentTimeMillis());
            inputEditText.setText("");
        }
    }

    public void handleInputEvent(InputAction action)
    {
        if (action.isDelete())
        {
            // Delete is simulated as a DEL key press on the box, which removes the character
            // before the cursor, or the selection if there is one.
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        }
        else
        {
            // Other actions append their text to the end of the current content, whatever the
            // cursor position, and hand the whole string to the watcher's highlightKeyword.
            String newText = inputEditText.getText() + action.getText();
            textSender.highlightKeyword(newText);
        }
    }

    public void showMoreBadge()
    {
        // On the first call the badge is created and bound to the more button's top-end corner;
        // later calls reuse it.
        if (moreBadge == null)
        {
            moreBadge = new QBadgeView(template);
            moreBadge.bindTarget(moreButton);
            moreBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        }

        moreBadge.setBadgeNumber(Color.WHITE);
    }

    public void hideMoreBadge()
    {
        // Does nothing if the badge was never shown; otherwise hides it without animation.
        if (moreBadge != null)
            moreBadge.hide(false);
    }

    public void showEmojiBadge()
    {
        // Same lazy setup as the more badge, but bound to the emoji button.
        if (emojiBadge == null)
        {
            emojiBadge = new QBadgeView(template);
            emojiBadge.bindTarget(emojiButton);
            emojiBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        }

        emojiBadge.setBadgeNumber(Color.WHITE);
    }

    public void hideEmojiBadge()
    {
        if (emojiBadge != null)
            emojiBadge.hide(false);
    }
}
