/*
 * Loads one page of blind-date rooms for a LiveDataCallback and turns each room object into a
 * BlindListItem. The answer is parsed once by parseData and passed raw to onJsonReceived. It then
 * ends in onLoadEmpty, in onDataLoaded with the next cursor, or in onLoadCompleted with a failure.
 * The cursor argument both selects the page and marks whether this is the first page. parseData is
 * also used by RecreationListPresenter.
 */
package com.cyvaza.courtship.hnlivelist.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.live.sdk.base.ui.data.bean.LiveListItem;
import com.cyvaza.live.sdk.base.ui.data.bean.LiveLoadResult;
import com.cyvaza.live.sdk.base.ui.data.listener.LiveDataCallback;
import com.cyvaza.live.sdk.base.ui.data.model.BlindListItem;
import com.cyvaza.live.sdk.base.ui.data.model.BlindRoom;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：相亲直播列表（旧版）的数据加载：按游标分页请求直播间列表（LiveRoomDataLoader.ROOM_LIST_PATH，
 * 返回 {"list":[房间...],"cursor":"最后一个房间号"}），每个房间做成一个 BlindListItem；
 * 第一页没有房间时 onLoadEmpty，请求失败时 onLoadCompleted
 */
public class RoomPresenter {

    private final LiveDataCallback view;

    public RoomPresenter(LiveDataCallback view) {
        this.view = view;
    }

    /**
     * @param callback 接收结果的视图（为 null 时交给构造时的视图）
     * @param cursor   上一页最后一个房间号，"" 从头开始
     * @param pageSize 本次的条数
     * @param tagId    只要这个标签的房间，"" 不限
     */
    public void loadRoomList(LiveDataCallback callback, final String cursor, int pageSize, String tagId) {
        // The per-call view comes first and the constructor view second. With neither, the call
        // does nothing.
        final LiveDataCallback target = callback != null ? callback : view;
        if (target == null) {
            return;
        }
        Context context = target instanceof Fragment ? ((Fragment) target).getActivity() : null;
        // A null cursor and a null tagId are sent as empty strings.
        ApiClient.create(context, LiveRoomDataLoader.ROOM_LIST_PATH)
                .withCommonParams()
                .addParam("cursor", cursor == null ? "" : cursor)
                .addParam("size", String.valueOf(pageSize))
                .addParam("tagId", tagId == null ? "" : tagId)
                .setRequestDesc("相亲直播列表")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        JSONObject json = parseData(data);
                        if (json == null) {
                            // Non-JSON data reports a failure with a message instead of an empty
                            // list.
                            target.onLoadCompleted(LiveLoadResult.failed("数据错误"));
                            return;
                        }
                        target.onJsonReceived(json);
                        List<LiveListItem> items = new ArrayList<>();
                        JSONArray list = json.optJSONArray("list");
                        for (int i = 0; list != null && i < list.length(); i++) {
                            JSONObject o = list.optJSONObject(i);
                            if (o != null) {
                                // Entries that are not objects are skipped.
                                items.add(new BlindListItem(BlindRoom.parse(o)));
                            }
                        }
                        // An empty page counts as the empty state only on the first page. An empty
                        // later page still goes to onDataLoaded, keeping the cursor.
                        if (items.isEmpty() && (cursor == null || cursor.isEmpty())) {
                            target.onLoadEmpty();
                            return;
                        }
                        // A missing or empty answer cursor falls back to the request cursor. A
                        // request with "r10" and an answer cursor of "" keep "r10", while an
                        // answer of "r30" moves on.
                        String next = json.optString("cursor", cursor == null ? "" : cursor);
                        target.onDataLoaded(LiveLoadResult.ok(), next.isEmpty() ? cursor : next, items);
                    }

                    @Override
                    public void onFinish(String error) {
                        if (error != null) {
                            // A failed request reports its error text through onLoadCompleted.
                            target.onLoadCompleted(LiveLoadResult.failed(error));
                        }
                    }
                });
    }

    /** An answer's data as JSON ({} when there is none); null when it is not JSON. */
    static JSONObject parseData(String data) {
        try {
            // Null data reads as {}, so a successful call with no data still yields an empty
            // object.
            return new JSONObject(data == null ? "{}" : data);
        } catch (Exception e) {
            // Any parse exception gives null, which both callers treat as bad data.
            return null;
        }
    }
}
