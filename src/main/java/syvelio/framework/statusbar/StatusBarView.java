/*
 * Blank spacer whose measured height is always the system status bar height, whatever its layout
 * params say; the static helper gives that height to other callers too.
 */
package syvelio.framework.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A blank view as tall as the status bar, put at the top of pages drawn under it.
 */
public class StatusBarView extends View
{
    public StatusBarView(Context context)
    {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public static int getStatusBarHeight(Context context)
    {
        // Looks up the platform's status_bar_height dimension; if none is found the id is 0 and
        // the height returned is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The width follows the parent's spec as usual; heightMeasureSpec is ignored.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getStatusBarHeight(getContext()));
    }
}
