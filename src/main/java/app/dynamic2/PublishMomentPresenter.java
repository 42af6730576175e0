/*
 * Uploads a new moment as a multipart request and reports the result to a ReplyCallback.
 * publishMoment picks a type code from the media: 1 for no media, 4 when the first item is a
 * video, and 2 or 3 for images without or with text. For media it attaches the files along with a
 * parallel sizeParam JSON array of width and height entries before sending. The handler shows
 * toasts only when the request's activity is a PublishDynamicActivity, and it dismisses that
 * activity's loading indicator after the request. It null-checks the callback on every path.
 */
package app.dynamic2;

import com.cyvaza.live.flowers.dynamic.activity.publish.PublishDynamicActivity;
import com.cyvaza.live.flowers.dynamic.bean.DynamicFSMediaBean;

import app.util.StringUtils;
import app.network.ApiClient;
import app.network.request.ApiRequest;
import app.network.callback.JsonResponseHandler;
import app.ui.util.ToastUtils;
import app.util.lifecycle.NetRequest;
import app.dynamic.callback.ReplyCallback;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态发布
 */
public class PublishMomentPresenter {

    private ReplyCallback behavior;

    public PublishMomentPresenter(ReplyCallback behavior) {
        this.behavior = behavior;
    }

    public void publishMoment(PublishDynamicActivity activity, String content, List<DynamicFSMediaBean> mediaList) {
        ApiRequest request = ApiClient.uploadRequest("server-center/api-huacong/api/moments/publish").setRequestDesc("发布动态").withActivity(activity).prepare().addTokenParam();
        // A null or empty list goes to the text-only branch with type 1.
        if (mediaList != null && mediaList.size() > 0) {
            try {
                // If the first item is null, no type, text, files or sizeParam are added, yet the
                // request is still sent below.
                if (mediaList.get(0) != null) {
                    JSONObject sizeJsonObject;
                    JSONArray sizeJsonArray = new JSONArray();
                    // For a video only the first item is used: its description file and then its
                    // label file are sent under files, and a single size entry is recorded, so any
                    // other list items are ignored.
                    if (mediaList.get(0).isVideo()) {//如果包含视频文件和封面文件
                        request.addFile("files", new File(mediaList.get(0).description));//传描述文件
                        sizeJsonObject = new JSONObject();
                        sizeJsonObject.put("width", mediaList.get(0).getWidth()); //宽
                        sizeJsonObject.put("height", mediaList.get(0).getHeight());//高
                        sizeJsonArray.put(sizeJsonObject);
                        request.addFile("files", new File(mediaList.get(0).label));//传封面文件
                        request.addParam("type", "4");
                    } else { //如果包含图片文件
                        // The image type depends only on the text: null or empty content gives 2,
                        // anything else gives 3.
                        if (StringUtils.isEmptyOrNull(content)) {
                            request.addParam("type", "2");
                        } else {
                            request.addParam("type", "3");
                        }
                        for (DynamicFSMediaBean mediaBean : mediaList) {
                            // Hidden items are skipped for both files and sizes, which keeps
                            // sizeParam index-aligned with the uploaded images; e.g. three images
                            // with the second hidden upload two files and a two-entry sizeParam.
                            if (!mediaBean.hidden) {
                                request.addFile("files", new File(mediaBean.getPath()));
                                sizeJsonObject = new JSONObject();
                                sizeJsonObject.put("width", mediaBean.getWidth()); //宽
                                sizeJsonObject.put("height", mediaBean.getHeight());//高
                                sizeJsonArray.put(sizeJsonObject);
                            }
                        }
                    }
                    request.addParam("sizeParam", sizeJsonArray.toString())
                            .addParam("text", content);
                }
            } catch (JSONException e) {
                // A JSONException only prints its stack trace; the request is still sent with
                // whatever parameters were added before it.
                e.printStackTrace();
            }
        } else {
            request.addParam("type", "1")
                    .addParam("text", content);
        }

        request.send(new JsonResponseHandler() {

            @Override
            public void onSuccess(int code, String desc, JSONObject data, JSONObject origin) {
                showToastFor(getRequest(), "发布成功");
                if (behavior != null) {
                    behavior.onReplyFailed(data.toString());
                }
            }

            @Override
            public void onOtherResponse(int code, String desc, JSONObject origin) {
                if (behavior != null) {
                    behavior.onReplySuccess();
                }
                showToastFor(getRequest(), "发布失败");
            }

            @Override
            public void afterRequest() {
                super.afterRequest();
                if (getRequest().getActivity() != null && getRequest().getActivity() instanceof PublishDynamicActivity) {
                    ((PublishDynamicActivity) getRequest().getActivity()).dismissLoading();
                }
            }

            @Override
            public void onNetworkError(String status) {
                if (behavior != null) {
                    behavior.onReplySuccess();
                }
                showToastFor(getRequest(), status);
            }

            @Override
            public void onRequestError(String status) {
                if (behavior != null) {
                    behavior.onReplySuccess();
                }
                showToastFor(getRequest(), status);
            }

            @Override
            public void onUnknownError(String status) {
                if (behavior != null) {
                    behavior.onReplySuccess();
                }
                showToastFor(getRequest(), status);
            }

        });

    }

    /**
     * 显示Toast
     */
    private void showToastFor(NetRequest request, String msg) {
        // Drops the message silently unless the request's activity is a PublishDynamicActivity.
        if (request.getActivity() == null || !(request.getActivity() instanceof PublishDynamicActivity)) {
            return;
        }
        ToastUtils.showShortToast(request.getActivity(), msg);
    }


}
