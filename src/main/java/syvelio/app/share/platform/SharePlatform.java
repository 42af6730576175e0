package syvelio.app.share.platform;

import syvelio.app.share.listener.ShareListener;
import syvelio.app.share.ui.MageSharePanel;

/**
 * A place to share to (WeChat, Moments, QQ, QZone, Weibo ...) as the share panel shows it: its
 * label and icon, and what sharing to it does.
 */
public interface SharePlatform
{
    String getLabel();

    /** The label, under the name some callers use. */
    default String getName()
    {
        return getLabel();
    }

    int getIconRes();

    void onShare(ShareListener listener);

    void onShareFromPanel(MageSharePanel panel, ShareListener listener);
}
