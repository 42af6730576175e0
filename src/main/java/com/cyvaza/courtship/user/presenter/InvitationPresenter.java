/*
 * Fetches the invitation info and sends the parsed InvitationQRCodeBean to one of two receivers.
 * requestInvitationInfo reports to InvitationInfoListener, and request reports to
 * InvitationCallback. Both go through load with a Result adapter, which maps success, a parse
 * failure and each error hook to ok or failed. shareInvitation is separate: it builds a plain-text
 * ACTION_SEND intent from the given text and opens the system chooser.
 */
package com.cyvaza.courtship.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.user.bean.InvitationQRCodeBean;
import com.cyvaza.courtship.user.callback.InvitationCallback;
import com.cyvaza.courtship.user.listener.InvitationInfoListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：我的邀请：取邀请信息（二维码内容和分享文案），并把邀请分享出去（系统分享）。
 */
public class InvitationPresenter {

    public static final String INVITATION_INFO_PATH = "/hnlive/user/invitationInfo";

    /**
     * Only shareInvitation uses this activity; the loads use the page passed to them.
     */
    private final Activity activity;

    private InvitationInfoListener infoListener;

    private InvitationCallback callback;

    public InvitationPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setInvitationInfoListener(InvitationInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setCallback(InvitationCallback callback) {
        this.callback = callback;
    }

    /** 取邀请信息，结果交给 InvitationInfoListener（用于分享） */
    public void requestInvitationInfo(Activity page) {
        load(page, new Result() {
            @Override
            public void ok(InvitationQRCodeBean bean) {
                // If no listener is set when the reply arrives, the result is dropped.
                if (infoListener != null) infoListener.onInvitationInfoLoaded(bean);
            }

            @Override
            public void failed(String msg) {
                if (infoListener != null) infoListener.onInvitationInfoFailed(msg);
            }
        });
    }

    /** 取邀请信息，结果交给 InvitationCallback（用于二维码） */
    public void request(Activity page) {
        load(page, new Result() {
            @Override
            public void ok(InvitationQRCodeBean bean) {
                if (callback != null) callback.onSuccess(bean);
            }

            @Override
            public void failed(String msg) {
                if (callback != null) callback.onFailure(msg);
            }
        });
    }

    /** 用系统分享发出邀请：标题、文案和链接 */
    public void shareInvitation(String title, String content, String url, String imageUrl) {
        // A newline is added only when both parts are present. Example: content "Join" and url "u"
        // give "Join\nu". Only url "u" gives "u".
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content)) text.append(content);
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) text.append('\n');
            text.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        // EXTRA_SUBJECT gets the title exactly as passed. The chooser heading falls back to "邀请好友"
        // when the title is null or empty.
        activity.startActivity(Intent.createChooser(send, TextUtils.isEmpty(title) ? "邀请好友" : title));
    }

    /**
     * Lets one load method serve both receivers, with each public method supplying its own
     * adapter.
     */
    private interface Result {
        void ok(InvitationQRCodeBean bean);

        void failed(String msg);
    }

    private void load(Activity page, final Result result) {
        ApiClient.create(page, INVITATION_INFO_PATH)
                .withCommonParams()
                .setRequestDesc("邀请信息")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            // Only a JSONException is turned into the fixed "数据错误" message. Other
                            // exceptions are not caught here.
                            result.ok(new InvitationQRCodeBean(new JSONObject(data)));
                        } catch (JSONException e) {
                            result.failed("数据错误");
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // The three failure hooks pass the message through unchanged, so receivers
                        // see it as the request layer gave it.
                        result.failed(msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        result.failed(msg);
                    }

                    @Override
                    public void onError(String msg) {
                        result.failed(msg);
                    }
                });
    }
}
