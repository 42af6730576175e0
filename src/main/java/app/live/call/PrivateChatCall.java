/*
 * Posts three private-chat call requests for a target uid, each with the user's token: open,
 * cancel and apply. Open and cancel report to the shared OnStateListener set through setListener,
 * through onRequestSuccess, onCancelSuccess, or onFailure via notifyError. Apply reports only to
 * the OnRetryListener passed with that call. The apply request also carries an interceptor that
 * claims the member_1000 error code and shows a top-up hint dialog built from the response
 * description; dismissing that dialog finishes the host activity.
 */
package app.live.call;

import android.content.DialogInterface;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.live.flowers.framework.element.dialog.FSTopUpHintDialog;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import app.live.match.callback.OnRetryListener;
import app.live.match.callback.OnStateListener;
import app.live.intercept.listener.InterceptListener;
import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起私聊对接类
 */
public class PrivateChatCall
{
    public static final String TAG = "RequestPrivateChatOperation";
    
    private OnStateListener listener;
    
    /**
     * Null-safe forward to the shared listener; every failure path of requestCall and cancelCall
     * ends here.
     */
    private void notifyError (String desc)
    {
        if (null != listener)
        {
            listener.onFailure(desc);
        }
    }
    
    /**
     * Null-safe forward to applyCall's own retry listener; applyCall never touches the shared
     * listener.
     */
    private void notifyApplyError(OnRetryListener retryListener, String desc)
    {
        if (null != retryListener)
        {
            retryListener.onFailure(desc);
        }
    }
    
    /**
     * Parses response as JSON text. If share is present and false, it returns before building the
     * dialog, so the activity stays open. A missing content or btn key, or a parse failure
     * (printed and ignored), leaves the defaults below, and the dialog still shows. For example,
     * {"content":"x"} shows "x" with empty button text, empty go and a null link.
     */
    private void showTopUpHint (ABActivity hostActivity, String response)
    {
        // These defaults reach setHintData whenever a key is missing or the text is not valid
        // JSON.
        String dialogHintContent = "";
        String dialogHintBtnText = "";
        String dialogHintBtnGo = "";
        JSONObject dialogHintBtnLink = null;
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("share")) {
                boolean share = JsonUtils.getBoolean("share", jsonObject);
                if(!share) {
                    return;
                }
            }

            if (jsonObject.has("content"))
            {
                dialogHintContent = JsonUtils.getString("content", jsonObject);
            }

            // 非必须
            if (jsonObject.has("btn"))
            {
                JSONObject jsonBtn = JsonUtils.getJsonObject(jsonObject, "btn");
                dialogHintBtnText = JsonUtils.getString("text", jsonBtn);
                dialogHintBtnGo = JsonUtils.getString("go", jsonBtn);
                dialogHintBtnLink = JsonUtils.getJsonObject(jsonBtn, "link");
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        // 构造充值提示弹窗
        FSTopUpHintDialog topUpHintDialog = new FSTopUpHintDialog(hostActivity);

        // 弹窗关闭时结束当前界面
        topUpHintDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // hostActivity is the method parameter; the activity is finished on any dismissal,
                // however the dialog is closed.
                if (null != hostActivity)
                {
                    hostActivity.finish();
                }
            }
        });
        
        topUpHintDialog.setHintData(dialogHintContent, dialogHintBtnText, dialogHintBtnGo, dialogHintBtnLink);
        topUpHintDialog.show();
    }
    
    // ===========================================================================================
    // 功能接口
    // ===========================================================================================

    public void requestCall(final ABActivity activity, String toUid)
    {
        // Token, target uid and request description are added to an open_call post; only the
        // shared listener hears the result.
        ApiRequest request = (ApiRequest) ApiClient.postRequest("server-center/base-room/api/call/chat/open_call")
                .bindActivity(activity)
                .setRequestDesc("接受私聊通话")
                .addTokenParam()
                .addParam("to_uid", toUid);

        request.send(new JsonResponseHandler()
        {
            @Override
            public void onNetworkError(String desc)
            {
                notifyError(desc);
            }

            @Override
            public void onOtherResponse(int errorCode, String desc, JSONObject json)
            {
                notifyError(desc);
            }

            @Override
            public void onSuccess(int statusCode, String desc, JSONObject json, JSONObject rawJson)
            {
                if (null != listener)
                {
                    listener.onRequestSuccess();
                }
            }

            @Override
            public void onRequestError(String desc)
            {
                notifyError(desc);
            }

            @Override
            public void onUnknownError(String desc)
            {
                notifyError(desc);
            }
        });
    }

    /**
     * Same shape as requestCall but posts to cancel_call; success maps to onCancelSuccess instead
     * of onRequestSuccess.
     */
    public void cancelCall(final ABActivity activity, String toUid)
    {
        ApiRequest request = (ApiRequest) ApiClient.postRequest("server-center/base-room/api/call/chat/cancel_call")
                .bindActivity(activity)
                .setRequestDesc("拒绝私聊通话")
                .addTokenParam()
                .addParam("to_uid", toUid);

        request.send(new JsonResponseHandler()
        {
            @Override
            public void onNetworkError(String desc)
            {
                notifyError(desc);
            }

            @Override
            public void onOtherResponse(int errorCode, String desc, JSONObject json)
            {
                notifyError(desc);
            }

            @Override
            public void onSuccess(int statusCode, String desc, JSONObject json, JSONObject rawJson)
            {
                if (null != listener)
                {
                    listener.onCancelSuccess();
                }
            }

            @Override
            public void onRequestError(String desc)
            {
                notifyError(desc);
            }

            @Override
            public void onUnknownError(String desc)
            {
                notifyError(desc);
            }
        });
    }

    /**
     * The result reaches retryListener, not the shared listener; the interceptor added below can
     * also open the top-up dialog.
     */
    public void applyCall(final ABActivity activity, String toUid, OnRetryListener retryListener)
    {
        ApiRequest request = ApiClient.postRequest("server-center/base-room/api/call/chat/apply_call")
                .bindActivity(activity)
                .setRequestDesc("申请私聊通话")
                .addParam("to_uid", toUid)
                .addTokenParam();
    
        JsonResponseHandler handler = new JsonResponseHandler()
        {
            @Override
            public void onNetworkError(String desc)
            {
                notifyApplyError(retryListener, desc);
            }

            @Override
            public void onOtherResponse(int errorCode, String desc, JSONObject json)
            {
                // Error code 111 is dropped: the retry listener gets neither onFailure nor
                // onSuccess for it.
                if (errorCode != 111)
                {
                    notifyApplyError(retryListener, desc);
                }
            }

            @Override
            public void onSuccess(int statusCode, String desc, JSONObject json, JSONObject rawJson)
            {
                if (null != retryListener)
                {
                    retryListener.onSuccess();
                }
            }

            @Override
            public void onRequestError(String desc)
            {
                notifyApplyError(retryListener, desc);
            }

            @Override
            public void onUnknownError(String desc)
            {
                notifyApplyError(retryListener, desc);
            }
        };
        
        // The interceptor is attached with addHandler, and what addHandler returns is what send
        // receives.
        request.send(handler.addHandler(new InterceptListener(){
            @Override
            public boolean shouldIntercept(String errorCode, String desc, JSONObject json)
            {
                // Here errorCode is a String, unlike the int in onOtherResponse; only an exact
                // "member_1000" returns true.
                if ("member_1000".equals(errorCode))
                {
                    return true;
                }

                return false;
            }

            // Passes desc, not json, to showTopUpHint, which parses it as JSON text; the retry
            // listener is not called from this path.
            @Override
            public void onIntercepted(String errorCode, String desc, JSONObject json)
            {
                // 去充值弹窗
                showTopUpHint(activity, desc);
            }
        }));
    }

    /**
     * Affects requestCall and cancelCall only; null turns off their reporting.
     */
    public void setListener(OnStateListener listener)
    {
        this.listener = listener;
    }

}
