/*
 * Called with the panel and the chosen LiveSharePlatform once a platform is picked.
 */
package live.share.callback;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;
import com.cyvaza.common.live.share.ui.LiveSharePanel;

/**
 * 当分享弹窗中的平台选择之后的回调函数
 *
 */
public interface SharePlatformSelectListener {
    void onPlatformSelected(LiveSharePanel sharePanel, LiveSharePlatform platform);
}
