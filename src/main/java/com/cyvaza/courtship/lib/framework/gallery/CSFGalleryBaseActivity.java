/*
 * Base for the gallery activities: keeps the gallery config in one static field shared by all
 * instances and turns the status-bar content dark.
 */
package com.cyvaza.courtship.lib.framework.gallery;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.framework.statusbar.StatusBarHelper;

import com.cyvaza.courtship.lib.framework.gallery.config.GalleryConfig;

import org.json.JSONObject;

/**
 * 相册基类，所有的相册界面都继承这个类。这个类持有相册的参数集合
 */

public class CSFGalleryBaseActivity extends ABUniversalActivity {

    /**
     * CSFAlbums reads limits, flags and the callback here and sets this field to null after
     * delivering or cancelling.
     */
    public static GalleryConfig options;

    @Override
    public void onJsonData(JSONObject fromJson) {

    }

    /** 状态栏文字为深色（浅色状态栏） */
    public void setStatusBarLightMode() {
        StatusBarHelper.setDarkContent(this, true);
    }
}
