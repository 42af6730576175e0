package app.redpacket.callback;

import flower.model.ListInfo;

import java.util.List;

/**
 * 类说明：礼物列表请求回调
 **/
public interface GiftListCallback {
    void onSuccess(List<ListInfo> listInfoList, String listType);

    void onError(String errorMessage);
}
