/*
 * Starts a match. onCreate shows its layout and posts a create-match request, with a loader shown
 * for the life of the request. Success opens the matching screen and closes this one, and every
 * error path closes it too. The handler also carries an interceptor: for the go value member_1000
 * it passes the link to showLinkDialog, which shows a hint dialog built from that JSON and
 * finishes the activity when the dialog is dismissed.
 */
package com.cyvaza.live.flowers.live;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.element.dialog.FSTopUpHintDialog;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate;

import app.batch.factory.CmdJump;
import app.live.intercept.listener.InterceptListener;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import app.util.JsonUtils;
import app.util.lifecycle.NetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FSStartMatchActivity extends FlowersActivityTemplate {

    /**
     * Forwards to showLinkDialog on the given activity; the interceptor below calls it with the
     * link string.
     */
    public static void openLink(FSStartMatchActivity activity, String content) {
        activity.showLinkDialog(content);
    }


    /**
     * 显示提示弹窗
     */
    private void showLinkDialog(String content) {
        // Every dialog field defaults to an empty string and linkData to null. So missing keys or
        // a parse error still produce a dialog, only with blank parts.
        String desc = "";
        String btnText = "";
        String goCmd = "";
        JSONObject linkData = null;

        String msg = "";

        try {
            JSONObject jsonObject = new JSONObject(content);
            // Example: {"share":false} returns with no dialog and the activity stays open, while
            // {"share":true} or no share key carries on to the dialog.
            if (jsonObject.has("share") && !JsonUtils.getBoolean("share", jsonObject)) {
                //如果有share，且share是false则不弹框
                return;
            }
            if (jsonObject.has("content"))
                msg = JsonUtils.getString("content", jsonObject);
            // The btn object supplies the button text (desc), the go command and the optional link
            // object handed to the dialog.
            if (jsonObject.has("btn")) {
                JSONObject btnObj = JsonUtils.getJsonObject(jsonObject, "btn");
                desc = JsonUtils.getString("text", btnObj);
                goCmd = JsonUtils.getString("go", btnObj);
                linkData = JsonUtils.getJsonObject(btnObj, "link");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FSTopUpHintDialog dialogView = new FSTopUpHintDialog(this);
        dialogView.setHintData(msg, desc, goCmd, linkData);
        // Dismissing the dialog in any way also finishes this activity.
        dialogView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialogView.show();


    }

    /**
     * 创建匹配
     */
    public void requestCreateMatch() {

        ((ApiRequest) ApiClient.postRequest("server-center/base-room/mate/api/create")
                .attachActivity(this)
                .addTokenParam()
                .setDesc("匹配-创建")
                .addParam("is_new", "1"))
                .executeWith(new JsonResponseHandler() {
                    @Override
                    public void beforeRequest(NetRequest request) {
                        showLoading();
                    }

                    // super.afterRequest runs first, then the loader shown in beforeRequest is
                    // dismissed.
                    @Override
                    public void afterRequest() {
                        super.afterRequest();
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(int retCode, String message, JSONObject dataJson, JSONObject originJson) {
                        // Opens the matching screen by command name, then finishes so back does
                        // not return here.
                        CmdJump.createJumpFromCmd("FSMatchingActivity")
                                .go(FSStartMatchActivity.this);

                        finish();
                    }

                    @Override
                    public void onOtherResponse(int retCode, String message, JSONObject originJson) {
                        // A retCode of 111 with data.go equal to member_1000 is the only reply
                        // here that leaves the activity open. Every other reply routed to this
                        // method finishes it.
                        if (retCode == 111 && "member_1000".equals(JsonUtils.getString("go",
                                JsonUtils.getJsonObject(originJson, "data")))) {
                            return;
                        }
                        finish();
                    }

                    @Override
                    public void onNetworkError(String defaultMessage) {
                        // Network, request and unknown errors all finish the activity without
                        // further feedback from this class.
                        finish();
                    }

                    @Override
                    public void onRequestError(String defaultMessage) {
                        finish();
                    }

                    @Override
                    public void onUnknownError(String defaultMessage) {
                        finish();
                    }
                }.addHandler(new InterceptListener() {
                    @Override
                    public boolean shouldIntercept(String go, String link, JSONObject jsonObject) {
                        // Only the member_1000 go value is intercepted; its link string is then
                        // shown through openLink.
                        if ("member_1000".equals(go)) {
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onIntercepted(String go, String link, JSONObject jsonObject) {
                        openLink(FSStartMatchActivity.this, link);
                    }
                }));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fl_ui_start_match);
        // The request is sent on every onCreate, including when the activity is recreated.
        requestCreateMatch();
    }
}
