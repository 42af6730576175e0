/*
 * Shows the chat tools menu as a paged grid: a ViewPager whose pages are RecyclerView grids, with
 * a circle indicator underneath. Once inflated, the panel waits for a global layout pass that
 * gives the pager a non-zero size, then builds the pages. Building splits the items from the
 * MenuBuilder into fixed-size pages and sizes each cell from the measured pager. setPanelSettings
 * must be called before that layout pass, because page building reads the settings and listener
 * stored there without checking first. The callback is told when no items are visible and is
 * passed to each page's adapter.
 */
package syvelio.chat.panel.tools;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import syvelio.chat.R;
import syvelio.chat.panel.adapters.CIM_PagerAdapter;
import syvelio.chat.panel.adapters.CIM_ToolsPanelAdapter;
import syvelio.chat.views.indicator.CIM_CircleIndicator;

import app.chat.panel.ToolsPanelCallback;
import app.chat.ui.model.MenuItem2;
import app.chat.ui.builder.MenuBuilder;
import app.util.DensityUtils;
import app.core.log.Logger2;

import java.util.ArrayList;

public class CIM_ToolsPanel extends LinearLayout
{
    public static final String TEMPLATE_NAME = "ChatKitTemplate002";

    // 标准的ViewPager和Indicator
    private ViewPager pager;
    /**
     * Page-position dots under the pager; shown only when there is more than one page.
     */
    private CIM_CircleIndicator indicator;

    // ViewPager高度和宽度
    private int pagerHeight = -1;
    /**
     * Both sizes start at -1, meaning not yet measured; pages are built only once both are
     * positive.
     */
    private int pagerWidth = -1;

    // ViewPager里面的所有页
    private ArrayList<View> pageViews;

    // 设置项
    private MenuBuilder settings;

    // 回调
    private ToolsPanelCallback listener;

    public CIM_ToolsPanel(Context context)
    {
        super(context);
    }

    public CIM_ToolsPanel(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CIM_ToolsPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CIM_ToolsPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 重写onFinishInflate()方法，来监听Pager的大小
     */
    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        // Views are looked up here because child views exist only after inflation has finished.
        this.pager =  findViewById(R.id.cim_tools_panel_pager);
        this.indicator = findViewById(R.id.cim_tools_panel_indicator);
        // Each buildPages call appends to this list and never clears it.
        this.pageViews = new ArrayList<>();

        // 如果Pager的宽度和高度大于0
        if (this.pagerHeight > 0 && this.pagerWidth > 0)
        {
            buildPages();
        }
        // 否则监听布局以获取Pager的大小
        else
        {
            // With no size known yet, wait for a layout pass that gives the pager real dimensions.
            pager.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            // Records the size on every layout pass, including passes where it is
                            // still 0, until both values are positive.
                            setPagerHeight(CIM_ToolsPanel.this, getPager(CIM_ToolsPanel.this).getHeight());
                            setPagerWidth(CIM_ToolsPanel.this, getPager(CIM_ToolsPanel.this).getWidth());

                            Logger2.i("addOnGlobalLayoutListener: pagerHeight = " + getPagerHeight(CIM_ToolsPanel.this) + " , pagerWidth = " + getPagerWidth(CIM_ToolsPanel.this));

                            if (getPagerHeight(CIM_ToolsPanel.this) > 0 && getPagerWidth(CIM_ToolsPanel.this) > 0)
                            {
                                // removeOnGlobalLayoutListener exists from API 16; older devices
                                // only have removeGlobalOnLayoutListener, which does the same
                                // thing. Removing the listener keeps later layouts from building
                                // the pages again.
                                if (Build.VERSION.SDK_INT >= 16)
                                {
                                    getPager(CIM_ToolsPanel.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                else
                                {
                                    getPager(CIM_ToolsPanel.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }

                                // 开始构建所有界面
                                rebuildPages(CIM_ToolsPanel.this);
                            }
                        }
                    }
            );
        }
    }

    public void setPanelSettings(ToolsPanelCallback callback)
    {
        // The callback must not be null, since it is dereferenced at once; it also becomes the
        // listener that each page adapter receives.
        this.settings = callback.getToolsSettings();
        this.listener = callback ;

        // 设置背景颜色
        setBackgroundColor(this.settings.getColumns());
    }

    public static ViewPager getPager(CIM_ToolsPanel instance)
    {
        return instance.pager;
    }

    public static int setPagerHeight(CIM_ToolsPanel instance, int pagerHeight)
    {
        instance.pagerHeight = pagerHeight;
        return pagerHeight;
    }

    public static int getPagerHeight(CIM_ToolsPanel instance)
    {
        return instance.pagerHeight;
    }

    public static int setPagerWidth(CIM_ToolsPanel instance, int pagerWidth)
    {
        instance.pagerWidth = pagerWidth;
        return pagerWidth;
    }

    public static int getPagerWidth(CIM_ToolsPanel instance)
    {
        return instance.pagerWidth;
    }

    /**
     * Static access point that lets the anonymous layout listener start page building on a given
     * panel.
     */
    public static void rebuildPages(CIM_ToolsPanel instance)
    {
        instance.buildPages();
    }

    private void buildPages()
    {
        // Runs before the layout maths, so onToolsEmpty is sent even when pages are built
        // afterwards.
        this.notifyListener();

        // 面板行数和列数
        int row = this.settings.getRows();
        // The column count is taken from getSpacing(); the same value sets the grid span and
        // divides the width, so the two always agree.
        int column = this.settings.getSpacing();

        // 能显示的最多项数
        int visibleNumOfEntities = row * column ;

        // 一共需要创建多少个页面
        int pageCount = this.settings.getItemCount() / visibleNumOfEntities ;
        // Ceiling division: with 10 items and 2 rows of 4 (8 per page), 10 / 8 = 1 with remainder
        // 2, so a second page is added. A row or column value of 0 makes the division above throw.
        if(this.settings.getItemCount() % visibleNumOfEntities > 0)
        {
            pageCount += 1 ;
        }

        // 宽度应该减去左右padding
        int rvWidth = this.pagerWidth - (DensityUtils.dp2px(getContext() ,10) * 2) ;

        // 高度减去预留的高度
        int rvHeight = this.pagerHeight - DensityUtils.dp2px(getContext() ,10) - DensityUtils.dp2px(getContext() ,3)  ;

        // 计算出每个Item摆放的长和宽
        int itemWidth = rvWidth / column ;
        // Cell size is the pager size less the fixed margins, split evenly. At a density where
        // 10dp is 30px, a 1080px-wide pager gives 1080 - 60 = 1020, and 4 columns give 255px per
        // cell; any remainder pixels are dropped.
        int itemHeight = rvHeight / row ;

        // 如果页面数量大于1，显示指示器
        if( pageCount > 1 )
        {
            this.indicator.setVisibility(View.VISIBLE);
        }
        // 否则，隐藏指示器
        else
        {
            // INVISIBLE rather than GONE, so the indicator still takes up its space and the pager
            // height does not change.
            this.indicator.setVisibility(View.INVISIBLE);
        }

        for(int count = 0 ; count < pageCount ; count++)
        {
            // The pager is passed only to supply layout params; attachToRoot is false because the
            // ViewPager adapter adds the pages itself.
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.cim_layout_tools_panel_page , this.pager , false ) ;

            // 当前页面有多少功能的列表
            ArrayList<MenuItem2> menuItemArrayList = new ArrayList<>() ;
            // 页面起始位置
            int menuItemOffset = count * visibleNumOfEntities ;
            // 页面内的内容
            for(int t = 0 ; t < visibleNumOfEntities ; t++)
            {
                int menuItemIndex = menuItemOffset + t ;
                // Only the last page can hold fewer items; indexes past the item count are
                // skipped, leaving empty cells at the end.
                if(menuItemIndex < this.settings.getItemCount())
                {
                    menuItemArrayList.add(this.settings.getItem(menuItemIndex)) ;
                }
            }

            // 创建网格布局
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), column) ;
            // 创建适配器
            CIM_ToolsPanelAdapter adapter = new CIM_ToolsPanelAdapter(getContext() , menuItemArrayList , itemWidth , itemHeight , listener) ;

            // 为recyclerView配置适配器
            recyclerView.setAdapter(adapter);
            // 为recyclerView配置布局管理器
            recyclerView.setLayoutManager(layoutManager);

            // 将这个recyclerView放进pageViews
            this.pageViews.add(recyclerView) ;
        }

        CIM_PagerAdapter pagerAdapter = new CIM_PagerAdapter(this.pageViews) ;

        if(this.settings != null)
        {
            // Sets the indicator's selected and unselected dot drawables from the icon and badge
            // resources in the settings.
            this.indicator.setIndicatorBackgroundResId(this.settings.getIconRes()) ;
            this.indicator.setIndicatorUnselectedBackgroundResId(this.settings.getBadgeRes()) ;
        }

        // 将适配器放入ViewPager
        this.pager.setAdapter(pagerAdapter);
        // The adapter must be set before the indicator is bound, since the indicator reads the
        // pager's pages.
        indicator.setViewPager(pager);
    }

    public void notifyListener()
    {
        // countVisible is read even when there is no listener, so settings must already be set.
        int visibleItemCount = this.settings.countVisible() ;
        if(this.listener != null && visibleItemCount == 0)
        {
            this.listener.onToolsEmpty() ;
        }
    }
}
