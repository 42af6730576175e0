/*
 * Fetches the list of invited users one page at a time. requestList asks for page loadedPage + 1
 * with PAGE_SIZE entries, and turns each object in the reply's "list" into an InvitationBean. The
 * result goes to the callback in one of three ways. A parse error or a request error goes to
 * onFailure, and a page with no entries goes to onEmpty. Otherwise onSuccess receives the beans
 * with the requested page number, which the caller passes back as the next loadedPage.
 */
package com.cyvaza.courtship.user.presenter;

import android.app.Activity;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.user.bean.InvitationBean;
import com.cyvaza.courtship.user.callback.InvitationListCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我邀请的人：按页请求 {"list":[{uid,nickname,avatarUrl,inviteTime}]}，每页 PAGE_SIZE 人
 */
public class InvitationListPresenter {

    public static final String INVITATION_LIST_PATH = "/hnlive/user/invitationList";

    public static final int PAGE_SIZE = 20;

    /**
     * The callback is read when the reply arrives. Setting or clearing it after the request was
     * sent still decides who gets the result.
     */
    private InvitationListCallback callback;

    public void setCallback(InvitationListCallback callback) {
        this.callback = callback;
    }

    /**
     * @param loadedPage 已经加载到的页码（0 表示从第一页开始）；请求的是它的下一页
     */
    public void requestList(Activity page, int loadedPage) {
        // Example: loadedPage 0 requests page 1. After onSuccess(beans, 1), the caller passes 1 to
        // fetch page 2.
        final int requestPage = loadedPage + 1;
        ApiClient.create(page, INVITATION_LIST_PATH)
                .withCommonParams()
                .addParam("page", String.valueOf(requestPage))
                .addParam("size", String.valueOf(PAGE_SIZE))
                .setRequestDesc("我邀请的人")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        if (callback == null) {
                            return;
                        }
                        List<InvitationBean> beans = new ArrayList<>();
                        try {
                            JSONArray list = new JSONObject(data).optJSONArray("list");
                            // A missing or non-array "list" yields null, which leads to the empty
                            // result. Entries that are not objects are skipped.
                            for (int i = 0; list != null && i < list.length(); i++) {
                                JSONObject o = list.optJSONObject(i);
                                if (o != null) {
                                    beans.add(new InvitationBean(o));
                                }
                            }
                        } catch (Exception e) {
                            // An exception from the JSON parsing or from an InvitationBean
                            // constructor fails the whole page, even if earlier entries parsed.
                            callback.onFailure("数据错误");
                            return;
                        }
                        // An empty page goes to onEmpty whether it is the first page or a later
                        // one, and onEmpty carries no page number.
                        if (beans.isEmpty()) {
                            callback.onEmpty();
                        } else {
                            callback.onSuccess(beans, requestPage);
                        }
                    }

                    @Override
                    public void onFinish(String error) {
                        // Errors are dropped when no callback is set.
                        if (error != null && callback != null) {
                            callback.onFailure(error);
                        }
                    }
                });
    }
}
