/*
 * Fetches share data from the server and opens a share flow, either for every returned platform or
 * for one named platform. loadAndShare posts the request with a loading indicator and reads the
 * response's data array. It turns each element into a LiveSharePlatform that carries that
 * element's JSON text as its tag. It then passes the array to showShareDialog when the requested
 * platform is SHARE_ALL, or to showShareDialogFor otherwise. Both dispatch through a new
 * UmengDispatcher. Their listener acts only when the target client is not installed, by showing a
 * toast that names it.
 */
package app.live.util2;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.common.live.share.platform.LiveSharePlatform;

import app.share.dispatch.ShareDispatcher;
import app.share.dispatch.UmengDispatcher;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.util.JsonUtils;
import live.share.callback.ShareResultListener;
import live.share.platform.ShareTarget;
import live.share.platform.SharePlatformUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享的工具类
 */

public class LiveShareHelper {

    /**
     * Values accepted for the platform argument of loadAndShare and showShareDialogFor. SHARE_ALL
     * selects the multi-platform flow, and each of the other four matches one LiveSharePlatform
     * constant in showShareDialogFor.
     */
    public final static String SHARE_ALL = "all";
    public final static String PLATFORM_WECHAT = "wechat";
    public final static String PLATFORM_WX_CIRCLE = "wx_circle";
    public final static String PLATFORM_QZONE = "qzone";
    public final static String PLATFORM_QQ = "qq";


    /**
     * Hands the whole array to shareToPlatforms in one call. Every callback except
     * onClientNotInstall is empty, so success, failure and cancel give no feedback from here.
     */
    public static void showShareDialog(final ABActivity activity, LiveSharePlatform[] platformHelpers){
        UmengDispatcher shareDispatcher = new UmengDispatcher();
        shareDispatcher.shareToPlatforms(activity, new ShareResultListener() {
            @Override
            public void onStart(ShareDispatcher dispatcher, ShareTarget target) {
            }
            @Override
            public void onShareSuccess(ShareDispatcher dispatcher ,ShareTarget target) {

            }
            @Override
            public void onShareFailed(ShareDispatcher dispatcher, ShareTarget target, String errorInfo) {

            }
            @Override
            public void beforeShare(ShareDispatcher dispatcher, ShareTarget target) {
            }
            @Override
            public void onSharedCancel(ShareDispatcher dispatcher, ShareTarget target) {

            }
            @Override
            public void onClientNotInstall(ShareDispatcher dispatcher, ShareTarget target) {
                // The text always has the fixed prefix and suffix, so the empty-text check in
                // showToastTextSafe cannot skip it; only a null activity does.
                ToastUtils.showToastTextSafe(activity,"未安装"+target.getName()+"！");
            }
        }, platformHelpers);
    }


    /**
     * Narrows the array to the first element whose constant matches the platform string, then
     * shares a link to element 0. For example, "qq" with [WECHAT, QQ] becomes [QQ]. If nothing
     * matches, or the platform is not one of the four names, the array stays as given and its
     * first element is used. An empty array throws ArrayIndexOutOfBoundsException at the final
     * access, which is why loadAndShare checks the length first.
     */
    public static void showShareDialogFor(final ABActivity activity, LiveSharePlatform[] platformHelpers, String platform){
        for (int i = 0; i < platformHelpers.length; i++){
            LiveSharePlatform platformHelper = platformHelpers[i];
            if (PLATFORM_WECHAT.equals(platform)){
                if (LiveSharePlatform.WECHAT.equals(platformHelper)){
                    // Reassigning the parameter changes only this method's local reference; the
                    // caller's array is left as it was.
                    platformHelpers = new LiveSharePlatform[]{platformHelper};
                    break;
                }
            } else if (PLATFORM_WX_CIRCLE.equals(platform)){
                if (LiveSharePlatform.WECHAT_CIRCLE.equals(platformHelper)){
                    platformHelpers = new LiveSharePlatform[]{platformHelper};
                    break;
                }
            } else if (PLATFORM_QZONE.equals(platform)){
                if (LiveSharePlatform.QZONE.equals(platformHelper)){
                    platformHelpers = new LiveSharePlatform[]{platformHelper};
                    break;
                }
            } else if (PLATFORM_QQ.equals(platform)){
                if (LiveSharePlatform.QQ.equals(platformHelper)){
                    platformHelpers = new LiveSharePlatform[]{platformHelper};
                    break;
                }
            }
        }
        // Unlike showShareDialog, this calls shareLinkToPlatform with a single platform rather
        // than the whole array.
        UmengDispatcher shareDispatcher = new UmengDispatcher();
        shareDispatcher.shareLinkToPlatform(activity, new ShareResultListener() {
            @Override
            public void onStart(ShareDispatcher dispatcher, ShareTarget target) {
            }
            @Override
            public void onShareSuccess(ShareDispatcher dispatcher ,ShareTarget target) {

            }
            @Override
            public void onShareFailed(ShareDispatcher dispatcher, ShareTarget target, String errorInfo) {

            }
            @Override
            public void beforeShare(ShareDispatcher dispatcher, ShareTarget target) {
            }
            @Override
            public void onSharedCancel(ShareDispatcher dispatcher, ShareTarget target) {

            }
            @Override
            public void onClientNotInstall(ShareDispatcher dispatcher, ShareTarget target) {
                ToastUtils.showToastTextSafe(activity,"未安装"+target.getName()+"！");
            }
        }, platformHelpers[0]);
    }

    public static void loadAndShare(final ABActivity activity, final String platform) {
        // The request is attached to the activity and shows a loading indicator with the given
        // text while it runs.
        ApiClient.postRequest("server-center/api-huacong/share/noSign/inviteRecordNew/get_share_desc")
                .attach(activity).setLoadingText("获取分享数据").enableLoading().send(new JsonResponseHandler() {
            // Request, unknown, other-response and network errors are all ignored, so a failed
            // call shows neither share UI nor any message.
            @Override
            public void onRequestError(String errorInfo) {

            }

            @Override
            public void onUnknownError(String errorInfo) {

            }

            @Override
            public void onSuccess(int errorCode, String errorInfo, JSONObject rawData, JSONObject wholeData) {
                try {
                    // The data array is read from the whole response body, not from rawData. If
                    // the array is missing, the flow ends silently.
                    JSONArray jsonArray = JsonUtils.getJsonArray(wholeData, "data");
                    if (jsonArray == null) {
                        return;
                    }
                    LiveSharePlatform[] platformHelpers = new LiveSharePlatform[jsonArray.length()];
                    for (int i = 0; i < platformHelpers.length; i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        // This local platform exists only inside the loop body, so the SHARE_ALL
                        // check after the loop reads the method's platform argument.
                        String platform = JsonUtils.getString("platform", jsonObj);
                        LiveSharePlatform platformHelper = SharePlatformUtil.parsePlatform(platform);
                        // The element's whole JSON object, serialised to text, travels with the
                        // platform object through its tag field.
                        platformHelper.tag = jsonObj.toString();
                        platformHelpers[i] = platformHelper;
                    }
                    // For SHARE_ALL, an empty data array still reaches showShareDialog. The
                    // single-platform path is skipped when there is nothing to pick from.
                    if (SHARE_ALL.equals(platform)){
                        showShareDialog(activity, platformHelpers);
                    } else if (platformHelpers.length > 0) {
                        showShareDialogFor(activity, platformHelpers, platform);
                    }
                } catch (JSONException e) {
                    // One malformed element aborts the whole flow, and the exception is only
                    // printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onOtherResponse(int errorCode, String errorInfo, JSONObject wholeData) {

            }

            @Override
            public void onNetworkError(String netError) {

            }
        });
    }
}
