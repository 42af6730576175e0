/*
 * Shows a list of live rooms, reusing the list, adapter and refresh flags inherited from its
 * parent, with a presenter for loading and a timer helper for periodic refresh. loadData asks the
 * presenter for a page using the list's cursor and page. onDataLoaded copies the returned rooms,
 * takes the last room id as the next cursor, passes both to the parent and restarts the helper's
 * timer. The timer is also resumed whenever scrolling comes to rest. getRoomIds, getRefreshState
 * and removeByIds let the helper read and prune the rooms on screen.
 */
package com.cyvaza.courtship.hnlivelist;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.util.StringUtils;

import com.cyvaza.courtship.hnlivelist.behavior.LiveListDataView;
import com.cyvaza.courtship.hnlivelist.behavior.RoomListOperations;
import com.cyvaza.courtship.hnlivelist.presenter.BlindRecreationPresenter;
import com.cyvaza.courtship.hnlivelist.presenter.LiveListHelper;
import com.obnovan.libs.template.model.RoomTemplateItem;
import com.obnovan.libs.template.model.TemplateItem;

import java.util.ArrayList;
import java.util.List;

public class HNLiveBlindRecreationListFragment extends HNLiveCommendListFragment implements LiveListDataView, RoomListOperations {

    private LiveListHelper refreshHelper;
    private BlindRecreationPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new BlindRecreationPresenter(this);
        // The helper gets this fragment as its operations callback. Its key joins the runtime
        // class name with a fixed suffix, so each subclass gets a key of its own.
        refreshHelper = new LiveListHelper((MageActivity) getActivity(), getClass().getName() + "refrashlist", 60, this);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state resumes the timer; dragging and settling leave it unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        refreshHelper != null) {
                    refreshHelper.resumeTimer();
                }
            }
        });
    }

    @Override
    public void loadData(boolean isRefresh) {
        // presenter is only set in onActivityCreated, so a call before then does nothing.
        if (presenter != null) {
            presenter.loadRoomList(this, isRefresh, dataList.getCursor(), dataList.getPage());
        }
    }

    @Override
    public void onDataLoaded(List<RoomTemplateItem> mRoomDataList) {
        // A null or empty page only ends the refresh indicator; the cursor and the timer are left
        // unchanged.
        if (mRoomDataList != null && mRoomDataList.size() > 0) {
            // 获取到数据后，给UI进行数据刷新
            String cursor = "";
            List selected = new ArrayList<>();
            // Copies every item into a raw list, and only the last item supplies the cursor. For
            // rooms A, B, C the cursor is C's room id; if that last item or its live room is null,
            // the cursor stays empty.
            for (int i = 0; i < mRoomDataList.size(); i++) {
                selected.add(mRoomDataList.get(i));
                if (i == mRoomDataList.size() - 1) {
                    if (mRoomDataList.get(i) != null && mRoomDataList.get(i).getLiveRoom() != null) {
                        cursor = mRoomDataList.get(i).getLiveRoom().getRoomId();
                    }
                }
            }
            onDataLoaded(cursor, selected);
            if (refreshHelper != null) {
                refreshHelper.restartTimer();
            }
        } else {
            finishRefresh();
        }
    }

    @Override
    public void onLoadError(String error) {
        finishLoadMore();
    }

    @Override
    public String getRoomIds() {
        // Joins room ids with commas, skipping the two named template types, non-room items and
        // rooms without an id. Rooms 11 and 12 give "11,12" once the trailing comma is trimmed,
        // and an empty or null list gives "".
        if (dataList != null && dataList.size() > 0) {
            StringBuilder roomIdBuilder = new StringBuilder();
            for (int i = 0; i < dataList.size(); i++) {
                if (!"item_adv_01".equals(((TemplateItem) dataList.get(i)).getTemplateType()) &&
                        !"item_gallery".equals(((TemplateItem) dataList.get(i)).getTemplateType())) {
                    if (dataList.get(i) instanceof RoomTemplateItem) {
                        RoomTemplateItem roomTemplateItem = (RoomTemplateItem) dataList.get(i);
                        if (roomTemplateItem.getLiveRoom() != null &&
                                !StringUtils.isEmpty(roomTemplateItem.getLiveRoom().getRoomId())) {
                            roomIdBuilder.append(roomTemplateItem.getLiveRoom().getRoomId() + ",");
                        }
                    }
                }
            }
            if (roomIdBuilder.length() > 0) {
                roomIdBuilder.delete(roomIdBuilder.length() - 1, roomIdBuilder.length());
            }
            return roomIdBuilder.toString();
        }
        return "";
    }

    @Override
    public int getRefreshState() {
        // Flags are checked before scroll state, so a refresh reports 2 even while the list is
        // moving. Loading more reports 3, dragging or settling 4, idle 1, and anything else 0.
        if (isRefreshing) {
            return 2;
        } else if (isLoadingMore) {
            return 3;
        } else if (getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING || getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            return 4;
        } else if (getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            return 1;
        }
        return 0;
    }

    @Override
    public void removeByIds(final ArrayList<String> roomIds) {
        // Null or empty input returns before the list or the adapter is touched.
        if (roomIds == null || roomIds.size() <= 0) return;
        for (int i = 0; i < roomIds.size(); i++) {
            if (dataList != null && dataList.size() > 0) {
                dataList.removeByRoomId(roomIds.get(i));
            }
        }
        // 展示新的数据
        if (getRecyclerView() != null) {
            // The adapter is notified once, 32 ms later through the view's message queue and after
            // all removals; nothing is posted if the view is null.
            getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 32);
        }
    }
}
