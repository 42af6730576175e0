package syvelio.framework.layout;

import android.view.View;

/**
 * One status of a PageStatusLayout: its key (also the view's tag) and its view, or the layout the
 * view is inflated from the first time the status is shown.
 */
public class StatusItem
{
    private final String tag;

    private final int layoutRes;

    private View view;

    public StatusItem(String tag, int layoutRes)
    {
        this.tag = tag;
        this.layoutRes = layoutRes;
    }

    public StatusItem(String tag, View view)
    {
        this.tag = tag;
        this.layoutRes = 0;
        this.view = view;
    }

    public String getTag()
    {
        return tag;
    }

    public int getLayoutRes()
    {
        return layoutRes;
    }

    public View getView()
    {
        return view;
    }

    public void setView(View view)
    {
        this.view = view;
    }
}
