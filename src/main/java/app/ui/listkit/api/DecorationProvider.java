package app.ui.listkit.api;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表装饰器配置接口，实现此接口的类将能够提供列表装饰器
 *
 */
public interface DecorationProvider {

    /**
     * 获取列表装饰器
     *
     * @return 列表装饰器
     */
    RecyclerView.ItemDecoration getItemDecoration();
}
