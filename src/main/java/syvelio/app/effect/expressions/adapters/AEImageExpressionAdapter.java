/*
 * Feeds a list of image expressions into a RecyclerView, giving every cell a fixed size and a
 * square icon. The constructor works out the icon side once. onCreateViewHolder inflates the item
 * layout, applies both sizes and wraps the view in AEImageExpressionHolder. onBindViewHolder
 * passes the item and the one shared click listener to the holder.
 */
package syvelio.app.effect.expressions.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.effect.R;
import syvelio.app.effect.expressions.holders.AEImageExpressionHolder;

import lib.app.effect.expressions.model.image.ImageExpressionItem;
import app.util.DensityUtils;

import java.util.ArrayList;

/**
 * 目的：图片表情列表的适配器
 */

public class AEImageExpressionAdapter extends RecyclerView.Adapter<AEImageExpressionHolder> {

    private Activity activity;

    // 数据源
    private ArrayList<ImageExpressionItem> expressions;

    // 表情对应的点击事件响应器
    private View.OnClickListener clickListener;

    // 单个item的宽高
    private int itemHeight;
    private int itemWidth;
    private int imageSize;

    public AEImageExpressionAdapter(
            Activity activity,
            ArrayList<ImageExpressionItem> expressions,
            int itemWidth,
            int itemHeight,
            View.OnClickListener clickListener) {
        this.activity = activity;
        this.expressions = expressions;
        this.clickListener = clickListener;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        // The icon side is the smaller cell dimension minus 16dp; a 120x100 px cell at density 2
        // gives 100 - 32 = 68 px. Cells under 16dp in either dimension give zero or a negative
        // size.
        this.imageSize = Math.min(itemWidth, itemHeight) - DensityUtils.dpToPx(activity, 16);
    }

    @Override
    public void onBindViewHolder(@NonNull AEImageExpressionHolder aeImageExpressionHolder, int i) {
        // The list is held by reference, so changes made to it by the caller appear once the
        // adapter is notified; a null list reports zero items and this is never reached.
        aeImageExpressionHolder.bindData(expressions.get(i), this.clickListener);
    }

    @NonNull
    @Override
    public AEImageExpressionHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // passed only so the layout resolves its parameters.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_component_expression_image, viewGroup, false);
        // These params replace the size from XML, so every cell is exactly itemWidth by
        // itemHeight.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemWidth, itemHeight);
        view.setLayoutParams(lp);

        ImageView icon = view.findViewById(R.id.item_component_expressioin_image_iv_icon);
        // Forces the icon square at imageSize whatever size the XML gives it.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(this.imageSize, this.imageSize);
        icon.setLayoutParams(lp2);

        return new AEImageExpressionHolder(view, activity);
    }

    @Override
    public int getItemCount() {
        return expressions == null ? 0 : expressions.size();
    }

}
