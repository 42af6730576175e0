package com.cyvaza.live.sdk.base.ui.utils;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import syvelio.app.share.content.ShareMiniProgram;
import syvelio.app.share.core.ShareExecutor;
import syvelio.app.share.core.ShareInfo;
import syvelio.app.share.listener.ShareListener;
import syvelio.app.share.platform.MageSharePlatform;
import syvelio.app.share.platform.SharePlatform;

/**
 * Shares of the live SDK's pages through the app's share kit (syvelio.app.share).
 */
public class ShareHelper {

    /**
     * Shares a WeChat mini program (appId + path), with the web page url shown where mini programs
     * can't open. The listener hears each step with the mini program as its content.
     */
    public static void shareMiniProgram(Activity activity, final ShareListener listener, String title,
                                        String description, String imageUrl, String url,
                                        String appId, String path) {
        if (activity == null) {
            return;
        }
        final ShareMiniProgram content = new ShareMiniProgram().setAppId(appId).setPath(path);
        content.setTitle(title);
        content.setContent(description);
        content.setImageUrl(imageUrl);
        content.setUrl(url);

        MageSharePlatform platform = MageSharePlatform.WECHAT_MINI;
        try {
            // the platform reads what to share from its tag (as the H5 bridge JSShare sets it)
            platform.shareTag = new JSONObject()
                    .put("platform", "wechat_mini")
                    .put("title", title)
                    .put("description", description)
                    .put("sharingImage", imageUrl)
                    .put("url", url)
                    .put("appId", appId)
                    .put("path", path)
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.beforeShare(content, platform);
        }
        new ShareExecutor().share(activity, new ShareListener() {
            @Override
            public void onStart(ShareInfo info, SharePlatform p) {
                if (listener != null) listener.onStart(content, p);
            }

            @Override
            public void onShareSuccess(ShareInfo info, SharePlatform p) {
                if (listener != null) listener.onShareSuccess(content, p);
            }

            @Override
            public void onShareFailed(ShareInfo info, SharePlatform p, String reason) {
                if (listener != null) listener.onShareFailed(content, p, reason);
            }

            @Override
            public void onSharedCancel(ShareInfo info, SharePlatform p) {
                if (listener != null) listener.onSharedCancel(content, p);
            }

            @Override
            public void onClientNotInstall(ShareInfo info, SharePlatform p) {
                if (listener != null) listener.onClientNotInstall(content, p);
            }
        }, platform);
    }
}
