package syvelio.framework.refresh2.footer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ClassicsFooter whose "no more data" text the page sets (noMoreDataText).
 */
public class DIYFooter extends ClassicsFooter
{
    /** Shown once the list has nothing more to load; null keeps the classic text. */
    public String noMoreDataText;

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

    @Override
    protected String getNoMoreDataText()
    {
        return noMoreDataText != null ? noMoreDataText : super.getNoMoreDataText();
    }
}
