/*
 * Sets up the keyboard's bottom horizontal strip of classify entries from ExpressionManager, with
 * ClassifyHolder as the only view type. setup looks up the RecyclerView in the panel's content
 * view, so it must run after the panel has inflated its layout. The adapter is only a local
 * variable, so nothing in this class refreshes the strip after setup.
 */
package app.chat.expression.classify.pager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvelio.ui.adapters.CJ_AdapterForActivity;
import com.syvelio.ui.chat.presenters.expression.expression002.holders.ClassifyHolder;

import app.R;
import app.chat.expression.ExpressionManager;
import app.chat.expression.classify.ClassifyPanel;

/**
 * 表情键盘中的 RecyclerView
 */
public class ClassifyRecyclerHelper {

    private ClassifyPanel panel;
    // 面板下方含有多个Classify的容器
    private RecyclerView recyclerView;
    // RecyclerView 水平布局
    private LinearLayoutManager layoutManager;

    public ClassifyRecyclerHelper(ClassifyPanel panel) {
        this.panel = panel;
    }

    public void setup() {
        // 1，初始化 recyclerView
        this.recyclerView = (RecyclerView) panel.getContentView().findViewById(R.id.recycler_view);

        // 2，创建layoutmanager
        this.layoutManager = new LinearLayoutManager(panel.getActivity(), RecyclerView.HORIZONTAL, false);

        // 3，创建adapter
        CJ_AdapterForActivity classifyAdapter = new CJ_AdapterForActivity(panel.getActivity()) {
            @Override
            public int getDataItemType(int position) {
                // Every row is type 0, matching the single registerItemType call below.
                return 0;
            }
        }.registerItemType(0, ClassifyHolder.class)
                .addItemType(ExpressionManager.getInstance())
                .clearAll();

        // 4，给recyclerview设置布局和adapter
        recyclerView.setLayoutManager(layoutManager);
        // Once the adapter is set the strip is not touched again from here, so any later highlight
        // changes happen elsewhere.
        recyclerView.setAdapter(classifyAdapter);
    }

}
