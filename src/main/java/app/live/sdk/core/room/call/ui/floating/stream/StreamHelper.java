package app.live.sdk.core.room.call.ui.floating.stream;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.image.loader.ImageLoader;
import app.live.util.OverlayPermissionUtils;

/**
 * The small floating window of a call that goes on while its room page is not in front: the other
 * user's avatar over other apps, tapped to go back to the room, with a close button that ends the
 * call. It is shown by refreshStream once the room is known, and only with the permission to draw
 * over other apps. Taps closer together than the given interval count once.
 */
public class StreamHelper {

    /** A one-to-one call. */
    public static final int TYPE_CALL = 1;

    private final Context context;
    private final int type;
    private final long clickInterval;
    private final StreamHelperCallback.Listener listener;

    private WindowManager windowManager;
    private FrameLayout windowView;
    private ImageView avatarView;
    private String roomId;
    private String iconUrl;
    private long lastClickTime;

    public StreamHelper(Context context, int type, long clickInterval, StreamHelperCallback.Listener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.type = type;
        this.clickInterval = clickInterval;
        this.listener = listener;
    }

    public int getType() {
        return type;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isShowing() {
        return windowView != null && windowView.getParent() != null;
    }

    public void setRoomInfo(String roomId, String iconUrl) {
        this.roomId = roomId;
        this.iconUrl = iconUrl;
    }

    /**
     * Shows the window for the current room, or refreshes its avatar when it shows already. Without
     * a room nothing is shown; without the overlay permission the listener hears onClose.
     */
    public void refreshStream() {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        if (!OverlayPermissionUtils.hasOverlayPermission(context)) {
            if (listener != null) {
                listener.onClose();
            }
            return;
        }
        if (windowView == null) {
            createWindowView();
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.with(context).load(iconUrl).into(avatarView);
        }
        if (!isShowing()) {
            try {
                windowManager.addView(windowView, createLayoutParams());
            } catch (RuntimeException e) {
                // The system refused the window (permission taken back meanwhile).
                if (listener != null) {
                    listener.onClose();
                }
            }
        }
    }

    /** Hides the window while the call goes on. */
    public void hide() {
        if (removeWindow() && listener != null) {
            listener.onPause();
        }
    }

    /** Takes the window away for good; refreshStream may show a new one. */
    public void release() {
        boolean wasShowing = removeWindow();
        windowView = null;
        avatarView = null;
        if (wasShowing && listener != null) {
            listener.onDismiss();
        }
    }

    private boolean removeWindow() {
        if (!isShowing()) {
            return false;
        }
        try {
            windowManager.removeView(windowView);
        } catch (RuntimeException ignored) {
            // Already gone.
        }
        return true;
    }

    private boolean acceptClick() {
        long now = System.currentTimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < clickInterval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    private void createWindowView() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (64 * density);
        int closeSize = (int) (20 * density);

        windowView = new FrameLayout(context);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        windowView.addView(avatarView, new FrameLayout.LayoutParams(size, size));
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acceptClick() && listener != null) {
                    listener.onStart();
                }
            }
        });

        ImageView closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        windowView.addView(closeView, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acceptClick() && listener != null) {
                    listener.onStop();
                }
            }
        });
    }

    private WindowManager.LayoutParams createLayoutParams() {
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        params.y = (int) (120 * context.getResources().getDisplayMetrics().density);
        return params;
    }
}
