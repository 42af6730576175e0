/*
 * Paged list of call users, each row bound to AcrossLikeUserItemHolder. The base class routes
 * refresh and load-more into loadData, which sets the page on the shared NewCallerPager and asks
 * the lazily created CallUsersLoader to fetch it, with this fragment as listener. The callbacks
 * then replace or append rows, or roll the page back and show a status view. createAdapter must
 * run before loadData, because that is where the pager is created.
 */
package com.cyvaza.live.flowers.message.fragment.acrosslike;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.flowers.message.holder.user.AcrossLikeUserItemHolder;

import live.flowers.message.listener.ConversationLoadListener;
import live.flowers.message.pager.NewCallerPager;
import app.flower.follow.request.CallUsersLoader;
import app.adapter.AdapterFactory;
import app.recycler.source.ItemProvider;
import live.flowers.message.model.ConversationUser;

import java.util.ArrayList;
import java.util.List;

public class AcrossListFragment extends BaseAcrossLikeListFragment implements ConversationLoadListener {

    private NewCallerPager pager;
    private CallUsersLoader likePresenter;

    public AcrossListFragment() {
    }

    @Override
    public void loadData(boolean isRefresh) {
        // A refresh resets to page 1 and disables pull-to-refresh. Only the failure and empty
        // callbacks re-enable it, and only when the list ends up with no rows.
        if (isRefresh) {
            showNormal();
            pager.setPage(1);
            setRefreshEnabled(false);
        } else {
            pager.nextPage();
        }
        getPresenter().loadCallUsers(this, pager, isRefresh);
    }

    public CallUsersLoader getPresenter() {
        if (likePresenter == null) {
            likePresenter = new CallUsersLoader(this);
        }
        return likePresenter;
    }



    @Override
    public void onConversationsLoaded(List<ConversationUser> messageList) {
        // Page 1 means a refresh, so the old rows are dropped and the result replaces them; later
        // pages are appended.
        if (pager.getPage() == 1) {
            pager.clear();
        }
        pager.addAll(messageList);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onLoadFailed(String error) {
        if (pager.getPage() == 1) {
            pager.clear();
            getAdapter().notifyDataSetChanged();
        } else {
            // Undoes the nextPage of the failed load-more. For example, if page 3 fails, the page
            // goes back to 2 and the next load-more asks for 3 again.
            pager.setPage(pager.getPage() - 1);
        }
        if (pager.size() <= 0) {
            showError();
            setRefreshEnabled(true);
        }
    }

    @Override
    public void onEmptyTip(String msg) {
        if (pager.getPage() == 1) {
            pager.clear();
            getAdapter().notifyDataSetChanged();
        } else {
            pager.setPage(pager.getPage() - 1);
        }
        // Unlike a failure, an empty result that leaves no rows shows the bad-network view.
        if (pager.size() <= 0) {
            showBadNet();
            setRefreshEnabled(true);
        }
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        pager = new NewCallerPager();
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
                entityMessage.setSortIndex(2);
            }
            entityMessage.setCityName("朝阳");
            entityMessage.setProvinceName("北京");
            entityMessage.setRecordText("2020年2月20日 20:20 匹配成功，通话2分59秒");
            list.add(entityMessage);
        }
        pager.addAll(list);
    }



}
