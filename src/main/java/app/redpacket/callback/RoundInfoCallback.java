package app.redpacket.callback;

import flower.model.TaskInfo;

/**
 * 类说明：动态红包轮次信息回调
 **/
public interface RoundInfoCallback {
    /**
     * RoundInfoController passes the parsed TaskInfo here, or an error on a null response or a failed request.
     */
    void onSuccess(TaskInfo taskInfo);
    void onError(String errorMessage);
}
