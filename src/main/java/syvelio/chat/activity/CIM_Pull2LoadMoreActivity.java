/*
 * Wraps the chat in a SmartRefreshLayout whose pull-down header loads older messages; load-more at
 * the bottom is turned off. A pull first asks the conversation for up to 10 older messages from
 * the local database, when the conversation manager allows it. The abstract loadMoreHistory is
 * called only when that read gives none.
 */
package syvelio.chat.activity;

import androidx.annotation.NonNull;

import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.framework.refresh2.SmartRefreshLayout;

import syvelio.framework.refresh2.api.RefreshLayout;
import syvelio.framework.refresh2.listener.OnRefreshListener;

public abstract class CIM_Pull2LoadMoreActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatBaseActivity<FieldType, ConType> {

    // 刷新布局
    private SmartRefreshLayout refreshLayout;

    // 下拉刷新的回调
    public OnRefreshListener loadMoreListener = new OnRefreshListener() {

        //下拉
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshEvent) {

            int messageCount = 0;

            if (getConversationManager().canLoadHistoryFromDB()) {
                messageCount = getConversation().loadHistoryByDB(10, true);
            }

            // A database read that returns 4 ends the pull there; 0, a negative count or a skipped
            // read leads to loadMoreHistory.
            if (messageCount <= 0) {
                loadMoreHistory();
            }

        }

    };

    private void initRefreshLayout() {

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setPrimaryColorsId(android.R.color.white, android.R.color.white);
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderHeight((float) 100);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setHeaderTriggerRate(1.0f);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(loadMoreListener);

    }

    /**
     * onRefresh never closes the header itself, so the code that finishes loading calls this.
     */
    public void finishRefresh() {
        refreshLayout.closeHeaderOrFooter();
    }

    public abstract void loadMoreHistory();

    @Override
    public void initPanels() {
        super.initPanels();
        initRefreshLayout();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
        // The flag is also stored in the conversation's message cache, so getConversation() must
        // be non-null here.
        getConversation().getChatFieldsCache().setRefreshEnabled(enabled);
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}
