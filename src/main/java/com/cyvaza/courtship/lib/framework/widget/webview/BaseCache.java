package com.cyvaza.courtship.lib.framework.widget.webview;

import android.webkit.JavascriptInterface;

/**
 * The image object a page of CSFWebView calls from JavaScript ("JYImage"): choose a local image, and
 * upload a chosen one. The web view supplies both.
 */
public abstract class BaseCache {

    /** JYImage.chooseImage(): the page asks for a local image (answered with onChooseImageEnd(path)). */
    @JavascriptInterface
    public abstract void chooseImage();

    /**
     * JYImage.commonUploadImageWithSrc(): uploads the image at path to uploadUrl (answered with
     * onImageCommonUploaded(response)).
     */
    @JavascriptInterface
    public abstract void commonUploadImageWithSrc(String uploadUrl, String path, boolean showProgress, String src);
}
