package com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.guard.GuardModifyCallback;

import org.json.JSONObject;

/**
 * Renames an anchor's guard group (LIVE-API "hylive/guard/modifyName" with the old and the new
 * name; the path is inferred, the code holds none). The request carries the dialog's tag, so
 * closing the dialog cancels it. An unchanged or empty name is not sent.
 */
public class GuardNamePresenter {

    public static final String PATH = "hylive/guard/modifyName";

    private final GuardModifyCallback callback;

    public GuardNamePresenter(GuardModifyCallback callback) {
        this.callback = callback;
    }

    public void modifyName(final Fragment fragment, String tag, String currentName, final String newName) {
        if (TextUtils.isEmpty(newName) || newName.equals(currentName)) {
            return;
        }
        UploadRequest request = HttpRequest.create(PATH)
                .setRequestDesc("修改守护团名称")
                .addParam("oldName", currentName == null ? "" : currentName)
                .addParam("name", newName);
        if (tag != null) {
            request.setTag(tag);
        }
        if (fragment != null) {
            request.bind(fragment);
        }
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                if (callback != null) {
                    callback.onModifySuccess(newName);
                }
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                super.onLogicError(errorCode, errorInfo);
                if (fragment != null && fragment.getContext() != null && !TextUtils.isEmpty(errorInfo)) {
                    Toast.makeText(fragment.getContext(), errorInfo, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
