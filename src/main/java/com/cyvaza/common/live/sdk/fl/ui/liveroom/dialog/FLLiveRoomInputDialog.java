/*
 * Shows a full-screen text input for the live room and hands the typed text to an InputCallback.
 * The constructor inflates the layout, caps the field with LengthLimitFilter, and wires the send
 * button and the dismiss listener. onInputSubmit fills the field and then shows the dialog, so it
 * is the call that opens the input. Send reports the text without closing the dialog, while
 * dismissing reports the current text through onTextChanged.
 */
package com.cyvaza.common.live.sdk.fl.ui.liveroom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvaza.common.live.sdk.middleware.dialog.input.LiveRoomInputDialog;

import app.live.input.LengthLimitFilter;

/**
 * 描述：直播间输入界面 */
public class FLLiveRoomInputDialog extends LiveRoomInputDialog {

    public LiveRoomInputDialog.InputCallback callback2;
    private EditText editText;
    private TextView sendButton;
    private int inputMode = 0;

    public FLLiveRoomInputDialog(Context context) {
        this(context, null);
        // This runs after the two-argument constructor has captured a null callback, so the send
        // and dismiss handlers skip their null-checked calls.
        this.context = context;
    }

    public FLLiveRoomInputDialog(@NonNull Context context, LiveRoomInputDialog.InputCallback callback) {

        super(context, callback, R.style.dialog_full_screen);

        View contentView = LayoutInflater.from(context).inflate(R.layout.fl_layout_foul_dialog_send_danmu, null);

        setContentView(contentView);

        setupWindow();

        editText = contentView.findViewById(R.id.edit_text);
        sendButton = contentView.findViewById(R.id.button_send);
        editText.setFilters(new InputFilter[]{new LengthLimitFilter(300)});

        sendButton.setOnClickListener(new app.ui.listener.ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (callback != null) {
                    callback.onSend(FLLiveRoomInputDialog.this, editText.getText().toString());
                }
            }
        });

        // Dismissing passes the unsent text back through onTextChanged, so the caller receives the
        // draft even when nothing was sent.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onTextChanged(FLLiveRoomInputDialog.this, editText.getText().toString());
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onInputSubmit(String oldText, String hint) {
        editText.requestFocus();
        // shouldUseDefaultHint returns true, so the default hint resource is set rather than the
        // passed hint.
        if (shouldUseDefaultHint()) {
            editText.setHint(R.string.input_dialog_default_hint);
        } else {
            editText.setHint(hint);
        }
        editText.setText(oldText);
        // oldText must not be null, because its length places the cursor at the end; for example,
        // "hi" puts the cursor at 2.
        editText.setSelection(oldText.length());
        super.show();
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getSendButton() {
        return sendButton;
    }

    private boolean shouldUseDefaultHint() {
        return true;
    }
}
