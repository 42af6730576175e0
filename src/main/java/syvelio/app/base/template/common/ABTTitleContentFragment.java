/*
 * Fragment version of the title-plus-content template. onCreateView inflates the layout, looks up
 * the title and content containers in the new root view and passes them to the subclass hooks
 * before returning that root.
 */
package syvelio.app.base.template.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalFragment;

/**
 * 布局模版：顶部标题+内容区域
 */
public abstract class ABTTitleContentFragment extends ABUniversalFragment
{
    // 标题布局
    private FrameLayout titleLayout;

    // 内容布局
    private FrameLayout contentLayout;

    /**
     * 标题布局
     */
    public abstract void initTitleLayout(FrameLayout view);

    /**
     * 内容布局
     */
    public abstract void initContentLayout(FrameLayout view);

    /**
     * 获取标题布局
     */
    public FrameLayout getTitleLayout() {
        return titleLayout;
    }

    /**
     * 获取内容布局
     */
    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * 加载布局视图，禁止通过重写此方法进行自定义
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false: the container only supplies layout parameters, and the
        // fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(2131492910, container, false);

        // 拉取列表相关的控件
        titleLayout = findView(rootView, 2131296328);

        // Both containers are looked up before either hook runs, so each hook can use either
        // getter.
        contentLayout = findView(rootView, 2131296318);

        // 分别加载并配置控件，业务层面重写此方法实现动态数据加载
        initTitleLayout(titleLayout);

        // 分别加载并配置控件，业务层面重写此方法实现动态数据加载
        initContentLayout(contentLayout);

        return rootView;
    }
}
