/*
 * Shows a paged list of live-room template cards on top of HNLiveCommendListFragment. Pages are
 * requested through LiveRoomDataLoader, which takes this fragment as its BlindListCallback.
 * Results come back through showItems, which passes the items and the room id of the last room
 * card to onListLoaded, or falls back to onLoadEmpty. A LiveListHelper receives this fragment as
 * its RoomIdsCallback, so it can read room ids and list state and remove rooms by id; it is told
 * when the list goes idle and when a refresh has landed. Both helpers are built in
 * onActivityCreated, so any load requested before then is skipped.
 */
package com.cyvaza.courtship.hnlivelist;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.hnlivelist.callback.BlindListCallback;
import com.cyvaza.courtship.hnlivelist.callback.RoomIdsCallback;
import com.cyvaza.courtship.hnlivelist.presenter.LiveListHelper;
import com.cyvaza.courtship.hnlivelist.presenter.LiveRoomDataLoader;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.state.LiveRoomStateManager;
import com.obnovan.libs.template.model.TemplateCard03Item;
import com.obnovan.libs.template.model.LiveCardData;
import com.obnovan.libs.template.model.LiveRecommendData;
import com.obnovan.libs.template.model.TemplateCard02Item;
import com.obnovan.libs.template.model.RoomTemplateItem;
import com.obnovan.libs.template.model.TemplateGroup;
import com.obnovan.libs.template.model.TemplateItem;

import java.util.ArrayList;
import java.util.List;

public class HNLiveBlindListFragment extends HNLiveCommendListFragment implements BlindListCallback, RoomIdsCallback {

    /**
     * Created in onActivityCreated with this fragment as the callback; it stays null until then,
     * so loadData does nothing before that point.
     */
    private LiveRoomDataLoader dataLoader;
    private LiveListHelper refreshHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderSource = getArguments().getString("orderSource");
        }


        // Initialises the shared room-state manager only when a room config exists and it has not
        // been initialised yet, so a second fragment instance does not re-init it.
        if (!StringUtils.isEmpty(LiveSdkManager.getInstance().getLiveRoomConfig()) && !LiveRoomStateManager.getInstance().isInitialized()) {
            LiveRoomStateManager.getInstance().init(LiveSdkManager.getInstance().getLiveRoomConfig());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.dataLoader = new LiveRoomDataLoader(this.getActivity(), this);
        // The helper key is built from the runtime class name, so each concrete fragment class
        // gets its own key; this fragment is passed in as the RoomIdsCallback.
        refreshHelper = new LiveListHelper((MageActivity) getActivity(), getClass().getName() + "refrashlist", 60, this);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the transition to idle is reported, so the helper is not called for every
                // drag or settle step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (refreshHelper != null) {
                        refreshHelper.onListIdle();
                    }
                }
            }
        });
    }

    @Override
    public boolean canLoadMore() {
        // Paging is switched off for as long as the static entertainmentRefresh flag on
        // HNLiveRoomListFragment is set.
        return !HNLiveRoomListFragment.entertainmentRefresh;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshHelper != null) {
            refreshHelper.destroy();
        }
    }

    @Override
    public void loadData(boolean isRefresh) {
        if (this.dataLoader != null) {
            // The cursor and page size come from the inherited dataSource, and the same page size
            // is passed for both size arguments.
            this.dataLoader.loadRoomList(dataSource.getCursor(), isRefresh, dataSource.getPageSize(), dataSource.getPageSize());
        }
    }

    @Override
    public void showItems(List<TemplateItem> list) {
        // A null or empty result is routed to onLoadEmpty; otherwise the items are copied into a
        // new list before being handed on.
        if (list != null && list.size() > 0) {
            List<TemplateItem> list2 = new ArrayList<>();
            String requestId = "";
            for (int i = 0; i < list.size(); i++) {
                list2.add(list.get(i));
                // The request id is taken only from the last position, for example [card02 room
                // r1, card02 room r2, advert] gives "r2". A one-item list holding only an advert
                // takes the else branch and yields "" because getRoomId2 has no case for adverts.
                if (i == list.size() - 1 && list.get(i) != null) {
                    // 末尾是广告时取前一项的房间号
                    if ("item_adv_01".equals(list.get(i).getTemplateType()) && list.size() >= 2) requestId = getRoomId2(list.get(i - 1));
                    else requestId = getRoomId2(list.get(i));
                }
            }
            // onListLoaded is called before the helper is told the refresh finished, so the helper
            // sees the new data when it reacts.
            onListLoaded(requestId, list2);
            if (refreshHelper != null) {
                refreshHelper.onRefreshed();
            }
        } else {
            onLoadEmpty();
        }
    }


    /**
     * Casts the item to the model class that matches its template type and returns that card's
     * live-room id. item_card_01, unknown types and cards without a live room all give "". A null
     * template type makes the string switch throw NullPointerException.
     */
    private String getRoomId2(TemplateItem item) {
        switch (item.getTemplateType()) {
            case "item_card_01": {
                return "";
            }
            case "item_card_02": {
                TemplateCard02Item cardItemType02 = (TemplateCard02Item) item;
                if (cardItemType02.getLiveRoom() != null) {
                    return cardItemType02.getLiveRoom().getRoomId();
                }
                break;
            }
            case "item_card_03": {
                TemplateCard03Item cardItemType03 = (TemplateCard03Item) item;
                if (cardItemType03.getLiveRoom() != null) {
                    return cardItemType03.getLiveRoom().getRoomId();
                }
                break;
            }
            case "item_card_04":
            case "item_card_07": {
                LiveCardData cardItemType04 = (LiveCardData) item;
                if (cardItemType04.getLiveRoom() != null) {
                    return cardItemType04.getLiveRoom().getRoomId();
                }
                break;
            }
            case "item_card_05": {
                LiveRecommendData cardItemType05 = (LiveRecommendData) item;
                if (cardItemType05.getLiveRoom() != null) {
                    return cardItemType05.getLiveRoom().getRoomId();
                }
                break;
            }
            case "item_gallery": {
                TemplateGroup galleryItem = (TemplateGroup) item;
                // Only the last child of a gallery is checked, so a gallery of rooms g1, g2, g3
                // yields "g3", and an empty gallery falls through to "".
                for (int i = 0; i < galleryItem.getItems().size(); i++) {
                    if (i == (galleryItem.getItems().size() - 1) && ((RoomTemplateItem) (galleryItem.getItems().get(i))).getLiveRoom() != null) {
                        return ((RoomTemplateItem) (galleryItem.getItems().get(i))).getLiveRoom().getRoomId();
                    }
                }
                break;
            }
        }
        return "";
    }

    @Override
    public void setOrderSource(String responseMsg) {
        // The passed message is not stored here; the call only triggers refreshContent.
        refreshContent();
    }

    @Override
    public String getRoomIds() {
        // Builds a comma-separated id list such as "r1,r2" from RoomTemplateItem entries with a
        // non-empty room id. Adverts and whole galleries are skipped, and the result is "" when
        // nothing matches.
        if (dataSource != null && dataSource.getSize() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < dataSource.getSize(); i++) {
                if (!"item_adv_01".equals(dataSource.getItem(i).getTemplateType()) && !"item_gallery".equals(dataSource.getItem(i).getTemplateType())) {
                    if (dataSource.getItem(i) instanceof RoomTemplateItem) {
                        RoomTemplateItem roomData = ((RoomTemplateItem) (dataSource.getItem(i)));
                        if ((roomData.getLiveRoom() != null) && (!StringUtils.isEmpty(roomData.getLiveRoom().getRoomId()))) {
                            sb.append(roomData.getLiveRoom().getRoomId()).append(",");
                        }
                    }
                }

            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
            return sb.toString();
        }
        return "";
    }

    @Override
    public int getListState() {
        // The checks run in order, so an active refresh (2) or load-more (3) outranks any scroll
        // state; dragging or settling gives 4, idle gives 1, and anything else gives 0.
        if (isRefreshing) {
            return 2;
        } else if (isLoadingMore) {
            return 3;
        } else if ((this.getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) || (this.getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_SETTLING)) {
            return 4;
        } else if (this.getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void removeItems(ArrayList<String> roomIdArr) {
        // Each id is removed from the data source in turn, and a single redraw follows only when
        // at least one id was given.
        if (roomIdArr != null && roomIdArr.size() > 0) {
            for (int i = 0; i < roomIdArr.size(); i++) {
                if (dataSource != null && dataSource.getSize() > 0) {
                    dataSource.removeByRoomId(roomIdArr.get(i));
                }
            }
            if (getRecyclerView() != null) {
                // One notifyDataSetChanged is posted 32 ms later rather than one per removed id;
                // it is skipped if the RecyclerView is gone.
                getRecyclerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 32);
            }
        }
    }
}
