/*
 * Loads one page of recreation rooms for a LiveListDataView and turns them into item_card_07
 * cards. oneList merges the answer's followList and recommendList into a single list, and
 * LiveRoomDataLoader.parseRooms then builds LiveCardData items from it. Success goes to
 * onDataLoaded, and fail or error goes to onLoadError. The target is the view passed per call, or
 * the constructor view when that is null.
 */
package com.cyvaza.courtship.hnlivelist.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.hnlivelist.behavior.LiveListDataView;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.obnovan.libs.template.model.LiveCardData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：娱乐直播列表的数据加载：按游标分页请求娱乐直播间列表（RECREATION_LIST_PATH，关注的主播在前），每个房间做成一张 item_card_07 卡片（娱乐列表的卡片以 HNLiveCommendListFragment 为宿主）
 */
public class BlindRecreationPresenter {

    private final LiveListDataView view;

    public BlindRecreationPresenter(LiveListDataView view) {
        this.view = view;
    }

    /**
     * @param callback  接收结果的视图
     * @param isRefresh 是否为刷新（刷新从头开始）
     * @param cursor    下一页的游标
     * @param pageSize  本次的条数
     */
    public void loadRoomList(final LiveListDataView callback, boolean isRefresh, String cursor, int pageSize) {
        // The per-call view wins over the constructor view. With neither, no request is sent.
        final LiveListDataView target = callback != null ? callback : view;
        if (target == null) {
            return;
        }
        // Only a Fragment view supplies a context, its activity, which is null while the fragment
        // is detached. Other views send with a null context.
        Context context = target instanceof Fragment ? ((Fragment) target).getActivity() : null;
        // A refresh or a null cursor sends an empty cursor, so the server starts from the first
        // room. The page size is sent as text.
        ApiClient.create(context, RecreationListPresenter.RECREATION_LIST_PATH)
                .withCommonParams()
                .addParam("cursor", isRefresh || cursor == null ? "" : cursor)
                .addParam("size", String.valueOf(pageSize))
                .setRequestDesc("娱乐直播列表")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        // Copies the cards into a list typed as the base RoomTemplateItem. If
                        // oneList returned null, parseRooms reads it as an empty object and the
                        // view gets an empty list.
                        target.onDataLoaded(new java.util.ArrayList<com.obnovan.libs.template.model.RoomTemplateItem>(
                                LiveRoomDataLoader.parseRooms(oneList(data), LiveCardData.class, "item_card_07")));
                    }

                    @Override
                    public void onFail(String msg) {
                        target.onLoadError(msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        target.onLoadError(msg);
                    }
                });
    }

    /** {"followList":[..],"recommendList":[..]} as one {"list":[..]}, the followed anchors' rooms first. */
    private static String oneList(String data) {
        try {
            // Null data is read as an empty object, which yields {"list":[]}.
            JSONObject json = new JSONObject(data == null ? "{}" : data);
            JSONArray list = new JSONArray();
            // Follow rooms go before recommend rooms: followList [a,b] and recommendList [c] give
            // list [a,b,c]. A missing or non-array key adds nothing.
            for (String key : new String[]{"followList", "recommendList"}) {
                JSONArray part = json.optJSONArray(key);
                for (int i = 0; part != null && i < part.length(); i++) list.put(part.opt(i));
            }
            return new JSONObject().put("list", list).toString();
        } catch (JSONException e) {
            // Data that is not JSON gives null, which parseRooms turns into no cards.
            return null;
        }
    }
}
