/*
 * Builds ViewPager pages for sticker classifies, one ExpressionItem per page, each wrapping a
 * RecyclerView grid. Input classifies (position 0) get grids sized from the container and an
 * optional fixed cell width, and every page ends with the delete action. Image groups (position 2)
 * get plain rows × columns grids. Position 1 produces no pages. A static counter, reset to -1 by
 * getInstance, gives every page built after that call a running id across all classifies. Calling
 * getInstance before each full build is what makes the ids restart at 0.
 */
package app.chat.expression.board.builder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;
import com.syvelio.ui.chat.presenters.expression.expression003.adapters.ImageExAdapter;
import com.syvelio.ui.chat.presenters.expression.expression003.adapters.InputExAdapter;

import app.R;
import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.ui.kit.expression.model.input.InputClassify;
import app.chat.expression.large.ImageExpression;
import app.chat.expression.large.LargeExpressionGroup;
import app.im.kit.chat.expression.item.ExpressionItem;
import app.util.DensityUtils;
import app.util2.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建表情页
 */
public class ExpressionPageBuilder {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ExpressionPageBuilder instance;

    // pageIndex 在单例对象内共享，定义ExpressionItem id
    private static int pageIndex = -1;

    private ExpressionPageBuilder(){}

    /**
     * 根据 Grid 的行列数计算每个表情项的宽度
     */
    private int computeColumns(int rows, int columns, int width, int height){
        // First tries the cell side width / columns and returns it if rows of that size fit into
        // height. Otherwise it tries height / rows and checks that columns of it fit into width,
        // and it returns 0 if neither fits. Example: width 700, columns 7 gives 100, but 3 rows
        // need 300 > height 250; then 250 / 3 = 83 and 83 × 7 = 581 ≤ 700, so the result is 83.
        int computeColumns = width / columns;

        if (computeColumns * rows <= height){
            return computeColumns;
        }

        int computeRows = height / rows;
        if (computeRows * columns <= width){
            return computeRows;
        }

        return 0;
    }

    /**
     * 构造输入表情页
     */
    private ArrayList<ExpressionItem> buildInputPages(AppCompatActivity activity, InputClassify expressionClassify, ViewGroup container, View.OnClickListener clickListener){

        // 存储表情页
        ArrayList<ExpressionItem> pages = new ArrayList<>();
        // 上下左右的内边距
        int app_content_padding_h = DensityUtils.toPx(activity, 10) * 2;
        // The margins are 10dp on each side, 10dp at the top and 3dp at the bottom. The container
        // must already be laid out, because before layout getWidth/getHeight return 0 and the page
        // sizes below turn negative.
        int app_content_padding_top = DensityUtils.toPx(activity, 10);
        int app_content_padding_bottom = DensityUtils.toPx(activity, 3);
        // 可分配的宽度 = container.getWidth() - app_content_padding_h
        int pageWidth = container.getWidth() - app_content_padding_h;
        // 可分配的高度 = container.getHeight() - app_content_padding_top - app_content_padding_bottom
        int pageHeight = container.getHeight() - app_content_padding_top - app_content_padding_bottom;

        // ExpressionClassify 中所有的表情数量
        int totalCount = expressionClassify.getItemCount();
        // 表情面板的网格行数
        int rows = expressionClassify.getRows();
        // 表情面板的网格列数
        int columns = expressionClassify.getColumns();
        // 表情的固定宽度（-1 表示不固定）
        int fixedWidth = expressionClassify.getFixedWidth();
        // 计算ViewPager页面数量需要--去除表情被删除必须空一个元素
        int rowsNew = rows;
        int columnsNew = columns;
        int computeWidth = -1;
        // -1 means the classify's own rows and columns are used. Otherwise as many fixed-width
        // cells as fit go in one row, at least 1, and the leftover width is shared among them.
        // Example: pageWidth 1000px and fixedWidth 135px give 7 columns (945px) with 55px left
        // over. That adds 55 / 7 = 7px, so each cell is 142px, and pageHeight 600 gives 600 / 142
        // = 4 rows.
        if (fixedWidth != -1){
            fixedWidth = DensityUtils.toPx(activity, fixedWidth);

            columnsNew = Math.max(pageWidth / fixedWidth, 1);
            int remainWidth = pageWidth - columnsNew * fixedWidth;

            if (remainWidth > 0){
                int offsetEach = remainWidth / columnsNew;
                computeWidth = fixedWidth + offsetEach;
            } else {
                computeWidth = fixedWidth;
            }

            rowsNew = pageHeight / computeWidth;
        }


        // Example: a 4 × 7 grid holds 27 stickers plus the delete key.
        int itemsCount = rowsNew * columnsNew - 1; // 减1 表示需要空一个表情位置，用于显示删除键
        // 总的页数 等于 表情总数/每页的表情个数
        int pageCount = totalCount / itemsCount;
        int remainder = totalCount % itemsCount;//余下的图片数量
        if (remainder > 0) {
            pageCount = pageCount + 1;
        }


        // 表情项宽度
        if (computeWidth <= 0){
            // computeWidth is still -1 when no fixed width was given, so the cell side comes from
            // fitting the grid into the page.
            computeWidth =computeColumns(rowsNew, columnsNew, pageWidth, pageHeight);
        }
        int padding = DensityUtil.dpToPx(activity, expressionClassify.getPadding());

        // This loop variable shadows the static field, which is why the id below is read through
        // the class name.
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            ExpressionPageBuilder.pageIndex ++;
            ExpressionItem expressionItem = new ExpressionItem();
            // 创建ExpressionItem单位
            expressionItem.setId(ExpressionPageBuilder.pageIndex);
            // Type 0 marks input pages, while buildImagePages uses 1.
            expressionItem.setType(0);
            expressionItem.setPage(pageIndex);
            expressionItem.setPageCount(pageCount);
            expressionItem.setThumbnailUrl(expressionClassify.getThumbnailUrl());

            // The view tag is 0 for input grids and 2 for image grids.
            RecyclerView pageView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.item_chat_expression_grid_view, container, false);
            // 标记viewType
            pageView.setTag(Integer.valueOf(0));

            ArrayList<InputAction> inputActions = new ArrayList<>();
            for (int index = 0; index < itemsCount; index++) {
                // Each page takes the next itemsCount stickers, and pos ≥ totalCount is skipped.
                // Example: with 27 per page, page 2 covers 54–80 but only 54–59 exist when there
                // are 60 stickers.
                int pos = pageIndex * itemsCount + index;
                if (pos < totalCount) {
                    inputActions.add(expressionClassify.getInputAction(pos));
                }
            }
            // 添加删除按钮
            InputAction deleteAction = expressionClassify.getDeleteAction();
            // Appended after the page's stickers, so on a short last page the delete key sits
            // right after the final sticker rather than in the last grid cell.
            inputActions.add(deleteAction);

            GridLayoutManager layoutManager = new GridLayoutManager(activity, columnsNew);
            InputExAdapter inputAdapter = new InputExAdapter(activity, inputActions , computeWidth, padding, clickListener);

            pageView.setAdapter(inputAdapter);
            pageView.setLayoutManager(layoutManager);

            expressionItem.setPageView(pageView);
            pages.add(expressionItem);
        }
        return pages;
    }

    /**
     * 构造表情图像页
     */
    private ArrayList<ExpressionItem> buildImagePages(AppCompatActivity activity, LargeExpressionGroup expressionGroup, ViewGroup container, View.OnClickListener clickListener){
        // 存储表情页
        ArrayList<ExpressionItem> pages = new ArrayList<>();
        // 上下左右的内边距
        int app_content_padding_h = DensityUtils.toPx(activity, 10) * 2;
        int app_content_padding_top = DensityUtils.toPx(activity, 10);
        int app_content_padding_bottom = DensityUtils.toPx(activity, 3);
        // 可分配的宽度 = container.getWidth() - app_content_padding_h
        int pageWidth = container.getWidth() - app_content_padding_h;
        // 可分配的高度 = container.getHeight() - app_content_padding_top - app_content_padding_bottom
        int pageHeight = container.getHeight() - app_content_padding_top - app_content_padding_bottom;

        // ExpressionClassify 中所有的表情数量
        int totalCount = expressionGroup.getItemCount();
        // 表情面板的网格行数
        int rows = expressionGroup.getRows();
        // 表情面板的网格列数
        int columns = expressionGroup.getColumns();
        // 总的页数 等于 表情总数/每页的表情个数
        int itemsCount = rows * columns;
        // Image pages have no delete slot, so every cell holds an item, and the page count is
        // again rounded up.
        int pageCount = totalCount / itemsCount;
        int remainder = totalCount % itemsCount;//余下的图片数量
        if (remainder > 0) {
            pageCount = pageCount + 1;
        }


        // Cells are not square. They fill the page exactly, for example 1000 / 4 = 250 wide by 600
        // / 2 = 300 high.
        int itemWidth = pageWidth  / columns;
        int itemHeight = pageHeight / rows;
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            ExpressionPageBuilder.pageIndex ++;
            ExpressionItem expressionItem = new ExpressionItem();
            // 创建ExpressionItem单位
            expressionItem.setId(ExpressionPageBuilder.pageIndex);
            expressionItem.setType(1);
            expressionItem.setPage(pageIndex);
            expressionItem.setPageCount(pageCount);
            expressionItem.setThumbnailUrl(expressionGroup.getThumbnailUrl());

            RecyclerView pageView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.item_chat_expression_grid_view, container, false);
            // 标记viewType
            pageView.setTag(Integer.valueOf(2));

            ArrayList<ImageExpression> inputActions = new ArrayList<>();
            for (int index = 0; index < itemsCount; index++) {
                // Takes the same per-page slice as input pages, and the last page may hold fewer
                // than itemsCount items.
                int pos = pageIndex * itemsCount + index;
                if (pos < totalCount) {
                    inputActions.add(expressionGroup.getItem(pos));
                }
            }

            GridLayoutManager layoutManager = new GridLayoutManager(activity, columns);
            ImageExAdapter imageAdapter = new ImageExAdapter(activity, inputActions , itemWidth, itemHeight, clickListener);

            pageView.setLayoutManager(layoutManager);
            pageView.setAdapter(imageAdapter);

            expressionItem.setPageView(pageView);
            pages.add(expressionItem);
        }
        return pages;
    }

    /**
     * 创建静态单例
     */
    public static ExpressionPageBuilder getInstance() {
        // The counter is reset on every call, not only on creation.
        if (instance == null){
            instance = new ExpressionPageBuilder();
        }

        pageIndex = - 1;
        return instance;
    }

    /**
     * 根据 ExpressionClassify 类型创建全部表情页（输入表情页/绘图表情页）
     */
    public List<ExpressionItem> buildAllPages(@NonNull AppCompatActivity activity, @NonNull List<ExpressionClassify> list, @NonNull ViewGroup container, @NonNull View.OnClickListener clickListener){
        // Pages are concatenated in list order. Each classify is cast by its getPosition value, so
        // position 0 must be an InputClassify and position 2 a LargeExpressionGroup.
        List<ExpressionItem> expressionItems = new ArrayList<>();

        for(int i = 0; i < list.size(); i++){
            if (list.get(i).getPosition() == 0){
                expressionItems.addAll(
                        buildInputPages(activity, (InputClassify) list.get(i), container, clickListener)
                );
            } else if (list.get(i).getPosition() == 2){
                expressionItems.addAll(
                        buildImagePages(activity, (LargeExpressionGroup) list.get(i), container, clickListener)
                );
            } else if (list.get(i).getPosition() == 1){

            }
        }

        return expressionItems;
    }

    /**
     * 根据 ExpressionClassify 类型创建表情页（输入表情页/绘图表情页）
     * @param activity
     * @param expressionClassify 某一个类别的表情
     * @param container 表情键盘的 ViewPager 容器
     * @param clickListener 点击监听器
     *
     * @return ArrayList<ExpressionItem> 该 expressionClassify 的最小单位
     */
    public ArrayList<ExpressionItem> buildPages(@NonNull MageActivity activity, @NonNull ExpressionClassify expressionClassify, @NonNull ViewGroup container, @NonNull View.OnClickListener clickListener){
        // Any position other than 0 or 2 falls through to null, so callers must handle a null
        // result.
        if (expressionClassify.getPosition() == 0){
            return buildInputPages(activity, (InputClassify) expressionClassify, container, clickListener);
        } else if (expressionClassify.getPosition() == 2){
            return buildImagePages(activity, (LargeExpressionGroup) expressionClassify, container, clickListener);
        } else if (expressionClassify.getPosition() == 1){

        }
        return null;
    }
}
