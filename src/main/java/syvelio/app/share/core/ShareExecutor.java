package syvelio.app.share.core;

import android.app.Activity;

import syvelio.app.share.listener.ShareListener;
import syvelio.app.share.platform.SharePlatform;
import syvelio.app.share.ui.MageSharePanel;

/**
 * Offers a share on the given platforms: one platform shares at once (SharePlatform.onShare), several are
 * shown in the share panel and the one tapped shares from it (onShareFromPanel). The listener hears how the
 * share went.
 */
public class ShareExecutor
{
    public void share(Activity activity, final ShareListener listener, SharePlatform... platforms)
    {
        if (activity == null || platforms == null || platforms.length == 0)
            return;

        if (platforms.length == 1)
        {
            platforms[0].onShare(listener);
            return;
        }

        MageSharePanel panel = new MageSharePanel(activity);
        panel.setPlatforms(platforms);
        panel.setItemListener(new MageSharePanel.OnItemClickListener()
        {
            @Override
            public void onItemClick(MageSharePanel p, SharePlatform platform)
            {
                platform.onShareFromPanel(p, listener);
            }
        });
        panel.show();
    }
}
