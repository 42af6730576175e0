/*
 * Fills the keyboard's ViewPager with grid pages for one classify and forwards sticker taps to the
 * chat page. The grid builder needs the pager's pixel size, so the first setClassify defers
 * building to a one-shot global-layout listener that records height and width. Later calls build
 * at once with the cached size. pageViews is shared: setClassify clears and refills it, and the
 * adapter reads it live. The static accessors let the anonymous listener reach these fields.
 */
package app.chat.expression.classify.pager;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import syvelio.framework.activity.MageActivity;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import app.R;
import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.expression.classify.ClassifyPanel;
import app.chat.expression.page.grid.ExpressionGridBuilder;
import app.core.log.Logger2;

import java.util.ArrayList;

/**
 * 表情键盘中的 ViewPager
 */
public class ClassifyPagerHelper implements View.OnClickListener {

    private ClassifyPanel panel;
    /**
     * Looked up in the panel's content view at construction, so the panel must be inflated first.
     */
    private ViewPager viewPager;

    // PageView 的高度
    private int pagerHeight = -1;

    // PageView 的宽度
    private int pagerWidth = -1;

    // 该 viewpager 下面所有的 pageView
    private ArrayList<View> pageViews;

    public ClassifyPagerHelper(ClassifyPanel panel) {
        this.panel = panel;
        this.viewPager = (ViewPager) panel.getContentView().findViewById(R.id.view_pager);
    }

    private MageActivity getActivity(){
        return panel.getActivity();
    }



    /**
     * Serves views that are already built. instantiateItem adds the stored view and returns that
     * same object as the page key, so isViewFromObject compares by identity.
     */
    public class ClassifyPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // After the list is cleared for a new classify, the pager can still destroy positions
            // from the old list, so indices beyond the current size are skipped.
            if (position < pageViews.size())
                container.removeView(pageViews.get(position));
        }


    }


    /**
     * 遍历 classify 中的表情，以及预先计算好 pagerHeight，pagerWidth
     * 生成每一个 pageView 并添加到 pageViews 列表中去
     */
    private void populatePages(ExpressionClassify classify) {
        // The grid builder may return null, and then the pager is given an empty adapter.
        ArrayList<View> pages = ExpressionGridBuilder.getInstance().buildPages(
                getActivity(),
                classify,
                pagerWidth,
                pagerHeight,
                this
        );
        if (pages != null)
            pageViews.addAll(pages);

        // A new adapter is set after every population so the pager drops the previous classify's
        // views and reads the new count.
        ClassifyPagerAdapter adapter = new ClassifyPagerAdapter();
        viewPager.setAdapter(adapter);
    }


    public void setClassify(final ExpressionClassify classify) {
        // 1，首先尝试清空 items
        if (pageViews != null)
            pageViews.clear();
        else
            pageViews = new ArrayList<>();

        // 2，判断宽高是否被计算好
        if (pagerHeight < 0 || pagerWidth < 0) {
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // removeOnGlobalLayoutListener exists from API 16, and older versions
                            // use removeGlobalOnLayoutListener. Removing the listener first makes
                            // it run only once.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                getViewPager(ClassifyPagerHelper.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                getViewPager(ClassifyPagerHelper.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }

                            // The measured size is cached, so later setClassify calls skip the
                            // wait and build immediately.
                            setPagerHeight(ClassifyPagerHelper.this, getViewPager(ClassifyPagerHelper.this).getHeight());
                            setPagerWidth(ClassifyPagerHelper.this, getViewPager(ClassifyPagerHelper.this).getWidth());
                            Logger2.info("pagerHeight = "+getPagerHeight(ClassifyPagerHelper.this)+" , pagerWidth = "+getPagerWidth(ClassifyPagerHelper.this) );
                            loadClassify(ClassifyPagerHelper.this, classify);
                        }
                    }
            );
        } else {
            populatePages(classify);
        }

    }


    @Override
    public void onClick(View v) {
        // Only views tagged with an InputAction under exp_row_input_image (the key the grid builder
        // gives each sticker) are forwarded to the host.
        // Other clicks are ignored.
        if(v.getTag(R.id.exp_row_input_image)!=null){
            InputAction action = (InputAction) v.getTag(R.id.exp_row_input_image);
            panel.getHost().handleAction(action);
        }
    }

    /**
     * These static accessors read or write one helper's private fields. The setters return the
     * value just stored.
     */
    public static ViewPager getViewPager(ClassifyPagerHelper classifyPagerHelper) {
        return classifyPagerHelper.viewPager;
    }

    public static int getPagerHeight(ClassifyPagerHelper classifyPagerHelper) {
        return classifyPagerHelper.pagerHeight;
    }

    public static int setPagerHeight(ClassifyPagerHelper classifyPagerHelper, int height) {
        classifyPagerHelper.pagerHeight = height;
        return classifyPagerHelper.pagerHeight;
    }

    public static int getPagerWidth(ClassifyPagerHelper classifyPagerHelper) {
        return classifyPagerHelper.pagerWidth;
    }

    public static int setPagerWidth(ClassifyPagerHelper classifyPagerHelper, int pagerWidth) {
        classifyPagerHelper.pagerWidth = pagerWidth;
        return classifyPagerHelper.pagerWidth;
    }

    /**
     * Delegates to populatePages, which needs pagerWidth and pagerHeight set first.
     */
    public static void loadClassify(ClassifyPagerHelper classifyPagerHelper, ExpressionClassify classify) {
        classifyPagerHelper.populatePages(classify);
    }

    /**
     * Returns the live list, not a copy.
     */
    public static ArrayList<View> getPageViews(ClassifyPagerHelper classifyPagerHelper) {
        return classifyPagerHelper.pageViews;
    }


}
