package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.loader;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomInfo;
import com.cyvaza.live.sdk.base.ui.liveroom.core.mic.LiveMicManager;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.listener.AnchorPageListener;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.panel.anchormaker.model.AnchorItem;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.ApplyUsersCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.bean.LiveMatchPanelItemData;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.contract.MatchPanelListCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.data.MatchPanelData;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter.MatchPanelRequester;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the users of the Fx mic-queue panel's lists: those who applied to go on the mic (LIVE-API
 * hylive/mic/applyList, roomId: "list" of users, in the order they applied) and, page by page, the
 * users the anchor may invite (the 七色花 panel's list, LIVE-API hylive/mic/panelList: type,
 * anchorId, roomId, panelType, pageId = the last user's cursor, "" for the first page).
 */
public class AnchorApplyLoader {

    private final AnchorPageListener listener;

    /** For the queue page (loadApplyUsers). */
    public AnchorApplyLoader() {
        this(null);
    }

    /** For a user list page (loadAnchors). */
    public AnchorApplyLoader(AnchorPageListener listener) {
        this.listener = listener;
    }

    public void loadApplyUsers(Fragment fragment, String roomId, final ApplyUsersCallback callback) {
        UploadRequest request = HttpRequest.create(LiveMicManager.PATH_APPLY_LIST).setRequestDesc("排麦名单")
                .addParam("roomId", roomId == null ? "" : roomId);
        if (fragment != null) request.bind(fragment);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                ArrayList<LiveUser> users = new ArrayList<>();
                JSONArray list = data == null ? null : data.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject o = list.optJSONObject(i);
                    if (o != null) users.add(LiveRoomInfo.parseUser(o));
                }
                if (callback != null) callback.onUsersLoaded(users);
            }
        });
    }

    /** A page of the users the anchor may invite: the 七色花 panel's request (MatchPanelRequester). */
    public void loadAnchors(Fragment fragment, String type, String anchorId, String roomId, boolean isRefresh,
                            int panelType, String pageId) {
        new MatchPanelRequester(new MatchPanelListCallback() {
            @Override
            public MatchPanelData getPanelData() {
                return null;
            }

            @Override
            public void onDataLoaded(List<LiveMatchPanelItemData> result) {
                List<AnchorItem> items = new ArrayList<>();
                for (LiveMatchPanelItemData user : result) items.add(new AnchorItem(user));
                if (listener != null) listener.onDataLoaded(items);
            }

            @Override
            public void onLoadFailed(String errorMessage) {
                if (listener != null) listener.onLoadError(errorMessage);
            }
        }).requestPanelList(fragment, type, anchorId, roomId, isRefresh, panelType, pageId);
    }
}
