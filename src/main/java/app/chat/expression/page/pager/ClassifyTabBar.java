/*
 * Holds the horizontal RecyclerView of classify tabs inside the panel's root view. init must run
 * after the panel has inflated that root view. refresh rebinds every tab so that selection flags
 * changed by bindClassify show up.
 */
package app.chat.expression.page.pager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvelio.ui.adapters.CJ_AdapterForActivity;
import com.syvelio.ui.chat.presenters.expression.expression001.holders.ClassifyHolder;

import app.chat.expression.ExpressionManager;
import app.chat.expression.page.ExpressionClassifyPanel;

/**
 * 表情分类管理
 */
public class ClassifyTabBar {

    private ExpressionClassifyPanel panel;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CJ_AdapterForActivity adapter;

    public ClassifyTabBar(ExpressionClassifyPanel panel){
        this.panel = panel;
    }

    public void init(){
        recyclerView = panel.getRootView().findViewById(R.id.exp_page_main_classify);
        layoutManager = new LinearLayoutManager(panel.getChatKit(), LinearLayoutManager.HORIZONTAL, false);
        // Every position reports item type 0, so each row is bound by ClassifyHolder.
        adapter = new CJ_AdapterForActivity(panel.getChatKit()) {

            @Override
            public int getDataItemType(int position) {
                return 0;
            }

        }.registerItemType(0, ClassifyHolder.class)
                .addItemType(ExpressionManager.getInstance())
                .clearAll();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void refresh(){
        // A full rebind, so rows are rebound after bindClassify changes selection flags.
        adapter.notifyDataSetChanged();
    }

}
