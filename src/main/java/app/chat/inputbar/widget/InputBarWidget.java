/*
 * Builds and runs the chat input row. It inflates the toolbar layout, hides the expand and voice
 * buttons, tints the emoji and send icons, styles the text field, and registers itself as the
 * click, text and focus listener. Emoji input arrives through applyAction, which either simulates
 * a delete key or appends content and re-parses the whole text into expression spans. The send
 * button passes trimmed, non-empty text to the host with the current time and then clears the
 * field. Clicks on the emoji button and on the field are forwarded to the page.
 */
package app.chat.inputbar.widget;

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

import syvelio.framework.activity.MageBaseActivity;

import app.R;
import app.chat.kit.core.context.ChatPage;
import app.chat.expression.ExpressionManager;
import app.chat.expression.ExpressionParser;
import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.inputbar.InputBarPanel;
import app.chat.inputbar.style.InputBarStyle;
import app.core.log.Logger2;
import app.util.StringUtils;

public class InputBarWidget
    implements View.OnClickListener,
    TextWatcher,
    View.OnFocusChangeListener
{
    private View rootView;

    private InputBarPanel panel;
    private InputBarStyle style;

    private ImageView attachIcon;
    private View voiceView;
    private ImageView emojiButton;
    private ImageView sendButton;
    private EditText inputField;

    public InputBarWidget(InputBarPanel inputPanel)
    {
        panel = inputPanel;
        ChatPage page = panel.getPage();
        MageBaseActivity activity = page.getHost().getChatKit();
        style = (InputBarStyle) page.getHost().getChatPresenter();
        // attachToRoot is false because the panel adds the view itself, with its own layout
        // params.
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_chat_toolbar, page.getHost().getInputBarContainer(),false);

        attachIcon = rootView.findViewById(R.id.button_expand);
        voiceView = rootView.findViewById(R.id.button_voice);
        emojiButton = rootView.findViewById(R.id.button_emoji);
        sendButton = rootView.findViewById(R.id.button_send);
        inputField = rootView.findViewById(R.id.input_message);

        rootView.setBackgroundResource(style.getBackgroundRes());

        // 按钮设置
        attachIcon.setVisibility(View.GONE);
        voiceView.setVisibility(View.GONE);
        emojiButton.setImageDrawable(loadTintedDrawable(activity, R.drawable.dr_expression_white, style.getVoiceTint()));
        sendButton.setImageDrawable(loadTintedDrawable(activity, R.drawable.dr_send,style.getVoiceTint()));

        // 输入框设置
        inputField.setHint(style.getHint());
        inputField.setBackground(style.getInputBackground());
        inputField.setTextColor(activity.getResColor(style.getHintColor()));
        inputField.setHintTextColor(activity.getResColor(style.getVoiceIconRes()));

        // 按钮动作
        emojiButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputField.addTextChangedListener(this);
        inputField.setOnClickListener(this);
        inputField.setOnFocusChangeListener(this);
    }

    /**
     * Replaces the field's entire content with the parsed result, sized by the current expression
     * group's icon size, so any earlier spans are rebuilt from plain text.
     */
    private void formatAndSetText(String text)
    {
        CharSequence span = ExpressionParser.parseExpression(
                panel.getActivity(),
                text,
                ExpressionManager.getInstance().getCurrentGroup().getIconSize());

        inputField.setText(span);

    }

    public View getRootView(){
        return rootView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger2.i( "afterTextChanged: s = " + s.toString() );
        // formatAndSetText calls setText, which fires this listener again; the empty check and the
        // inequality check stop that from repeating. Clearing the field after a send also skips
        // formatting.
        if(!StringUtils.isEmptyOrNull(s.toString()) && !inputField.getText().toString().equals(s.toString()))
        {
            formatAndSetText(s.toString());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
    }

    public void applyAction(InputAction action)
    {
        // A synthetic ACTION_DOWN DEL event goes through the field's own key handling, so it
        // removes the character before the cursor, or the selection, just as a backspace key
        // would.
        if(action.isDeleteKey())
        {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            inputField.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            return;
        }

        // Content is always appended at the end, whatever the cursor position. The concatenation
        // turns the Editable into plain text, the whole string is re-parsed, and the cursor is
        // moved to the end. Example: field "ab" plus content "c" gives "abc" with the cursor at 3.
        String newText = inputField.getText() + action.getContent();
        formatAndSetText(newText);
        inputField.setSelection(inputField.getText().length());
    }

    public void setHint(String hintText)
    {
        inputField.setHint(hintText);
    }

    /**
     * mutate gives the wrapped drawable its own state, so tinting it does not change other
     * drawables loaded from the same resource. tintRes is a color resource id, not a color value.
     */
    public Drawable loadTintedDrawable(Context ctx, int drawableRes, int tintRes) {
        Drawable drawable = ctx.getResources().getDrawable(drawableRes);
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(wrapped, ColorStateList.valueOf(ctx.getResources().getColor(tintRes)));
        return wrapped;
    }

    @Override
    public void onClick(View view)
    {
        // 点击了表情按钮
        if(view.getId() == R.id.button_emoji)
        {
            panel.getPage().onExpressionButtonClick();
        }

        // 点击发送按钮
        else if(view.getId() == R.id.button_send)
        {
            // Whitespace-only input trims to empty and is not sent. The field is cleared only
            // after sendTextMessage returns, so an exception there leaves the text in place.
            String typed = inputField.getText().toString().trim();
            if(!StringUtils.isEmptyOrNull(typed))
            {
                panel.getPage().getHost().sendTextMessage(typed, System.currentTimeMillis());
                inputField.setText("");
            }
        }

        // 点击了输入框
        else if(view.getId() == R.id.input_message)
        {
            panel.getPage().onInputFieldClick();
        }
    }
}
