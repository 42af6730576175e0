/*
 * Shows a two-column grid of BothFollowBean items held in a FlowerGiftListModel, which is both the
 * adapter's data source and the page counter. Pull-to-refresh and load-more both go through
 * requestList, which sets the page and asks the lazily built MateListRequester to load it. Results
 * come back through the CommentListCallback methods, which clear the list on page 1, append on
 * later pages, and switch refresh and the bad-net or error views. createAdapter must run before
 * any request, because it is what creates pageList.
 */
package com.cyvaza.live.flowers.dynamic.fragment.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.refresh2.footer.DIYFooter;
import syvelio.framework.view.decoration.PxDecoration;

import com.cyvaza.live.flowers.dynamic.holder.friends.DynamicFriendsRecommendViewHolder;
import com.cyvaza.live.flowers.framework.template.fragment.FlowersFragmentListTemplate;

import app.ui.listener.ClickListener;
import app.common.visibility.VisibilityCallback;
import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.api.RefreshFooter;
import app.util.DensityUtils;

import app.dynamic.callback.CommentListCallback;
import app.avatar.animation.MateListRequester;
import app.live.util2.SpmReporter;
import app.live.flower.dynamic.FlowerGiftListModel;
import app.dynamic.bean.BothFollowBean;
import app.adapter.AdapterFactory;
import app.recycler.source.ItemProvider;

import java.util.List;

public class DynamicFriendsRecommendFragment extends FlowersFragmentListTemplate implements CommentListCallback {

    /**
     * Created in createAdapter. It holds the loaded rows and the current page; requestList moves
     * the page forward and the other two callbacks move it back.
     */
    private FlowerGiftListModel pageList;


    @Override
    public void setupTopLayout(FrameLayout topLayout) {

    }

    @Override
    public View createBadNetView(PageStatusLayout bootPage) {
        // Inflated with bootPage as the parent but not attached, so its XML layout params are
        // resolved against that parent.
        View badNetView = LayoutInflater.from(getContext()).inflate(R.layout.fl_base_cip_badnet, bootPage, false);
        badNetView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Retry path, shared with the error view: pull-to-refresh is locked, showNormal
                // restores the list, and autoRefresh starts a reload.
                setRefreshEnabled(false);
                showNormal();
                getRefreshLayout().autoRefresh();
            }
        });
        return badNetView;
    }

    @Override
    public View createErrorView(PageStatusLayout bootPage) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fl_base_cip_error, bootPage, false);
        view.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                setRefreshEnabled(false);
                showNormal();
                getRefreshLayout().autoRefresh();
            }
        });
        return view;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestList(true);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two items per row, with a 4 dp spacing converted to pixels for this screen.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 2);
        getRecyclerView().addItemDecoration(new PxDecoration(DensityUtils.dp2px(getContext(), 4.0f)));
        return linearLayoutManager;
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        pageList = new FlowerGiftListModel();
        // Every position reports type 1, so all rows are bound by
        // DynamicFriendsRecommendViewHolder from pageList.
        return AdapterFactory.createFragmentAdapter(this, new ItemProvider() {
            @Override
            public int getItemType(int position) {
                return 1;
            }
        }).setDataSource(pageList).addViewHolder(1, DynamicFriendsRecommendViewHolder.class)
                .build();
    }

    private MateListRequester presenter;

    public MateListRequester getPresenter() {
        if (presenter == null) {
            presenter = new MateListRequester(this);
        }
        return presenter;
    }

    @Override
    public void onCommentsLoaded(List<BothFollowBean> comments) {
        // A page-1 result replaces the old rows so a refresh never appends to them; later pages
        // append. Pull-to-refresh is turned back on in both cases.
        if (pageList.getPage() == 1) {
            pageList.clear();
        }
        pageList.addAll(comments);
        getAdapter().notifyDataSetChanged();
        setRefreshEnabled(true);

    }


    /**
     * A refresh resets to page 1 and disables pull-to-refresh until onCommentsLoaded or
     * onReplyRevertSuccess turns it back on. Load-more advances the page first, so the page after
     * 1 requests page 2.
     */
    public void requestList(boolean refresh) {
        if (refresh) {
            pageList.setPage(1);
            setRefreshEnabled(false);
        } else {
            pageList.nextPage();
        }

        // The page is read after the branch, so a refresh asks for 1 and a load-more from page 2
        // asks for 3.
        getPresenter().loadPage(this, pageList.getPage(), refresh);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestList(false);
    }

    @Override
    public void onCommentSuccess(String message) {
        // Both indicators are stopped because this callback can end either a refresh or a
        // load-more.
        finishLoadMore();
        finishRefresh();
        if (pageList.getPage() == 1) {
            pageList.clear();
            getAdapter().notifyDataSetChanged();
        } else {
            // Steps the page back so the next load-more asks for the same page again. A request
            // for page 3 that ends here leaves page 2, and nextPage makes it 3 on the retry.
            pageList.setPage(pageList.getPage() - 1);
        }
        // Only an empty list switches to the bad-net view; rows already shown stay visible.
        // Pull-to-refresh is not re-enabled on this path.
        if (pageList.size() <= 0) {
            showBadNet();
        }
    }

    @Override
    public RefreshFooter createLoadMoreListener() {
        DIYFooter loadMoreListener = new DIYFooter(getContext());
        loadMoreListener.noMoreDataText = "已加载全部数据";
        return loadMoreListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addCallback(new VisibilityCallback(this) {
            @Override
            public void onVisible() {
                // The event needs the user's uid, so nothing is reported while getSelf is null.
                if (getSelf() != null) {
                    SpmReporter.reportEvent1(getHostActivity(), getSelf().getUid(), "首页交友-推荐展示");
                }
            }

            @Override
            public void onHidden() {

            }
        });
    }

    @Override
    public void onReplyRevertSuccess(String replyId) {
        finishLoadMore();
        finishRefresh();
        // Same page rollback as onCommentSuccess, but an empty list shows the error view instead
        // of bad-net, and a non-empty list gets pull-to-refresh back.
        if (pageList.getPage() == 1) {
            pageList.clear();
            getAdapter().notifyDataSetChanged();
        } else {
            pageList.setPage(pageList.getPage() - 1);
        }
        if (pageList.size() <= 0) {

            showError();
        } else {

            setRefreshEnabled(true);
        }
    }

}
