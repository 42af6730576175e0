package com.cyvaza.live.flowers.framework.gallery.activities;

import syvelio.app.base.template.universal.ABUniversalActivity;

import app.gallery.picker.GalleryOptions;

import org.json.JSONObject;

/**
 * 相册列表的基类
 */
public class FlowersGalleryBaseActivity extends ABUniversalActivity
{
    /**
     * Static, so every gallery activity shares it. It must be set before one starts, and
     * subclasses null it after delivering or cancelling.
     */
    public    static GalleryOptions pickSession;

    @Override
    public void onJsonData(JSONObject jsonData)
    {
        // ABActivity takes the jump data as onJsonData
        X1(jsonData);
    }

    public void X1(JSONObject jsonData)
    {

    }

    /** Broadcasts this page registered (R) arrive as B0. */
    @Override
    public void onReceiveBroadcast(String action, android.content.Intent intent)
    {
        super.onReceiveBroadcast(action, intent);
        B0(action, intent);
    }

    public void B0(String intentAction, android.content.Intent intent)
    {

    }

    /** The page helpers under the short names the gallery pages use. */
    public void R(String[] actions) { registerBroadcastActions(actions); }

    public android.content.Context j1() { return this; }

    public String Q0(int stringResId) { return getString2(stringResId); }

    public int P0(int colorResId) { return getResColor(colorResId); }

    public void P(String message, int toastType) { showToast(message, toastType); }

    public void e2() { showLoading(); }

    public void O1() { dismissLoading(); }

    public void m(permission.request.PermissionRequest request) { checkAndRequest(request); }
}
