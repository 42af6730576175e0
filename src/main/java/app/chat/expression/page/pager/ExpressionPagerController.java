/*
 * Fills the panel's ViewPager with grid pages for the selected classify and handles taps on their
 * cells. refresh empties the shared page list. It then loads pages at once if the pager size is
 * known, or after the pager's first layout pass if not. Each load installs a fresh PageAdapter
 * over that same list, and taps are dispatched on the tag key set by ExpressionGridBuilder.
 */
package app.chat.expression.page.pager;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvelio.ui.chat.CJ_ChatKit;
import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import java.util.ArrayList;

import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.expression.large.ImageExpression;
import app.chat.expression.page.ExpressionClassifyPanel;
import app.chat.expression.page.grid.ExpressionGridBuilder;
import app.core.log.Logger2;

public class ExpressionPagerController implements View.OnClickListener {

    private ExpressionClassifyPanel panel;
    private ArrayList<View> pageViews;     // 分页控件
    private ViewPager viewPager;

    // 表情展示框的宽和高
    private int pageHeight = -1;
    /**
     * -1 means not yet measured; refresh waits for layout until both values are set.
     */
    private int pageWidth = -1;

    public ExpressionPagerController(ExpressionClassifyPanel panel) {
        this.panel = panel;
        viewPager = panel.getRootView().findViewById(R.id.exp_page_main_pager);
    }

    private CJ_ChatKit getChatKit() {
        return this.panel.getChatKit();
    }

    /**
     * 加载表情面板内容
     */
    private void loadPages(ExpressionClassify classify) {

        // 分页装载
        ArrayList<View> pages = ExpressionGridBuilder.getInstance().buildPages(getChatKit(), classify, pageWidth, pageHeight, this);
        if (pages != null) {
            // refresh has already cleared pageViews, so the list holds only the new classify's
            // pages. A null result leaves the pager empty.
            this.pageViews.addAll(pages);
        }
        PageAdapter pageAdapter = new PageAdapter();
        // A new adapter makes the ViewPager drop the previous pages and rebuild from pageViews.
        this.viewPager.setAdapter(pageAdapter);

    }

    /**
     * 刷新页面
     * @param classify 表情分类
     */
    public void refresh(ExpressionClassify classify) {

        // 1. 清空当前页面
        if (this.pageViews != null) {
            this.pageViews.clear();
        }
        else{
            this.pageViews = new ArrayList<>();
        }

        // 2. 加载页面
        if (pageHeight < 0 || pageWidth < 0) {
            // The pager has no size before its first layout, and grid cells are sized from it, so
            // loading waits for that pass.
            this.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Removed at once so each listener reads the size and loads pages only one
                        // time.
                        viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    pageHeight = viewPager.getHeight();
                    pageWidth = viewPager.getWidth();
                    Logger2.info("pagerHeight = " + pageHeight + " , pagerWidth = " + pageWidth);
                    loadPages(classify);
                }
            });
        }
        else{
            loadPages(classify);
        }

    }

    // 页面适配器
    public class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // refresh clears pageViews before the old adapter tears down its pages, so a position
            // may already be past the end of the list.
            if (position < pageViews.size()) {
                container.removeView(pageViews.get(position));
            }
        }

    }

    @Override
    public void onClick(View v) {

        // The input key is checked first. Sticker cells carry InputAction tags and go to the host.
        // Image cells carry ImageExpression tags and are sent by URL with the current time.
        if (v.getTag(R.id.exp_row_input_image) != null) {
            InputAction action = (InputAction) v.getTag(R.id.exp_row_input_image);
            this.panel.getHost().handleInputAction(action);
        } else if (v.getTag(R.id.exp_row_tool_image) != null) {
            ImageExpression item = (ImageExpression) v.getTag(R.id.exp_row_tool_image);
            getChatKit().sendImageExpression(item.getUrl(), System.currentTimeMillis());
        }
    }


}
