/*
 * Requests one page of an anchor's guard rank and hands the rows and the logged-in user's guard
 * state to a RankListView. The page counter is held here: a refresh resets it to 1, and only a
 * successful answer advances it, so a failed page is asked for again on the next call. Rows come
 * from guardUsers, and topUsers is only scanned for the current user's id.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.presenter;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.liveroom.view.RankListView;
import com.cyvaza.live.sdk.base.ui.ranklist.bean.RankListBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the guard rank of an anchor page by page (LIVE-API {@value #PATH}: anchorId, page, cursor,
 * pageSize; "guardUsers" in rank order and "topUsers", the logged-in user's own guard row when they
 * guard the anchor): each row becomes a RankListBean (title: the user id, the cursor of the next
 * page; score: the guard value), buyState "1" when the logged-in user guards the anchor.
 */
public class GuardRankPresenter {

    public static final String PATH = "hylive/guard/list";

    private final Fragment fragment;
    private final RankListView view;
    private int page = 1;

    public GuardRankPresenter(Fragment fragment, RankListView view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void loadRankList(boolean refresh, String anchorId, String cursor, int pageSize) {
        if (refresh) page = 1;
        // The page number is captured so the success handler advances from the page that was
        // actually asked for: an answer to page 3 sets the counter to 4.
        final int requested = page;
        UploadRequest request = HttpRequest.create(PATH).setRequestDesc("守护榜")
                .addParam("anchorId", anchorId == null ? "" : anchorId)
                .addParam("page", String.valueOf(requested))
                .addParam("cursor", cursor == null ? "" : cursor)
                .addParam("pageSize", String.valueOf(pageSize));
        if (fragment != null) request.bind(fragment);
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                page = requested + 1;
                List<RankListBean> rows = new ArrayList<>();
                JSONArray list = data.optJSONArray("guardUsers");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject o = list.optJSONObject(i);
                        // Entries that are not JSON objects are skipped.
                        if (o != null) rows.add(toBean(o));
                    }
                }
                String me = LiveSdkManager.getInstance().getCurrentUserId();
                String buyState = "0";
                JSONArray top = data.optJSONArray("topUsers");
                if (top != null) {
                    for (int i = 0; i < top.length(); i++) {
                        JSONObject o = top.optJSONObject(i);
                        // The id is read from userId, falling back to uid. buyState stays "0" when
                        // no user is logged in or when no topUsers row matches.
                        if (o != null && me != null && me.equals(o.optString("userId", o.optString("uid")))) buyState = "1";
                    }
                }
                if (view != null) view.onRankListLoaded(rows, buyState);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                // A missing or empty server message is replaced by a fixed text, and logic errors
                // take this same path.
                if (view != null) view.onRankListFailed(errorInfo == null || errorInfo.isEmpty() ? "守护榜加载失败" : errorInfo);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                onError(errorCode, errorInfo);
            }
        });
    }

    private static RankListBean toBean(JSONObject o) {
        RankListBean bean = new RankListBean();
        // The title holds the user id (userId, else uid, else empty). The score holds
        // contributeValue, which is 0 when absent.
        String uid = o.optString("userId", o.optString("uid"));
        bean.setTitle(uid);
        bean.setNickname(o.optString("nickName"));
        bean.setAvatarUrl(o.optString("avatar"));
        bean.setScore(o.optLong("contributeValue"));
        bean.setRankDesc(o.optString("gradeName"));
        LiveUser user = new LiveUser();
        user.setUserId(uid);
        user.setNickName(o.optString("nickName"));
        user.setAvatarUrl(o.optString("avatar"));
        bean.setUser(user);
        return bean;
    }
}
