/*
 * Abstract activity template that inflates a title-plus-content layout, looks up the two
 * FrameLayout containers and hands them to the subclass hooks, title first and then content.
 */
package syvelio.app.base.template.common;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;

/**
 *
 * 布局模版：顶部标题+内容区域
 *
 */
public abstract class ABTTitleContentActivity extends ABUniversalActivity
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
        // Null until onCreate has looked up the container.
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
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(2131492910);

        // 拉取列表相关的控件
        titleLayout = findViewById(2131296328);

        // Both containers are found before either hook runs, so initTitleLayout can already reach
        // getContentLayout.
        contentLayout = findViewById(2131296318);

        // 分别加载并配置控件，业务层面重写此方法实现动态数据加载
        initTitleLayout(titleLayout);

        // 分别加载并配置控件，业务层面重写此方法实现动态数据加载
        initContentLayout(contentLayout);
    }
}
