/*
 * Fragment that shows a paged list of template items, fetching pages through a BlindListLoader and
 * receiving results through the BlindListView and TagListView methods. onCreate reads the
 * orderSource argument and starts LiveRoomManager if needed. onActivityCreated then builds the
 * loader and a RefreshHelper, and its scroll listener reports each idle state to the helper.
 * Loaded pages arrive in showItems, which passes them with a tag string to onDataLoaded and resets
 * the helper. loadData, getListState and removeItems let the other side read the loaded tags and
 * the list state, and remove items.
 */
package com.cyvaza.live.sdk.hn.ui.hnlivelist;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.hnlivelist.HNLiveRoomListFragment;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.LiveRoomManager;
import com.cyvaza.live.sdk.hn.ui.framework.list.HNLiveCommendListFragment;
import com.cyvaza.live.sdk.hn.ui.hnlivelist.presenter.BlindListLoader;
import com.cyvaza.live.sdk.hn.ui.hnlivelist.presenter.RefreshHelper;
import com.cyvaza.live.sdk.hn.ui.hnlivelist.view.BlindListView;
import com.cyvaza.live.sdk.hn.ui.hnlivelist.view.TagListView;
import com.obnovan.libs.template.model.TemplateItem;
import com.obnovan.libs.template.model.DetailCardItem;
import com.obnovan.libs.template.model.GalleryImageItem;
import com.obnovan.libs.template.model.GalleryItem;
import com.obnovan.libs.template.model.ImageCardItem;
import com.obnovan.libs.template.model.TextCardItem;
import com.obnovan.libs.template.model.VideoCardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 盲聊列表的页面
 */
public class HNLiveBlindListFragment extends HNLiveCommendListFragment implements BlindListView, TagListView {

    //数据加载器
    private BlindListLoader blindLoader;
    /**
     * Created in onActivityCreated and null before it, which is why every use is null-checked;
     * released in onDestroy.
     */
    private RefreshHelper refreshHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.orderSource = getArguments().getString("orderSource");
        }

        // LiveRoomManager is a shared singleton, so it is started only once, and only when the SDK
        // already holds a non-empty init key.
        if (!StringUtils.isEmpty(LiveSdkManager.getInstance().getInitKey()) && !LiveRoomManager.getInstance().isInitialized()) {
            LiveRoomManager.getInstance().init(LiveSdkManager.getInstance().getInitKey());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        blindLoader = new BlindListLoader(getActivity(), this);
        // The cast requires the host activity to be a MageActivity; the key joins this class's
        // runtime name with a fixed suffix, so each subclass gets its own key.
        refreshHelper = new RefreshHelper((MageActivity) getActivity(), getClass().getName() + "refrashlist", 60, this);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The helper is told only when scrolling stops, not on every scroll event.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && refreshHelper != null) {
                    refreshHelper.onScrollIdle();
                }
            }
        });
    }

    @Override
    public boolean isPullEnabled() {
        // Load more is off while the room list page (the live tab's HNLiveRoomListFragment) refreshes its entertainment list.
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
    public void setSinglePage(boolean singlePage) {
        if (blindLoader != null) {
            // Does nothing if called before onActivityCreated has built the loader; the current
            // cursor is passed for both cursor arguments.
            blindLoader.loadList(dataProvider.getPageIndex(), singlePage, dataProvider.getCursor(), dataProvider.getCursor());
        }
    }

    @Override
    public void showItems(List<TemplateItem> items) {
        // An empty or null page ends the loading indicator without touching the list or resetting
        // the refresh helper.
        if (items == null || items.size() <= 0) {
            stopLoading();
            return;
        }

        List<TemplateItem> newItems = new ArrayList<>();
        String text = "";
        for (int i = 0; i < items.size(); i++) {
            newItems.add(items.get(i));

            // Only the last item decides the tag text. If it is an item_adv_01 and there are at
            // least two items, the item before it is used instead, e.g. [item_card_02,
            // item_adv_01] gives the item_card_02 tag. A null last item leaves the text empty.
            if (i == items.size() - 1) {

                if (items.get(i) == null) {
                    continue;
                }

                if ("item_adv_01".equals(items.get(i).getType()) && items.size() >= 2) {
                    text = getItemText(items.get(i - 1));
                } else {
                    text = getItemText(items.get(i));
                }
            }
        }

        onDataLoaded(text, newItems);

        if (refreshHelper != null) {
            // Reset only after a non-empty page has been handed to onDataLoaded.
            refreshHelper.reset();
        }
    }

    /**
     * Casts the item to the class that matches its type string and returns its info tag;
     * item_card_01, unmatched types and items with no info give an empty string.
     */
    private String getItemText(TemplateItem listItem) {
        String tag = "";
        switch (listItem.getType()) {
            case "item_card_01":
                break;
            case "item_card_02":
                TextCardItem subtitleItem = (TextCardItem) listItem;

                if (subtitleItem.getInfo() != null) {
                    tag = subtitleItem.getInfo().getTag();
                }

                break;
            case "item_card_03":
                ImageCardItem imageItem = (ImageCardItem) listItem;

                if (imageItem.getInfo() != null) {
                    tag = imageItem.getInfo().getTag();
                }

                break;
            case "item_card_04":
                DetailCardItem detailCardItem = (DetailCardItem) listItem;

                if (detailCardItem.getInfo() != null) {
                    tag = detailCardItem.getInfo().getTag();
                }

                break;
            case "item_card_05":
                VideoCardItem videoCardItem = (VideoCardItem) listItem;
                if (videoCardItem.getInfo() != null) {
                    tag = videoCardItem.getInfo().getTag();
                }
                break;
            case "item_card_07":
                DetailCardItem videoItem = (DetailCardItem) listItem;
                if (videoItem.getInfo() != null) {
                    tag = videoItem.getInfo().getTag();
                }
                break;
            case "item_gallery":
                GalleryItem galleryItem = (GalleryItem) listItem;
                // Only the last gallery image is read, so its tag is returned; an empty gallery
                // gives an empty string.
                for (int i = 0; i < galleryItem.getItems().size(); i++) {
                    if (i == galleryItem.getItems().size() - 1) {
                        GalleryImageItem item = (GalleryImageItem) galleryItem.getItems().get(i);

                        if (item.getInfo() != null) {
                            tag = item.getInfo().getTag();
                        }
                    }
                }
                break;
        }

        return tag;
    }

    @Override
    public void onRefreshFailed(String errorMessage) {
        showLoadError();
    }

    @Override
    public String loadData() {

        // Builds a comma-separated list of non-empty tags from the GalleryImageItem entries in the
        // provider, skipping item_adv_01 and item_gallery types; tags a and b give "a,b".
        if (dataProvider == null || dataProvider.getCount() <= 0) {
            return "";
        }
        StringBuilder tagBuilder = new StringBuilder();
        for (int i = 0; i < dataProvider.getCount(); i++) {
            if ("item_adv_01".equals(dataProvider.getItem(i).getType())
                    || "item_gallery".equals(dataProvider.getItem(i).getType())) {
                continue;
            }

            if (dataProvider.getItem(i) instanceof GalleryImageItem) {
                GalleryImageItem imageItem = (GalleryImageItem) dataProvider.getItem(i);

                if (imageItem.getInfo() != null && !StringUtils.isEmpty(imageItem.getInfo().getTag())) {
                    tagBuilder.append(imageItem.getInfo().getTag() + ",");
                }
            }
        }

        if (tagBuilder.length() > 0) {
            // Drops the trailing comma left by the last appended tag.
            tagBuilder.delete(tagBuilder.length() - 1, tagBuilder.length());
        }

        return tagBuilder.toString();
    }

    @Override
    public int getListState() {
        // Checks run in priority order: refreshing gives 2, then loading more gives 3, dragging or
        // settling gives 4, idle gives 1, anything else 0.
        if (refreshing) {
            return 2;
        } else if (loadingMore) {
            return 3;
        } else if (getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING ||
                getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {

            return 4;

        } else if (getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            return 1;
        }

        return 0;

    }

    @Override
    public void removeItems(ArrayList<String> menus) {
        if (menus == null || menus.size() <= 0) {
            return;
        }
        for (int i = 0; i < menus.size(); i++) {
            // Checked again for each key, so removal stops once the provider is empty.
            if (dataProvider != null && dataProvider.getCount() > 0) {
                dataProvider.removeItem(menus.get(i));
            }
        }

        if (getRecyclerView() != null) {
            // The adapter refresh runs 32 ms later on the view's queue, not right after removal;
            // it is skipped when there is no RecyclerView, though the items are still removed.
            getRecyclerView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 32);
        }
    }
}
