/*
 * Shows a paged grid of tool items inside a chat panel container. setupContainer inflates the root
 * layout and ViewPager, and buildPages splits the registry's items into pages of 2 rows by 4
 * columns. Cell sizes come from the pager's measured width and height. Because those sizes are
 * unknown before the first layout, a one-shot global layout listener records them and then builds
 * the pages. show swaps rootView into the container, hide empties it, and isReady reports whether
 * anything is attached. Tapping an icon passes the PanelItem in its tag to the kit's selectItem.
 */
package app.chat.toolsbar;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.chat.kit.core.context.ChatContext;
import app.chat.toolbar.PanelItem;
import app.chat.toolbar.ToolbarPanelBase;
import app.chat.toolsbar.model.ToolsBarPanelData;
import app.core.log.Logger2;
import app.util.DensityUtils;

import java.util.ArrayList;

public class ToolsBarPanel extends ToolbarPanelBase implements View.OnClickListener {
    private ViewPager pager;
    /**
     * Pages in display order. The adapter reads them by position, so the list must be filled
     * before the adapter is set.
     */
    private ArrayList<View> pageViews;
    /**
     * 2 rows by 4 columns gives 8 items per page.
     */
    private static final int ROW_COUNT = 2;
    private static final int COLUMN_COUNT = 4;
    private View rootView;
    /**
     * Holds -1 until measured, in pixels. While either size is at or below zero, setupContainer
     * waits for layout instead of building pages.
     */
    private int pagerHeight = -1;


    public ToolsBarPanel(ChatContext os) {
        super(os);
    }

    /**
     * Kept on the instance, so once measured, later calls to setupContainer build pages right away
     * with the stored size.
     */
    private int pagerWidth = -1;


    /**
     * Empties the whole container but keeps rootView, so show can reattach it without rebuilding.
     */
    @Override
    public void hide() {
        // 清除父容器里的子View
        getContainer().removeAllViews();
    }

    /**
     * Builds the panel into a new rootView without attaching it, which is show's job. The
     * container argument only serves as the inflation parent for layout params. pageViews is
     * replaced, so each build starts from an empty list.
     */
    @Override
    public void setupContainer(FrameLayout viewGroup) {

        // 创建根布局
        rootView = LayoutInflater
                .from(getChatKit())
                .inflate(R.layout.pager_tools_bar_panel, viewGroup, false);

        // 设置强调色
        rootView.setBackgroundResource(getPanelData().getAccentColor());

        // 初始化ViewPager
        pager = (ViewPager) rootView.findViewById(R.id.tools_bar_panel_menu_pager);

        // 声明页面容器组
        pageViews = new ArrayList<View>();

        Logger2.info("initToolsBar: pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);

        // On the first setup the sizes are still -1, so building waits for a layout pass. Until
        // that happens the pager has no adapter and shows no pages.
        if (pagerHeight <= 0 || pagerWidth <= 0) {
            pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16; older versions use the
                    // older name. Removing the listener first makes it run once, so pages are not
                    // rebuilt on every layout.
                    if (Build.VERSION.SDK_INT >= 16) {
                        getPager(ToolsBarPanel.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getPager(ToolsBarPanel.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Reads the pager's laid-out size in pixels before building, since buildPages
                    // divides these values into cells.
                    pagerHeight = getPager(ToolsBarPanel.this).getHeight();
                    pagerWidth = getPager(ToolsBarPanel.this).getWidth();
                    Logger2.info("addOnGlobalLayoutListener: pagerHeight = " + pagerHeight + " , pagerWidth = " + pagerWidth);
                    layoutPages(ToolsBarPanel.this);
                }
            });
        } else {
            buildPages();
        }
    }

    /**
     * Static accessors give outside code and the anonymous listener access to this instance's
     * private state. The setters return the value just stored.
     */
    public static ViewPager getPager(ToolsBarPanel panel) {
        return panel.pager;
    }

    public static int getPagerHeight(ToolsBarPanel panel) {
        return panel.pagerHeight;
    }

    /**
     * Setting a positive height and width before setupContainer makes it build pages at once
     * instead of waiting for layout.
     */
    public static int setPagerHeight(ToolsBarPanel panel, int height) {
        panel.pagerHeight = height;
        return panel.pagerHeight;
    }

    public static int getPagerWidth(ToolsBarPanel panel) {
        return panel.pagerWidth;
    }

    public static int setPagerWidth(ToolsBarPanel panel, int width) {
        panel.pagerWidth = width;
        return panel.pagerWidth;
    }

    /**
     * Builds pages with whatever sizes are stored. Callers should have set positive sizes first,
     * since the cell sizes are derived from them.
     */
    public static void layoutPages(ToolsBarPanel panel) {
        panel.buildPages();
    }

    public static ArrayList getPageViews(ToolsBarPanel panel) {
        return panel.pageViews;
    }

    private void buildPages() {
        // The page count is the item count divided by 8, rounded up. For example, 11 items give 1
        // full page plus 1 for the remainder of 3, so 2 pages. With 0 items no page is built and
        // the adapter reports 0.
        int pageCount = getPanelData().getPanelCount() / (ROW_COUNT * COLUMN_COUNT);

        if (getPanelData().getPanelCount() % (ROW_COUNT * COLUMN_COUNT) > 0) {
            pageCount += 1;
        }

        // A 10dp inset is taken off each side of both the width and the height before dividing.
        // For example, width 1080px with 30px padding leaves 1020px, so each of the 4 columns is
        // 255px. Height 600px leaves 540px, so each of the 2 rows is 270px. Integer division drops
        // any remainder.
        int padding = DensityUtils.dpToPx(getChatKit(), 10.0F);

        // 这里是目前可用于显示宫格item的最大宽度
        final int maxWidth = pagerWidth - padding * 2;

        // 宽度
        final int itemWidth = maxWidth / COLUMN_COUNT;

        // 这里是目前可用于显示宫格item的最大高度
        final int maxHeight = pagerHeight - padding * 2;

        // 高度
        final int itemHeight = maxHeight / ROW_COUNT;

        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            // 创建内容布局
            View contentView = LayoutInflater.from(getChatKit()).inflate(R.layout.pager_tools_bar_panel_page, null);
            // 初始化网格布局
            GridLayout grid = (GridLayout) contentView.findViewById(R.id.tools_bar_panel_menu_page_grid);
            grid.setRowCount(ROW_COUNT);
            grid.setColumnCount(COLUMN_COUNT);

            // page is the index of this page's first item, so page 1 starts at item 8. The inner
            // loop always runs 8 times and skips slots past the last item, leaving the last page
            // partly empty.
            int page = pageIndex * (ROW_COUNT * COLUMN_COUNT);
            for (int i = 0; i < (ROW_COUNT * COLUMN_COUNT); i++) {
                int index = page + i;
                if (index < getPanelData().getPanelCount()) {
                    // 加载宫格item布局
                    View item = LayoutInflater.from(getChatKit()).inflate(R.layout.pager_tools_bar_panel_item, null);

                    // 定义item根布局直线布局
                    LinearLayout itemRoot = (LinearLayout) item.findViewById(R.id.cj_tools_bar_panel_item_root);

                    // 赋予根布局宽高
                    FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                    // Every cell root gets the same fixed pixel size computed above.
                    itemRoot.setLayoutParams(rootParams);

                    // 获取宫格item数据
                    PanelItem panelItem = getPanelData().getPanel(index);

                    // 定义应用图标
                    ImageView icon = (ImageView) item.findViewById(R.id.cj_tools_bar_panel_item_icon);

                    // 定义应用标题
                    TextView title = (TextView) item.findViewById(R.id.cj_tools_bar_panel_item_title);

                    // 赋值图标
                    icon.setImageResource(panelItem.getCode());

                    // 赋值标题
                    title.setText(panelItem.getTitle());

                    // 给图标添加点击事件
                    icon.setOnClickListener(this);
                    // The tag carries the PanelItem so onClick can tell which item was tapped.
                    // Only the icon is clickable, not the whole cell.
                    icon.setTag(panelItem);

                    // 将组件AddView到GridLayout里
                    grid.addView(item);
                }
            }

            pageViews.add(contentView);
        }

        // The adapter is set only after all pages exist, because it serves the prebuilt pageViews
        // by position.
        ToolsBarPagerAdapter adapter = new ToolsBarPagerAdapter();
        pager.setAdapter(adapter);
    }

    /**
     * 获取配置器对象
     *
     * @return <b>ToolsBarPanelData</b>ToolsBarPanel的配置器对象
     */
    private ToolsBarPanelData getPanelData() {
        // The kit's panel registry is cast to ToolsBarPanelData; any other registry type throws
        // ClassCastException here.
        return (ToolsBarPanelData) getContext().getKit().getPanelRegistry();
    }

    @Override
    public boolean isReady() {
        // Becomes true once anything is in the container, which show causes, and hide makes it
        // false again. It does not check whether pages were built.
        return getContainer().getChildCount() > 0;
    }

    /**
     * setupContainer must run first so rootView exists. Clearing first also detaches rootView if
     * it is already here, since adding a view that still has a parent throws.
     */
    @Override
    public void show() {
        // 先干掉旧父容器里面的子视图
        getContainer().removeAllViews();

        // 将新根布局塞入旧父容器
        getContainer().addView(rootView);
    }

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored. Icons set up in buildPages always carry a PanelItem.
        if (v.getTag() != null) {
            PanelItem i = (PanelItem) v.getTag();
            getContext().getKit().selectItem(i);
        }
    }


    /**
     * Serves the prebuilt pages instead of inflating them on demand. instantiateItem adds the
     * stored page and returns that same view as its key, and isViewFromObject matches by identity.
     * destroyItem removes the view from the container but keeps it in the list for reuse.
     */
    public class ToolsBarPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
