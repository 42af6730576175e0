package syvelio.framework.refresh2.footer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.constant.RefreshState;

/**
 * A ClassicsFooter whose "no more data" text the page sets (noMoreDataText).
 */
public class DIYFooter extends ClassicsFooter
{
    /** Shown once the list has nothing more to load; null keeps the classic text. */
    public String noMoreDataText;

    /** The same text under the name some pages set; noMoreDataText wins when both are set. */
    public String noMoreText;

    /** Shown while loading; null keeps the classic "正在加载..." text. */
    public String loadingHint;

    public DIYFooter(Context context)
    {
        super(context);
    }

    public DIYFooter(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** The title's text size in sp, under the name the list pages use. */
    public DIYFooter setTextSize(float sp)
    {
        setTextSizeTitle(sp);
        return this;
    }

    /** setTextSize under the name the summon list uses. */
    public DIYFooter setTitleTextSize(float sp)
    {
        return setTextSize(sp);
    }

    @Override
    protected String getNoMoreDataText()
    {
        if (noMoreDataText != null)
            return noMoreDataText;
        if (noMoreText != null)
            return noMoreText;
        return super.getNoMoreDataText();
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState)
    {
        super.onStateChanged(layout, oldState, newState);
        if (loadingHint != null && !noMoreData
                && (newState == RefreshState.Loading || newState == RefreshState.LoadReleased))
            titleText.setText(loadingHint);
    }
}
