/*
 * Loads pages of moments, twenty per request: either the public feed or one user's list. Each list
 * entry becomes a DynamicDataBean for the DynamicDataCallback given at construction. Both public
 * loaders build a request bound to a fragment and pass it to sendRequest. Its handler raises a
 * requesting flag on the fragment before the call and lowers it afterwards. It then ends either
 * the refresh or the load-more on the fragment, according to isRefresh. Failures show a toast on
 * the bound fragment before reporting to the callback.
 */
package app.dynamic2;

import android.widget.Toast;

import syvelio.app.base.fragments.ABFragment;
import syvelio.app.base.template.list.ABTRefreshLoadMoreFragment;

import com.cyvaza.live.flowers.dynamic.bean.DynamicDataBean;
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.DynamicMainListFragment;
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.PersonDynamicListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dynamic.callback.DynamicDataCallback;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.network.request.ApiRequest;
import app.util.JsonUtils;
import app.util.lifecycle.NetRequest;

public class DynamicListLoader
{
    private DynamicDataCallback behavior;

    public DynamicListLoader(DynamicDataCallback behavior)
    {
        this.behavior = behavior;
    }

    /**
     * isRefresh only decides which finishing call afterRequest makes. The same parsing runs for
     * refreshes and load-mores, so the callback has to know which kind it asked for.
     */
    private void sendRequest(NetRequest request, final boolean isRefresh, final boolean isMainRequest)
    {
        request.send(new JsonResponseHandler()
        {
            @Override
            public void beforeRequest(NetRequest request)
            {
                super.beforeRequest(request);
                // Only the two list fragment types carry a requesting flag. Any other fragment
                // passes through untouched.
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
                // No null check is needed for lowering the flag, because instanceof is false for
                // null.
                if (getRequest().getFragment() instanceof DynamicMainListFragment)
                {
                    DynamicMainListFragment dynamicMainListFragment = (DynamicMainListFragment) getRequest().getFragment();
                    dynamicMainListFragment.setRequesting(false);
                }
                else if (getRequest().getFragment() instanceof PersonDynamicListFragment)
                {
                    PersonDynamicListFragment personDynamicListFragment = (PersonDynamicListFragment) getRequest().getFragment();
                    personDynamicListFragment.setRequesting(false);
                }

                // The bound fragment is cast to ABTRefreshLoadMoreFragment here, so both loaders
                // must be given a fragment of that type or this cast throws.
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
                if (response.has("list"))
                {
                    JSONArray array = JsonUtils.getJsonArray(response, "list");
                    if (array != null && array.length() > 0)
                    {
                        List<DynamicDataBean> beanList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++)
                        {
                            // optJSONObject yields null for a non-object entry, and that null goes
                            // straight to the bean constructor.
                            JSONObject dataObject = array.optJSONObject(i);
                            beanList.add(new DynamicDataBean(dataObject, false));
                        }
                        // Called only for a non-empty list, with beans in server order.
                        behavior.onDataLoaded(beanList);
                    }
                    else
                    {
                        // An empty or missing list calls onLoadStart rather than onDataEmpty. On
                        // success the callback therefore never sees onDataEmpty, which only the
                        // error paths below send.
                        behavior.onLoadStart();
                    }
                }
                else
                {
                    behavior.onLoadStart();
                }
            }

            @Override
            public void onNetworkError(String errorCode)
            {
                // Network, request and unknown errors toast the raw error code and then call
                // onDataEmpty.
                showMessage(getRequest(), errorCode);
                behavior.onDataEmpty();
            }

            @Override
            public void onRequestError(String errorCode)
            {
                showMessage(getRequest(), errorCode);
                behavior.onDataEmpty();
            }

            @Override
            public void onUnknownError(String errorCode)
            {
                showMessage(getRequest(), errorCode);
                behavior.onDataEmpty();
            }

            @Override
            public void onOtherResponse(int retCode, String retMsg, JSONObject response)
            {
                // Other response codes toast the server's retMsg instead of a code, then call
                // onLoadStart, the same as an empty page.
                showMessage(getRequest(), retMsg);
                behavior.onLoadStart();
            }
        });
    }

    private void showMessage(NetRequest request, String msg)
    {
        if (request.getFragment() != null)
        {
            ((ABFragment) request.getFragment()).showToast(msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * start is sent as given and the size is fixed at "20". Moving start from page to page is left
     * to the caller.
     */
    public void loadList(ABFragment fragment, String start, boolean isRefresh)
    {
        ApiRequest request = ApiClient.postRequest("server-center/api-huacong/api/moments/list")
                .bindFragment(fragment)
                .setRequestDesc("动态列表")
                .prepare().addTokenParam()
                .addParam("start", start)
                .addParam("size", "20");
        sendRequest(request, isRefresh, true);
    }

    /**
     * Works like loadList, plus targetUser set to uid, and it is sent to the userList endpoint.
     */
    public void loadUserList(ABFragment fragment, String uid, String start, boolean isRefresh)
    {
        ApiRequest request = ApiClient.postRequest("server-center/api-huacong/api/moments/userList")
                .bindFragment(fragment)
                .setRequestDesc("获取个人动态列表")
                .prepare().addTokenParam()
                .addParam("targetUser", uid)
                .addParam("start", start)
                .addParam("size", "20");
        sendRequest(request, isRefresh, false);
    }
}
