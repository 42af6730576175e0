/*
 * Renders the expression panel. load fetches every classify from the repository, waits until the
 * ViewPager has a measured size, then has ExpressionPageBuilder turn the classifies into one list
 * of pages served by the inner ClassifyPagerAdapter. Each page item carries its pager position,
 * its classify index, its page index inside that classify and that classify's page count, which
 * drive the CircleIndicator dots. Page changes update the dots and notify the
 * ClassifySelectListener, while taps on expression views are routed by their view tags to the
 * ChatPanelView host. The classifies list is shared by load, the adapter and every callback.
 */
package com.syvelio.ui.chatkit.helper;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chatkit.holders.ExpressionClassifyHolder;
import com.syvelio.ui.indicator.CircleIndicator;

import app.core.log.Logger2;
import app.chat.expression.board.builder.ExpressionPageBuilder;
import app.chat.expression.ExpressionManager;
import chat.kit.ui.expression.data.classify.ExpressionClassifyRepository;
import app.chat.expression.large.ImageExpression;
import app.chat.ui.kit.expression.model.input.InputAction;
import app.im.kit.chat.expression.item.ExpressionItem;
import app.chat.panel.callback.ChatPanelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情总控制器，用于渲染整个表情UI界面
 */
public class ExpressionUiHelperMultipleClassify implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * 分类选择回调接口
     */
    public interface ClassifySelectListener {

        /**
         * 当分类被选中
         */
        void onClassifySelected(int classifyIndex);
    }

    // ====================================================================================
    // 表情面板上，点击事件的回调对象
    // ====================================================================================
    private ChatPanelView host;

    // ====================================================================================
    // 表情页的承载器
    // ====================================================================================
    private ViewPager viewPager;

    // ====================================================================================
    // 所有page的高度
    // ====================================================================================
    private int pagerHeight = -1;

    // ====================================================================================
    // 所有page的宽度
    // ====================================================================================
    private int pagerWidth = -1;

    // ====================================================================================
    // 所有分类列表
    // ====================================================================================
    private ArrayList<ExpressionItem> classifies;

    // ====================================================================================
    // 表情page的指示器
    // ====================================================================================
    private CircleIndicator indicator;

    // ====================================================================================
    // 分类被点击的监听器
    // ====================================================================================
    private ClassifySelectListener classifyListener;

    // ====================================================================================
    //
    // 构造函数
    //
    // ====================================================================================
    public ExpressionUiHelperMultipleClassify(ChatPanelView h, ViewPager vp, CircleIndicator indicator) {

        // 初始化host
        host = h;

        // 初始化viewPager
        viewPager = vp;
        // The helper listens to its own pager, so every page change reaches onPageSelected below.
        viewPager.addOnPageChangeListener(this);

        // 初始化指示器
        this.indicator = indicator;
    }

    /**
     * 设置分类选中监听器
     */
    public void setClassifyListener(ClassifySelectListener lis) {
        // This may stay null; onPageSelected checks for that before calling it.
        classifyListener = lis;
    }

    // ====================================================================================
    //
    // 加载表情到表情面板
    //
    // ====================================================================================
    public void load() {

        // Step 1. 获取所有表情分类
        List<ExpressionClassify> classifyList = ExpressionClassifyRepository.getInstance().getAll();

        // Step 2. 每次加载，都需要清空classifies
        if (classifies != null) {
            // Clearing keeps the same list object that an existing adapter reads from, so a reload
            // refills it in place instead of appending to old pages.
            classifies.clear();
        } else {
            classifies = new ArrayList<>();
        }

        // Step 3. 判断是否取得ViewPager的宽高，如果已经取得，就不需要走监听器
        if (pagerHeight < 0 || pagerWidth < 0) {
            // Before its first layout the ViewPager reports a width and height of 0, so page
            // building waits for a global layout callback. The measured sizes are kept in the
            // fields, so later loads skip this wait.
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {

                    // Step 1. 获取viewPager的宽高
                    pagerHeight = viewPager.getHeight();
                    pagerWidth = viewPager.getWidth();
                    Logger2.info("pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);

                    // Step 2. 判断是否获取ViewPager的高度，待视图渲染完毕，再加载表情
                    if (pagerHeight > 0 && pagerWidth > 0) {

                        // Step 2.1 移除监听器
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // The listener removes itself only once both sizes are positive; until
                            // then it stays registered and tries again on the next layout pass.
                            // Versions before API 16 only have the deprecated removal method.
                            viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        // Step 2.2 加载表情状态栏
                        showClassifies(classifyList);
                    }
                }
            });
        } else {
            // 加载表情状态栏
            showClassifies(classifyList);
        }

    }

    // ====================================================================================
    //
    // 加载所有表情分类
    //
    // ====================================================================================
    private void showClassifies(List<ExpressionClassify> classifyList) {

        // Step 1. 根据表情分类构建page
        classifies.addAll(
                ExpressionPageBuilder.getInstance().buildAllPages(
                        host.getActivity2(),
                        classifyList,
                        viewPager,
                        this
                )
        );

        // Step 2. 填充到viewPager中
        PagerAdapter adapter = new ClassifyPagerAdapter();
        // A fresh adapter is set on each load, so the pager rebuilds all its pages from the
        // refilled list.
        viewPager.setAdapter(adapter);

        // Step 3. 通知指示器展示对应的当前分类下所有的page
        if (classifies.size() != 0) {
            // The dots are first created for the classify that owns pager page 0. The colors come
            // from the host's panel settings and are set before the dots are created.
            ExpressionItem classifyItem = classifies.get(0);

            // 设置指示器颜色
            indicator.setIndicatorBackgroundResId(host.getPanelSettings().getIndicatorResId());
            indicator.setIndicatorUnselectedBackgroundResId(host.getPanelSettings().getUnselectedIndicatorResId());

            // 为指示器创建点
            indicator.createIndicatorsAt(classifyItem.getPageCount(), classifyItem.getPageIndex());
        }

    }

    // ====================================================================================
    //
    // 点击特定的表情分类图标
    //
    // ====================================================================================
    public void selectClassify(ExpressionClassify classify) {

        // Only the first page of each classify (page index 0) is compared, by thumbnail URL, so
        // the pager jumps to the start of the tapped classify. If several match, the last one
        // wins; if none match, the current page stays.
        for (int i = 0; i < classifies.size(); i++) {
            if (classifies.get(i).getPageIndex() == 0) {
                if (classify.getThumbnailUrl().equals(classifies.get(i).getThumbnailUrl())) {
                    Logger2.debug(classifies.get(i).getPosition() + "");
                    viewPager.setCurrentItem(classifies.get(i).getPosition(), true);
                }
            }
        }
    }

    // ====================================================================================
    //
    // 表情PagerAdapter
    //
    // ====================================================================================
    public class ClassifyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Every entry of classifies is one pager page, counted across all classifies.
            return classifies.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The bounds check lets a position beyond the current list length pass without
            // removing anything, e.g. after load has cleared the list.
            if (position < classifies.size()) {
                container.removeView(classifies.get(position).getView());
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page's view is its own key object, which matches the identity test in
            // isViewFromObject.
            container.addView(classifies.get(position).getView());
            return classifies.get(position).getView();
        }
    }

    @Override
    public void onClick(View v) {

        // 如果这个字条下面有tag，那么它就是个输入框字条
        if (v.getTag(R.id.expression_item_view) != null) {

            // The expression_item_view tag is checked first: a view carrying it is read as an
            // InputAction and passed to the host as a custom message, and its background-layer tag
            // is then ignored.
            InputAction action = (InputAction) v.getTag(R.id.expression_item_view);
            host.addCustomMessage(action);

        }
        // 如果只有这么一个id，那就是自定义表情图片
        else if (v.getTag(R.id.expression_item_background_layer) != null) {

            ImageExpression voiceExpression = (ImageExpression) v.getTag(R.id.expression_item_background_layer);
            // A background-layer tag is read as an ImageExpression, and its id goes to
            // host.setVoiceDuration with the current time in milliseconds. Views with neither tag
            // are ignored.
            host.setVoiceDuration(voiceExpression.getId(), System.currentTimeMillis());

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

        // Step 1. 通知指示器展示对应的当前分类下所有的page
        ExpressionItem classifyItem = classifies.get(position);
        // The static lastClassify is compared with the new page's classify. If they differ, the
        // dots are rebuilt for that classify's page count; within the same classify only the
        // selected dot moves. For example, swiping from the last page of a 3-page classify into a
        // 2-page one recreates 2 dots, with that page's index selected.
        if (ExpressionClassifyHolder.lastClassify != ExpressionManager.getInstance().getClassify(classifyItem.getClassifyIndex())) {
            indicator.createIndicatorsAt(classifyItem.getPageCount(), classifyItem.getPageIndex());
        } else {
            indicator.selectPage(classifyItem.getPageIndex());
        }

        // Step 2. 通知分类选择
        if (classifyListener != null) {
            // The classify index is reported on every page change, even when the page stays within
            // the same classify.
            classifyListener.onClassifySelected(classifyItem.getClassifyIndex());
        }
    }

}
