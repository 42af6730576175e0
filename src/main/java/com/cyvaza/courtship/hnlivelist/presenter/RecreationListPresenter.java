/*
 * Loads one page of the older recreation list for a RecreationListView. The answer is parsed by
 * RoomPresenter.parseData and handed raw to onJsonResponse, then split by parse into followed and
 * recommended RecreationItems. onDataLoaded gets the combined list, followed rooms first, plus
 * both parts. Unparsable data, or a non-null error reported to onFinish, goes to onDataEmpty.
 */
package com.cyvaza.courtship.hnlivelist.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.hnlivelist.behavior.RecreationListView;
import com.cyvaza.courtship.hnlivelist.model.RecreationItem;
import com.cyvaza.courtship.hnlivelist.model.RecreationListItem;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：娱乐直播列表（旧版）的数据加载：按游标（上一页最后一个房间号）分页请求我关注的主播的房间和推荐的房间
 * （RECREATION_LIST_PATH，返回 {"followList":[房间...],"recommendList":[房间...],"cursor":..}）
 */
public class RecreationListPresenter {

    public static final String RECREATION_LIST_PATH = "/hnlive/room/recreationList";

    private final RecreationListView view;

    public RecreationListPresenter(RecreationListView view) {
        this.view = view;
    }

    /**
     * @param callback 接收结果的视图（为 null 时交给构造时的视图）
     * @param cursor   上一页最后一个房间号，"" 从头开始
     * @param page     页码
     */
    public void loadRecreationList(RecreationListView callback, String cursor, int page) {
        // A null callback falls back to the constructor view. If both are null, nothing is sent.
        final RecreationListView target = callback != null ? callback : view;
        if (target == null) {
            return;
        }
        // Only a Fragment view supplies a context, its activity.
        Context context = target instanceof Fragment ? ((Fragment) target).getActivity() : null;
        // A null cursor is sent as empty, and the page number goes as text beside it.
        ApiClient.create(context, RECREATION_LIST_PATH)
                .withCommonParams()
                .addParam("cursor", cursor == null ? "" : cursor)
                .addParam("page", String.valueOf(page))
                .setRequestDesc("娱乐直播列表")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        JSONObject json = RoomPresenter.parseData(data);
                        if (json == null) {
                            // Data that is not JSON is reported as empty rather than as an error.
                            target.onDataEmpty();
                            return;
                        }
                        target.onJsonResponse(json);
                        List<RecreationItem> follow = parse(json.optJSONArray("followList"), true);
                        List<RecreationItem> recommend = parse(json.optJSONArray("recommendList"), false);
                        // Follow rows come first: 2 follow rooms and 3 recommend rooms give 5
                        // rows, with indexes 0 and 1 followed.
                        List<RecreationItem> all = new ArrayList<>(follow);
                        all.addAll(recommend);
                        target.onDataLoaded(all, follow, recommend);
                    }

                    @Override
                    public void onFinish(String error) {
                        // A non-null error takes the same onDataEmpty path as unparsable data.
                        if (error != null) {
                            target.onDataEmpty();
                        }
                    }
                });
    }

    static List<RecreationItem> parse(JSONArray rooms, boolean followed) {
        List<RecreationItem> out = new ArrayList<>();
        // A null array gives an empty list, non-object entries are skipped, and every row gets the
        // same followed flag.
        for (int i = 0; rooms != null && i < rooms.length(); i++) {
            JSONObject o = rooms.optJSONObject(i);
            if (o != null) {
                out.add(new RecreationItem(RecreationListItem.Recreation.parse(o), followed));
            }
        }
        return out;
    }
}
