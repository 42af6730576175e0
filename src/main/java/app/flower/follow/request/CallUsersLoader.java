/*
 * Loads one page of recently met users for the across-list fragment and passes them to a listener
 * as ConversationUser objects. The pager's index and size are sent with the token, and
 * afterRequest ends either the load-more or the refresh animation depending on isLoadMore. A
 * success with a non-empty info array calls onConversationsLoaded. A missing or empty array, or
 * any other response, calls onLoadFailed. Request, network and unknown errors call onEmptyTip.
 */
package app.flower.follow.request;

import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;

import app.util.JsonUtils;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import live.flowers.message.listener.ConversationLoadListener;
import live.flowers.message.model.ConversationUser;
import live.flowers.message.pager.NewCallerPager;

import com.cyvaza.live.flowers.message.fragment.acrosslike.AcrossListFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallUsersLoader
{
    private ConversationLoadListener presenter ;

    public CallUsersLoader(ConversationLoadListener presenter)
    {
        this.presenter = presenter ;
    }

    public void loadCallUsers(final AcrossListFragment fragment , NewCallerPager pager , final boolean isLoadMore)
    {
        ApiRequest request = (ApiRequest) ApiClient.createRequest("server-center/api-huacong/user/follow/follow/getCallUsers")
                .bindFragment(fragment)
                .setDesc("最近遇到的人")
                .addTokenParam()
                .addParam("page_index",pager.getPageIndex() + "")
                .addParam("page_size",pager.getPageSize() + "") ;

        request.execute(new JsonResponseHandler()
        {
            @Override
            public void afterRequest()
            {
                super.afterRequest();

                // isLoadMore must match how the load was started, because only the matching
                // animation is stopped.
                if (isLoadMore)
                {
                    if (getRequest().getFragment() != null)
                        ((ABTRefreshLoadMoreFragment) getRequest().getFragment()).finishLoadMore();
                }
                else
                {
                    if (getRequest().getFragment() != null)
                        ((ABTRefreshLoadMoreFragment) getRequest().getFragment()).finishRefresh();
                }
            }

            @Override
            public void onSuccess(int code, String msg, JSONObject rawData, JSONObject errData)
            {
                // 首先判断是否有info字段，且info为数组
                if (rawData.has("info") && JsonUtils.isJsonArrayField(rawData, "info"))
                {
                    // info为空数组时按失败处理
                    JSONArray infoJson = JsonUtils.getJsonArray(rawData, "info");
                    if (infoJson.length() <= 0)
                    {
                        // The server's message is passed on, so the listener treats an empty page
                        // the same way as a malformed reply.
                        presenter.onLoadFailed(msg);
                        return;
                    }

                    ArrayList<ConversationUser> conversationUsers = new ArrayList<>();
                    for (int i = 0; i < infoJson.length(); i++)
                    {
                        JSONObject itemJson = infoJson.optJSONObject(i);
                        // Each array item wraps the user data under userInfo; the item itself is
                        // not the user.
                        JSONObject userJson = JsonUtils.getJsonObject(itemJson, "userInfo");
                        ConversationUser conversationUser = new ConversationUser(userJson);
                        // The bothFollow value becomes the sort index only when present; otherwise
                        // the index stays whatever the constructor set.
                        if (itemJson.has("bothFollow"))
                            conversationUser.setSortIndex(JsonUtils.getInt("bothFollow", itemJson));
                        conversationUsers.add(conversationUser);
                    }

                    presenter.onConversationsLoaded(conversationUsers);
                }
                else
                {
                    // 无可用的info数组，当做没有数据处理
                    presenter.onLoadFailed(msg);
                }
            }

            // Transport and unknown failures go to onEmptyTip, not onLoadFailed, so the listener
            // can show an empty-state hint for them.
            @Override
            public void onRequestError(String msg)
            {
                presenter.onEmptyTip(msg);
            }

            @Override
            public void onNetworkError(String msg)
            {
                presenter.onEmptyTip(msg);
            }

            @Override
            public void onUnknownError(String msg)
            {
                presenter.onEmptyTip(msg);
            }

            @Override
            public void onOtherResponse(int code, String msg, JSONObject data)
            {
                presenter.onLoadFailed(msg);
            }
        });
    }
}
