package app.overlay;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/** Keeps a panel that holds a long list no taller than its maximum height. */
final class ListTouchHelper {

    private ListTouchHelper() {
    }

    static View.OnTouchListener createTouchListener(Activity activity, final AbsListView list, final View contentView,
                                                    int gravity, int screenHeight, final int maxHeight) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && maxHeight > 0
                        && contentView.getHeight() > maxHeight) {
                    ViewGroup.LayoutParams lp = contentView.getLayoutParams();
                    lp.height = maxHeight;
                    contentView.setLayoutParams(lp);
                }
                // The list still scrolls: the touch is not consumed.
                return false;
            }
        };
    }
}
