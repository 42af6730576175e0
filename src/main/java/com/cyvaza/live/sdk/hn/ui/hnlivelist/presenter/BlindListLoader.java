package com.cyvaza.live.sdk.hn.ui.hnlivelist.presenter;

import android.content.Context;

import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.hn.ui.framework.list.HNLiveCommendListFragment;
import com.cyvaza.live.sdk.hn.ui.hnlivelist.view.BlindListView;
import com.obnovan.libs.template.bean.CFSLiveAdvItemEntity;
import com.obnovan.libs.template.bean.CFSLiveItemCard02Entity;
import com.obnovan.libs.template.bean.CFSLiveItemCard03Entity;
import com.obnovan.libs.template.bean.CFSLiveItemGalleryEntity;
import com.obnovan.libs.template.bean.DetailCardItem;
import com.obnovan.libs.template.bean.VideoCardItem;
import com.obnovan.libs.template.model.GalleryImageItem;
import com.obnovan.libs.template.model.TemplateItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the pages of the HN SDK's blind-date list from the LIVE-API ("hylive/room/list", by
 * cursor: the last room id of the page before, "" for the first page). The answer is
 * {"list":[room...],"cursor":"...","hasMore":0|1}; each room becomes a card of the template its
 * "templateId" names (item_card_02 when none), a gallery strip ("item_gallery") holds its rooms in
 * "items", an advert entry ("item_adv_01") its advert location in "location".
 */
public class BlindListLoader {

    public static final String PATH = "hylive/room/list";

    private final Context context;

    private final BlindListView view;

    public BlindListLoader(Context context, BlindListView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * @param pageIndex the page the list is at (sent along)
     * @param refresh   true for the first page
     * @param cursor    where the next page starts (the last room id shown)
     * @param lastTag   the tag of the list's last card, the cursor when cursor is empty
     */
    public void loadList(int pageIndex, boolean refresh, String cursor, String lastTag) {
        if (view == null) {
            return;
        }
        if (!refresh && !view.isPullEnabled()) {
            // No load more now: an empty page.
            view.showItems(new ArrayList<TemplateItem>());
            return;
        }
        String from = refresh ? "" : (cursor == null || cursor.isEmpty() ? lastTag : cursor);
        int size = refresh ? HNLiveCommendListFragment.PAGE_SIZE : HNLiveCommendListFragment.LOAD_MORE_SIZE;
        UploadRequest request = HttpRequest.create(PATH)
                .setRequestDesc("相亲直播列表")
                .addParam("cursor", from == null ? "" : from)
                .addParam("size", String.valueOf(size))
                .addParam("pageIndex", String.valueOf(refresh ? 0 : pageIndex));
        if (context != null) {
            request.withContext(context);
        }
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                view.showItems(parseItems(data == null ? null : data.optJSONArray("list")));
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                super.onError(errorCode, errorInfo);
                view.cancelLoading();
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                super.onLogicError(errorCode, errorInfo);
                view.cancelLoading();
            }
        });
    }

    /** The cards of a page; rooms that can't be read are left out. */
    public static List<TemplateItem> parseItems(JSONArray list) {
        List<TemplateItem> items = new ArrayList<>();
        if (list == null) {
            return items;
        }
        for (int i = 0; i < list.length(); i++) {
            TemplateItem item = parseItem(list.optJSONObject(i));
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    static TemplateItem parseItem(JSONObject o) {
        if (o == null) {
            return null;
        }
        String templateId = o.optString("templateId", o.optString("itemTemplateId", ""));
        if (templateId.isEmpty()) {
            templateId = "item_card_02";
        }
        switch (templateId) {
            case "item_adv_01":
                return new CFSLiveAdvItemEntity(o.optString("location", ""));
            case "item_gallery": {
                CFSLiveItemGalleryEntity gallery = new CFSLiveItemGalleryEntity();
                List<TemplateItem> rooms = new ArrayList<>();
                JSONArray array = o.optJSONArray("items");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject room = array.optJSONObject(i);
                        if (room != null) {
                            CFSLiveItemCard02Entity card = new CFSLiveItemCard02Entity();
                            card.parse(room);
                            rooms.add(card);
                        }
                    }
                }
                gallery.setItems(rooms);
                return gallery;
            }
            case "item_card_03":
                return parsed(new CFSLiveItemCard03Entity(), o);
            case "item_card_04":
            case "item_card_07":
                return parsed(new DetailCardItem(templateId), o);
            case "item_card_05":
                return parsed(new VideoCardItem(), o);
            case "item_card_02":
                return parsed(new CFSLiveItemCard02Entity(), o);
            default:
                // A template this list has no card for.
                return null;
        }
    }

    private static TemplateItem parsed(GalleryImageItem card, JSONObject o) {
        card.parse(o);
        return card;
    }
}
