/*
 * Binds image expressions into fixed-size grid cells of a RecyclerView. The constructor derives
 * the icon size from the cell size once. onCreateViewHolder applies both sizes to each inflated
 * cell. onBindViewHolder hands each item and the shared click listener to the holder, which stores
 * the item on the icon view so the listener can read it back.
 */
package syvelio.chat.expression.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.chat.R;
import syvelio.chat.expression.holders.CIM_ImageExpressionHolder;

import lib.app.effect.expressions.model.image.ImageExpressionItem;
import app.util.DensityUtils;

import java.util.ArrayList;

/**
 * 图片表情的适配器
 */
public class CIM_ImageExpressionAdapter extends RecyclerView.Adapter<CIM_ImageExpressionHolder> {

    // 点击监听器
    private View.OnClickListener clickListener;

    // 表情数据
    private ArrayList<ImageExpressionItem> items;

    // 表情显示所在的容器
    private Activity activity;

    // 每个格子的总宽度
    private int itemWidth;

    // 每个格子的总高度
    private int itemHeight;

    // 表情本身的大小
    private int iconSize = 0;

    public CIM_ImageExpressionAdapter(Activity activity,
                                      ArrayList<ImageExpressionItem> items,
                                      int itemWidth,
                                      int itemHeight,
                                      View.OnClickListener clickListener) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;

        // The icon is a square that fits the smaller cell side less 16dp. For example, 100x120 px
        // cells on a 2x screen (16dp = 32px) give a 68px icon.
        this.iconSize = Math.min(itemWidth, itemHeight) - DensityUtils.dipToPx(activity, 16);
    }

    @Override
    public void onBindViewHolder(CIM_ImageExpressionHolder holder, int position) {
        holder.bindExpression(items.get(position), clickListener);
    }

    @Override
    public CIM_ImageExpressionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        View emoticonView = LayoutInflater.from(this.activity).inflate(R.layout.cim_image_expression_item_layout, parent, false);

        // 设置自身的宽高
        RecyclerView.LayoutParams itemParams = new RecyclerView.LayoutParams(itemWidth, itemHeight);
        // The cell size is fixed here, once per created view; binding never changes it.
        emoticonView.setLayoutParams(itemParams);

        // 设置表情的大小宽
        ImageView expressionIcon = emoticonView.findViewById(R.id.expressionIcon);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        expressionIcon.setLayoutParams(iconParams);

        return new CIM_ImageExpressionHolder(emoticonView, activity);

    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return items == null ? 0 : items.size();
    }
}
