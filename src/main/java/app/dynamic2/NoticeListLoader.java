/*
 * Fetches a page of twenty moment notices for an activity-hosted list and copies each entry, field
 * by field, into a DynamicReplyBean2 for the RoomDataListener given at construction. The request
 * is bound to the activity. afterRequest ends either its refresh or its load-more, according to
 * isRefresh. No toast is shown on any outcome here; results and failures go only to the listener.
 */
package app.dynamic2;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.template.list.ABTRefreshLoadMoreActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dynamic.bean.DynamicReplyBean2;
import app.dynamic.callback.RoomDataListener;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import app.util.JsonUtils;

public class NoticeListLoader
{
    /**
     * Gets either the parsed notices or onDataEmpty. It is set once in the constructor.
     */
    private RoomDataListener behavior;

    public NoticeListLoader(RoomDataListener behavior)
    {
        this.behavior = behavior;
    }

    /**
     * The activity must be an ABTRefreshLoadMoreActivity, because afterRequest casts it to finish
     * the refresh or load-more. start is sent unchanged, and advancing it is the caller's job.
     */
    public void loadNoticeList(ABActivity activity, String start, final boolean isRefresh)
    {
        ApiRequest request = ApiClient.postRequest("server-center/api-huacong/api/moments/noticeList")
                .bindActivity(activity)
                .setRequestDesc("动态通知列表")
                .prepare().addTokenParam()
                .addParam("start", start)
                .addParam("size", "20");

        request.send(new JsonResponseHandler()
        {
            @Override
            public void afterRequest()
            {
                super.afterRequest();
                // isRefresh is final, so the handler, which runs later, sees the value this call
                // was made with.
                if (isRefresh)
                {
                    if (getRequest().getActivity() != null)
                    {
                        ((ABTRefreshLoadMoreActivity) getRequest().getActivity()).finishRefresh();
                    }
                }
                else
                {
                    if (getRequest().getActivity() != null)
                    {
                        ((ABTRefreshLoadMoreActivity) getRequest().getActivity()).finishLoadMore();
                    }
                }
            }

            @Override
            public void onSuccess(int retCode, String retMsg, JSONObject response, JSONObject dataJSONObject)
            {

                // A missing "list", a non-array value and an empty array all end in onDataEmpty, just
                // like every failure below. Callers cannot tell "no notices" from "request
                // failed".
                if (response.has("list") && JsonUtils.isJsonArrayField(response, "list"))
                {
                    JSONArray array = JsonUtils.getJsonArray(response, "list");
                    if (array != null && array.length() > 0)
                    {
                        // Entries are copied in server order through the setters, one JSON key per
                        // field.
                        ArrayList<DynamicReplyBean2> listItemBeans = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject dataObject = array.optJSONObject(i);
                            DynamicReplyBean2 bean = new DynamicReplyBean2();
                            // actionType is the only field read as an int. The rest, ids and
                            // insertTime included, are read as strings.
                            bean.setActionType(JsonUtils.getInt("actionType", dataObject));
                            bean.setAvatar(JsonUtils.getString("avatar", dataObject));
                            bean.setInsertTime(JsonUtils.getString("insertTime", dataObject));
                            bean.setMoments(JsonUtils.getString("moments", dataObject));
                            bean.setMomentsId(JsonUtils.getString("momentsId", dataObject));
                            bean.setNickName(JsonUtils.getString("nickName", dataObject));
                            bean.setContent(JsonUtils.getString("content", dataObject));
                            bean.setUid(JsonUtils.getString("uid", dataObject));
                            // revertId is set only when the key exists, so other entries keep the
                            // bean's default value for it.
                            if (dataObject.has("revertId"))
                            {
                                bean.setRevertId(JsonUtils.getString("revertId", dataObject));
                            }
                            listItemBeans.add(bean);
                        }
                        // A fresh ArrayList is passed on each success. A non-empty page is the
                        // only way onDataReceived gets called.
                        behavior.onDataReceived(listItemBeans);
                    }
                    else
                    {
                        behavior.onDataEmpty();
                    }
                }
                else
                {
                    behavior.onDataEmpty();
                }
            }

            @Override
            public void onNetworkError(String errorCode)
            {
                behavior.onDataEmpty();
            }

            @Override
            public void onRequestError(String errorCode)
            {
                behavior.onDataEmpty();
            }

            @Override
            public void onUnknownError(String errorCode)
            {
                behavior.onDataEmpty();
            }

            @Override
            public void onOtherResponse(int retCode, String retMsg, JSONObject dataJSONObject)
            {
                behavior.onDataEmpty();
            }
        });
    }
}
