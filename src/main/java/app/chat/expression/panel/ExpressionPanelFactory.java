/*
 * Builds the swipeable pages of an expression panel from expression classifies. The page kind is
 * chosen by each classify's index: 0 gives one input-expression grid with a delete button, 2 gives
 * one image-expression grid, and any other index gives nothing. Each page wraps a RecyclerView
 * with a GridLayoutManager and an adapter that receives the caller's click listener. The static
 * pageNumber counter is reset by getInstance() and advanced once per image page, so fetching the
 * factory through getInstance() before each build numbers image pages from 0.
 */
package app.chat.expression.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.effect.expressions.adapters.AEImageExpressionAdapter;
import syvelio.app.effect.expressions.classify.AEExpressionClassify;
import syvelio.chat.expression.adapters.CIM_InputExpressionAdapter;
import syvelio.framework.activity.MageActivity;

import app.util.DensityUtils;
import app.util.DeviceUtil;

import expression.model.image.ImageExpressionClassify;
import lib.app.effect.expressions.model.image.ImageExpressionItem;
import lib.app.effect.expressions.model.input.ExpressionConfig;
import lib.app.effect.expressions.model.input.InputExpressionItem;

import expression.page.ExpressionPage;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPanelFactory {

    private static ExpressionPanelFactory instance;

    /**
     * Running number given to image pages; -1 means none has been built yet, so the first image
     * page gets 0.
     */
    private static int pageNumber = -1;

    private ExpressionPanelFactory() {

    }

    /**
     * 单例工厂
     *
     * @return
     */
    public static ExpressionPanelFactory getInstance() {
        if (instance == null) {
            instance = new ExpressionPanelFactory();
        }
        // Resetting here restarts page numbering on every lookup, not only when the instance is
        // first created.
        pageNumber = -1;
        return instance;
    }

    /**
     * 创建所有需要View页
     *
     * @param classifies 表情分类
     * @return View的列表
     */
    public List<ExpressionPage> createViews(@NonNull AppCompatActivity activity, @NonNull List<AEExpressionClassify> classifies, @NonNull ViewGroup container, @NonNull View.OnClickListener listener) {
        // Classifies are handled in list order and their pages are appended in that order. The
        // cast must match the index (ExpressionConfig for 0, ImageExpressionClassify for 2), or a
        // ClassCastException is thrown. Index 1 and unknown indexes add nothing, so the result is
        // an empty list when none match.
        List<ExpressionPage> views = new ArrayList<>();
        for (int i = 0; i < classifies.size(); i++) {
            if (classifies.get(i).getIndex() == 0) {
                views.addAll(createInputPages(activity, (ExpressionConfig) classifies.get(i), container, listener));
            } else if (classifies.get(i).getIndex() == 2) {
                views.addAll(createImagePages(activity, (ImageExpressionClassify) classifies.get(i), container, listener));
            } else if (classifies.get(i).getIndex() == 1) {

            }
        }
        return views;
    }

    /**
     * 创建相应的表情View页
     *
     * @param classify  表情类别
     * @param container 页面容器
     * @param listener  item的点击处理方法
     * @return one View
     */
    public ArrayList<ExpressionPage> createView(@NonNull MageActivity activity, @NonNull AEExpressionClassify classify, @NonNull ViewGroup container, @NonNull View.OnClickListener listener) {
        // Unlike createViews, an index other than 0 or 2 makes this return null rather than an
        // empty list, so callers have to handle null.
        if (classify.getIndex() == 0) {
            return createInputPages(activity, (ExpressionConfig) classify, container, listener);
        } else if (classify.getIndex() == 2) {
            return createImagePages(activity, (ImageExpressionClassify) classify, container, listener);
        } else if (classify.getIndex() == 1) {

        }
        return null;
    }


    // 图片表情 -- Start
    private ArrayList<ExpressionPage> createImagePages(AppCompatActivity activity, ImageExpressionClassify classify, ViewGroup container, View.OnClickListener listener) {
        ArrayList<ExpressionPage> pages = new ArrayList<>();

        // Horizontal padding is 10dp on each side. The container must already be laid out, because
        // getWidth() and getHeight() return 0 before layout.
        int hPadding = DensityUtils.dp2px(activity, 10) * 2;
        int bottomPadding = DensityUtils.dp2px(activity, 10);
        int dot = DensityUtils.dp2px(activity, 3);
        int viewWidth = container.getWidth() - hPadding;
        int viewHeight = container.getHeight();
        int itemCount = classify.getItemCount(); // 单个分组项目总数
        int lineCell = classify.getColumnCount(); // 每行的列数
        // The column count must be positive; a value of 0 makes this integer division throw
        // ArithmeticException.
        int pageCount = (int) (itemCount / lineCell); // (int)就行为0.5也是返回0
        int residue = itemCount % lineCell; // 余数，补齐
        // Suppose a 1080px container and 10dp converting to 30px. Then viewWidth is 1080 - 60 =
        // 1020, 4 columns give items 255px wide, and item height is 255 + 30 = 285px.
        int imageItemWidth = viewWidth / lineCell;
        int imageItemHeight = imageItemWidth + DensityUtils.dp2pxInt(activity, 10);
        // 所有图片表情放在同一页中
        for (int i = 0; i < 1; i++) {
            // The loop body runs once with i = 0, so every image of the classify lands on a single
            // page with index 0 and page count 1.
            pageNumber++;
            ExpressionPage page = new ExpressionPage();
            page.setNumber(pageNumber);
            page.setType(1);
            page.setIndex(i);
            page.setPageCount(1);
            page.setName(classify.getName());

            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(activity).inflate(R.layout.chat_view_expression, container, false);
            // Tag 2 mirrors the classify index of image expressions; the input grid below is
            // tagged 0 in the same way.
            recyclerView.setTag(2);

            ArrayList<ImageExpressionItem> items = new ArrayList<>();
            // With i fixed at 0 the offset is 0 and the bound check always passes, so items holds
            // getItem(0) through getItem(itemCount - 1) in order.
            int itemCoordinate = i * itemCount;
            for (int j = 0; j < itemCount; j++) {
                if (itemCoordinate + j < itemCount) {
                    items.add(classify.getItem(itemCoordinate + j));
                }
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, lineCell);
            AEImageExpressionAdapter imageExpressionAdapter = new AEImageExpressionAdapter(activity, items, imageItemWidth, imageItemHeight, listener);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(imageExpressionAdapter);

            page.setView(recyclerView);
            pages.add(page);
        }
        return pages;
    }
    // 图片表情 -- End

    // 输入框表情 -- Start
    private ArrayList<ExpressionPage> createInputPages(AppCompatActivity activity, ExpressionConfig config, ViewGroup container, View.OnClickListener listener) {
        // Builds exactly one page per config; unlike image pages, this page gets only a name, with
        // no number, type, index or page count.
        ArrayList<ExpressionPage> pages = new ArrayList<>();

        int itemCount = config.getItemCount(); //总共数量

        int cell = config.getColumnCount(); // 列数

        int cellWidth = DensityUtils.dp2px(activity, config.getItemSize()); // 单个item宽度

        int padding = DensityUtils.dp2pxInt(activity, config.getPadding()); // 间隔

        // Each cell takes its item width plus the padding on both sides.
        int algorithmWidth = 2*padding + cellWidth;

        int screenWidth = DeviceUtil.getScreenWidth(activity);
        // The column count is reduced to what fits the screen. With a 120px item and 15px padding,
        // algorithmWidth is 150, so 8 configured columns (1200px) on a 1080px screen drop to 1080
        // / 150 = 7.
        if (cell * algorithmWidth > screenWidth)
            cell = screenWidth / algorithmWidth;

        // This is the number of items in the last, partly filled row: 100 items over 7 columns
        // leave 2. A column count of 0, whether configured or produced by shrinking when one cell
        // is wider than the screen, makes this throw ArithmeticException.
        int residue = itemCount % cell;

        ExpressionPage page = new ExpressionPage();
        page.setName(config.getName());

        // The whole inflated layout becomes the page view, so the delete image travels with the
        // grid and shares the item click listener.
        View currView = LayoutInflater.from(activity).inflate(R.layout.chat_view_input_expression, container, false);
        RecyclerView recyclerView = (RecyclerView) currView.findViewById(R.id.chat_grid_expression);
        RelativeLayout deleteLayout = currView.findViewById(R.id.chat_delete_layout);
        ImageView delImg = currView.findViewById(R.id.chat_delete_exp);
        delImg.setOnClickListener(listener);

        recyclerView.setTag(0);

        ArrayList<InputExpressionItem> items = new ArrayList<>();
        // Items are read by position, 0 to itemCount - 1, in config order.
        for (int j = 0; j < itemCount; j++) {
            items.add(config.getItem(j));
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, cell);
        // The adapter receives the adjusted column count rather than the configured one, together
        // with the residue and the per-cell width.
        CIM_InputExpressionAdapter inputExpressionAdapter = new CIM_InputExpressionAdapter(activity, items, padding, listener, cell, residue, algorithmWidth);
        recyclerView.setAdapter(inputExpressionAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);

        page.setView(currView);
        pages.add(page);
        return pages;
    }
    // 输入框表情 -- End

}
