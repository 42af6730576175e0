package com.cyvaza.courtship.lib.framework.gallery;

import android.content.Context;
import android.content.Intent;

import permission.request.PermissionRequest;
import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.framework.statusbar.StatusBarHelper;

import com.cyvaza.courtship.lib.framework.gallery.config.GalleryConfig;

import org.json.JSONObject;

/**
 * 相册基类，所有的相册界面都继承这个类。这个类持有相册的参数集合
 */

public class CSFGalleryBaseActivity extends ABUniversalActivity {

    /**
     * Static config shared by all gallery screens; CSFAlbums clears it after a result or cancel.
     */
    public static GalleryConfig options;

    public void a(JSONObject fromJson) {

    }

    /** ABActivity takes the jump data as onJsonData. */
    @Override
    public void onJsonData(JSONObject jsonData) {
        a(jsonData);
    }

    /** Broadcasts this page registered (a(String[])) arrive as a(String, Intent). */
    @Override
    public void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        a(action, intent);
    }

    public void a(String action, Intent intent) {

    }

    // ---- the page helpers under the short names the gallery pages use ----

    /** registerBroadcastActions */
    public void a(String[] actions) {
        registerBroadcastActions(actions);
    }

    /** showToast */
    public void a(String message, int toastType) {
        showToast(message, toastType);
    }

    /** getResColor */
    public int m(int colorResId) {
        return getResColor(colorResId);
    }

    /** getString2 */
    public String l(int stringResId) {
        return getString2(stringResId);
    }

    public Context ax() {
        return this;
    }

    /** checkAndRequest: the request's permissions are asked for, then it hears granted or denied. */
    public void a(PermissionRequest request) {
        checkAndRequest(request);
    }

    /** 状态栏文字为深色（浅色状态栏） */
    public void K() {
        StatusBarHelper.setDarkContent(this, true);
    }

    /** setStatusBarColor */
    public void f(int color) {
        setStatusBarColor(color);
    }
}
