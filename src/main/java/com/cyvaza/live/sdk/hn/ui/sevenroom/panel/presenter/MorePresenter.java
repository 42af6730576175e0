/*
 * Fetches a room's game list for the more menu in one request per call, with no caching. Each JSON
 * entry becomes a play-fun bean and the list goes to the view. A transport or logic failure tells
 * the view to hide the games.
 */
package com.cyvaza.live.sdk.hn.ui.sevenroom.panel.presenter;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.bean.HNSevenMorePlayFunItemBean;
import com.cyvaza.live.sdk.hn.ui.sevenroom.panel.contract.SevenMoreView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the games of a seven-person room for its more menu (LIVE-API {@value #PATH}, roomId):
 * "list" of {funType, title, iconUrl, position, status}.
 */
public class MorePresenter {

    public static final String PATH = "hylive/seven/playFunList";

    private final SevenMoreView view;

    public MorePresenter(SevenMoreView view) {
        this.view = view;
    }

    /**
     * A null room id is sent as an empty string, and no other check is made.
     */
    public void loadPlayFuns(String roomId) {
        UploadRequest request = HttpRequest.create(PATH).setRequestDesc("直播间玩法")
                .addParam("roomId", roomId == null ? "" : roomId);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                // A missing "list" gives an empty list to showPlayFuns, which the view contract
                // treats as hiding the games.
                JSONArray list = data.optJSONArray("list");
                List<HNSevenMorePlayFunItemBean> funs = new ArrayList<>();
                // Entries that are not objects are skipped but still advance i. With [null,
                // {...}], the second entry's default position is 1.
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject o = list.optJSONObject(i);
                    if (o == null) continue;
                    HNSevenMorePlayFunItemBean fun = new HNSevenMorePlayFunItemBean();
                    // A missing funType or status reads as 0, and status 0 means off in
                    // PlayFunView.
                    fun.setFunType(o.optInt("funType"));
                    fun.setTitle(o.optString("title", ""));
                    fun.setIconUrl(o.optString("iconUrl", ""));
                    fun.setPosition(o.optInt("position", i));
                    fun.setStatus(o.optInt("status"));
                    funs.add(fun);
                }
                view.showPlayFuns(funs);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                view.hidePlayFuns();
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                view.hidePlayFuns();
            }
        });
    }
}
