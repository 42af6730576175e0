package base.common.popup.action;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Shows action popups over a touched view. The helper is bound to one page at a time; a choice in
 * the popup goes to that page's onOptionsItemSelected, and release() (in the page's onDestroy)
 * closes what is open and lets the page go.
 */
public final class PopupHelper {

    private static Activity boundActivity;
    private static PopupMenu showing;

    private PopupHelper() {
    }

    public static void bindActivity(Activity activity) {
        boundActivity = activity;
    }

    public static void release() {
        if (showing != null) {
            showing.dismiss();
            showing = null;
        }
        boundActivity = null;
    }

    /**
     * Starts a popup at the touched view; the style (of the message list) is kept for callers
     * that read it and does not change the system popup.
     */
    public static Request showAt(Context context, View anchor, Object style) {
        return new Request(context, anchor, style);
    }

    public static final class Request {
        private final Context context;
        private final View anchor;
        private final Object style;
        private ActionPopup popup;

        Request(Context context, View anchor, Object style) {
            this.context = context;
            this.anchor = anchor;
            this.style = style;
        }

        public Request setPopup(ActionPopup popup) {
            this.popup = popup;
            return this;
        }

        public Object getStyle() {
            return style;
        }

        public void show() {
            if (popup == null || popup.getMenuRes() == 0 || anchor == null) {
                return;
            }
            if (showing != null) {
                showing.dismiss();
            }
            PopupMenu menu = new PopupMenu(context, anchor, Gravity.TOP);
            menu.inflate(popup.getMenuRes());
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return boundActivity != null && boundActivity.onOptionsItemSelected(item);
                }
            });
            menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu m) {
                    if (showing == m) {
                        showing = null;
                    }
                }
            });
            showing = menu;
            menu.show();
        }
    }
}
