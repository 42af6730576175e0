/*
 * Shows input expressions in a RecyclerView using plain square ImageViews built in code, with no
 * layout inflation. Each cell is itemSize by itemSize with the same padding on all four sides, so
 * the space left for the image is itemSize minus twice the padding. On bind the holder receives
 * the item and the shared click listener.
 */
package syvelio.app.effect.expressions.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.effect.expressions.holders.AEInputExpressionHolder;

import lib.app.effect.expressions.model.input.InputExpressionItem;

import java.util.ArrayList;

/**
 * 目的：可输入表情面板
 */

public class AEInputExpressionAdapter extends RecyclerView.Adapter<AEInputExpressionHolder> {

    private Activity activity;

    // 数据源
    private ArrayList<InputExpressionItem> expressions;

    // 表情对应的点击事件响应器
    private View.OnClickListener clickListener;

    // 默认单个item的宽高
    private int itemSize;

    // 内边距
    private int padding;

    public AEInputExpressionAdapter(
            Activity activity,
            ArrayList<InputExpressionItem> expressions,
            int itemSize,
            int padding,
            View.OnClickListener clickListener) {
        this.activity = activity;
        this.expressions = expressions;
        this.clickListener = clickListener;
        this.itemSize = itemSize;
        this.padding = padding;
    }

    @Override
    public void onBindViewHolder(@NonNull AEInputExpressionHolder aeImageExpressionHolder, int i) {
        // The list is held by reference; position indexes it directly.
        aeImageExpressionHolder.bindData(expressions.get(i), this.clickListener);
    }

    @NonNull
    @Override
    public AEInputExpressionHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        ImageView view = new ImageView(activity);
        // The image area is itemSize minus twice the padding: itemSize 90 with padding 15 leaves
        // 60 px.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemSize, itemSize);
        view.setLayoutParams(lp);

        // 添加边距
        view.setPadding(padding, padding, padding, padding);

        // The holder keeps this ImageView as its image, so the padding set here also frames the
        // bound drawable.
        return new AEInputExpressionHolder(view, activity);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid rather than an exception.
        return expressions == null ? 0 : expressions.size();
    }

}
