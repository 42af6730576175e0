/*
 * Decides whether a pull-to-refresh frame may begin refreshing. It allows refresh only when the
 * chosen view cannot scroll any further up. The chosen view is the one found with the
 * "refresh_target" tag if there is one, otherwise the frame's content view. Subclasses still
 * supply onRefreshBegin.
 */
package app.ui.refresh;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class RefreshCanScrollChecker implements PtrHandler {

    public static boolean canChildScrollUp(View target) {
        // Below API 14 a list counts as scrolled when its first visible item is not position 0, or
        // its first child's top sits above the top padding, e.g. top 0 with padding 8. Other views
        // count as scrolled when scrollY is positive.
        if (Build.VERSION.SDK_INT < 14) {
            if (target instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) target;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return target.getScrollY() > 0;
            }
        } else {
            // Direction -1 asks about scrolling toward the top.
            return target.canScrollVertically(-1);
        }
    }

    public static boolean canRefreshWithTarget(PtrFrameLayout frame, View content, View header) {
        // 优先检查带 "refresh_target" 标记的子视图
        View refreshCouldReverseWithTarget = frame.findViewWithTag("refresh_target");
        if (refreshCouldReverseWithTarget == null) {
            return !canChildScrollUp(content);
        } else {
            return !canChildScrollUp(refreshCouldReverseWithTarget);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return canRefreshWithTarget(frame, content, header);
    }
}
