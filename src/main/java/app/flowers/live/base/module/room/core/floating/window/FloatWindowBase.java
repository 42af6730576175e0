package app.flowers.live.base.module.room.core.floating.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A view shown above every app window through the WindowManager (an overlay window). Subclasses
 * build the view; show adds it once, hide removes it and keeps it, release removes it for good.
 * The listener hears the user's answer and the window's state changes.
 */
public abstract class FloatWindowBase
{
    /** What the user did with the window, and when it went away. */
    public interface FloatListener
    {
        void onConfirm();

        void onCancel();

        void onClose();

        void onHide();

        void onDismiss();
    }

    protected final Context context;

    protected final FloatListener listener;

    private final WindowManager windowManager;

    private View contentView;

    private boolean showing;

    private boolean released;

    protected FloatWindowBase(Context context, FloatListener listener)
    {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Builds the window's view; called once, on the first show. */
    protected abstract View createContentView(Context context);

    protected WindowManager.LayoutParams createLayoutParams()
    {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        return params;
    }

    /** Does nothing once released or while already shown. */
    public void show()
    {
        if (released || showing || windowManager == null)
            return;
        if (contentView == null)
            contentView = createContentView(context);
        try
        {
            windowManager.addView(contentView, createLayoutParams());
            showing = true;
            onShown(contentView);
        }
        catch (RuntimeException e)
        {
            // No overlay permission: the window stays hidden.
            showing = false;
        }
    }

    /** Called after the view was added. */
    protected void onShown(View contentView)
    {
    }

    /** Removes the view but keeps it for the next show. */
    public void hide()
    {
        if (removeView() && listener != null)
            listener.onHide();
    }

    /** Removes the view after an answer and tells the listener it went away. */
    public void dismiss()
    {
        if (removeView() && listener != null)
            listener.onDismiss();
    }

    /** Removes the view for good; later shows do nothing. Safe to call more than once. */
    public void release()
    {
        removeView();
        released = true;
        contentView = null;
    }

    public boolean isShowing()
    {
        return showing;
    }

    protected View getContentView()
    {
        return contentView;
    }

    private boolean removeView()
    {
        if (!showing || contentView == null)
            return false;
        showing = false;
        try
        {
            windowManager.removeViewImmediate(contentView);
        }
        catch (RuntimeException ignored)
        {
        }
        return true;
    }
}
