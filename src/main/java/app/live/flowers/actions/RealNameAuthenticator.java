/*
 * Runs a three-step real-name check. requestVerifyToken posts the name and ID number to obtain a
 * ticket id and a verify token. startVerify hands the token to the RPVerify face check, whose
 * result is mapped to a code and posted back with the ticket id. The single ReportCallback given
 * at construction receives every outcome. Errors before the face check come through onResponse
 * with an empty ticket id, and errors in the final post come through onResponse with the ticket
 * id. A successful final post comes through onFailure with the verify status. Network, request and
 * unknown errors report -2, while other server responses pass their own code.
 */
package app.live.flowers.actions;

import syvelio.app.base.activities.ABActivity;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;

import app.live.callback3.ReportCallback;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * 实名认证流程管理
 */
public class RealNameAuthenticator {

    /**
     * May be null; each call on it is guarded by a null check.
     */
    private ReportCallback callback;

    public RealNameAuthenticator(ReportCallback callback) {
        this.callback = callback;
    }

    /**
     * 发起实名认证（获取 token + 启动阿里活体）
     */
    public void requestVerifyToken(final ABActivity activity, String name, String idcardNo) {
        ApiClient.postRequest("server-center/base-cloudservice/api/nameAuth/getVerifyToken")
                .bindActivity(activity).setRequestDesc("获取实名认证token")
                .addParam("relName", name)
                .addParam("IDCard", idcardNo)
                .build()
                .send(new JsonResponseHandler() {
                    @Override
                    public void onNetworkError(String message) {
                        if (callback != null) {
                            callback.onResponse(-2, "", message);
                        }
                    }

                    @Override
                    public void onOtherResponse(int code, String message, JSONObject rootObject) {
                        if (callback != null) {
                            callback.onResponse(code, "", message);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String message, JSONObject dataObject, JSONObject rootObject) {
                        // With a callback present and no data object, reports -2 with a fixed
                        // message and stops before the face check.
                        if (dataObject == null && callback != null) {
                            callback.onResponse(-2, "", "认证失败！");
                            return;
                        }
                        // ticketId is carried through startVerify and the final post, and it
                        // appears in every callback from that post.
                        String ticketId = JsonUtils.getString("ticketId", dataObject);
                        String verifyToken = JsonUtils.getString("token", dataObject);
                        startVerify(activity, verifyToken, ticketId);
                    }

                    @Override
                    public void onRequestError(String message) {
                        if (callback != null) {
                            callback.onResponse(-2, "", message);
                        }
                    }

                    @Override
                    public void onUnknownError(String message) {
                        if (callback != null) {
                            callback.onResponse(-2, "", message);
                        }
                    }
                });
    }

    /**
     * 启动阿里活体检测
     */
    public void startVerify(final ABActivity activity, String verifyToken, final String ticketId) {

        // 调用SDK提供的方法启动刷脸认证
        RPVerify.start(activity, verifyToken, new RPEventListener() {
            @Override
            public void onFinish(RPResult auditResult, String code, String msg) {
                // Example mapping: AUDIT_PASS gives 1, AUDIT_FAIL gives -1, AUDIT_NOT gives 2, and
                // any other result keeps -2.
                int resultCode = -2;
                if (auditResult == RPResult.AUDIT_PASS) {
                    //认证通过
                    resultCode = 1;
                } else if (auditResult == RPResult.AUDIT_FAIL) {
                    //认证不通过
                    resultCode = -1;
                } else if (auditResult == RPResult.AUDIT_NOT) {
                    //未认证
                    resultCode = 2;
                }
                // Every finish, whatever its result, goes on to the server post. The mapped code
                // serves there only as a fallback status.
                notifyResult(RealNameAuthenticator.this, activity, resultCode, ticketId);
            }
        });
    }

    /**
     * 提交认证结果回调 阿里实名验证
     */
    private void submitAuthResult(ABActivity activity, final int resultCode, final String ticketId) {
        // Only ticketId is sent; the locally mapped resultCode stays on the client as a fallback.
        ApiClient.postRequest("server-center/base-cloudservice/api/nameAuth/cloudAuthCallBack")
                .bindActivity(activity).setRequestDesc("实名认证回调")
                .addParam("ticketId", ticketId)
                .build()
                .send(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int code, String message, JSONObject dataObject, JSONObject rootObject) {
                        // Example: the face check passed (1) and the data holds verifyStatus -1,
                        // so the callback gets -1. With no data object it keeps 1.
                        int verifyStatus = resultCode;
                        if (dataObject != null) {
                            verifyStatus = JsonUtils.getInt("verifyStatus", dataObject);
                        }

                        if (callback != null) {
                            // The final status is delivered through onFailure with ticketId as the
                            // second argument, whatever the status value.
                            callback.onFailure(verifyStatus, ticketId, message);
                        }
                    }

                    @Override
                    public void onNetworkError(String message) {
                        if (callback != null) {
                            callback.onResponse(-2, ticketId, message);
                        }
                    }

                    @Override
                    public void onOtherResponse(int code, String message, JSONObject rootObject) {
                        if (callback != null) {
                            callback.onResponse(code, ticketId, message);
                        }
                    }

                    @Override
                    public void onRequestError(String message) {
                        if (callback != null) {
                            callback.onResponse(-2, ticketId, message);
                        }
                    }

                    @Override
                    public void onUnknownError(String message) {
                        if (callback != null) {
                            callback.onResponse(-2, ticketId, message);
                        }
                    }
                });
    }

    /**
     * Static bridge that lets the anonymous SDK listener reach the private submitAuthResult on the
     * given instance.
     */
    private static void notifyResult(RealNameAuthenticator authenticator, ABActivity activity, int resultCode, String ticketId) {
        authenticator.submitAuthResult(activity, resultCode, ticketId);
    }
}
