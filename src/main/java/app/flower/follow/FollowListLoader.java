/*
 * Fetches one page of either like list from the server and turns it into ConversationUser rows for
 * a ConversationLoadListener. Both public methods funnel into load, which sends the token and the
 * pager's page index and size. The response handler first ends the bound fragment's refresh or
 * load-more state, then reports rows, a failure message or an empty-state tip. One loader serves
 * one listener, so both lists loaded through the same instance report to the same place.
 */
package app.flower.follow;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.base.AbstractBuilder;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import app.util.JsonUtils;
import live.flowers.message.listener.ConversationLoadListener;
import live.flowers.message.model.ConversationUser;
import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;

/**
 * Loads the pages of the two like lists of the messages tab (who likes me, whom I like) the same
 * way CallUsersLoader loads the recently-met list: page_index / page_size from the pager, rows
 * from "info" (each with "userInfo" and "bothFollow"), outcomes to the listener.
 * The two list paths sit beside getCallUsers on the HC-API (the original loader is not in the
 * program, so they follow that path's pattern).
 */
public class FollowListLoader {

    public static final String PATH_LIKE_ME = "server-center/api-huacong/user/follow/follow/getFollowMeUsers";
    public static final String PATH_MY_LIKE = "server-center/api-huacong/user/follow/follow/getMyFollowUsers";

    private final ConversationLoadListener listener;

    public FollowListLoader(ConversationLoadListener listener) {
        this.listener = listener;
    }

    public void loadLikeMeList(Fragment fragment, AbstractBuilder pager, boolean isRefresh) {
        // isRefresh is inverted because load and its handler think in terms of load-more: passing
        // true here ends the fragment's refresh state, false ends its load-more state.
        load(PATH_LIKE_ME, "喜欢我的人", fragment, pager, !isRefresh);
    }

    public void loadMyLikeList(Fragment fragment, AbstractBuilder pager, boolean isRefresh) {
        load(PATH_MY_LIKE, "我喜欢的人", fragment, pager, !isRefresh);
    }

    /**
     * Both pager values are sent as decimal strings, e.g. page 2 of size 20 gives page_index "2"
     * and page_size "20". The pager is read once, while the request is built, so later changes to
     * it do not affect this request.
     */
    private void load(String path, String desc, Fragment fragment, AbstractBuilder pager, final boolean isLoadMore) {
        ApiRequest request = ApiClient.createRequest(path)
                .bindFragment(fragment)
                .setDesc(desc)
                .addTokenParam()
                .addParam("page_index", pager.getPageIndex() + "")
                .addParam("page_size", pager.getPageSize() + "");
        request.execute(new JsonResponseHandler() {
            @Override
            public void afterRequest() {
                super.afterRequest();
                // The fragment comes from the request it was bound to; when the request is gone or
                // the fragment is not a refresh/load-more list, nothing is finished.
                Fragment f = getRequest() != null ? getRequest().getFragment() : null;
                if (f instanceof ABTRefreshLoadMoreFragment) {
                    if (isLoadMore) {
                        ((ABTRefreshLoadMoreFragment) f).finishLoadMore();
                    } else {
                        ((ABTRefreshLoadMoreFragment) f).finishRefresh();
                    }
                }
            }

            @Override
            public void onSuccess(int code, String msg, JSONObject rawData, JSONObject errData) {
                // A missing or non-array info field and an empty array both go to onLoadFailed
                // with the server's message, so an empty last page is reported as a failure rather
                // than as an empty list.
                if (!rawData.has("info") || !JsonUtils.isJsonArrayField(rawData, "info")) {
                    listener.onLoadFailed(msg);
                    return;
                }
                JSONArray infoJson = JsonUtils.getJsonArray(rawData, "info");
                if (infoJson.length() <= 0) {
                    listener.onLoadFailed(msg);
                    return;
                }
                ArrayList<ConversationUser> users = new ArrayList<>();
                for (int i = 0; i < infoJson.length(); i++) {
                    JSONObject itemJson = infoJson.optJSONObject(i);
                    // Entries that are not JSON objects are skipped without failing the page, so
                    // the returned list may be shorter than info.
                    if (itemJson == null) {
                        continue;
                    }
                    ConversationUser user = new ConversationUser(JsonUtils.getJsonObject(itemJson, "userInfo"));
                    user.setSignature(JsonUtils.getString("signature", JsonUtils.getJsonObject(itemJson, "userInfo")));
                    // bothFollow becomes the sort index only when present; otherwise the sort
                    // index is left as the constructor set it.
                    if (itemJson.has("bothFollow")) {
                        user.setSortIndex(JsonUtils.getInt("bothFollow", itemJson));
                    }
                    users.add(user);
                }
                listener.onConversationsLoaded(users);
            }

            // A reply with a non-success code counts as a load failure, while the three error
            // callbacks below give the listener an empty-state tip instead.
            @Override
            public void onOtherResponse(int code, String msg, JSONObject data) {
                listener.onLoadFailed(msg);
            }

            @Override
            public void onNetworkError(String msg) {
                listener.onEmptyTip(msg);
            }

            @Override
            public void onRequestError(String msg) {
                listener.onEmptyTip(msg);
            }

            @Override
            public void onUnknownError(String msg) {
                listener.onEmptyTip(msg);
            }
        });
    }
}
