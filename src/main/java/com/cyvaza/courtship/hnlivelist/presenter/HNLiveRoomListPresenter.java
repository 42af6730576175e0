/*
 * Requests the tab list for the live list page and reports to the callback passed to loadTabList.
 * A parsed non-empty tab list goes to onTabListLoaded, while an empty one or a failure goes to
 * onTabListLoadFailed. A loading flag drops calls made while a request is pending, and onFinish
 * clears it and stops the refresh animation.
 */
package com.cyvaza.courtship.hnlivelist.presenter;

import androidx.fragment.app.Fragment;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.hnlivelist.bean.HNLiveTabListResponse;
import com.cyvaza.courtship.hnlivelist.callback.HNLiveRoomListCallback;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：取直播列表页的页签。取到的列表为空或失败时回调 onTabListLoadFailed（页面显示重试）。
 */
public class HNLiveRoomListPresenter {

    public static final String TAB_LIST_PATH = "/hnlive/room/tabList";

    private final HNLiveRoomListCallback view;

    private boolean loading;

    public HNLiveRoomListPresenter(HNLiveRoomListCallback view) {
        this.view = view;
    }

    public void loadTabList(final HNLiveRoomListCallback callback) {
        // A call made while an earlier request is still pending returns at once, without notifying
        // its own callback.
        if (loading) {
            return;
        }
        loading = true;
        // The context comes from the constructor view, not the callback argument. A non-Fragment
        // view gives a null context.
        ApiClient.create(view instanceof Fragment ? ((Fragment) view).getContext() : null, TAB_LIST_PATH)
                .withCommonParams()
                .setRequestDesc("直播列表页签")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        HNLiveTabListResponse response;
                        try {
                            response = new HNLiveTabListResponse(new JSONObject(data));
                        } catch (JSONException e) {
                            // Unparsable data goes to onException with a message instead of
                            // reaching either callback method.
                            onException("数据错误");
                            return;
                        }
                        // A parsed response with zero tabs counts as a failure, so the page shows
                        // retry rather than an empty tab bar.
                        if (response.getTabs().isEmpty()) {
                            callback.onTabListLoadFailed();
                        } else {
                            callback.onTabListLoaded(response);
                        }
                    }

                    @Override
                    public void onFinish(String error) {
                        // Cleared here so a later loadTabList can send again. A non-null error
                        // additionally reports failure.
                        loading = false;
                        callback.stopRefreshAnimation();
                        if (error != null) {
                            callback.onTabListLoadFailed();
                        }
                    }
                });
    }
}
