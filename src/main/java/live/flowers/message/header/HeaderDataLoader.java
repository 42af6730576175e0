/*
 * Fetches the header summary for the conversation list with one POST and turns the JSON reply into
 * a ConversationHeaderDataBean for a HeaderDataListener. The request is bound to the given
 * fragment and carries the token, the cached uid and a size of 3. On success the listener gets
 * onHeaderLoaded, and each of the four failure callbacks maps to onHeaderFailed. With no cached
 * user nothing is sent and the listener is never called.
 */
package live.flowers.message.header;

import androidx.fragment.app.Fragment;

import com.cyvaza.live.flowers.message.bean.ConversationHeaderDataBean;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.util.JsonUtils;

import live.flowers.message.listener.HeaderDataListener;
import live.userinfo.cache.UserInfoCache;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeaderDataLoader {

    private HeaderDataListener listener;

    public HeaderDataLoader(HeaderDataListener listener) {
        this.listener = listener;
    }

    /**
     * The parameter is a Fragment despite its name; it is passed to bindFragment so the request is
     * bound to that fragment.
     */
    public void loadHeaderData(Fragment context) {
        if (UserInfoCache.getInstance().getUserInfo() == null) {
            return;
        }
        // The size of 3 matches the three-avatar cap applied when the reply is parsed.
        ApiClient.postRequest("server-center/api-huacong/user/follow/api/get/new_follow_me_uid_count")
                .bindFragment(context)
                .setDescription("新粉丝和新通话未查询人数")
                .addTokenParam()
                .addParam("uid", UserInfoCache.getInstance().getUserInfo().getUid())
                .addParam("size", "3")
                .send(new JsonResponseHandler() {
                    @Override
                    public void onNetworkError(String errmsg) {
                        listener.onHeaderFailed();
                    }

                    @Override
                    public void onOtherResponse(int statusCode, String errmsg, JSONObject response) {
                        listener.onHeaderFailed();
                    }

                    @Override
                    public void onSuccess(int statusCode, String errmsg, JSONObject response, JSONObject hc_ext) {
                        ConversationHeaderDataBean bean = new ConversationHeaderDataBean();
                        // newCallTotal is stored as the unread count and newFollowMeTotal as the
                        // position; ConversationListPresenter reads these two fields for its call
                        // and follow badges.
                        bean.setUnreadCount(JsonUtils.getInt("newCallTotal", response));
                        bean.setPosition(JsonUtils.getInt("newFollowMeTotal", response));

                        // Avatars are read only when the key exists and holds an array. Otherwise
                        // the bean keeps its freshly constructed list, and the presenter hides
                        // that row if the list is empty.
                        if (response.has("newCallUsers")) {
                            if (JsonUtils.isJsonArrayField(response, "newCallUsers")) {
                                JSONArray array = JsonUtils.getJsonArray(response, "newCallUsers");
                                bean.getTitles().clear();
                                // At most three avatars are taken. A length of 5 reads indices 0
                                // to 2, and a length of 2 reads 0 and 1. An element that is not an
                                // object gives null from optJSONObject, which is passed to
                                // JsonUtils.getString as it is.
                                for (int i = 0; i < (array.length() > 3 ? 3 : array.length()); i++) {
                                    String url = JsonUtils.getString("avatar", array.optJSONObject(i));
                                    bean.getTitles().add(url);
                                }
                            }
                        }


                        if (response.has("newFollowUsers")) {
                            if (JsonUtils.isJsonArrayField(response, "newFollowUsers")) {
                                JSONArray array = JsonUtils.getJsonArray(response, "newFollowUsers");
                                bean.getIcons().clear();
                                // The follow list uses the same three-entry cap as the call list.
                                for (int i = 0; i < (array.length() > 3 ? 3 : array.length()); i++) {
                                    String url = JsonUtils.getString("avatar", array.optJSONObject(i));
                                    bean.getIcons().add(url);
                                }
                            }
                        }
                        // The listener is called only after both lists are filled, so it always
                        // gets a complete bean.
                        listener.onHeaderLoaded(bean);
                    }

                    @Override
                    public void onRequestError(String errmsg) {
                        listener.onHeaderFailed();
                    }

                    @Override
                    public void onUnknownError(String errmsg) {
                        listener.onHeaderFailed();
                    }
                });
    }

}
