/*
 * Watches an EditText and reports to ExpressionInputHelper when the text is cleared or actually
 * changes; it also lets callers force new text into the box.
 */
package app.chat.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.util.StringUtils;

import app.chat.controller.ExpressionActionListener;
import app.chat.controller.ExpressionInputHelper;

/**
 * 绑定文字输入框的监听器
 */
public class InputTextBinder {

    private EditText editText;

    private ExpressionActionListener chatController;

    private ExpressionInputHelper inputHelper;

    public InputTextBinder(ExpressionActionListener chatController, EditText editText, ExpressionInputHelper inputHelper) {
        this.chatController = chatController;
        this.editText = editText;
        this.inputHelper = inputHelper;
        bindWatcher();
    }

    /**
     * 绑定文字监听器
     */
    private void bindWatcher() {

        editText.addTextChangedListener(new TextWatcher() {

            private String previousText = null;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Holds a snapshot of the full text before each edit, used afterwards to skip
                // edits that leave the text unchanged.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text always reports onInputCleared, even if the box was already empty.
                // Non-empty text reports onInputChanged only when it differs from the snapshot, so
                // replacing a selected "ab" with "ab" is ignored.
                if (StringUtils.isEmptyOrNull(s.toString())) {
                    inputHelper.onInputCleared();
                }
                else {
                    if (!s.toString().equals(previousText))
                        inputHelper.onInputChanged(s.toString());
                }
            }

        });
    }

    /**
     * 强制为编辑框设置文字
     */
    public void setText(String text) {
        // EditText.setText fires the watcher above, so forcing an empty string reports
        // onInputCleared.
        editText.setText(text);
        editText.requestFocus();
    }

}
