/*
 * Wraps any tab title so that a badge view can sit over it. Each pager callback is forwarded to
 * the wrapped title when one is set, and this layout only owns the child views and the badge's add
 * and remove steps.
 */
package syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import syvelio.app.effect.indicator.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title that wraps another title view and can show a badge view over its top end corner.
 * The inner title gets every selection callback; with auto-cancel on, selecting the tab drops the
 * badge.
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView
{
    private IPagerTitleView innerPagerTitleView;

    private View badgeView;

    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context)
    {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount)
    {
        if (innerPagerTitleView != null)
        {
            innerPagerTitleView.onSelected(index, totalCount);
        }
        // Auto-cancel is on by default; selecting the tab then drops the badge through
        // setBadgeView(null), so it is removed rather than hidden.
        if (autoCancelBadge)
        {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount)
    {
        if (innerPagerTitleView != null)
        {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight)
    {
        if (innerPagerTitleView != null)
        {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight)
    {
        if (innerPagerTitleView != null)
        {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    public IPagerTitleView getInnerPagerTitleView()
    {
        return innerPagerTitleView;
    }

    /** The title view must be a View; it fills this layout, under the badge. */
    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView)
    {
        if (this.innerPagerTitleView == innerPagerTitleView)
        {
            return;
        }
        this.innerPagerTitleView = innerPagerTitleView;
        // Removing every child, badge included, lets the new title go in first and the badge be
        // added back after it, so the badge stays on top.
        removeAllViews();
        // A title that is not a View is still stored and receives callbacks but is never shown.
        if (innerPagerTitleView instanceof View)
        {
            addView((View) innerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (badgeView != null)
        {
            addBadge();
        }
    }

    public View getBadgeView()
    {
        return badgeView;
    }

    /** Null removes the badge. */
    public void setBadgeView(View badgeView)
    {
        // The same instance is a no-op; otherwise the old badge is detached before the new one is
        // stored, so at most one badge is a child.
        if (this.badgeView == badgeView)
        {
            return;
        }
        if (this.badgeView != null)
        {
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null)
        {
            addBadge();
        }
    }

    private void addBadge()
    {
        // Skips a view that is already this layout's child, so the same badge is never added
        // twice.
        if (badgeView.getParent() == this)
        {
            return;
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Wrap-content size at the top end corner, which is the right side in left-to-right
        // layouts.
        lp.gravity = android.view.Gravity.TOP | android.view.Gravity.END;
        addView(badgeView, lp);
    }

    public boolean isAutoCancelBadge()
    {
        return autoCancelBadge;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge)
    {
        this.autoCancelBadge = autoCancelBadge;
    }
}
