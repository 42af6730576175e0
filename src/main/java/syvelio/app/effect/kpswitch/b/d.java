package syvelio.app.effect.kpswitch.b;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import support.app.ui.keyboard.util.KeyboardUtil;

/**
 * The keyboard-panel switch's keyboard watcher under the one-letter names the group chat calls it by:
 * a(activity, panel, listener) tells the listener (b_2.a) each time the soft keyboard shows or hides, and
 * sizes the panel to the keyboard (see KeyboardUtil.attach, which does the work).
 */
public final class d
{
    /** Hears the keyboard: a(true) when it shows, a(false) when it hides. */
    public interface b_2
    {
        void a(boolean isVisible);
    }

    private d()
    {
    }

    public static ViewTreeObserver.OnGlobalLayoutListener a(Activity activity, View panel, final b_2 listener)
    {
        return KeyboardUtil.attach(activity, panel, new KeyboardUtil.KeyboardVisibilityListener()
        {
            @Override
            public void onVisibilityChanged(boolean isVisible)
            {
                if (listener != null)
                    listener.a(isVisible);
            }
        });
    }
}
