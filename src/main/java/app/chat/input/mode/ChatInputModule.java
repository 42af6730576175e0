/*
 * Switches a chat input area between a text bar and a voice bar, keeping exactly one of them in
 * the shared container at a time. Construction goes through the base class, which calls
 * setupLayout, so both bars are built up front and the text bar is shown first. switchMode later
 * swaps which bar's root fills the container. Expression input is always routed to the text bar.
 */
package app.chat.input.mode;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import app.chat.ui.kit.context.ChatContext;
import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.input3.BaseInputPanel;
import app.chat.input.mode.panel.TextInputBar;
import app.chat.input.mode.panel.VoiceInputBar;

/**
 * 负责管控输入的模块
 *
 */
public class ChatInputModule extends BaseInputPanel
{
    /**
     * 语音输入模式
     */
    public static final int MODE_VOICE = 0;

    /**
     * 文本输入模式
     */
    public static final int MODE_TEXT = 1;

    // --------------------- 核心变量 -------------------------

    /**
     * 文本输入栏
     */
    private TextInputBar textPanel;

    /**
     * 语音输入栏
     */
    private VoiceInputBar voicePanel;


    /**
     * super(host) calls setupLayout before this body runs, so textPanel and voicePanel are already
     * built here. Giving either field an initializer would reset it after setupLayout, because
     * Java runs field initializers only after super() returns.
     */
    public ChatInputModule(ChatContext host)
    {
        super(host);
    }

    /**
     * 展示指定的View
     *
     * @param view 要展示的View
     */
    private void showView(View view)
    {
        // 清空老东西
        getContainer().removeAllViews();

        // 设置布局参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // 添加新东西
        getContainer().addView(view, params);
    }

    @Override
    public void hide()
    {
        // Only the soft keyboard is hidden, through the decor view's window token; whichever bar
        // is showing stays in the container.
        InputMethodManager imm = ((InputMethodManager) getChatKit().getSystemService(Context.INPUT_METHOD_SERVICE));

        imm.hideSoftInputFromWindow(getChatKit().getWindow().peekDecorView().getWindowToken(), 0);
    }

    @Override
    public void setupLayout(FrameLayout container)
    {
        // 文字输入栏
        textPanel = new TextInputBar(this);

        // 语音输入栏
        voicePanel = new VoiceInputBar(this);

        // 展示文本输入栏
        showView(textPanel.getRoot());
    }

    /**
     * 处理表情
     *
     * @param action
     */
    @Override
    public void handleInput(InputAction action)
    {
        // Goes to the text bar even while the voice bar is shown, so an expression still lands in
        // the text field.
        textPanel.applyAction(action);
    }

    /**
     * 用于切换输入栏的模式。回到文本输入栏，或者前往语音输入栏
     *
     * @param mode
     */
    public void switchMode(int mode)
    {
        // 如果是语音模式
        if (mode == MODE_VOICE)
            showView(voicePanel.getRoot());
            // 默认选择是文本输入模式
        else
            showView(textPanel.getRoot());
    }
}
