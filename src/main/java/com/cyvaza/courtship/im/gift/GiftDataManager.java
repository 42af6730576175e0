/*
 * A shared singleton that holds the private-chat gift list and the gift currently selected in the
 * panel. load() requests the list, turns each JSON object into a LiveRoomGiftBean, replaces the
 * stored list and gives the callback a copy. A parse error or a failed request goes to onFailed
 * and leaves the stored list as it was. Every method that touches the shared state is
 * synchronized. Replacing the list drops the selection when no gift with the same prop id remains.
 */
package com.cyvaza.courtship.im.gift;

import android.content.Context;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomGiftBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：私聊礼物面板的礼物列表和当前选中的礼物（各页面共用一份）。
 */
public class GiftDataManager {

    public static final String GIFT_LIST_PATH = "/hnlive/gift/chatGiftList";

    private static final GiftDataManager INSTANCE = new GiftDataManager();

    private final List<LiveRoomGiftBean> gifts = new ArrayList<>();

    private LiveRoomGiftBean selectedGift;

    public interface LoadCallback {
        void onLoaded(List<LiveRoomGiftBean> gifts);

        void onFailed(String msg);
    }

    public static GiftDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<LiveRoomGiftBean> getGiftList() {
        // A copy, so callers cannot change the shared list and can iterate it while a reload
        // replaces the contents.
        return new ArrayList<>(gifts);
    }

    public synchronized int getGiftCount() {
        return gifts.size();
    }

    public synchronized void setGiftList(List<LiveRoomGiftBean> list) {
        gifts.clear();
        if (list != null) {
            gifts.addAll(list);
        }
        // 选中的礼物不在新列表中时取消选中
        if (selectedGift != null) {
            boolean found = false;
            for (LiveRoomGiftBean g : gifts) {
                // Prop ids are compared ignoring case, and gifts with a null id never match; when
                // the selected gift's own id is null, nothing matches and the selection is
                // cleared.
                if (g.getPropId() != null && g.getPropId().equalsIgnoreCase(selectedGift.getPropId())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                selectedGift = null;
            }
        }
    }

    public synchronized LiveRoomGiftBean getSelectedGift() {
        return selectedGift;
    }

    public synchronized void setSelectedGift(LiveRoomGiftBean gift) {
        this.selectedGift = gift;
    }

    /** 从服务端取礼物列表；data: {"gifts":[{礼物字段}...]} */
    public void load(Context context, final LoadCallback callback) {
        ApiClient.create(context, GIFT_LIST_PATH)
                .withCommonParams()
                .setRequestDesc("私聊礼物列表")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        List<LiveRoomGiftBean> list = new ArrayList<>();
                        try {
                            // A response without a "gifts" array gives an empty list. It is still
                            // stored and reported as loaded, which clears the previous gifts.
                            JSONArray array = new JSONObject(data).optJSONArray("gifts");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.optJSONObject(i);
                                    // Entries that are not JSON objects are skipped, so the list
                                    // can be shorter than the array.
                                    if (item != null) list.add(new LiveRoomGiftBean(item));
                                }
                            }
                        } catch (JSONException e) {
                            // The stored list is left unchanged and onLoaded is not called.
                            if (callback != null) callback.onFailed("数据错误");
                            return;
                        }
                        setGiftList(list);
                        // The callback gets a fresh copy of what was just stored; a null callback
                        // only updates the stored list.
                        if (callback != null) callback.onLoaded(getGiftList());
                    }

                    @Override
                    public void onFail(String msg) {
                        // Both failure paths report only the message text to the callback.
                        if (callback != null) callback.onFailed(msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) callback.onFailed(msg);
                    }
                });
    }
}
