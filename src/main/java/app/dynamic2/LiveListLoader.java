/*
 * Requests a page of twenty live rooms and turns the roomList array into LiveListBean objects for
 * the LiveListCallback given at construction. loadRooms picks page zero on refresh, or the held
 * LiveListModel's page on load-more, then passes the request to sendRequest. sendRequest's handler
 * toggles the requesting flag on the bound fragment and then finishes either its refresh or its
 * load-more. A network error maps to onLiveListError. The other failures map to onLiveListEmpty
 * after a toast.
 */
package app.dynamic2;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import syvelio.app.base.fragments.ABFragment;
import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;

import com.cyvaza.live.flowers.dynamic.bean.LiveListBean;
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.DynamicMainListFragment;
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.PersonDynamicListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dynamic.callback.LiveListCallback;
import app.live.flower.dynamic.LiveListModel;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import app.util.JsonUtils;
import app.util.lifecycle.NetRequest;

/**
 * Loads the live room list. It also holds a LiveListModel that callers can swap or read, and whose
 * page a load-more asks for.
 */
public class LiveListLoader
{
    private LiveListCallback behavior;
    /**
     * Starts as a fresh model, so getPage works before any setCache call. Passing null to setCache
     * makes the next load-more throw when loadRooms calls getPage.
     */
    private LiveListModel cache = new LiveListModel();

    public LiveListLoader(LiveListCallback behavior)
    {
        this.behavior = behavior;
    }

    private void showMessage(NetRequest request, String msg)
    {
        if (request.getFragment() != null)
        {
            ((ABFragment) request.getFragment()).showToast(msg, Toast.LENGTH_SHORT);
        }
    }

    public void setCache(LiveListModel cache)
    {
        this.cache = cache;
    }

    public LiveListModel getCache()
    {
        return cache;
    }

    /**
     * The fragment must be an ABTRefreshLoadMoreFragment for afterRequest's cast, and an
     * ABFragment for the toasts.
     */
    public void loadRooms(Fragment fragment, boolean isRefresh)
    {
        // A refresh asks for page "0", and a load-more asks for the cache's page, which the caller
        // advanced (2 for the first load-more, 3 for the next).
        String pageNo = isRefresh ? "0" : String.valueOf(cache.getPage());
        ApiRequest request = ApiClient.postRequest("/server-center/api-huacong/api/live/room/room_list")
                .bindFragment(fragment)
                .setRequestDesc("直播列表")
                .prepare().addTokenParam()
                .addParam("pageNo", pageNo)
                .addParam("pageSize", "20");
        sendRequest(request, isRefresh, true);
    }

    /**
     * Public, so any prepared NetRequest can reuse this handling. isRefresh picks between
     * finishRefresh and finishLoadMore once the request ends.
     */
    public void sendRequest(NetRequest request, final boolean isRefresh, final boolean isMainRequest)
    {
        request.send(new JsonResponseHandler()
        {
            // Raises the requesting flag on the two list fragment types. afterRequest lowers it.
            @Override
            public void beforeRequest(NetRequest request)
            {
                super.beforeRequest(request);
                if (getRequest().getFragment() != null)
                {
                    if (getRequest().getFragment() instanceof DynamicMainListFragment)
                    {
                        ((DynamicMainListFragment) getRequest().getFragment()).setRequesting(true);
                    }
                    else if (getRequest().getFragment() instanceof PersonDynamicListFragment)
                    {
                        ((PersonDynamicListFragment) getRequest().getFragment()).setRequesting(true);
                    }
                }
            }

            @Override
            public void afterRequest()
            {
                super.afterRequest();
                // PersonDynamicListFragment extends DynamicMainListFragment, so this covers both.
                if (getRequest().getFragment() instanceof DynamicMainListFragment)
                {
                    ((DynamicMainListFragment) getRequest().getFragment()).setRequesting(false);
                }
                // A refresh, which sent page "0", ends the refresh animation. A load-more ends the
                // load-more animation.
                if (isRefresh)
                {
                    if (getRequest().getFragment() != null)
                    {
                        ((ABTRefreshLoadMoreFragment) getRequest().getFragment()).finishRefresh();
                    }
                }
                else
                {
                    if (getRequest().getFragment() != null)
                    {
                        ((ABTRefreshLoadMoreFragment) getRequest().getFragment()).finishLoadMore();
                    }
                }
            }

            @Override
            public void onSuccess(int retCode, String retMsg, JSONObject response, JSONObject dataJSONObject)
            {
                // When roomList is present, the callback fires even for an empty array and gets an
                // empty list. Without roomList no callback runs, and only afterRequest's cleanup
                // takes place.
                if (response.has("roomList"))
                {
                    JSONArray array = JsonUtils.getJsonArray(response, "roomList");
                    List<LiveListBean> roomBeans = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject jsonObject = array.optJSONObject(i);
                        // Each element goes through LiveListBean.fromJson. optJSONObject returns
                        // null for a non-object element.
                        roomBeans.add(LiveListBean.fromJson(jsonObject));
                    }
                    behavior.onLiveListLoaded(roomBeans);
                }
            }

            @Override
            public void onNetworkError(String errorCode)
            {
                // Only a network error calls onLiveListError. Request, unknown and other-response
                // failures all call onLiveListEmpty after their toast.
                showMessage(getRequest(), errorCode);
                behavior.onLiveListError();
            }

            @Override
            public void onRequestError(String errorCode)
            {
                showMessage(getRequest(), errorCode);
                behavior.onLiveListEmpty();
            }

            @Override
            public void onUnknownError(String errorCode)
            {
                showMessage(getRequest(), errorCode);
                behavior.onLiveListEmpty();
            }

            @Override
            public void onOtherResponse(int retCode, String retMsg, JSONObject response)
            {
                // For other response codes the toast shows the server message rather than an error
                // code.
                showMessage(getRequest(), retMsg);
                behavior.onLiveListEmpty();
            }
        });
    }
}
