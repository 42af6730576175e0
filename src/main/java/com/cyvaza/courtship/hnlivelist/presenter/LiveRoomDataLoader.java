/*
 * Loads blind-date rooms page by page and hands them to a BlindListCallback as item_card_02 cards.
 * The static parseRooms does the JSON-to-card step and is shared with BlindRecreationPresenter,
 * which asks it for a different card class and template. Every outcome ends in one showItems call:
 * a card list, possibly empty, on success or when no more can be loaded, and null on fail or
 * error.
 */
package com.cyvaza.courtship.hnlivelist.presenter;

import android.content.Context;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.hnlivelist.callback.BlindListCallback;
import com.cyvaza.courtship.lib.framework.bean.CSFLiveRoomEntity;
import com.cyvaza.courtship.lib.framework.bean.CSFLiveUserInfoEntity;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.obnovan.libs.template.model.RoomTemplateItem;
import com.obnovan.libs.template.model.TemplateCard02Item;
import com.obnovan.libs.template.model.TemplateItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：相亲直播列表的数据加载：按游标分页请求直播间列表（CS 接口 ROOM_LIST_PATH），
 * 返回 {"list":[房间...],"cursor":"最后一个房间号","hasMore":0|1}，每个房间做成一张 item_card_02 卡片交给列表
 */
public class LiveRoomDataLoader {

    public static final String ROOM_LIST_PATH = "/hnlive/room/list";

    private final Context context;

    private final BlindListCallback callback;

    public LiveRoomDataLoader(Context context, BlindListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * @param cursor       下一页的游标（上一页最后一个房间号），"" 从头开始
     * @param isRefresh    是否为刷新
     * @param pageSize     刷新时的条数
     * @param loadMoreSize 加载更多时的条数
     */
    public void loadRoomList(String cursor, boolean isRefresh, int pageSize, int loadMoreSize) {
        if (callback == null) {
            return;
        }
        // A refresh ignores canLoadMore; only load-more is gated by it.
        if (!isRefresh && !callback.canLoadMore()) {
            // 不能加载更多：当作没有更多数据
            callback.showItems(new ArrayList<TemplateItem>());
            return;
        }
        // A refresh sends an empty cursor and pageSize, while load-more sends the given cursor and
        // loadMoreSize. With refresh 20 and more 10, the sizes sent are 20 and then 10.
        ApiClient.create(context, ROOM_LIST_PATH)
                .withCommonParams()
                .addParam("cursor", isRefresh || cursor == null ? "" : cursor)
                .addParam("size", String.valueOf(isRefresh ? pageSize : loadMoreSize))
                .setRequestDesc("相亲直播列表")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        List<TemplateItem> items = new ArrayList<>();
                        // Copied into a TemplateItem list because showItems takes the wider type.
                        for (RoomTemplateItem item : parseRooms(data, TemplateCard02Item.class, "item_card_02")) {
                            items.add(item);
                        }
                        callback.showItems(items);
                    }

                    @Override
                    public void onFail(String msg) {
                        // Fail and error both pass null, which the callback can tell apart from
                        // the empty list sent when nothing more can be loaded.
                        callback.showItems(null);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        callback.showItems(null);
                    }
                });
    }

    /**
     * 把列表接口的 data 解析为房间卡片
     *
     * @param data       {"list":[{roomId,uid,nickName,avatar,title,coverUrl,...}]}
     * @param type       卡片类
     * @param templateId 卡片模板
     * @return 房间卡片；数据有误时为空列表
     */
    static <T extends RoomTemplateItem> List<T> parseRooms(String data, Class<T> type, String templateId) {
        List<T> out = new ArrayList<>();
        try {
            // Null data is read as {}, which has no list and gives no cards.
            JSONObject json = new JSONObject(data == null ? "{}" : data);
            JSONArray list = json.optJSONArray("list");
            if (list == null) {
                return out;
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                // Entries that are not objects are skipped, so the card count can be lower than
                // the array length.
                if (o == null) {
                    continue;
                }
                // The card class needs an accessible no-argument constructor. Otherwise the
                // exception ends parsing and the cards built so far are returned.
                T item = type.newInstance();
                item.setTemplateId(templateId);
                CSFLiveRoomEntity room = new CSFLiveRoomEntity();
                // Room fields come from the whole room object through the entity's own parser. The
                // anchor is built from the same object's top-level fields.
                room.parseLiveRoomJsonData(o);
                item.setRoom(room);
                CSFLiveUserInfoEntity anchor = new CSFLiveUserInfoEntity();
                anchor.setNickName(o.optString("nickName", ""));
                anchor.setAvatarUrl(o.optString("avatar", ""));
                anchor.setUid(o.optString("uid", ""));
                // uid fills both uid and prefixUid, and missing anchor fields become empty
                // strings.
                anchor.setPrefixUid(o.optString("uid", ""));
                anchor.setSex(o.optString("sex", ""));
                anchor.setLoveTypeDetails(o.optString("loveTypeDetails", ""));
                item.setAnchor(anchor);
                out.add(item);
            }
        } catch (JSONException | InstantiationException | IllegalAccessException e) {
            // Any parse or instantiation error is logged and ends the loop early, keeping the
            // cards already added.
            e.printStackTrace();
        }
        return out;
    }
}
