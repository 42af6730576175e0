package syvelio.framework.activity.result;

import page.callback.PageCallback;

/**
 * A handler of the page's activity results (MageActivity.addActivityResultCallback), under the
 * name the live SDK's pages use: a PageCallback whose onActivityResult subclasses override.
 */
public class ActivityResultHandler extends PageCallback
{
    public ActivityResultHandler()
    {
        super();
    }
}
