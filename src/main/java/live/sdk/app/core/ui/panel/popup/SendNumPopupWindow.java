package live.sdk.app.core.ui.panel.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The list of gift counts that opens above the gift panel's count button: a popup of a fixed
 * size, inflated from the given layout, shown just above its anchor and centred on it.
 */
public class SendNumPopupWindow extends PopupWindow {

    public SendNumPopupWindow(int width, int height, int layoutRes, Context context) {
        super(LayoutInflater.from(context).inflate(layoutRes, null), width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

    /**
     * Shows the popup above the anchor; xOffsetRatio moves it sideways by that part of its own
     * width (0 keeps it centred over the anchor).
     */
    public void showAtAnchor(View anchor, float xOffsetRatio) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (anchor.getWidth() - getWidth()) / 2 + Math.round(getWidth() * xOffsetRatio);
        int y = location[1] - getHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, Math.max(0, y));
    }
}
