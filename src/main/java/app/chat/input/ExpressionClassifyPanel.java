/*
 * Shows the horizontal strip of expression classify tabs and keeps its selection in step with the
 * current page. init() must run before selectClassify(), because init() creates the adapter that
 * selectClassify() refreshes. When the style hides the panel, both methods return at once.
 */
package app.chat.input;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.chat.viewholders.panel.CIM_ExpressionClassifyHolder;
import syvelio.framework.adapter.template.AdapterForActivity;

import app.adapter.AdapterFactory;
import app.recycler.source.ItemProvider;

import app.chat.expression.ExpressionManager;
import app.chat.controller.ExpressionActionListener;

/**
 * 扩展面板中的表情分类区域
 */
public class ExpressionClassifyPanel {

    private ExpressionActionListener controller;

    private View rootView;

    private RecyclerView classList;

    private AdapterForActivity adapter;

    private LinearLayoutManager layoutManager;

    public ExpressionClassifyPanel(ExpressionActionListener controller, View rootView) {
        this.controller = controller;
        this.rootView = rootView;
    }

    /**
     * 初始化表情分类列表
     */
    public void init(){
        if (controller.getStyle().isHidePanel()) {
            rootView.setVisibility(View.GONE);
            return;
        }

        classList = (RecyclerView) rootView.findViewById(R.id.chat_emoji_list);

        rootView.setBackgroundColor(controller.getStyle().getBackgroundColor());

        layoutManager = new LinearLayoutManager(controller.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // The cast requires controller.getActivity() to be an AppCompatActivity. Every row reports
        // type 0, the only registered type, and row clicks go to the ExpressionManager singleton.
        adapter = AdapterFactory.createActivityAdapter((androidx.appcompat.app.AppCompatActivity) controller.getActivity(), new ItemProvider() {
            @Override
            public int getItemType(int index) {
                return 0;
            }
        })
                .registerSimpleItemType(0, CIM_ExpressionClassifyHolder.class)
                .setItemListener(ExpressionManager.getInstance())
                .reset();

        classList.setLayoutManager(layoutManager);
        classList.setAdapter(adapter);
    }

    /**
     * 当切换分类标签时，对其进行选中操作
     */
    public void selectClassify(int currentPosition) {
        if (controller.getStyle().isHidePanel())
            return;

        // Compares by reference. If the classify at currentPosition is already lastClassify,
        // nothing changes. Otherwise the old one is disabled, the new one is enabled and the whole
        // list is rebound, which requires lastClassify to be non-null.
        if (CIM_ExpressionClassifyHolder.lastClassify != ExpressionManager.getInstance().getClassify(currentPosition)) {
            CIM_ExpressionClassifyHolder.lastClassify.setEnabled(false);
            ExpressionManager.getInstance().getClassify(currentPosition).setEnabled(true);
            adapter.notifyDataSetChanged();
        }
    }

}
