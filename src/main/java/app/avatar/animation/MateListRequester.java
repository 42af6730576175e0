/*
 * Fetches pages of today's mate users for a list fragment and hands the parsed users, or a server
 * message, to a CommentListCallback. loadList takes paging from a FlowerRankListModel, while
 * loadPage takes a page index with a fixed size. Both stamp lastRefreshTime on refresh and send
 * through requestMates, which parses the users and ends the fragment's refresh or load-more
 * indicator. Because lastRefreshTime is only renewed on refresh, every later page request carries
 * the same first_time as the refresh that started the list.
 */
package app.avatar.animation;

import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;

import com.cyvaza.live.flowers.framework.template.fragment.FlowersFragmentListTemplate;

import app.dynamic.bean.BothFollowBean;
import app.dynamic.callback.CommentListCallback;
import app.live.flower.dynamic.FlowerRankListModel;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import app.util.DateUtils2;
import app.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 今日交友列表数据请求器
 */

public class MateListRequester {

    //列表请求结果回调
    private CommentListCallback behavior;
    //请求列表刷新的时间
    private String lastRefreshTime = "";

    public MateListRequester(CommentListCallback behavior) {
        this.behavior = behavior;
    }

    /**
     * Turns each element of users into a BothFollowBean built from its userInfo object plus its
     * bothFollow and vip values, then passes the whole list to onCommentsLoaded. A missing,
     * non-array or empty users field, and any non-success response, go to onReplyRevertSuccess
     * with the server message. Network, unknown and request errors go to onCommentSuccess.
     */
    private void requestMates(ApiRequest apiRequest, final boolean isRefresh) {
        apiRequest.send(new JsonResponseHandler() {
            @Override
            public void onSuccess(int actionId, String message, JSONObject dataBody, JSONObject responseObject) {

                if (dataBody.has("users") && JsonUtils.isJsonArrayField(dataBody, "users")) {

                    JSONArray userInfoArray = JsonUtils.getJsonArray(dataBody, "users");
                    if (userInfoArray.length() > 0) {

                        ArrayList<BothFollowBean> list = new ArrayList<>();
                        for (int i = 0; i < userInfoArray.length(); i++) {

                            // optJSONObject returns null for an element that is not a JSON object,
                            // and that null is passed on to the lookups below.
                            JSONObject userInfoObject = userInfoArray.optJSONObject(i);
                            JSONObject uidObject = JsonUtils.getJsonObject(userInfoObject, "userInfo");

                            BothFollowBean userInfoExt = new BothFollowBean();
                            userInfoExt.parseUserInfo(uidObject);
                            userInfoExt.setBothFollow(JsonUtils.getInt("bothFollow", userInfoObject));
                            userInfoExt.setVip(JsonUtils.getInt("vip", userInfoObject));

                            list.add(userInfoExt);
                        }

                        behavior.onCommentsLoaded(list);

                    } else {
                        behavior.onReplyRevertSuccess(message);
                    }

                } else {
                    behavior.onReplyRevertSuccess(message);
                }

            }

            @Override
            public void onOtherResponse(int actionId, String message, JSONObject responseObject) {
                behavior.onReplyRevertSuccess(message);
            }

            @Override
            public void onNetworkError(String message) {
                behavior.onCommentSuccess(message);
            }

            @Override
            public void onUnknownError(String message) {
                behavior.onCommentSuccess(message);
            }

            @Override
            public void onRequestError(String message) {
                behavior.onCommentSuccess(message);
            }

            // Runs the base behaviour first, then stops the pull-to-refresh or load-more indicator
            // of the fragment bound in loadList or loadPage. The cast requires that fragment to be
            // an ABTRefreshLoadMoreFragment.
            @Override
            public void afterRequest() {
                super.afterRequest();
                // 告知下拉刷新的小部件，取消刷新
                if (isRefresh) {
                    if (getRequest().getFragment() != null) {
                        ((ABTRefreshLoadMoreFragment) getRequest().getFragment()).finishRefresh();
                    }
                } else {
                    if (getRequest().getFragment() != null) {
                        ((ABTRefreshLoadMoreFragment) getRequest().getFragment()).finishLoadMore();
                    }
                }
            }
        });
    }

    public void loadList(FlowersFragmentListTemplate owner, FlowerRankListModel client, boolean isRefresh) {
        // Only a refresh renews the timestamp, so a refresh followed by two load-mores sends three
        // requests with one identical first_time. Before any refresh it is the empty string.
        if (isRefresh) {
            //刷新的时候初始化刷新时间
            lastRefreshTime = DateUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        }

        // Page number and size come from the model and are sent as strings.
        ApiRequest apiRequest = (ApiRequest) ApiClient.getRequest("server-center/api-huacong/mate/aip/query_today_mate_users")
                .bindFragment(owner)
                .setDescription("交友列表")
                .addCommonParams()
                .addParam("page_no", "" + client.getPageNo())
                .addParam("page_size", "" + client.getPageSize())
                .addParam("first_time", lastRefreshTime);

        requestMates(apiRequest, isRefresh);
    }

    /**
     * Unlike loadList, the page size is fixed at 20 and a tag of 1 is added; pageIndex is sent as
     * given.
     */
    public void loadPage(FlowersFragmentListTemplate owner, int pageIndex, boolean isRefresh) {
        if (isRefresh) {
            //刷新的时候初始化刷新时间
            lastRefreshTime = DateUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        }

        ApiRequest apiRequest = ApiClient.getRequest("server-center/api-huacong/mate/aip/query_today_mate_users?")
                .bindFragment(owner)
                .setDescription("交友列表")
                .addCommonParams()
                .addParam("page_no", String.valueOf(pageIndex))
                .addParam("page_size", "20")
                .addParam("first_time", lastRefreshTime)
                .addParam("tag", "1");

        requestMates(apiRequest, isRefresh);
    }
}
