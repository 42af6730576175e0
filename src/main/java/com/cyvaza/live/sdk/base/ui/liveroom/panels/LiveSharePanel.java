/*
 * Shows a share bottom panel whose one clickable view requests share data from the server and then
 * launches a mini-program share. requestShareLink sends the room id and the SDK client id. The
 * sharing flag stops a second tap from starting another request until a response or an error comes
 * back. On success, a missing title is filled with the room title and a missing url with a fixed
 * default, and the fields are passed to ShareHelper.shareMiniProgram. The share listener turns
 * each generic callback into a handler that takes ShareMiniProgram; only the not-installed case
 * shows anything to the user.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import syvelio.app.share.content.ShareContent;
import syvelio.app.share.content.ShareMiniProgram;
import syvelio.app.share.listener.ShareListener;
import syvelio.app.share.platform.SharePlatform;
import syvelio.mage.util.JsonUtils;
import syvelio.mage.util.StringUtils;

import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.framework.panels.LiveBottomPanelForFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomBaseFragment;
import com.cyvaza.live.sdk.base.ui.utils.ShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享
 */
public class LiveSharePanel extends LiveBottomPanelForFragment implements View.OnClickListener {

    /**
     * 微信分享
     */
    private LinearLayout shareWechatView;

    /**
     * 分享的任务标志
     */
    private boolean sharing = false;

    /**
     * Uses the transparent bottom-sheet style; the second constructor lets the caller choose the
     * theme.
     */
    public LiveSharePanel(@NonNull LiveRoomBaseFragment fragment) {
        super(fragment, R.style.live_ui_base_transbottomsheet_dialog_style);
    }

    public LiveSharePanel(@NonNull LiveRoomBaseFragment fragment, int themId) {
        super(fragment, themId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_ui_base_live_room_panel_share;
    }

    @Override
    public void initViews() {
        shareWechatView = findViewById(R.id.live_ui_base_live_room_share_wechat);
        shareWechatView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Only the wechat view is given this listener, and its id is the only one handled.
        int id = view.getId();
        // 微信分享
        if (id == R.id.live_ui_base_live_room_share_wechat) {
            requestShareLink();
        }
    }

    /**
     * 请求分享链接
     */
    private void requestShareLink() {

        // Taps while a request is in flight are dropped; the flag is reset in both the conversion
        // and onError callbacks.
        if (sharing) {
            return;
        }

        sharing = true;

        // create link request
        UploadRequest request = (UploadRequest) HttpRequest.create("hylive/api/share/bh_wechat_mini_program")
                .bindFragment(getFragment())
                .setRequestDesc("请求分享地址")
                .addParam("room_id", ((LiveRoomBaseFragment) getFragment()).getRoomController().getRoomInfo().getRoomId())
                .addParam("client_id", LiveSdkManager.getInstance().getClientId());

        // conversion is where the returned data object arrives, and onError receives the failure
        // code and description.
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject dataObject) {

                // The flag is cleared before the share starts, so another tap can begin a new
                // request while the share is still under way.
                sharing = false;

                // A blank or missing title falls back to the room title; if put throws, the title
                // stays empty and the share still goes ahead.
                if (StringUtils.isEmpty(JsonUtils.getString("title", dataObject))) {
                    try {
                        dataObject.put("title", ((LiveRoomBaseFragment) getFragment()).getRoomController().getRoomInfo().getRoomTitle());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                // url: web地址，为空时使用默认值
                String url = JsonUtils.getString("url", dataObject);
                // appId: 微信小程序 AppId
                String appId = JsonUtils.getString("appId", dataObject);
                // path： 微信小程序 path 参数值
                String path = JsonUtils.getString("path", dataObject);
                // title: 分享标题
                String titleShare = JsonUtils.getString("title", dataObject);
                // description： 分享描述
                String description = JsonUtils.getString("description", dataObject);
                // sharingImage: 分享封面
                String sharingImage = JsonUtils.getString("sharingImage", dataObject);

                // An empty url is replaced by a fixed default address, so the share always carries
                // a web address; the other fields are passed on as returned, even when empty.
                String UrlNow = StringUtils.isEmpty(url) ? "http://i.share.example" : url;

                // 开始分享
                ShareHelper.shareMiniProgram(getFragment().getActivity(), new  ShareListener() {

                    // These handle methods are plain methods, not overrides, and are reached only
                    // through the overrides below; this one reads the platform name for the toast
                    // text.
                    public void handleNotInstalled(ShareMiniProgram content,
                                                                   SharePlatform platform) {
                        Toast.makeText(getContext(), "未安装" + platform.getName() + "！", Toast.LENGTH_SHORT).show();
                    }

                    public void handleBeforeShare(ShareMiniProgram content,
                                                                  SharePlatform platform) {

                    }

                    public void handleShareFailure(ShareMiniProgram content,
                                                                   SharePlatform platform, String message) {

                    }

                    public void handleStart(ShareMiniProgram content,
                                                            SharePlatform platform) {

                    }

                    public void handleShareSuccess(ShareMiniProgram content,
                                                                   SharePlatform platform) {

                    }

                    public void handleShareCancel(ShareMiniProgram content,
                                                                  SharePlatform platform) {

                    }

                    // Each override casts the generic content to ShareMiniProgram before
                    // delegating, which assumes the share helper reports mini-program content.
                    @Override
                    public void beforeShare(ShareContent shareMiniProgram, SharePlatform sharePlatform) {

                        handleBeforeShare((ShareMiniProgram) shareMiniProgram, sharePlatform);
                    }

                    @Override
                    public void onStart(ShareContent shareMiniProgram, SharePlatform sharePlatform) {

                        handleStart((ShareMiniProgram) shareMiniProgram, sharePlatform);
                    }

                    @Override
                    public void onShareSuccess(ShareContent shareMiniProgram, SharePlatform sharePlatform) {

                        handleShareSuccess((ShareMiniProgram) shareMiniProgram, sharePlatform);
                    }

                    @Override
                    public void onSharedCancel(ShareContent shareMiniProgram, SharePlatform sharePlatform) {

                        handleShareCancel((ShareMiniProgram) shareMiniProgram, sharePlatform);
                    }

                    @Override
                    public void onClientNotInstall(ShareContent shareMiniProgram, SharePlatform sharePlatform) {

                        handleNotInstalled((ShareMiniProgram) shareMiniProgram, sharePlatform);
                    }

                    @Override
                    public void onShareFailed(ShareContent shareMiniProgram, SharePlatform sharePlatform, String failReason) {

                        handleShareFailure((ShareMiniProgram) shareMiniProgram, sharePlatform,failReason);
                    }

                }, titleShare, description, sharingImage, UrlNow, appId, path);
            }

            @Override
            public void onError(int code, String desc) {
                // The base error handling runs first; without resetting the flag, it would stay
                // set and every later tap would be ignored.
                super.onError(code, desc);
                sharing = false;
            }
        });
    }

    @Override
    public void onPanelShown() {

    }

    @Override
    public void onPanelHidden() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
