/*
 * Reports a loaded gift list with its type, or an error; onSuccess forwards to onLoaded.
 */
package app.redpacket.callback;

import flower.model.ListInfo;

import java.util.List;

/**
 * 类说明：礼物列表请求回调
 **/
public interface GiftListCallback {
    void onLoaded(List<ListInfo> listInfoList, String listType);

    default void onSuccess(List<ListInfo> listInfoList, String listType) { onLoaded(listInfoList, listType); }

    void onError(String errorMessage);
}
