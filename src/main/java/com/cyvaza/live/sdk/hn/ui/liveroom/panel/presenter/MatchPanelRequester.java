/*
 * Each requestPanelList call sends one list request and answers through MatchPanelListCallback. On
 * success it calls onDataLoaded with the parsed items; on either error kind it calls onLoadFailed
 * with the error text. isRefresh changes only the request description, not the parameters, so
 * refresh versus load-more is decided by the pageId the caller passes.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.bean.LiveMatchPanelItemData;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.contract.MatchPanelListCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a page of users of a matchmaker panel list (LIVE-API {@value #PATH}: type, anchorId, roomId,
 * panelType, pageId = the last user's cursor, "" for the first page) and hands it to the page. The
 * path is inferred: the code names none.
 */
public class MatchPanelRequester {

    public static final String PATH = "hylive/mic/panelList";

    private final MatchPanelListCallback callback;

    public MatchPanelRequester(MatchPanelListCallback callback) {
        this.callback = callback;
    }

    public void requestPanelList(Fragment fragment, String type, String anchorId, String roomId, boolean isRefresh,
                                 int panelType, String pageId) {
        // Each string parameter falls back to "" when null, and panelType is sent as decimal text,
        // so the request always carries all six keys.
        UploadRequest request = HttpRequest.create(PATH)
                .setRequestDesc(isRefresh ? "刷新面板列表" : "加载更多面板列表")
                .addParam("type", type == null ? "" : type)
                .addParam("anchorId", anchorId == null ? "" : anchorId)
                .addParam("roomId", roomId == null ? "" : roomId)
                .addParam("panelType", String.valueOf(panelType))
                .addParam("pageId", pageId == null ? "" : pageId);
        if (fragment != null) request.bind(fragment);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                // A null reply or a missing "list" array yields an empty list, which still reaches
                // onDataLoaded. Non-object entries are dropped, so a list of three entries with
                // one null gives two items.
                List<LiveMatchPanelItemData> list = new ArrayList<>();
                JSONArray array = data == null ? null : data.optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.optJSONObject(i);
                        if (o != null) list.add(new LiveMatchPanelItemData(o));
                    }
                }
                if (callback != null) callback.onDataLoaded(list);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                // Transport errors and server refusals are treated alike and go straight to
                // onLoadFailed with the error text.
                if (callback != null) callback.onLoadFailed(errorInfo);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                if (callback != null) callback.onLoadFailed(errorInfo);
            }
        });
    }
}
