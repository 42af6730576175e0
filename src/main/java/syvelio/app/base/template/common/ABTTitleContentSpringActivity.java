/*
 * Abstract activity template for a title, content and bottom area. onCreate inflates the layout,
 * looks up three FrameLayout containers and calls the title, content and bottom hooks in that
 * order.
 */
package syvelio.app.base.template.common;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;

/**
 * 布局模版：顶部标题 + 内容区域 + 底部原生回弹
 */
public abstract class ABTTitleContentSpringActivity extends ABUniversalActivity {
    // 标题布局
    private FrameLayout titleLayout;

    // 内容布局
    private FrameLayout contentLayout;

    // 底部布局
    private FrameLayout bottomLayout;

    /**
     * 标题布局
     */
    public abstract void initTitleLayout(FrameLayout view);

    /**
     * 内容布局
     */
    public abstract void initContentLayout(FrameLayout view);

    /**
     * 底部布局
     */
    public void initBottomLayout(FrameLayout view) {

    }

    /**
     * 加载布局视图，禁止通过重写此方法进行自定义
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(2131492911);

        // 拉取列表相关的控件
        titleLayout = findViewById(2131296328);

        contentLayout = findViewById(2131296333);

        // initBottomLayout has an empty default, so a subclass that needs no bottom area can leave
        // it alone and the container stays as inflated.
        bottomLayout = findViewById(2131296334);

        // 分别加载并配置控件，业务层面重写此方法实现动态数据加载
        initTitleLayout(titleLayout);

        // 分别加载并配置控件，业务层面重写此方法实现动态数据加载
        initContentLayout(contentLayout);

        // 分别加载并配置控件，业务层面重写此方法实现动态数据加载
        initBottomLayout(bottomLayout);
    }
}
