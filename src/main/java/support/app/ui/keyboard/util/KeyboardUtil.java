package support.app.ui.keyboard.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard: show or hide it for a view, and hear when it opens or closes in an activity
 * (the visible part of the window shrinks by more than a sixth of the screen). The last keyboard
 * height seen is kept so a panel can take the keyboard's place at the same height.
 */
public final class KeyboardUtil
{
    public interface KeyboardVisibilityListener
    {
        void onVisibilityChanged(boolean isVisible);
    }

    public interface KeyboardListener
    {
        void onKeyboardChanged(boolean isShow);
    }

    private static int lastKeyboardHeight = 0;

    private KeyboardUtil()
    {
    }

    public static int getKeyboardHeight()
    {
        return lastKeyboardHeight;
    }

    public static void showKeyboard(View view)
    {
        if (view == null)
            return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view)
    {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }

    /**
     * Tells the listener each time the keyboard opens or closes in the activity. A panel given
     * here is sized to the keyboard's height once it is known.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(final Activity activity, final View panel,
                                                                 final KeyboardVisibilityListener listener)
    {
        final View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener l = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            private boolean visible = false;

            @Override
            public void onGlobalLayout()
            {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int screen = root.getRootView().getHeight();
                int keyboard = screen - r.bottom;
                boolean nowVisible = screen > 0 && keyboard > screen / 6;
                if (nowVisible)
                {
                    lastKeyboardHeight = keyboard;
                    if (panel != null)
                    {
                        ViewGroup.LayoutParams lp = panel.getLayoutParams();
                        if (lp != null && lp.height != keyboard)
                        {
                            lp.height = keyboard;
                            panel.setLayoutParams(lp);
                        }
                    }
                }
                if (nowVisible != visible)
                {
                    visible = nowVisible;
                    if (listener != null)
                        listener.onVisibilityChanged(nowVisible);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(l);
        return l;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener observeKeyboard(Activity activity, View panel, final KeyboardListener listener)
    {
        return attach(activity, panel, new KeyboardVisibilityListener()
        {
            @Override
            public void onVisibilityChanged(boolean isVisible)
            {
                if (listener != null)
                    listener.onKeyboardChanged(isVisible);
            }
        });
    }

    public static void detach(Activity activity, ViewTreeObserver.OnGlobalLayoutListener l)
    {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(l);
    }
}
