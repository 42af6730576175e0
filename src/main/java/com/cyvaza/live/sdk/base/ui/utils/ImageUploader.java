package com.cyvaza.live.sdk.base.ui.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

import org.json.JSONObject;

import java.io.File;

/**
 * Uploads a picture (e.g. a report's screenshot) to an upload address of the LIVE-API: the file
 * as "file" with its "type"; the server answers the picture's code ("imgCode", else "code" or
 * "url"), which the callback gets with the item.
 */
public class ImageUploader {

    /** Hears of an upload; every method has a default, a caller overrides the ones it needs. */
    public interface UploadCallback {
        default void onUploadStart() {
            onComplainSubmitted();
        }

        /** The upload began (the same step under the name the report dialogs use). */
        default void onComplainSubmitted() {
        }

        default void onUploadSuccess(UploadItem item, String code) {
            onImageUploaded(item, code);
        }

        default void onImageUploaded(UploadItem item, String code) {
        }

        default void onUploadFailed(String message) {
        }

        /** The page went away before the answer. */
        default void onUploadCancelled() {
        }

        default void onUploadFinished() {
        }
    }

    private UploadCallback callback;

    public void setUploadCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void upload(final UploadItem item, String url, File file, String type, final Activity activity) {
        final UploadCallback cb = callback;
        if (file == null || !file.isFile() || TextUtils.isEmpty(url)) {
            if (cb != null) {
                cb.onUploadFailed("文件不存在");
                cb.onUploadFinished();
            }
            return;
        }
        UploadRequest request = HttpRequest.create().setUrl(url).bind(activity).setRequestDesc("上传图片")
                .addParam("type", type).addFile("file", file);
        request.send(new ApiCallback() {
            @Override
            public void beforeRequest(UploadRequest r) {
                super.beforeRequest(r);
                if (cb != null) {
                    cb.onUploadStart();
                }
            }

            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                String code = data.optString("imgCode", data.optString("code", data.optString("url", "")));
                if (item != null) {
                    item.markUploaded(code);
                }
                if (cb != null) {
                    cb.onUploadSuccess(item, code);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                super.onError(errorCode, errorInfo);
                if (cb != null) {
                    cb.onUploadFailed(errorInfo);
                }
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                if (cb != null) {
                    cb.onUploadFailed(errorInfo);
                }
            }

            @Override
            public void afterRequest() {
                if (cb != null) {
                    cb.onUploadFinished();
                }
            }
        });
    }
}
