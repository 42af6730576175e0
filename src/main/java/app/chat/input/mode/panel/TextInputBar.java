/*
 * Drives the text-mode chat input bar: an inflated layout with a voice-switch button, an emoji
 * button, a more/send button and an edit field. The bar watches the field's text to flip the
 * right-hand button between a more action and a send action, and it stores which one is active in
 * that button's tag. onClick reads the tag to decide what a tap does. Expression actions from the
 * owning module are merged into the field through ExpressionParser. Focusing or clicking the field
 * closes the host's panels and, 200 ms later on the main thread, tells the host that input is
 * active.
 */
package app.chat.input.mode.panel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import app.chat.ui.kit.context.ChatContext;
import app.chat.expression.ExpressionManager;
import app.chat.expression.ExpressionParser;
import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.input.mode.ChatInputModule;
import app.chat.input.mode.style.VoiceInputStyle;

import com.syvelio.ui.chat.CJ_ChatKit;

import app.core.log.Logger;
import app.util.StringUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TextInputBar implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener
{
    private ChatInputModule module;

    private View root;

    private ImageView keyboardButton;

    private ImageView emojiButton;

    private ImageView sendButton;

    private EditText inputField;

    private int iconTint;

    private VoiceInputStyle style;

    public TextInputBar(ChatInputModule module)
    {
        this.module = module;

        // getHost() already works here because the base constructor stores the host before it
        // calls setupLayout, which is where this bar is created.
        ChatContext parent = module.getHost();

        CJ_ChatKit cjEmojiConversation = parent.getProvider().getChatKit();

        // The provider's style must be a VoiceInputStyle, or this cast throws ClassCastException.
        style = (VoiceInputStyle) parent.getProvider().getInputStyle();

        // Copied once at construction, so later changes to the style are not seen. In updateText a
        // value of 0 selects the plain builder, and any other value is passed to the sized
        // builder.
        this.iconTint = style.getIconTint();

        // 文字输入栏. inputbar_text
        root = LayoutInflater.from(cjEmojiConversation).inflate(R.layout.chat_inputbar_text, cjEmojiConversation.getInputParent(), false);

        keyboardButton = root.findViewById(R.id.iv_switch_voice);

        emojiButton = root.findViewById(R.id.iv_emoji);

        sendButton = root.findViewById(R.id.iv_send);

        inputField = root.findViewById(R.id.et_input);

        // 设定输入栏背景
        root.setBackgroundResource(style.getBackgroundRes());

        // 设置按钮的颜色
        keyboardButton.setImageDrawable(tintIcon(cjEmojiConversation, R.drawable.chat_audio_button, style.getVoiceTint()));

        emojiButton.setImageDrawable(tintIcon(cjEmojiConversation, R.drawable.chat_emoji_button, style.getVoiceTint()));

        sendButton.setImageDrawable(tintIcon(cjEmojiConversation, R.drawable.chat_more_button, style.getVoiceTint()));

        // 设置按钮的点击事件
        keyboardButton.setOnClickListener(this);

        emojiButton.setOnClickListener(this);

        sendButton.setOnClickListener(this);

        // The tag, not the icon, is what onClick checks; it starts as more because the field
        // starts empty.
        sendButton.setTag("more");

        // 设置输入框的样式
        inputField.setHint(style.getHint());

        inputField.setBackgroundDrawable(style.getInputBackground());

        inputField.setTextColor(cjEmojiConversation.resolveColor(style.getHintColor()));

        inputField.setHintTextColor(cjEmojiConversation.resolveColor(style.getVoiceIconRes()));

        // 设置输入框的监听
        inputField.addTextChangedListener(this);

        // Clicks are handled as well as focus because a tap on a field that already has focus
        // raises no focus change.
        inputField.setOnClickListener(this);

        inputField.setOnFocusChangeListener(this);
    }

    /**
     * Replaces the whole field text with a version rebuilt by ExpressionParser against the current
     * expression group. setText resets the cursor, so a caller that needs it at the end must set
     * the selection again, as applyAction does.
     */
    private void updateText(String text)
    {
        if (iconTint == 0)
        {
            inputField.setText(ExpressionParser.buildExpressionText(module.getChatKit(), text, ExpressionManager.getInstance().getCurrentGroup().getExpressions()));
        }
        else
        {
            inputField.setText(ExpressionParser.buildExpressionTextWithSize(module.getChatKit(), text, ExpressionManager.getInstance().getCurrentGroup().getExpressions(), iconTint));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    /**
     * Empty text shows the more icon and tag; any other text shows the send icon and tag. For
     * example, typing a into an empty field switches the button to send, and deleting it switches
     * back to more.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        Logger.i("afterTextChanged: s = " + s.toString());

        if (StringUtils.isEmptyOrNull(s.toString()))
        {
            sendButton.setImageDrawable(tintIcon(module.getChatKit(), R.drawable.chat_more_button, style.getVoiceTint()));

            sendButton.setTag("more");
        }
        else
        {
            sendButton.setImageDrawable(tintIcon(module.getChatKit(), R.drawable.sl_send_icon, style.getVoiceTint()));

            // The equality guard below matters because updateText calls setText, which re-enters
            // this watcher; a rebuild happens only when the field text and s differ.
            sendButton.setTag("send");

            // 如果输入框的内容跟发上来的东西不一致，那就更新一下
            if (!inputField.getText().toString().equals(s.toString()))
                updateText(s.toString());

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Only gaining focus acts; losing focus does nothing.
        if (hasFocus)
        {
            Logger.i("onFocusChange: editText focus = true");

            module.getHost().closePanels();

            // Panels close at once, but onInputActivated waits: just emits one item, delay holds
            // it for 200 ms on an RxJava timer, and observeOn brings the callback back to the
            // Android main thread, where the host may touch views.
            Observable.just("delay")
                      .subscribeOn(Schedulers.io())
                      .delay(200, TimeUnit.MILLISECONDS)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Action1<String>()
                      {
                          @Override
                          public void call(String s)
                          {
                              module.getHost().onInputActivated();
                          }
                      });
        }
    }

    public View getRoot()
    {
        return root;
    }

    public void applyAction(InputAction action)
    {
        // A delete is replayed as a KEYCODE_DEL key-down on the field, so it removes what the
        // backspace key would remove at the current cursor.
        if (action.isDelete())
        {
            KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);

            // 触发删除键点击事件
            inputField.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent);
        }
        else
        {
            // Other content is appended to the end of the full text, not at the cursor. For
            // example, field hi plus content X is rebuilt as hiX, and the cursor is then moved to
            // its end, index 3.
            updateText(inputField.getText() + action.getContent());

            inputField.setSelection(inputField.getText().length());
        }
    }

    /**
     * 为图标着色
     */
    public Drawable tintIcon(Context context, int drawableId, int colorId)
    {
        Drawable unwrappedDrawable = context.getResources().getDrawable(drawableId);

        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);

        // mutate gives this wrapped drawable its own state, so tinting it does not recolor other
        // drawables loaded from the same resource.
        wrappedDrawable.mutate();

        // colorId is a color resource id; it is turned into a single color used for every state.
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(context.getResources().getColor(colorId)));

        return wrappedDrawable;
    }

    @Override
    public void onClick(View v)
    {
        // 切换到录音模式
        if (v.getId() == R.id.iv_switch_voice)
        {
            module.getHost().closeInput();

            module.getHost().closePanels();

            module.switchMode(ChatInputModule.MODE_VOICE);
        }
        // Emoji 表情
        else if (v.getId() == R.id.iv_emoji)
        {
            // 更新到表情选择
            module.getHost().showEmojiPanel();
        }
        else if (v.getId() == R.id.iv_send)
        {
            // The tag is never null here: the constructor sets it, and later code only replaces it
            // with more or send.
            String tag = v.getTag().toString();

            // 插入更多
            if (tag.equals("more"))
            {
                module.getHost().showMorePanel();
            }
            else if (tag.equals("send"))
            {
                // The text is trimmed before the check, so a field holding only spaces sends
                // nothing and keeps its text, and sent text loses its outer spaces.
                String text = inputField.getText().toString().trim();

                if (!StringUtils.isEmptyOrNull(text))
                {
                    // 实际上发送出去的内容
                    module.getChatKit().sendTextMessage(text, System.currentTimeMillis());

                    // 清空输入框内容
                    inputField.setText("");


                    // Clearing the field already runs afterTextChanged, which restores the more
                    // icon and tag; this line sets the tag again directly.
                    sendButton.setTag("more");
                }
            }
        }
        else if (v.getId() == R.id.et_input)
        {
            Logger.i("onClick: editText clicked");

            // Same sequence as gaining focus: panels close now, and onInputActivated follows after
            // 200 ms on the main thread.
            module.getHost().closePanels();

            // 延迟200毫秒后回调
            Observable.just("delay")
                    .subscribeOn(Schedulers.io())
                    .delay(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>()
                    {
                        @Override
                        public void call(String s)
                        {
                            module.getHost().onInputActivated();
                        }
                    });
        }
    }
}
