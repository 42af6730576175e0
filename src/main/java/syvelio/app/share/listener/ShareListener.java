package syvelio.app.share.listener;

import syvelio.app.share.core.ShareInfo;
import syvelio.app.share.platform.SharePlatform;

/**
 * Hears one share: before it, its start, and how it ended (done, failed, cancelled, or the
 * platform's app is not installed).
 */
public interface ShareListener
{
    default void beforeShare(ShareInfo shareInfo, SharePlatform platform)
    {
    }

    default void onStart(ShareInfo shareInfo, SharePlatform platform)
    {
    }

    default void onShareSuccess(ShareInfo shareInfo, SharePlatform platform)
    {
    }

    default void onShareFailed(ShareInfo shareInfo, SharePlatform platform, String reason)
    {
    }

    default void onSharedCancel(ShareInfo shareInfo, SharePlatform platform)
    {
    }

    default void onClientNotInstall(ShareInfo shareInfo, SharePlatform platform)
    {
    }
}
