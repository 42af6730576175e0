/*
 * Builds ViewPager pages of GridLayout cells for an expression classify. buildPages picks a
 * builder by the classify's position. Both builders take rows from getType and columns from
 * getCount, size square cells with fitCount, and inflate one grid per page. Each image is tagged
 * with its item so the shared click listener can tell image cells from input cells, and images
 * load by URL through ImageLoader.
 */
package app.chat.expression.page.grid;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;

import syvelio.framework.activity.MageActivity;

import com.syvelio.ui.chat.expression.classify.ExpressionClassify;

import app.chat.ui.kit.expression.model.input.InputClassify;
import app.chat.expression.large.LargeExpressionGroup;
import app.util.DensityUtils;

import app.image.loader.ImageLoader;

import java.util.ArrayList;

public class ExpressionGridBuilder {

    /**
     * Created lazily on the first getInstance call and reused, since the builder keeps no per-call
     * state.
     */
    private static ExpressionGridBuilder instance;

    private ExpressionGridBuilder() {
    }

    public static ExpressionGridBuilder getInstance() {
        if (instance == null) {
            instance = new ExpressionGridBuilder();
        }
        return instance;
    }

    /**
     * 适配指定rowCount和columnCount下的格子大小
     * @param rowCount GridLayout行数
     * @param columnCount GridLayout列数
     * @param widthMax view最大可用宽度
     * @param heightMax view最大可用高度
     * @return 格子大小
     */
    private int fitCount(int rowCount, int columnCount, int widthMax, int heightMax) {
        // Tries width-bound cells first, then height-bound ones. Example: widthMax 700, heightMax
        // 250, 3 rows and 7 columns gives 100, but 300 exceeds 250, so 250 / 3 = 83, and 83 * 7 =
        // 581 fits, returning 83. Returns 0 when neither size fits.
        int itemSize = widthMax / columnCount;
        if (itemSize * rowCount <= heightMax) {
            return itemSize;
        }
        else{
            itemSize = heightMax / rowCount;
            if (itemSize * columnCount <= widthMax) {
                return itemSize;
            }
        }

        return 0;
    }

    /**
     * 构建图片分页
     * @param activity 活动
     * @param group 表情包
     * @param pageWidth 页面宽度
     * @param pageHeight 页面高度
     * @param lis 监听器
     * @return 图片页面集合
     */
    private ArrayList<View> buildImagePages(MageActivity activity, LargeExpressionGroup group, int pageWidth, int pageHeight, View.OnClickListener lis) {

        ArrayList<View> pages = new ArrayList<>();

        int itemCount = group.getItemCount();
        // Rows come from getType and columns from getCount, so a full page holds rows times
        // columns images.
        int rowCount = group.getType();
        int columnCount = group.getCount();
        int pageItemCount = rowCount * columnCount;

        // Ceiling division: 45 items on 4 by 8 pages of 32 give 1 page with a remainder of 13, so
        // 2 pages.
        int pageCount = itemCount / pageItemCount;
        // 判断是否有余数
        if (itemCount % pageItemCount > 0) {
            pageCount += 1;
        }

        // One cell size serves every page, because each page has the same grid and the same
        // available size.
        int item = fitCount(rowCount, columnCount, pageWidth, pageHeight);
        int padding = DensityUtils.dipToPx(activity, 5.0F);

        for (int page = 0; page < pageCount; page++) {

            // 填入的第一个坐标索引
            View pageItem = LayoutInflater.from(activity).inflate(R.layout.exp_grid_main, null);
            GridLayout ly = pageItem.findViewById(R.id.exp_grid_main_layout);
            ly.setRowCount(rowCount);
            ly.setColumnCount(columnCount);
            int startIndex = page * pageItemCount;

            for (int i = 0; i < pageItemCount; i++) {
                int itemIndex = startIndex + i;
                // Only the last page can run short, and its grid is left partly empty rather than
                // padded.
                if (itemIndex >= itemCount) {
                    break;
                }

                View gridItem = LayoutInflater.from(activity).inflate(R.layout.exp_grid_item, null);

                // 设置大小
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(item, item);
                ImageView imageView = gridItem.findViewById(R.id.exp_grid_item_image);
                imageView.setOnClickListener(lis);
                // The tool-image tag key marks this as an image expression, which the pager's
                // click handler reads to send the image.
                imageView.setTag(R.id.exp_row_tool_image, group.getItem(itemIndex));
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setLayoutParams(lp);
                ImageLoader.with(activity).load(Uri.parse(group.getItem(itemIndex).getUrl())).build().into(imageView);
                ly.addView(gridItem);
            }

            pages.add(pageItem);
        }
        return pages;
    }

    /**
     * 构建贴图分页
     * @param activity 活动
     * @param classify 表情包
     * @param pageWidth 页面宽度
     * @param pageHeight 页面高度
     * @param lis 监听器
     * @return 贴图页面集合
     */
    private ArrayList<View> buildStickerPages(MageActivity activity, InputClassify classify, int pageWidth, int pageHeight, View.OnClickListener lis) {

        ArrayList<View> pages = new ArrayList<>();

        int itemCount = classify.getItemCount();
        int rowCount = classify.getType();
        int columnCount = classify.getCount();
        // One cell per page is kept for the fixed last item. So 3 rows by 7 columns gives 20
        // regular items per page, and 50 items make 2 full pages plus 10, or 3 pages, each ending
        // with getLastItem.
        int pageItemCount = rowCount * columnCount - 1;

        int pageCount = itemCount / pageItemCount;
        // 判断是否有余数
        if (itemCount % pageItemCount > 0) {
            pageCount += 1;
        }

        // 计算宫格大小
        int item = fitCount(rowCount, columnCount, pageWidth, pageHeight);
        int padding = DensityUtils.dipToPx(activity, 5.0F);

        for (int page = 0; page < pageCount; page++) {

            // 填入的第一个坐标索引
            View pageItem = LayoutInflater.from(activity).inflate(R.layout.exp_grid_main, null);
            GridLayout ly = pageItem.findViewById(R.id.exp_grid_main_layout);
            ly.setRowCount(rowCount);
            ly.setColumnCount(columnCount);
            int startIndex = page * pageItemCount;

            for (int i = 0; i < pageItemCount; i++) {
                int itemIndex = startIndex + i;
                if (itemIndex >= itemCount) {
                    break;
                }

                View gridItem = LayoutInflater.from(activity).inflate(R.layout.exp_grid_item, null);

                // 设置大小
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(item, item);
                ImageView imageView = gridItem.findViewById(R.id.exp_grid_item_image);
                imageView.setOnClickListener(lis);
                // Tagged under the input-image key so the click handler forwards it to the host as
                // an input action.
                imageView.setTag(R.id.exp_row_input_image, classify.getItem(itemIndex));
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setLayoutParams(lp);
                ImageLoader.with(activity).load(Uri.parse(classify.getItem(itemIndex).getUrl())).build().into(imageView);
                ly.addView(gridItem);
            }

            // 每页末尾追加固定的最后一项
            View gridItem = LayoutInflater.from(activity).inflate(R.layout.exp_grid_item, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(item, item);
            ImageView imageView = gridItem.findViewById(R.id.exp_grid_item_image);
            imageView.setOnClickListener(lis);
            imageView.setTag(R.id.exp_row_input_image, classify.getLastItem());
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setLayoutParams(lp);
            ImageLoader.with(activity).load(Uri.parse(classify.getLastItem().getUrl())).build().into(imageView);
            // Added after the loop even on a short last page, so it follows directly after the
            // remaining items rather than sitting in the grid's final cell.
            ly.addView(gridItem);

            pages.add(pageItem);
        }

        return pages;
    }

    /**
     * 构建分页
     * @param activity 活动
     * @param classify 类型
     * @param pageWidth 页面宽度
     * @param pageHeight 页面高度
     * @param lis 监听器
     * @return 分页集合
     */
    public ArrayList<View> buildPages(@NonNull MageActivity activity, @NonNull ExpressionClassify classify, int pageWidth, int pageHeight, @NonNull View.OnClickListener lis) {

        // Position selects the builder: 0 is a sticker classify cast to InputClassify, and 2 is an
        // image group cast to LargeExpressionGroup. 1 and any other value yield null, which the
        // pager controller treats as no pages.
        if (classify.getPosition() == 0) {
            return buildStickerPages(activity, (InputClassify) classify, pageWidth, pageHeight, lis);
        }

        // 类型1不生成分页
        if (classify.getPosition() == 1) {
        }
        else if (classify.getPosition() == 2) {
            return buildImagePages(activity, (LargeExpressionGroup) classify, pageWidth, pageHeight, lis);
        }
        return null;
    }

}
