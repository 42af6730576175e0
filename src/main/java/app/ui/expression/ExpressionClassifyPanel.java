/*
 * Shows the expression categories as a horizontal list and moves the highlight to the chosen one.
 * initView must run first: it finds the recycler, paints the root with the panel settings' color,
 * builds an adapter that uses the classify holder for every row and the expression manager
 * singleton as its data, and hides the panel if settings say so. selectClassify later moves the
 * selected flag from the holder's static last category to the category at a position and redraws
 * the list.
 */
package app.ui.expression;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.im.kit.R;
import app.chat.expression.ExpressionManager;
import app.chat.panel.callback.ChatPanelView;

import com.syvelio.ui.adapters.CJ_AdapterForActivity;
import com.syvelio.ui.chatkit.holders.ExpressionClassifyHolder;

/**
 * <pre>
 *      desc    ：表情分类板块。
 * </pre>
 */

public class ExpressionClassifyPanel {

    /**
     * 大分类列表
     */
    private RecyclerView recycler;

    /**
     * 列表管理器
     */
    private LinearLayoutManager layoutManager;

    /**
     * 数据的适配器
     */
    private CJ_AdapterForActivity adapter;

    /**
     * 表情输入板的展示类
     */
    private ChatPanelView presenter;

    /**
     * 布局
     */
    private View rootView;

    public ExpressionClassifyPanel(ChatPanelView presenter, View rootView) {
        this.presenter = presenter;
        this.rootView = rootView;
    }

    public void initView() {

        recycler = rootView.findViewById(R.id.expression_classify_panel_recycler);
        rootView.setBackgroundColor(presenter.getPanelSettings().getColor());

        layoutManager = new LinearLayoutManager(
                presenter.getActivity2(),
                LinearLayoutManager.HORIZONTAL,
                false);

        adapter = new CJ_AdapterForActivity(presenter.getActivity2()) {
            @Override
            public int getDataItemType(int position) {
                // Every position reports type 0, matching the single holder registered for that
                // type.
                return 0;
            }
        }
                .registerItemType(0, ExpressionClassifyHolder.class)
                .addItemType(ExpressionManager.getInstance())
                .clearAll();

        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        // When hidden, the list is still fully set up; only the root view is made GONE.
        if (presenter.getPanelSettings().isClassifyHidden()) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * 选中某个分类
     */
    public void selectClassify(int position) {
        // Reference comparison: if the position already maps to the last selected category,
        // nothing is toggled and no redraw happens.
        if (ExpressionClassifyHolder.lastClassify != ExpressionManager.getInstance().getClassify(position)) {
            ExpressionClassifyHolder.lastClassify.setSelected(false);
            ExpressionManager.getInstance().getClassify(position).setSelected(true);
            adapter.notifyDataSetChanged();
        }
    }
}
