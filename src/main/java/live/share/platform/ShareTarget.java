/*
 * A share destination that gives an icon resource and a name, and shares a dispatcher's content
 * with result callbacks, with or without a panel.
 */
package live.share.platform;

import com.cyvaza.common.live.share.ui.LiveSharePanel;

import app.share.dispatch.ShareDispatcher;
import live.share.callback.ShareResultListener;

public interface ShareTarget {
    int getIconRes();
    String getName();
    void share(ShareDispatcher dispatch, ShareResultListener listener, LiveSharePanel sharePanel);
    void shareWith(ShareDispatcher dispatch, ShareResultListener listener);
}
