/*
 * Shows a bottom-sheet dialog with a text field and a send button, and reports to an optional
 * InputListener. The send button passes the current text to onSend without closing the dialog,
 * while any dismissal passes the text to onDismissed. A global layout listener on the window's
 * decor view watches the visible frame height. It dismisses the dialog when that height grows by
 * more than 200 pixels, so hiding the soft keyboard also closes the input. showWithContent fills
 * the field and then shows the dialog.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvaza.live.sdk.base.ui.R;

public class LiveRoomInputDialog extends BottomSheetDialog {

    /**
     * May be null, as the one-argument constructor passes null; each callback checks for null
     * before calling it.
     */
    InputListener listener;

    public interface InputListener{

        void onSend(LiveRoomInputDialog dialog, String text);

        void onDismissed(LiveRoomInputDialog dialog, String text);
    }

    public LiveRoomInputDialog(@NonNull final Context context, InputListener listener) {
        super(context, R.style.live_ui_base_live_room_comment_input_dialog);
        this.listener = listener;
        // The soft keyboard is asked to be visible when the window gains focus, so it opens
        // together with the dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        View view = LayoutInflater.from(context).inflate(R.layout.live_ui_base_live_room_comment_dialog, null);
        setContentView(view);
        // The sheet container only exists after setContentView; making it transparent leaves only
        // the inflated layout's own background visible.
        View bottomSheet = getDelegate().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(R.color.live_ui_base_color_transparent);

        inputEdit = view.findViewById(R.id.live_ui_base_edt_content);
        sendButton = view.findViewById(R.id.live_ui_base_iv_send);

        //发送按钮点击
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onSend(LiveRoomInputDialog.this, inputEdit.getText().toString());
                }
            }
        });

        //输入窗口关闭
        LiveRoomInputDialog.this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(listener != null){
                    listener.onDismissed(LiveRoomInputDialog.this, inputEdit.getText().toString());
                }
            }
        });
        observeKeyboard();
    }

    private EditText inputEdit;

    public EditText getInputEdit() {
        return inputEdit;
    }

    private TextView sendButton;

    public TextView getSendButton() {
        return sendButton;
    }

    public LiveRoomInputDialog(Context context){

        this(context, null);

        this.context = context;
    }

    /**
     * content must not be null, since its length places the cursor after the existing text; focus
     * is requested before show so the keyboard targets this field.
     */
    public void showWithContent(String content, String hint){
        inputEdit.requestFocus();
        inputEdit.setHint(hint);
        inputEdit.setText(content);
        inputEdit.setSelection(content.length());
        show();
    }

    private void observeKeyboard() {
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = r.height();
                // The first layout pass only records a baseline height; without a baseline, no
                // open or close can be detected.
                if(lastWindowHeight == 0){
                    //first init ,save windowHeight
                    lastWindowHeight = screenHeight;
                    return;
                }
                if(lastWindowHeight == screenHeight){
                    //no change ,ignore
                    return;
                }
                //keyboard open or close
                int offsetY = lastWindowHeight - screenHeight;
                // For example, a height going from 1800 to 1100 gives offsetY 700, read as the
                // keyboard opening. Going back from 1100 to 1800 gives -700 and dismisses the
                // dialog. Shifts of 200 or less in either direction do nothing except move the
                // baseline below.
                if(offsetY > 200) {
                    //key board open
                }else if(offsetY < -200) {
                    //key board close
                    dismiss();
                }
                lastWindowHeight = screenHeight;
            }
        });
    }

    private Context context;
    /**
     * 0 means no height has been recorded yet.
     */
    private int lastWindowHeight = 0;

    @Override
    public void dismiss() {
        super.dismiss();
        context = null;
    }
}
