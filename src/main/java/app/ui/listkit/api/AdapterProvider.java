package app.ui.listkit.api;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表适配器及布局管理器配置接口
 *
 */
public interface AdapterProvider {

    /**
     * 获取列表布局管理器
     *
     * @return 列表布局管理器
     */
    RecyclerView.LayoutManager getLayoutManager();

    /**
     * 获取列表适配器
     *
     * @return 列表适配器
     */
    RecyclerView.Adapter getAdapter();

}
