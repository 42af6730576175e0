package syvelio.mage.net.request;

import android.content.Context;

/**
 * A request as its callbacks see it (HttpCallback): the page it is bound to.
 */
public interface BaseRequest
{
    Context getContext();
}
