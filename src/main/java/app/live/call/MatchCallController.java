/*
 * Requests the current day's call-count initialization and reports the result to an
 * OnDayInitListener. Every error or non-success response goes to onDayInitFailed with its message.
 * Success parses a remaining count and a call list into onDayInitLoaded. Listeners are set
 * beforehand through the setters, and an unset listener means results are dropped.
 */
package app.live.call;

import syvelio.app.base.template.universal.ABUniversalActivity;

import app.live.match.callback.OnCallCountListener;
import app.live.match.callback.OnDayInitListener;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchCallController {

    private OnCallCountListener callCountListener;
    private OnDayInitListener dayInitListener;

    public void setCallCountListener(OnCallCountListener callCountListener) {
        this.callCountListener = callCountListener;
    }

    public void setDayInitListener(OnDayInitListener dayInitListener) {
        this.dayInitListener = dayInitListener;
    }

    /**
     * 初始化呼叫计数数据
     */
    public void requestDayInit(final ABUniversalActivity activity) {
        // The request is bound to the passed activity through with(activity), and prepare runs
        // before the description is set and the request sent.
        ApiClient.newRequest("/server-center/base-room/api/call/count/token_auth/day_init")
                .with(activity).prepare().setDescription("匹配卡-当日初始化")
                .send(new JsonResponseHandler() {
                    @Override
                    public void onNetworkError(String errMsg) {
                        if (dayInitListener != null) {
                            dayInitListener.onDayInitFailed(errMsg);
                        }
                    }

                    @Override
                    public void onRequestError(String errMsg) {
                        if (dayInitListener != null) {
                            dayInitListener.onDayInitFailed(errMsg);
                        }
                    }

                    @Override
                    public void onUnknownError(String errMsg) {
                        if (dayInitListener != null) {
                            dayInitListener.onDayInitFailed(errMsg);
                        }
                    }

                    @Override
                    public void onOtherResponse(int responseCode, String message, JSONObject originResponse) {
                        if (dayInitListener != null) {
                            dayInitListener.onDayInitFailed(message);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String message, JSONObject data, JSONObject response) {
                        // count falls back to 0 when "surplus" is absent, and array stays null
                        // when "content" is absent, so onDayInitLoaded must accept a null list.
                        // The list sits one level down: {"surplus":3,"content":{"content":[...]}}
                        // yields count 3 and the inner array.
                        int count = 0;
                        if (data.has("surplus")) {
                            count = JsonUtils.getInt("surplus", data, 0);
                        }
                        JSONArray array = null;
                        if (data.has("content")) {
                            JSONObject content = JsonUtils.getJsonObject(data, "content");
                            array = JsonUtils.getJsonArray(content, "content");
                        }
                        if (dayInitListener != null) {
                            dayInitListener.onDayInitLoaded(count, array);
                        }
                    }
                });
    }
}
