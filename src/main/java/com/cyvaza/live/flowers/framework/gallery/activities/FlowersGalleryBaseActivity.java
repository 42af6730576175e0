/*
 * Base for the gallery screens. It holds the pick options in a static field that every subclass
 * reads and clears.
 */
package com.cyvaza.live.flowers.framework.gallery.activities;

import syvelio.app.base.template.universal.ABUniversalActivity;

import app.gallery.picker.GalleryOptions;

import org.json.JSONObject;

/**
 * 相册列表的基类
 */
public class FlowersGalleryBaseActivity extends ABUniversalActivity
{
    public    static GalleryOptions pickSession;

    @Override
    public void onJsonData(JSONObject jsonData)
    {

    }
}
