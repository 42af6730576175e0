/*
 * Single success signal for a saved image; it has no failure method.
 */
package com.cyvaza.courtship.user.callback;

/**
 * 描述：图片已保存到相册
 */
public interface SaveImageCallback {

    void onSuccess();
}
