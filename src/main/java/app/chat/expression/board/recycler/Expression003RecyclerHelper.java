/*
 * Fills the keyboard's bottom horizontal strip with classify entries taken from ExpressionManager,
 * using ClassifyHolder as the only view type, and moves the selection highlight when the pager
 * changes page. setup looks up the RecyclerView inside the panel's content view, so the panel must
 * have inflated it first.
 */
package app.chat.expression.board.recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvelio.ui.adapters.CJ_AdapterForActivity;
import com.syvelio.ui.chat.presenters.expression.expression003.holders.ClassifyHolder;

import app.R;
import app.chat.expression.ExpressionManager;
import app.chat.expression.board.Expression003Panel;

/**
 * 表情键盘中的 Expression（表情分类） 组成的 RecyclerView
 */
public class Expression003RecyclerHelper {

    // 针对 Expression003Panel 的辅助类
    private Expression003Panel panel;
    private RecyclerView recyclerView;
    // RecyclerView 水平布局
    private LinearLayoutManager layoutManager;

    /**
     * Kept as a field so selectClassify can refresh the strip.
     */
    private CJ_AdapterForActivity adapter;

    public Expression003RecyclerHelper(Expression003Panel panel) {
        this.panel = panel;
    }

    public void setup() {
        // 1，初始化 recyclerView
        this.recyclerView = (RecyclerView) panel.getContentView().findViewById(R.id.recycler_view);

        // 2，创建layoutmanager
        this.layoutManager = new LinearLayoutManager(panel.getChatKit(), RecyclerView.HORIZONTAL, false);

        // 3，创建adapter
        this.adapter = new CJ_AdapterForActivity(panel.getChatKit()) {
            @Override
            public int getDataItemType(int position) {
                // Every row uses view type 0, which is the type registered with ClassifyHolder
                // below.
                return 0;
            }
        }.registerItemType(0, ClassifyHolder.class)
                .addItemType(ExpressionManager.getInstance())
                .clearAll();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void selectClassify(int index){
        // Compared by reference with the holder's static lastClassify, which must already be set.
        // Only when they differ is the old one deselected, the new one selected and the whole
        // strip redrawn.
        if ( ClassifyHolder.lastClassify != ExpressionManager.getInstance().getClassify(index)){
            ClassifyHolder.lastClassify.setSelected(false);
            ExpressionManager.getInstance().getClassify(index).setSelected(true);

            adapter.notifyDataSetChanged();
        }
    }
}
