package syvelio.app.share.core;

import android.app.Activity;

import syvelio.app.share.content.ShareContent;
import syvelio.app.share.content.ShareMiniProgram;
import syvelio.app.share.listener.ShareListener;
import syvelio.app.share.platform.MageSharePlatform;
import syvelio.app.share.platform.SharePlatform;
import syvelio.app.share.ui.MageSharePanel;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONObject;

/**
 * Offers a share on the given platforms: one platform shares at once, several are shown in the share panel and the
 * one tapped shares from it. A default platform (MageSharePlatform) shares what its tag holds (the H5 bridge's JSON:
 * title, description, url, sharingImage, and appId and path for a mini program) through Umeng on its shareMedia; a
 * shown platform whose app is not installed is told to the listener instead (the panel stays open). Other platforms
 * share themselves (SharePlatform.onShare / onShareFromPanel). The listener hears how the share went.
 */
public class ShareExecutor
{
    public void share(final Activity activity, final ShareListener listener, SharePlatform... platforms)
    {
        if (activity == null || platforms == null || platforms.length == 0)
            return;

        if (platforms.length == 1)
        {
            shareTo(activity, null, platforms[0], listener);
            return;
        }

        MageSharePanel panel = new MageSharePanel(activity);
        panel.setPlatforms(platforms);
        panel.setItemListener(new MageSharePanel.OnItemClickListener()
        {
            @Override
            public void onItemClick(MageSharePanel p, SharePlatform platform)
            {
                shareTo(activity, p, platform, listener);
            }
        });
        panel.show();
    }

    private void shareTo(Activity activity, MageSharePanel panel, SharePlatform platform, ShareListener listener)
    {
        if (!(platform instanceof MageSharePlatform))
        {
            if (panel == null)
                platform.onShare(listener);
            else
                platform.onShareFromPanel(panel, listener);
            return;
        }
        final MageSharePlatform target = (MageSharePlatform) platform;
        final ShareListener heard = listener != null ? listener : new ShareListener()
        {
        };
        JSONObject tag = new JSONObject();
        try
        {
            if (target.shareTag != null)
                tag = new JSONObject(target.shareTag);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        final ShareContent content = target == MageSharePlatform.WECHAT_MINI
                ? new ShareMiniProgram().setAppId(tag.optString("appId")).setPath(tag.optString("path"))
                : new ShareContent();
        content.setTitle(tag.optString("title")).setContent(tag.optString("description"))
                .setUrl(tag.optString("url")).setImageUrl(tag.optString("sharingImage"));
        // told as a ShareInfo, so that listeners of either form hear it
        final ShareInfo shared = content;

        heard.beforeShare(shared, target);
        if (target.visible && !UMShareAPI.get(activity).isInstall(activity, target.shareMedia))
        {
            heard.onClientNotInstall(shared, target);
            return;
        }
        BaseMediaObject media;
        if (content instanceof ShareMiniProgram)
        {
            UMMin mini = new UMMin(content.getUrl());
            mini.setPath(((ShareMiniProgram) content).getPath());
            mini.setUserName(((ShareMiniProgram) content).getAppId());
            media = mini;
        }
        else
        {
            media = new UMWeb(content.getUrl());
        }
        media.setTitle(content.getTitle());
        media.setDescription(content.getContent());
        if (!content.getImageUrl().isEmpty())
            media.setThumb(new UMImage(activity, content.getImageUrl()));

        new ShareAction(activity).setPlatform(target.shareMedia).withText(content.getContent()).withMedia(media)
                .setCallback(new UMShareListener()
                {
                    @Override
                    public void onStart(SHARE_MEDIA media)
                    {
                        heard.onStart(shared, target);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media)
                    {
                        heard.onShareSuccess(shared, target);
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable t)
                    {
                        heard.onShareFailed(shared, target, t == null ? null : t.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media)
                    {
                        heard.onSharedCancel(shared, target);
                    }
                }).share();
        if (panel != null)
            panel.dismiss();
    }
}
