/*
 * Lays out the chat tools menu as pages of grids. setPanelSettings supplies the item provider and
 * panel callbacks. Once the pager has a measured size, buildPages splits the items into pages,
 * sizes each cell from the pager size, gives each page a RecyclerView grid and hands the pages to
 * the ViewPager and its circle indicator. pagerWidth and pagerHeight start at -1, so the build
 * waits for the first layout pass with a positive size, and setPanelSettings must run before that
 * pass.
 */
package com.syvelio.ui.chatkit.panel;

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

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.adapters.ChatSimplePageAdapter;
import com.syvelio.ui.chatkit.adapters.ToolsPanelAdapter;
import com.syvelio.ui.indicator.CircleIndicator;

import app.core.log.Logger2;

import app.chat.panel.callback.ChatMenuView;
import app.ui.style.ViewStyle;
import app.chat.config.MenuBuilder;
import app.util2.DensityUtil;

import java.util.ArrayList;

public class ChatToolsPanel extends LinearLayout {

    /**
     * 当前uikit的模板
     */
    public static final String TEMPLATE_NAME = "ChatKitTemplate002" ;

    /**
     * ViewPager，用于呈现底部更多功能界面的内容
     */
    private ViewPager viewPager ;

    /**
     * 页面指示器
     */
    private CircleIndicator indicator ;

    /**
     * 每一页的视图
     */
    private ArrayList<View> pageViews ;

    /**
     * viewPager的高
     */
    private int pagerHeight = -1 ;

    /**
     * viewPager的宽
     */
    private int pagerWidth = -1 ;

    /**
     * 需要展示在工具面板上的数据
     */
    private MenuBuilder toolsData ;

    /**
     * 面板的设定
     */
    private ChatMenuView panelSettings ;

    // ====================================
    //
    // 构造方法族
    //
    // ====================================

    public ChatToolsPanel(Context context) {
        super(context);
    }

    public ChatToolsPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatToolsPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChatToolsPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // ==================================
    //
    // 内部方法
    //
    // ==================================

    /**
     * 构建需要显示在面板上的分页数据
     */
    private void buildPages(){

        // 刷新设定
        refreshSettings() ;

        // 获取每页的行数和列数
        int columns = toolsData.getColumns() ;
        // Page capacity is columns times span. Both must be positive, or the division below throws
        // ArithmeticException.
        int span = toolsData.getSpacing();
        int pageCapacity = columns * span ;

        // 获取有多少页
        int pageCount = toolsData.getItemCount() / pageCapacity;
        // This rounds up. With capacity 8, 10 items give 10 / 8 = 1 plus one for the remainder of
        // 2, so 2 pages; 8 items give exactly 1.
        if(toolsData.getItemCount() % pageCapacity > 0){
            pageCount++ ;
        }

        // 获取每个item的宽高
        int paddingHoz = DensityUtil.dpToPx(getContext(), 10) * 2;

        int paddingHert = DensityUtil.dpToPx(getContext(), 10);
        int paddingHertBot = DensityUtil.dpToPx(getContext(), 3);
        // span divides the width and columns divides the height, matching the grid's span count
        // below. Where 10dp is 30px, a 1080px pager with span 4 gives itemWidth = (1080 - 60) / 4
        // = 255.
        int itemWidth  = (pagerWidth - paddingHoz) / span;
        int itemHeight = (pagerHeight - paddingHert - paddingHertBot) / columns;

        // 判断需不需要显示指示器
        if(pageCount > 1){
            // A single page hides the indicator with INVISIBLE, which keeps its space in the
            // layout.
            indicator.setVisibility(VISIBLE);
        }
        else {
            indicator.setVisibility(INVISIBLE);
        }

        // 开始构建页面
        for(int i = 0 ; i < pageCount ; i++){
            // 生成一个单页的数据
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.chatkit_panel_recycler_tools, viewPager, false);

            // 构造当前页面的数据
            ArrayList<ViewStyle> pageData = new ArrayList<>();
            for (int j = 0 ; j < pageCapacity ; j++){
                // The last page takes only the remaining items. With 10 items and capacity 8, page
                // 1 holds indices 8 and 9.
                int currentDataIndex = i * pageCapacity + j ;
                if (currentDataIndex < toolsData.getItemCount()){
                    pageData.add(toolsData.getItem(currentDataIndex));
                }
            }

            // 设置布局管理器
            GridLayoutManager manager = new GridLayoutManager(getContext(), span);

            // 设置适配器
            ToolsPanelAdapter adapter ;
            {
                adapter = new ToolsPanelAdapter(getContext(), pageData, itemWidth, itemHeight, panelSettings);
            }
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(manager);

            // 放入到面板页表中
            pageViews.add(recyclerView);
        }

        // 构造适配器
        ChatSimplePageAdapter adapter = new ChatSimplePageAdapter(pageViews);

        if (toolsData != null) {
            indicator.setIndicatorBackgroundResId(toolsData.getItemIconRes());
            indicator.setIndicatorUnselectedBackgroundResId(toolsData.getSecondIconRes());
        }

        // pageViews is created once in onFinishInflate and only appended to, so the pager receives
        // every page built here.
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    // ====================================
    //
    // 方法
    //
    // ====================================

    public void refreshSettings(){
        // This runs at the start of every build. When the provider reports no checked items and a
        // panel callback is present, the panel is asked to reset.
        int count = toolsData.countChecked();
        if(panelSettings != null && count == 0) {
            panelSettings.resetPanel();
        }
    }

    // ====================================
    //
    // 重写
    //
    // ====================================

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        viewPager =  findViewById(R.id.chatkit_tool_vp);
        indicator =  findViewById(R.id.chatkit_tool_indicator);
        pageViews = new ArrayList<>();

        // At inflation both sizes are still -1, so this branch is not taken and the build waits
        // for layout.
        if (pagerHeight > 0 && pagerWidth > 0) {
            buildPages();
        }
        else {
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    pagerHeight = viewPager.getHeight();
                    pagerWidth = viewPager.getWidth();
                    Logger2.info("addOnGlobalLayoutListener: pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);

                    // Passes with a zero size are skipped and the listener stays registered. On
                    // the first positive size it removes itself before building, so the pages are
                    // built once.
                    if (pagerHeight > 0 && pagerWidth > 0) {
                        // The older removeGlobalOnLayoutListener covers API levels below 16, where
                        // the newer method does not exist.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        else {
                            viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        buildPages();
                    }
                }
            });
        }
    }

    // ====================================
    //
    // Getter&Setter
    //
    // ====================================

    public void setPanelSettings(ChatMenuView chatPanelSettings){
        toolsData = chatPanelSettings.getItemProvider() ;
        panelSettings = chatPanelSettings ;
        // toolsData must be set before the pager's first sized layout, because buildPages reads it
        // from its first step.
        setBackgroundColor(toolsData.getBackgroundColor()); //设置背景色
    }
}
