package app.redpacket.callback;

import flower.model.ResultInfo;

/**
 * 类说明：礼物信息监听
 **/
public interface GiftInfoCallback {
    void onSuccess(ResultInfo resultInfo);
    void onError(String errorMessage);
}
