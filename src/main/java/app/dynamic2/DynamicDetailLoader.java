/*
 * Fetches one moment with its comments and flattens the reply into one ordered list of
 * DynamicDataBean rows. loadDetail posts the moment id with the token and binds the request to the
 * detail fragment. The handler's afterRequest ends that fragment's refresh, and onSuccess builds
 * the rows and passes them to the DynamicListCallback held since construction. Every failure path,
 * including other response codes, ends in onLoadError and shows no toast.
 */
package app.dynamic2;

import android.widget.Toast;

import syvelio.app.base.fragments.ABFragment;

import com.cyvaza.live.flowers.dynamic.bean.DynamicDataBean;
import com.cyvaza.live.flowers.dynamic.bean.DynamicReplyBean;
import com.cyvaza.live.flowers.dynamic.fragment.dynamic.DynamicDetailFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dynamic.callback.DynamicListCallback;
import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.util.JsonUtils;
import app.util.lifecycle.NetRequest;

public class DynamicDetailLoader
{
    /**
     * Receives either the built row list or a load error. It is set once in the constructor.
     */
    private DynamicListCallback behavior;

    public DynamicDetailLoader(DynamicListCallback behavior)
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

    /**
     * Results arrive later through behavior, not through a return value. momentID is sent
     * unchanged with the token.
     */
    public void loadDetail(DynamicDetailFragment fragment, String momentID)
    {
        ApiClient.postRequest("server-center/api-huacong/api/moments/detail")
                .bindFragment(fragment)
                .setRequestDesc("动态详情")
                .prepare().addTokenParam()
                .addParam("momentID", momentID)
                .send(new JsonResponseHandler()
                {
                    @Override
                    public void afterRequest()
                    {
                        super.afterRequest();
                        // Only a bound DynamicDetailFragment gets finishRefresh. A fragment of any
                        // other type is left as it is.
                        if (getRequest().getFragment() != null && getRequest().getFragment() instanceof DynamicDetailFragment)
                        {
                            DynamicDetailFragment dynamicDetailFragment = (DynamicDetailFragment) getRequest().getFragment();
                            dynamicDetailFragment.finishRefresh();
                        }
                    }

                    @Override
                    public void onSuccess(int retCode, String retMsg, JSONObject response, JSONObject dataJSONObject)
                    {
                        // Row order is fixed: the moment, then a type-20 row, then either one row
                        // per comment or a single type-21 row. For example, two comments give four
                        // rows, while an empty or absent commentList gives three.
                        List<DynamicDataBean> beanList = new ArrayList<>();
                        JSONObject momentJsonObject = JsonUtils.getJsonObject(response, "moments");
                        DynamicDataBean momentDataBean = new DynamicDataBean(momentJsonObject, false);
                        beanList.add(momentDataBean);
                        // 评论 动态中分割的一部分
                        DynamicDataBean pinglunDataBean = new DynamicDataBean();
                        // The type-20 row is built from no JSON of its own. Its only data is the
                        // moment's commentCount, copied here.
                        pinglunDataBean.commentCount = momentDataBean.commentCount;
                        pinglunDataBean.dynamicType = 20;
                        beanList.add(pinglunDataBean);
                        if (response.has("commentList") && JsonUtils.isJsonArrayField(response, "commentList"))
                        {
                            JSONArray commentJsonArray = JsonUtils.getJsonArray(response, "commentList");
                            if (commentJsonArray.length() > 0)
                            {
                                for (int i = 0; i < commentJsonArray.length(); i++)
                                {
                                    JSONObject commentJsonObject = commentJsonArray.optJSONObject(i);
                                    DynamicDataBean commentBean = new DynamicDataBean(commentJsonObject, true);
                                    // Replies are read only when children is present and its
                                    // string form parses as an array. A present but non-array
                                    // value is skipped the same way as a missing one.
                                    if (commentJsonObject.has("children") && JsonUtils.isJsonArray(commentJsonObject.optString("children")))
                                    {
                                        JSONArray replyJsonArray = JsonUtils.getJsonArray(commentJsonObject, "children");
                                        if (replyJsonArray.length() > 0)
                                        {
                                            List<DynamicReplyBean> replyBeanList = new ArrayList<>();
                                            for (int j = 0; j < replyJsonArray.length(); j++)
                                            {
                                                JSONObject replyJsonObject = replyJsonArray.optJSONObject(j);
                                                // Each reply bean is built with the parent comment's
                                                // commentId, tying it back to the comment that holds
                                                // it.
                                                DynamicReplyBean replyBean = new DynamicReplyBean(replyJsonObject, commentBean.commentId);
                                                replyBeanList.add(replyBean);
                                            }
                                            // Replies are gathered first and then appended in one
                                            // addAll, keeping their server order.
                                            commentBean.replies.addAll(replyBeanList);
                                        }
                                    }
                                    // A comment row is added whether or not it has replies.
                                    // Replies stay inside the comment bean and never become rows
                                    // of their own.
                                    beanList.add(commentBean);
                                }
                            }
                            else
                            {
                                // An empty commentList array gets the same single type-21 row as
                                // the branch below.
                                DynamicDataBean emptyCommentBean = new DynamicDataBean();
                                emptyCommentBean.dynamicType = 21;
                                beanList.add(emptyCommentBean);
                            }
                        }
                        else
                        {
                            // Taken when commentList is missing or not an array. To the callback
                            // this looks the same as an empty array.
                            DynamicDataBean emptyCommentBean = new DynamicDataBean();
                            emptyCommentBean.dynamicType = 21;
                            beanList.add(emptyCommentBean);
                        }

                        // The list always holds at least the moment row and the type-20 row.
                        behavior.onDynamicListLoaded(beanList);
                    }

                    @Override
                    public void onNetworkError(String errorCode)
                    {
                        // Network, request, unknown and other-response failures are not told
                        // apart. Each one drops its error code and calls onLoadError.
                        behavior.onLoadError();
                    }

                    @Override
                    public void onRequestError(String errorCode)
                    {
                        behavior.onLoadError();
                    }

                    @Override
                    public void onUnknownError(String errorCode)
                    {
                        behavior.onLoadError();
                    }

                    @Override
                    public void onOtherResponse(int retCode, String retMsg, JSONObject response)
                    {
                        behavior.onLoadError();
                    }
                });
    }
}
