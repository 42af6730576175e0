/*
 * Sends two unrelated POST requests through ApiClient, each bound to an activity and carrying the
 * token parameter. queryRedPacketInfo fetches red-packet info, maps its redPacketInfo object into
 * a MatchItem and hands it to the OnItemListener, reporting every failure path through
 * onItemFailed. createMatch posts a match-create request and shows a loading indicator around it.
 * It reports the outcome to the OnResultListener and toasts on request, network and unknown
 * errors. A server code of member_1000 is intercepted and turned into a top-up hint dialog built
 * from the JSON message. Both listeners are read when the response arrives, so setting them any
 * time before then is enough.
 */
package app.live.call;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.live.flowers.framework.element.dialog.FSTopUpHintDialog;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import app.live.util2.ToastUtils;
import app.live.match.callback.OnItemListener;
import app.live.match.callback.OnResultListener;
import app.live.match.model.MatchItem;
import app.live.intercept.listener.InterceptListener;
import app.util.lifecycle.NetRequest;
import app.util.ActivityUtils;
import app.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包信息与匹配创建控制器
 */
public class RedPacketController {

    /**
     * 匹配创建请求
     */
    private ApiRequest pendingRequest;

    /**
     * 红包回调
     */
    private OnItemListener redPacketView;

    /**
     * 开始匹配的回调
     */
    private OnResultListener matchListener;

    /**
     * 获取匹配创建请求
     */
    public ApiRequest getRequest(){
        // Holds the handle from the latest createMatch call and is null before the first one; each
        // new call replaces it.
        return pendingRequest;
    }

    /**
     * 请求红包信息
     */
    public void queryRedPacketInfo(ABUniversalActivity activity){
        ApiClient.postRequest("server-center/api-huacong/api/redPacket/info")
                .bindActivity(activity)
                .addTokenParam()
                .setTag("判断基本信息(新用户,浮窗状态)")
                .execute(new JsonResponseHandler(){
                    @Override
                    public void onRequestError(String errMsg) {
                        // Each error path forwards its text only when a listener is set;
                        // onOtherResponse passes the server message instead.
                        if(redPacketView != null){
                            redPacketView.onItemFailed(errMsg);
                        }
                    }

                    @Override
                    public void onNetworkError(String errMsg) {
                        if(redPacketView != null){
                            redPacketView.onItemFailed(errMsg);
                        }
                    }

                    @Override
                    public void onOtherResponse(int code, String message, JSONObject response) {
                        if(redPacketView != null){
                            redPacketView.onItemFailed(message);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String message, JSONObject dataObject, JSONObject response) {
                        dispatchRedPacketInfo(dataObject);
                    }

                    @Override
                    public void onUnknownError(String errMsg) {
                        if(redPacketView != null){
                            redPacketView.onItemFailed(errMsg);
                        }
                    }
                });
    }

    /**
     * 请求到红包信息后执行
     */
    private void dispatchRedPacketInfo(JSONObject responseObj){
        // A null data object and one without redPacketInfo both end in the same failure message.
        if(responseObj != null){
            if(responseObj.has("redPacketInfo")){
                // 将JSON映射为Java对象
                MatchItem s = new MatchItem();
                JSONObject redPacketInfoObj = JsonUtils.getJsonObject(responseObj,"redPacketInfo");
                // The two URL fields fill title and subtitle, and the int fields novice and
                // fcStatus fill level and count, so the receiver must read MatchItem by these
                // slots rather than by their names.
                s.setTitle(JsonUtils.getString("newuserTcLogoUrl",redPacketInfoObj));
                s.setSubtitle(JsonUtils.getString("newuserFcLogoUrl",redPacketInfoObj));
                // 新用户状态
                s.setLevel(JsonUtils.getInt("novice",redPacketInfoObj));
                // 浮窗状态
                s.setCount(JsonUtils.getInt("fcStatus",redPacketInfoObj));
                redPacketView.onItemLoaded(s);
            } else {
                redPacketView.onItemFailed("JSON数据异常");
            }
        } else {
            redPacketView.onItemFailed("JSON数据异常");
        }
    }

    /**
     * 设置红包回调
     */
    public void setRedPacketView(OnItemListener listener){
        redPacketView = listener;
    }

    public void createMatch(ABActivity activity){
        // 设置网络请求句柄
        pendingRequest = ApiClient.postRequest("server-center/base-room/mate/api/create")
                .bindActivity(activity)
                .addTokenParam()
                .setTag("匹配-创建")
                .addParam("is_new","1")
                .execute(new JsonResponseHandler(){

                    @Override
                    public void afterRequest() {
                        super.afterRequest();
                        // Pairs with showLoading in beforeRequest, after super.afterRequest has
                        // run.
                        if(activity != null){
                            activity.dismissLoading();
                        }
                    }

                    @Override
                    public void beforeRequest(NetRequest httpRequest) {
                        if(activity != null){
                            activity.showLoading();
                        }
                    }

                    @Override
                    public void onRequestError(String errMsg) {
                        if(matchListener != null){
                            matchListener.onFailure(errMsg);
                        }
                        // The listener is told first, and the toast follows only while the
                        // activity is alive; onOtherResponse reports to the listener without a
                        // toast.
                        if (ActivityUtils.isActivityAlive(activity)) {
                            ToastUtils.showToastTextSafe(activity, "匹配失败！");
                        }
                    }

                    @Override
                    public void onNetworkError(String errMsg) {
                        if(matchListener != null){
                            matchListener.onFailure(errMsg);
                        }
                        if (ActivityUtils.isActivityAlive(activity)) {
                            ToastUtils.showToastTextSafe(activity, "匹配失败！");
                        }
                    }

                    @Override
                    public void onOtherResponse(int code, String message, JSONObject response) {
                        if(matchListener != null){
                            matchListener.onFailure(message);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String message, JSONObject dataObject, JSONObject response) {
                        if(matchListener != null){
                            matchListener.onSuccess();
                        }
                    }

                    @Override
                    public void onUnknownError(String errMsg) {
                        if(matchListener != null){
                            matchListener.onFailure(errMsg);
                        }
                        if (ActivityUtils.isActivityAlive(activity)) {
                            ToastUtils.showToastTextSafe(activity, "匹配失败！");
                        }
                    }
                }.addHandler(new InterceptListener() {
                    @Override
                    public boolean shouldIntercept(String code, String msg, JSONObject jsonObject) {
                        // Returns true only for member_1000, and onIntercepted then passes that
                        // response's msg on to openHintDialog, which parses it as JSON.
                        if ("member_1000".equals(code)) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                    @Override
                    public void onIntercepted(String code, String msg, JSONObject jsonObject) {
                        // 打开弹窗
                        openHintDialog(activity,msg);
                    }
                }));
    }

    /**
     * 打开充值提示弹窗
     */
    private void openHintDialog(ABActivity activity, String msg){
        // These defaults stay in place when fields are absent or msg is not JSON, and the dialog
        // is still shown with empty strings and a null link.
        String hintContent = "";
        String hintBtnGo = "";
        String hintBtnText = "";
        JSONObject hintBtnLink = null;
        try {
            JSONObject responseObj = new JSONObject(msg);
            // Only an explicit share value of false suppresses the dialog; a missing share key
            // does not. For example, {"share":false} shows nothing, while {"content":"x"} shows a
            // dialog with content "x" and empty button text.
            if(responseObj.has("share") && !JsonUtils.getBoolean("share",responseObj)){
                return;
            }
            if(responseObj.has("content")){
                hintContent = JsonUtils.getString("content",responseObj);
            }
            if(responseObj.has("btn")){
                JSONObject btnObj = JsonUtils.getJsonObject(responseObj,"btn");
                hintBtnText = JsonUtils.getString("text",btnObj);
                hintBtnGo = JsonUtils.getString("go",btnObj);
                // text and go are read as strings and link as a nested object, all from btn.
                hintBtnLink = JsonUtils.getJsonObject(btnObj,"link");
            }
        } catch (JSONException e) {
            // A malformed msg is logged, and the dialog still opens with whatever was read before
            // the exception.
            e.printStackTrace();
        }
        FSTopUpHintDialog dialog = new FSTopUpHintDialog(activity);
        dialog.setHintData(hintContent,hintBtnText,hintBtnGo,hintBtnLink);
        dialog.show();
    }

    public void setMatchListener(OnResultListener listener){
        matchListener = listener;
    }

}
