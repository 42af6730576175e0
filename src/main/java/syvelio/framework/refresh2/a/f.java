package syvelio.framework.refresh2.a;

import syvelio.framework.refresh2.api.RefreshFooter;

/**
 * RefreshFooter under the short name the message lists return their footer as.
 */
public interface f extends RefreshFooter
{
}
