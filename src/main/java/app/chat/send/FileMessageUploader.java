/*
 * Uploads one local file as a multipart request and reports the result through a
 * FlowerSendListener. uploadFile builds the request, and sendUploadRequest attaches the handler.
 * The listener hears the count before the request starts. It then gets either onFlowerSendSuccess,
 * after the returned path is decrypted into the entity's attachment URL, or onFlowerSendFailed.
 * The URL stored with setAttUrl is the value that ChatMessageSender's voice and image senders read
 * with getAttUrl.
 */
package app.chat.send;

import android.app.Activity;
import android.widget.Toast;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

import com.cyvaza.live.flowers.message.bean.FlowerEntityMessage;

import live.flowers.message.listener.FlowerSendListener;

import app.util.lifecycle.NetRequest;

import app.network.ApiClient;
import app.network.request.ApiRequest;
import app.network.callback.JsonResponseHandler;

import app.live.util2.AesCipher;

import app.util.JsonUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileMessageUploader {

    /**
     * 消息监听器
     */
    private FlowerSendListener listener;

    /**
     * The listener may be null; uploads still run and failures still show a toast, but the
     * entity's URL is then never set.
     */
    public FileMessageUploader(FlowerSendListener listener) {
        this.listener = listener;
    }

    //-------------------------------------------------------------------------------------------
    // 上传文件
    //-------------------------------------------------------------------------------------------

    /**
     * 开始上传文件
     *
     * @param filePath 文件路径
     */
    public void uploadFile(Activity activity, String filePath, FlowerEntityMessage entity, int refCount) {

        /** 配置请求 */
        ApiRequest apiRequest = (ApiRequest) ApiClient.uploadRequest("server-center/app-msg/api/msg/uploadFile").bind(activity)
                .setRequestDesc("上传文件")
                .addCommonParams()
                .addParam("appkey", "hc")
                .addFile("files", new File(filePath));

        // The file goes under the form field "files", alongside appkey "hc" and the common
        // parameters.
        sendUploadRequest(apiRequest, entity, refCount);

    }

    /**
     * 发送上传文件的请求
     *
     * @param apiRequest 网络请求配置
     * @param entity     消息实体
     */
    private void sendUploadRequest(ApiRequest apiRequest, final FlowerEntityMessage entity, final int refCount) {

        apiRequest.send(new JsonResponseHandler() {

            @Override
            public void beforeRequest(NetRequest request) {
                super.beforeRequest(request);

                // Runs after the base handler's setup and before the upload starts.
                if (listener != null) listener.onFlowerCountUpdated(refCount);
            }

            @Override
            public void onNetworkError(String errorMsg) {

                // 显示失败
                showErrorToast(getRequest(), errorMsg);

                // Each failure shows the toast first and then notifies the listener, the reverse
                // of ChatMessageSender's order.
                if (listener != null) listener.onFlowerSendFailed(entity, refCount);
            }

            @Override
            public void onOtherResponse(int code, String errorMsg, JSONObject resCode) {

                // 显示失败
                showErrorToast(getRequest(), errorMsg);

                if (listener != null) listener.onFlowerSendFailed(entity, refCount);
            }

            @Override
            public void onSuccess(int code, String data, JSONObject rsp, JSONObject listData) {

                // 成功
                if (rsp.has("paths")) {
                    // Only the first entry of "paths" is used; a missing key or an empty array
                    // counts as a failure even though the request succeeded.
                    JSONArray jsonArray = JsonUtils.getJSONArray(rsp, "paths");
                    if (jsonArray != null && jsonArray.length() > 0) {

                        // The first path is decrypted with AesCipher to give the attachment URL.
                        String url = AesCipher.decrypt(jsonArray.optString(0), "YOUR_CLOUD_SERVICE_KEY");

                        if (listener != null) {

                            // The entity is updated only when a listener exists, and before
                            // onFlowerSendSuccess, so the listener already sees the new URL.
                            if (entity != null) entity.setAttUrl(url);

                            listener.onFlowerSendSuccess(entity, refCount);

                        }

                    } else {
                        // 显示失败
                        if (listener != null)
                            listener.onFlowerSendFailed(entity, refCount);
                    }

                } else {
                    // 显示失败
                    if (listener != null) listener.onFlowerSendFailed(entity, refCount);
                }

            }

            @Override
            public void onRequestError(String errorMsg) {

                // 显示失败
                showErrorToast(getRequest(), errorMsg);

                if (listener != null) listener.onFlowerSendFailed(entity, refCount);
            }

            @Override
            public void onUnknownError(String errorMsg) {

                // 显示失败
                showErrorToast(getRequest(), errorMsg);

                if (listener != null) listener.onFlowerSendFailed(entity, refCount);

            }

        });

    }

    /**
     * 显示错误信息
     */
    private void showErrorToast(NetRequest request, String errorMsg) {

        // A bound fragment takes precedence over the activity, and the cast needs a MageFragment
        // or MageActivity; with neither bound, no toast is shown.
        if (request.getFragment() != null) {
            ((MageFragment) request.getFragment()).showToast(errorMsg, Toast.LENGTH_SHORT);
        } else if (request.getActivity() != null) {
            ((MageActivity) request.getActivity()).showToast(errorMsg, Toast.LENGTH_SHORT);
        }

    }

}
