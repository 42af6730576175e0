package syvelio.framework.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing around each list item, in pixels: the same on all four sides, or left, top, right and
 * bottom given one by one.
 */
public class PxDecoration extends RecyclerView.ItemDecoration
{
    private final int left;

    private final int top;

    private final int right;

    private final int bottom;

    public PxDecoration(int space)
    {
        this(space, space, space, space);
    }

    public PxDecoration(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state)
    {
        outRect.set(left, top, right, bottom);
    }
}
