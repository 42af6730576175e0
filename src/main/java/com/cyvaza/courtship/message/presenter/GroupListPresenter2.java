/*
 * Requests one page of a group's members and hands the parsed users to the GroupListView. loadData
 * sends the common params together with the group id, the cursor, the refresh flag and the fixed
 * page size. The anonymous callback turns the answer's "list" array into UserInfoBean objects
 * through UserInfoDao and passes them to the view along with the caller's LoadDataType. A failed
 * request or an unreadable answer only shows a toast, so on those paths the view is not called.
 */
package com.cyvaza.courtship.message.presenter;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;
import com.cyvaza.courtship.message.behavior.GroupListView;
import com.cyvaza.courtship.message.enum_.LoadDataType;

/**
 * 描述：群成员列表：按页取一个群的成员（群主在前），游标为上一页最后一个成员的 uid（去掉两位前缀）
 */
public class GroupListPresenter2 {

    public static final String GROUP_MEMBERS_PATH = "/hnlive/group/members";

    public static final int PAGE_SIZE = 20;

    private final Activity activity;

    private final GroupListView view;

    public GroupListPresenter2(Activity activity, GroupListView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * @param lastUid 上一页最后一个成员的 uid（去掉两位前缀），空为第一页
     * @param isMore  "0" 刷新，"1" 加载更多
     */
    public void loadData(final LoadDataType type, String groupId, String lastUid, String isMore) {
        // A null lastUid is sent as an empty string, so the parameter is present on every request.
        ApiClient.create(activity, GROUP_MEMBERS_PATH)
                .withCommonParams()
                .addParam("groupId", groupId)
                .addParam("lastUid", lastUid == null ? "" : lastUid)
                .addParam("isMore", isMore)
                .addParam("size", String.valueOf(PAGE_SIZE))
                .setRequestDesc("群成员")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            // optJSONArray gives null when "list" is absent or is not an array;
                            // the loop guard then stops at once, and the view receives an empty
                            // list.
                            JSONArray array = new JSONObject(data).optJSONArray("list");
                            ArrayList<UserInfoBean> list = new ArrayList<>();
                            for (int i = 0; array != null && i < array.length(); i++) {
                                // getJSONObject throws when an element is not an object, which
                                // drops the whole page into the toast branch; no partial list is
                                // delivered.
                                list.add(UserInfoDao.fromJson(array.getJSONObject(i)));
                            }
                            view.onDataLoaded(type, list);
                        } catch (JSONException e) {
                            ToastUtil.show(activity, "群成员解析失败");
                        }
                    }

                    @Override
                    public void onFinish(String error) {
                        // A non-null error is the failure path: the user sees it as a toast and
                        // the view gets no callback.
                        if (error != null) {
                            ToastUtil.show(activity, error);
                        }
                    }
                });
    }
}
