/*
 * Paged list loaded through FollowListLoader.loadMyLikeList into a ContactPager, with one
 * AcrossLikeUserItemHolder row per entry. It follows the same refresh and load-more cycle as the
 * other lists in this package. It also asks the refresh layout to refresh each time its state
 * listener reports it active.
 */
package com.cyvaza.live.flowers.message.fragment.acrosslike;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.flowers.message.holder.user.AcrossLikeUserItemHolder;

import lib.app.base.state.listener.StateListener;

import live.flowers.message.listener.ConversationLoadListener;
import live.flowers.message.pager.ContactPager;
import app.flower.follow.FollowListLoader;
import app.adapter.AdapterFactory;
import app.recycler.source.ItemProvider;
import live.flowers.message.model.ConversationUser;

import java.util.ArrayList;
import java.util.List;

public class MyLikeListFragment extends BaseAcrossLikeListFragment implements ConversationLoadListener {

    private ContactPager pager;
    private FollowListLoader presenter;

    @Override
    public void loadData(boolean isRefresh) {
        // pager is assigned in createAdapter, so this relies on the adapter having been built
        // first. A refresh returns to page 1 and turns pull-to-refresh off.
        if (isRefresh) {
            pager.setPage(1);
            setRefreshEnabled(false);
            showNormal();
        } else {
            pager.nextPage();
        }
        getPresenter().loadMyLikeList(this, pager, isRefresh);
    }
    public FollowListLoader getPresenter() {
        if (presenter == null) {
            presenter = new FollowListLoader(this);
        }
        return presenter;
    }

    @Override
    public void onConversationsLoaded(List<ConversationUser> messageList) {
        // A page-1 result replaces the current rows and a later page is appended.
        // notifyDataSetChanged redraws all rows, not only the new range.
        if (pager.getPage() == 1) {
            pager.clear();
        }
        pager.addAll(messageList);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onLoadFailed(String errorMsg) {
        // When the first page fails, the list is emptied, so the error view below always appears.
        // When a later page fails, its rows are kept and the page moves back by one, so the same
        // page is retried.
        if (pager.getPage() == 1) {
            pager.clear();
            getAdapter().notifyDataSetChanged();
        } else {
            pager.setPage(pager.getPage() - 1);
        }
        if (pager.size() <= 0) {
            showError();
            setRefreshEnabled(true);
        }
    }

    @Override
    public void onEmptyTip(String msg) {
        // The same rollback as on failure, but an empty list shows the bad-network view instead of
        // the error view.
        if (pager.getPage() == 1) {
            pager.clear();
            getAdapter().notifyDataSetChanged();
        } else {
            pager.setPage(pager.getPage() - 1);
        }
        if (pager.size() <= 0) {
            showBadNet();
            setRefreshEnabled(true);
        }
    }


    @Override
    public RecyclerView.Adapter createAdapter() {
        pager = new ContactPager();
        return AdapterFactory.createFragmentAdapter(this, new ItemProvider() {
            @Override
            public int getItemType(int i) {
                return 0;
            }
        })
                .setDataSource(pager)
                .registerHolder(0, AcrossLikeUserItemHolder.class)
                .build();
    }

    private void fillTestData() {
        List<ConversationUser> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ConversationUser entityMessage = new ConversationUser();
            entityMessage.setUserId("" + (i * 1000 + 10));
            entityMessage.setAge("" + (i + 10));
            entityMessage.setNickname("遇到的" + (i + 1));
            if (i % 2 == 0) {
                entityMessage.setSex("f");
                entityMessage.setSortIndex(1);
            } else {
                entityMessage.setSex("m");
                entityMessage.setSortIndex(4);
            }
            entityMessage.setCityName("朝阳");
            entityMessage.setProvinceName("北京");
            entityMessage.setRecordText("2020年2月20日 20:20 喜欢Ta");
            list.add(entityMessage);
        }
        pager.addAll(list);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each onActive call asks the refresh layout to start a refresh. onInactive does nothing,
        // so the rows stay as they were while the fragment is inactive.
        addStateListener(new StateListener(this) {
            @Override
            public void onInactive() {

            }

            @Override
            public void onActive() {
                getRefreshLayout().autoRefresh();
            }
        });
    }
}
