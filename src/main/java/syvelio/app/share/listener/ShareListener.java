package syvelio.app.share.listener;

import syvelio.app.share.content.ShareContent;
import syvelio.app.share.core.ShareInfo;
import syvelio.app.share.platform.SharePlatform;

/**
 * Hears one share: before it, its start, and how it ended (done, failed, cancelled, or the
 * platform's app is not installed).
 */
public interface ShareListener
{
    // Each step is told in two forms: with the ShareInfo (what the platforms hand on), and, when
    // that is a ShareContent (a link, a mini program), with the ShareContent, which listeners
    // written for content override.

    default void beforeShare(ShareInfo shareInfo, SharePlatform platform)
    {
        if (shareInfo instanceof ShareContent)
            beforeShare((ShareContent) shareInfo, platform);
    }

    default void onStart(ShareInfo shareInfo, SharePlatform platform)
    {
        if (shareInfo instanceof ShareContent)
            onStart((ShareContent) shareInfo, platform);
    }

    default void onShareSuccess(ShareInfo shareInfo, SharePlatform platform)
    {
        if (shareInfo instanceof ShareContent)
            onShareSuccess((ShareContent) shareInfo, platform);
    }

    default void onShareFailed(ShareInfo shareInfo, SharePlatform platform, String reason)
    {
        if (shareInfo instanceof ShareContent)
            onShareFailed((ShareContent) shareInfo, platform, reason);
    }

    default void onSharedCancel(ShareInfo shareInfo, SharePlatform platform)
    {
        if (shareInfo instanceof ShareContent)
            onSharedCancel((ShareContent) shareInfo, platform);
    }

    default void onClientNotInstall(ShareInfo shareInfo, SharePlatform platform)
    {
        if (shareInfo instanceof ShareContent)
            onClientNotInstall((ShareContent) shareInfo, platform);
    }

    default void beforeShare(ShareContent content, SharePlatform platform)
    {
    }

    default void onStart(ShareContent content, SharePlatform platform)
    {
    }

    default void onShareSuccess(ShareContent content, SharePlatform platform)
    {
    }

    default void onShareFailed(ShareContent content, SharePlatform platform, String reason)
    {
    }

    default void onSharedCancel(ShareContent content, SharePlatform platform)
    {
    }

    default void onClientNotInstall(ShareContent content, SharePlatform platform)
    {
    }
}
