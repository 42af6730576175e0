/*
 * Drives a paged expression board. loadBoard reads the classify list from the repository. If the
 * pager size isn't known yet, it first waits for one global layout pass to record that size.
 * populateBoard then builds every page into the expressions list and binds a new
 * ExpressionPagerAdapter to the ViewPager. That one list backs the adapter, the indicator and
 * onPageSelected, so it must be filled before the pager shows pages. A page change updates the
 * indicator and reports the classify index to pageListener, selectClassify jumps to a classify's
 * first page, and clicks on page cells are routed by view tags to an input action or an
 * image-expression send.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.helper;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.indicator.ExpressionIndicator003;

import app.im.kit.chat.expression.item.ExpressionItem;
import app.chat.expression.board.Expression003Panel;
import app.chat.expression.board.builder.ExpressionPageBuilder;
import chat.kit.ui.expression.data.classify.ExpressionClassifyRepository;
import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.expression.large.ImageExpression;
import app.core.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板工具类
 */

public class ExpressionBoardHelper003 implements View.OnClickListener, ViewPager.OnPageChangeListener
{
    /*===================================
     *
     * 属性列表
     *
     ==================================*/

    private Expression003Panel host;

    // 显示表情的页面
    private ViewPager viewPager;

    // 表情页的指示器
    private ExpressionIndicator003 indicator;

    // 表情的展示高度
    private int pagerHeight = -1;

    // 表情的展示宽度
    private int pagerWidth = -1;

    // 表情的列表
    private ArrayList<ExpressionItem> expressions;

    // 页面切换时触发的监听
    private OnPageSelectedListener pageListener;

    /*===================================
     *
     * 构造方法
     *
     ==================================*/

    public ExpressionBoardHelper003(Expression003Panel expressionPanel)
    {
        super();
        this.host = expressionPanel;
        // Both views are looked up in the host's content view, so the host must already have that
        // view when this helper is created; registering the listener here means onPageSelected
        // sees every page change from the start.
        viewPager = (ViewPager) host.getContentView().findViewById(R.id.cj_expression_panel_003_view_pager);
        viewPager.addOnPageChangeListener(this);
        indicator = (ExpressionIndicator003) host.getContentView().findViewById(R.id.cj_expression_panel_003_expression_indicator);
    }

    /*===================================
     *
     * 辅助方法
     *
     ==================================*/

    // 获取聊天套件实例
    private CJ_ChatKit getChatKit()
    {
        return host.getChatKit();
    }

    /*===================================
     *
     * 表情面板操作方法
     *
     ==================================*/

    public void loadBoard()
    {
        // 读取面板的表情数据
        final List<ExpressionClassify> classifyList = ExpressionClassifyRepository.getInstance().getClassifyList();

        // 将多次加载导致的旧数据情清空
        if( expressions != null ) expressions.clear();
        else expressions = new ArrayList<>();

        // 检查表情的展示宽度和高度
        if (pagerHeight < 0 || pagerWidth < 0)
        {
            // 这里的是为了求表情的展示宽度和高度
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean) on; older
                    // devices only have the deprecated removeGlobalOnLayoutListener, so the
                    // version check picks the one available.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        getViewPager(ExpressionBoardHelper003.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    else
                    {
                        getViewPager(ExpressionBoardHelper003.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Removing the listener first makes this a one-shot callback; without it every
                    // later layout pass would rebuild the board again. Only negative sizes count
                    // as unknown, so once these are recorded (even 0) later loadBoard calls
                    // populate directly.
                    pagerHeight = getViewPager(ExpressionBoardHelper003.this).getHeight();
                    pagerWidth = getViewPager(ExpressionBoardHelper003.this).getWidth();
                    Logger2.i("pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);
                    // refreshBoard just forwards to populateBoard, with the classifyList captured
                    // when loadBoard ran rather than a fresh read.
                    refreshBoard(ExpressionBoardHelper003.this, classifyList);
                }
            });
        }
        else
        {
            populateBoard(classifyList);
        }
    }

    /**
     * Appends to expressions instead of replacing it, so callers must clear the list first as
     * loadBoard does; otherwise a second load would hold every page twice. A new adapter is set
     * each time, so the pager rebinds to the pages just built.
     */
    private void populateBoard(List<ExpressionClassify> classifyList)
    {
        // 生成所有的页面
        expressions.addAll(ExpressionPageBuilder.getInstance().buildAllPages(getChatKit(), classifyList, viewPager, this));

        // 把页面绑定给viewpager
        ExpressionPagerAdapter adapter = new ExpressionPagerAdapter();
        viewPager.setAdapter(adapter);

        // 如果存在任何页面的情况下，初始， 选中第一页时 ...
        if (expressions.size() != 0)
        {
            // ... 更新一次指示器
            ExpressionItem item0 = expressions.get(0);
            // Seeds the indicator from the first item so it matches page 0 before any swipe; on an
            // empty board the indicator is left as it was.
            indicator.updateIndicators(item0.getPageCount(), item0.getPageIndex());
        }
    }

    /*===================================
     *
     * 对面板各种操作的实现
     *
     ==================================*/

    public void selectClassify(ExpressionClassify classify)
    {
        for (int i = 0; i < expressions.size(); i++)
        {
            // A classify's first page is the item with page index 0 and a matching classify id; if
            // that item's position is 4, the pager smooth-scrolls to page 4. classify.getId() must
            // be non-null, since equals is called on it.
            if (expressions.get(i).getPageIndex() == 0 && classify.getId().equals(expressions.get(i).getClassifyId()))
            {
                Logger2.d(expressions.get(i).getPosition() + "");
                viewPager.setCurrentItem(expressions.get(i).getPosition(), true);
            }
        }
    }

    /**
     * onPageSelected2 receives the classify index of the newly shown page, not the pager position.
     */
    public interface OnPageSelectedListener
    {
        void onPageSelected2(int index);
    }

    public void setPageListener(OnPageSelectedListener pageListener)
    {
        // Only one listener is kept: a new call replaces it, and null turns notifications off.
        this.pageListener = pageListener;
    }


    /*===================================
     *
     * 获取各种属性的方法
     *
     ==================================*/

    public static ViewPager getViewPager(ExpressionBoardHelper003 instance)
    {
        return instance.viewPager;
    }

    public static int getPagerHeight(ExpressionBoardHelper003 instance)
    {
        return instance.pagerHeight;
    }

    /**
     * These setters write the field and hand the same value back; they don't rebuild the board or
     * touch the pager.
     */
    public static int setPagerHeight(ExpressionBoardHelper003 instance, int pagerHeight)
    {
        instance.pagerHeight = pagerHeight;
        return pagerHeight;
    }

    public static int getPagerWidth(ExpressionBoardHelper003 instance)
    {
        return instance.pagerWidth;
    }

    public static int setPagerWidth(ExpressionBoardHelper003 instance, int pagerWidth)
    {
        instance.pagerWidth = pagerWidth;
        return pagerWidth;
    }

    /**
     * The raw List goes to populateBoard unchecked, so it must really hold ExpressionClassify
     * items.
     */
    public static void refreshBoard(ExpressionBoardHelper003 instance, List classifyList)
    {
        instance.populateBoard(classifyList);
    }

    public static ArrayList getExpressions(ExpressionBoardHelper003 instance)
    {
        // Returns the live field, so anything done through it shows up in the adapter's count and
        // pages.
        return instance.expressions;
    }

    /*===================================
     *
     * 全部表情的适配器类
     *
     ==================================*/
    public class ExpressionPagerAdapter extends PagerAdapter
    {
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Each page key is the page view itself, so identity is enough to match a view to its
            // page.
            return view == object;
        }

        @Override
        public int getCount()
        {
            return getExpressions(ExpressionBoardHelper003.this).size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The same page view is added and returned as the key; a view that already has a
            // parent would make addView throw, so each ExpressionItem needs its own page view.
            container.addView(((ExpressionItem) getExpressions(ExpressionBoardHelper003.this).get(position)).getPageView());
            return ((ExpressionItem) getExpressions(ExpressionBoardHelper003.this).get(position)).getPageView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The bound check skips removal once the list has shrunk below position, such as after
            // loadBoard clears it; without the check, get(position) would throw.
            if (position < getExpressions(ExpressionBoardHelper003.this).size())
                container.removeView(((ExpressionItem) getExpressions(ExpressionBoardHelper003.this).get(position)).getPageView());
        }
    }

    /*===================================
     *
     * 点击事件的实现
     *
     ==================================*/

    @Override
    public void onClick(View view)
    {
        // Cells are told apart by tags set in the holders. The action tag is checked first, so a
        // view carrying both tags counts as an input action, and a view with neither tag is
        // ignored.
        if (view.getTag(R.id.cj_expression_boards_tag_obtain_action) != null)
        {
            InputAction action = (InputAction) view.getTag(R.id.cj_expression_boards_tag_obtain_action);
            host.getHost().handleInputAction(action);
        }

        // 图片表情，发送出去
        else if (view.getTag(R.id.cj_expression_boards_tag_obtain_image_ex) != null)
        {
            ImageExpression imageExpression = (ImageExpression) view.getTag(R.id.cj_expression_boards_tag_obtain_image_ex);
            // The image URL is sent together with the current time in milliseconds.
            getChatKit().sendImageExpression(imageExpression.getImageUrl(), System.currentTimeMillis());
        }
    }

    /*===================================
     *
     * ViewPager分页的监听方法
     *
     ==================================*/
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // position indexes expressions directly, so the list must match the adapter's pages. The
        // indicator shows the page within its classify, and the listener gets the classify index.
        ExpressionItem item = expressions.get(position);
        indicator.updateIndicators(item.getPageCount(), item.getPageIndex());
        if (pageListener != null) pageListener.onPageSelected2(item.getClassifyIndex());
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }
}
