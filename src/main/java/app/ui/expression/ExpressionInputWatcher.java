/*
 * Watches an input field and passes its text to a send listener: empty input triggers onClear, and
 * other input triggers onTextChanged. The constructor attaches the watcher immediately, so the
 * EditText must already exist. highlightKeyword rebuilds the field's content with expression
 * images through the parser, using the current group's base URL. It then refocuses the field and
 * moves the cursor to the end.
 */
package app.ui.expression;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.chat.expression.ExpressionManager;
import app.chat.expression.ExpressionParser;
import app.chat.callback.ChatSendListener;
import app.chat.panel.callback.ChatPanelView;

import app.util.StringUtils;

/**
 * <pre>
 *      desc    ：表情输入框监视者
 * </pre>
 */

public class ExpressionInputWatcher {

    /**
     * 输入框
     */
    private EditText input;

    /**
     * 聊天板块的服务方
     */
    private ChatPanelView presenter;

    /**
     * 输入内容变化的回调接口
     */
    private ChatSendListener searchHandler;

    public ExpressionInputWatcher(ChatPanelView presenter, EditText input, ChatSendListener searchHandler) {
        this.presenter = presenter;
        this.input = input;
        this.searchHandler = searchHandler;
        bindInputWatcher();
    }

    private void bindInputWatcher() {

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty or null text only signals onClear; onTextChanged and any re-rendering are
                // skipped.
                if (StringUtils.isEmptyOrNull(s.toString())) {
                    searchHandler.onClear();
                    return;
                }

                String rawText = input.getText().toString();
                searchHandler.onTextChanged(rawText);

                // setText in highlightKeyword fires this watcher again, so re-rendering is gated
                // on the field text differing from the edited text.
                if (!rawText.equals(s.toString())) {
                    highlightKeyword(rawText);
                }

            }
        });
    }

    public void highlightKeyword(String keyword) {

        int mode = presenter.getMode();
        // Mode 0 builds text without a size; any other mode value is passed on as the size
        // argument.
        if (mode == 0) {
            input.setText(ExpressionParser.buildExpressionText(
                    presenter.getActivity2(),
                    keyword,
                    ExpressionManager.getInstance().getCurrentGroup().getBaseUrl()));
        } else {
            input.setText(ExpressionParser.buildExpressionTextWithSize(
                    presenter.getActivity2(),
                    keyword,
                    ExpressionManager.getInstance().getCurrentGroup().getBaseUrl(),
                    mode));
        }

        input.requestFocus();
        // Placing the selection at the text length puts the cursor after the last character, for
        // example index 5 for a 5-character text, so typing continues after the rebuilt content.
        input.setSelection(input.getText().length());
    }
}
