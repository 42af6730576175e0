/*
 * Turns expression categories into paged grids: each category becomes one or more ExpressionPage
 * objects, and each page holds an inflated RecyclerView with a GridLayoutManager and an adapter
 * for that page's slice of items. createPages and createPagesForClassify dispatch on the
 * category's getIndex() value to buildInputPages (index 0) or buildImagePages (index 2). Both
 * builders size cells from the wrapper's current width and height, so the wrapper must already be
 * laid out. A static serial counter, reset to -1 by getInstance, numbers every page built across
 * calls until the next getInstance.
 */
package expression.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

import syvelio.app.effect.expressions.adapters.AEImageExpressionAdapter;
import syvelio.app.effect.expressions.adapters.AEInputExpressionAdapter;
import syvelio.app.effect.expressions.classify.AEExpressionClassify;

import expression.model.image.ImageExpressionClassify;
import lib.app.effect.expressions.model.image.ImageExpressionItem;
import lib.app.effect.expressions.model.input.ExpressionConfig;
import lib.app.effect.expressions.model.input.InputExpressionItem;

import expression.page.ExpressionPage;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPageFactory
{

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static ExpressionPageFactory instance;
    /**
     * Last page number handed out; each built page pre-increments it, so the first page after
     * getInstance gets number 0.
     */
    private static int serial = -1;

    private ExpressionPageFactory()
    {

    }

    /**
     * Every call, not only the first, resets serial to -1. Fetching the factory once and building
     * several batches gives continuing numbers, while fetching it per batch restarts numbering at
     * 0.
     */
    public static ExpressionPageFactory getInstance()
    {
        if (instance == null) instance = new ExpressionPageFactory();
        serial = -1;
        return instance;
    }

    /**
     * 根据行列，和容器尺寸，计算能放下的最大正方形
     *
     * @param rowCount    行数
     * @param columnCount 列数
     * @param width       容器宽
     * @param height      容器高
     * @return 正方形的边长，放不下时为0
     */
    private int calcFitCount(int rowCount, int columnCount, int width, int height)
    {
        // First tries the cell size that fills the width. With 2 rows, 4 columns and a 300 by 200
        // area: 300/4 = 75, and 75*2 = 150 fits the height, so the result is 75.
        int iVerWidth = width / columnCount;
        if (iVerWidth * rowCount <= height) return iVerWidth;
        // Otherwise the height is filled instead. With 400 by 100: 100*2 > 100 fails, then 100/2 =
        // 50 and 50*4 = 200 fits the width, so the result is 50.
        int iHorHeight = height / rowCount;
        if (iHorHeight * columnCount <= width) return iHorHeight;
        return 0;
    }

    public List<ExpressionPage> createPages(@NonNull AppCompatActivity activity, //
                                            @NonNull List<AEExpressionClassify> datas, //
                                            @NonNull ViewGroup recyclerViewWrapper,
                                            @NonNull View.OnClickListener clickListener)
    {
        // Pages from all categories are concatenated in the order of datas; categories with index
        // 1 or any other value add nothing.
        List<ExpressionPage> pages = new ArrayList<>();

        // 开始进行批量处理，分类类型：0为输入表情，2为图片表情
        for (int i = 0; i < datas.size(); i++)
        {
            // The casts assume the object behind index 0 is an ExpressionConfig and behind index 2
            // an ImageExpressionClassify; any other class throws ClassCastException.
            if (datas.get(i).getIndex() == 0)
                pages.addAll(buildInputPages(activity, (ExpressionConfig) datas.get(i), recyclerViewWrapper, clickListener));
            else if (datas.get(i).getIndex() == 2)
                pages.addAll(buildImagePages(activity, (ImageExpressionClassify) datas.get(i), recyclerViewWrapper, clickListener));
            else if (datas.get(i).getIndex() == 1)
            {

            }
        }

        return pages;

    }

    public ArrayList<ExpressionPage> createPagesForClassify(@NonNull AppCompatActivity activity, //
                                                            @NonNull AEExpressionClassify classify, //
                                                            @NonNull ViewGroup recyclerViewWrapper,
                                                            @NonNull View.OnClickListener clickListener)
    {

        // 开始进行批量处理，分类类型：0为输入表情，2为图片表情
        if (classify.getIndex() == 0)
            return buildInputPages(activity, (ExpressionConfig) classify, recyclerViewWrapper, clickListener);
        else if (classify.getIndex() == 2)
            return buildImagePages(activity, (ImageExpressionClassify) classify, recyclerViewWrapper, clickListener);
        else if (classify.getIndex() == 1)
        {

        }

        // Reached for index 1 and for any index other than 0 or 2, so callers get null rather than
        // an empty list.
        return null;


    }

    /**
     * 构建输入类型的表情活动页
     */
    public ArrayList<ExpressionPage> buildInputPages(@NonNull AppCompatActivity activity,
                                                      @NonNull ExpressionConfig config,
                                                      @NonNull ViewGroup recyclerViewWrapper,
                                                      @NonNull View.OnClickListener clickListener)
    {
        ArrayList<ExpressionPage> pages = new ArrayList<>();

        // 计算高度值
        int verPadding = DensityUtils.dp2px(activity, 10) * 2;
        int gridHorSpace = DensityUtils.dp2px(activity, 10);
        int gridVerSpace = DensityUtils.dp2px(activity, 3);

        // Usable grid area in pixels: 20dp of padding comes off the width and 13dp (10 plus 3) off
        // the height.
        int contentWidth = recyclerViewWrapper.getWidth() - verPadding;
        int contentHeight = recyclerViewWrapper.getHeight() - gridHorSpace - gridVerSpace;

        // 获取到当前分类的表情总数
        int totalCount = config.getItemCount();

        // 获取行数
        int rowCount = config.getRowCount();

        // 获取列数
        int columnCount = config.getColumnCount();

        // 根据当前获取到的itemView的宽度算出真实的列数，会有富余
        // 但是如果配置的列数小于这个值，则直接使用配置的值
        int iViewWidth = config.getFixedWidth();
        // Stays -1 unless the fixed-width branch sets it; in that case calcFitCount chooses the
        // cell size further down.
        int realItemWidth = -1;
        if (iViewWidth != -1)
        {
            // 如果配置项里把表情的宽度质固定了，则
            // 根据固定的宽度来算出，能有多少列
            iViewWidth = DensityUtils.dp2px(activity, iViewWidth);

            // Example with a 330px content width, a 40px fixed width and 8 configured columns:
            // 330/40 = 8, so the configured count stands. The 10px left over adds 10/8 = 1px to
            // each cell, giving 41px. Fewer columns are used only when the configured count does
            // not fit, and never fewer than one.
            int availableColumn = contentWidth / iViewWidth;
            if (availableColumn < columnCount) columnCount = Math.max(availableColumn, 1);
            int availableWidthRemain = contentWidth - iViewWidth * columnCount;

            // 让表情宽度，多余的空间平均分给每个表情
            realItemWidth = availableWidthRemain > 0 ? iViewWidth + (availableWidthRemain / columnCount) : iViewWidth;

            // 最后，为了避免表情太扁不好看，
            // 我们把表格高度上同样设置最大不能超过表情宽度
            int availableRow = contentHeight / realItemWidth;
            // Rows are capped so cells stay no taller than they are wide; a 130px height gives
            // 130/41 = 3, which cuts a configured 4 rows to 3.
            if (availableRow < rowCount) rowCount = availableRow;
        }

        // 每页预留一个位置给末尾的结束项，再向下取整计算页数，有余数则多加一页
        int singlePageCount = rowCount * columnCount - 1;
        // With 3 rows and 8 columns a page takes 23 items plus the end item. Then 50 items give
        // 50/23 = 2 full pages with a remainder of 4, so 3 pages. The grid needs at least two
        // cells for this division to work.
        int exactPageCount = totalCount / singlePageCount;
        int pageCount = totalCount % singlePageCount > 0 ? exactPageCount + 1 : exactPageCount;

        // 对宽度和高度再算除法，得到单个items的大小
        // 表格条目是按照最大可能范围去计算分配的，所以虽然像素值上会额外多出些空间
        // 但是实际上表格大小是符合实际的，不会留有空白，因为到时候表格并不是按照计算出来的尺寸排满整个空间的
        if (realItemWidth <= 0)
            realItemWidth = calcFitCount(rowCount, columnCount, contentWidth, contentHeight);

        // 其他参数
        int itemHorPadding = DensityUtils.sp2px(activity, config.getPadding());

        // 开始生成图文列表的表情页
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++)
        {
            // 每创建一张页面，页面id也要+1
            serial++;

            // 创建表情面板页
            ExpressionPage page = new ExpressionPage();
            // Numbers come from the shared serial and are unique across categories, while index
            // restarts at 0 for each category.
            page.setNumber(serial);
            // Type 0 marks input pages; buildImagePages uses 1.
            page.setType(0);
            page.setIndex(pageIndex);
            page.setPageCount(pageCount);
            page.setName(config.getName());

            // 表情列表布局
            RecyclerView list = (RecyclerView) LayoutInflater.from(activity).inflate(2131492920, recyclerViewWrapper, false);
            // Tag 0 marks the list as holding input expressions; image lists are tagged 2.
            list.setTag(0);

            ArrayList<InputExpressionItem> items = new ArrayList<>();

            // Page k starts at item k*singlePageCount; in the example, page 2 starts at item 46.
            int firstItemPosition = pageIndex * singlePageCount;
            for (int i = 0; i < singlePageCount; i++)
            {
                // 位置是要动态计算的相加
                int itemPosition = firstItemPosition + i;
                // Positions past totalCount are skipped, so only the last page can be short, and
                // its end item follows directly after the last real item (items 46 to 49 in the
                // example).
                if (itemPosition < totalCount) items.add(config.getInputItem(itemPosition));
            }

            // 在每页末尾插入结束项
            items.add(config.getEndItem());

            // Uses the possibly reduced column count, so the grid matches the computed cell width.
            GridLayoutManager manager = new GridLayoutManager(activity, columnCount);
            AEInputExpressionAdapter adapter = new AEInputExpressionAdapter(activity, items, realItemWidth, itemHorPadding, clickListener);
            list.setAdapter(adapter);
            list.setLayoutManager(manager);
            page.setView(list);

            pages.add(page);
        }

        return pages;
    }

    /**
     * 构建图片类型的表情活动页面
     */
    private ArrayList<ExpressionPage> buildImagePages(@NonNull AppCompatActivity activity,
                                                      @NonNull ImageExpressionClassify classify,
                                                      @NonNull ViewGroup recyclerViewWrapper,
                                                      @NonNull View.OnClickListener clickListener)
    {
        ArrayList<ExpressionPage> pages = new ArrayList<>();

        // 1.计算值
        int verPadding = DensityUtils.dp2px(activity, 10) * 2;
        int expressionHorSpace = DensityUtils.dp2px(activity, 10);
        int expressionVerSpace = DensityUtils.dp2px(activity, 3);

        // Same padding deductions as the input builder; image pages have no fixed-width option and
        // no end item.
        int expressionAreaWidth = recyclerViewWrapper.getWidth() - verPadding;
        int expressionAreaHeight = recyclerViewWrapper.getHeight() - expressionHorSpace - expressionVerSpace;

        // 获取当前分类表情的条目总数
        int totalCount = classify.getItemCount();

        // 获取行数
        int rowCount = classify.getRowCount();

        // 获取列数
        int columnCount = classify.getColumnCount();

        // 用条目总数除以单页数量，向下取整得到能整页放满的页数，有余数则多加一页
        int singlePageCount = rowCount * columnCount;
        // Every cell holds an item. With 4 rows, 4 columns and 20 items: 20/16 = 1 with a
        // remainder, so 2 pages, and the second holds items 16 to 19.
        int factor = totalCount / singlePageCount;
        int pageCount = totalCount % singlePageCount > 0 ? factor + 1 : factor;

        // 对宽度和高度再算除法，得到单个items的大小
        // 表格条目是按照最大可能范围去计算分配的，所以虽然像素值上会额外多出些空间
        // 但是实际上表格大小是符合实际的，不会留有空白，因为到时候表格并不是按照计算出来的尺寸排满整个空间的
        int expressionWidth = expressionAreaWidth / columnCount;
        // Cells need not be square: a 320 by 120 pixel area with 4 columns and 2 rows gives items
        // 80px wide and 60px high.
        int expressionHeight = expressionAreaHeight / rowCount;

        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++)
        {
            serial++;
            // 创建表情面板页
            ExpressionPage page = new ExpressionPage();
            page.setNumber(serial);
            // Type 1 marks image pages, while the list tag set below is 2.
            page.setType(1);
            page.setIndex(pageIndex);
            page.setPageCount(pageCount);
            page.setName(classify.getName());

            // 表情列表布局
            RecyclerView list = (RecyclerView) LayoutInflater.from(activity).inflate(2131492920, recyclerViewWrapper, false);
            list.setTag(2);

            ArrayList<ImageExpressionItem> items = new ArrayList<>();
            int firstItemPosition = pageIndex * singlePageCount;
            for (int i = 0; i < singlePageCount; i++)
            {
                int itemPosition = firstItemPosition + i;
                // Positions past totalCount are skipped, so only the last page can hold fewer than
                // rowCount*columnCount items.
                if (itemPosition < totalCount) items.add(classify.getItem(itemPosition));
            }

            GridLayoutManager manager = new GridLayoutManager(activity, columnCount);

            // 根据限定宽高构造单个图片表情的adapter
            AEImageExpressionAdapter adapter = new AEImageExpressionAdapter(activity, items, expressionWidth, expressionHeight, clickListener);
            list.setLayoutManager(manager);
            list.setAdapter(adapter);
            page.setView(list);
            pages.add(page);
        }

        return pages;
    }
}
