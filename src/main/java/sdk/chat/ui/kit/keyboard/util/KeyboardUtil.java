package sdk.chat.ui.kit.keyboard.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import sdk.chat.ui.kit.keyboard.KeyboardContainer;

/**
 * Watches the soft keyboard of a page: the part of the window that the keyboard covers is read on
 * each layout, and the listener hears each change between shown and hidden.
 */
public final class KeyboardUtil {

    /** Hears the keyboard come and go. */
    public interface KeyboardListener {
        void onKeyboardChanged(boolean isShow);
    }

    /** Less than this many pixels covered counts as no keyboard (navigation bars and the like). */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private KeyboardUtil() {
    }

    public static ViewTreeObserver.OnGlobalLayoutListener observeKeyboard(final Activity activity,
                                                                          final KeyboardContainer container,
                                                                          final KeyboardListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown = false;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int covered = content.getRootView().getHeight() - visible.bottom;
                boolean nowShown = covered > MIN_KEYBOARD_HEIGHT;
                if (nowShown && container != null && covered != container.getKeyboardHeight()) {
                    container.onKeyboardHeightChanged(covered);
                }
                if (nowShown != shown) {
                    shown = nowShown;
                    if (listener != null) {
                        listener.onKeyboardChanged(nowShown);
                    }
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
