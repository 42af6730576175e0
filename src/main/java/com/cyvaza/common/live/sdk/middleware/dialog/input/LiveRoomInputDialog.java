/*
 * Base bottom-sheet dialog for text input in the live room: it keeps a context and an
 * InputCallback for reporting text changes and sends, and lets subclasses supply onInputSubmit.
 * setupWindow forces the soft keyboard visible, makes the sheet's background transparent and
 * installs a layout listener that closes the dialog when the keyboard is lowered. It must run
 * after the dialog's content exists, since it looks up the design_bottom_sheet view through the
 * delegate.
 */
package com.cyvaza.common.live.sdk.middleware.dialog.input;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvaza.common.live.sdk.middleware.R;

public abstract class LiveRoomInputDialog extends BottomSheetDialog {

    /**
     * Cleared by dismiss, so subclasses see null here once the dialog has been dismissed.
     */
    public Context context;

    public InputCallback callback;

    /**
     * Visible window height seen at the last layout pass; 0 means no height has been recorded yet.
     */
    private int lastHeight = 0;

    public LiveRoomInputDialog(@NonNull Context context, InputCallback callback, @StyleRes int theme) {
        super(context, theme);
        this.context = context;
        this.callback = callback;
    }

    public interface InputCallback {
        void onTextChanged(LiveRoomInputDialog dialog, String text);

        void onSend(LiveRoomInputDialog dialog, String text);
    }

    public abstract void onInputSubmit(String text, String hint);

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the Context after dismissal stops the dialog from holding a reference to it.
        context = null;
    }

    /**
     * Dialog创建完成之后，需要进行一些 Dialog窗体属性的配置
     */
    public void setupWindow() {

        // 1、始终显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // 2、将背景层的窗体设置成透明
        View bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        // With a transparent container only the dialog content's own background is drawn.
        bottomSheet.setBackgroundResource(R.color.abase_transparent);

        // 3、添加键盘高度变化监听，在键盘高度产生下拉时，关闭弹窗
        listenKeyboardHeight();
    }

    private void listenKeyboardHeight() {
        // Global layout callbacks fire on every layout pass of the decor view, including when the
        // keyboard resizes the visible frame.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                //获取当前窗口实际的可见区域
                Rect r = new Rect();
                // The visible display frame excludes the area covered by system windows such as
                // the soft keyboard.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int currentHeight = r.height();
                if (lastHeight == 0) {
                    // 第一次记录初始高度
                    lastHeight = currentHeight;
                } else {
                    // 第二次进行页面高度对比，如果差异过大，算是键盘高度变化了
                    if (lastHeight == currentHeight) {
                        return;
                    }

                    // 如果高度变大，说明键盘收起了
                    int heightDifference = lastHeight - currentHeight;
                    // Example: lastHeight 1200 and currentHeight 2000 give -800, below -200, so
                    // the dialog closes; a shrink of more than 200 px (keyboard opening) or a
                    // change within ±200 only records the new height.
                    if (heightDifference > 200) {
                        // 键盘弹出，不做处理
                    } else if (heightDifference < -200) {
                        dismiss();
                    }

                    // Updating after every change keeps each comparison relative to the latest
                    // layout, not the first one.
                    lastHeight = currentHeight;
                }
            }
        });
    }

}
