/*
 * Shows input expressions as square icons in a RecyclerView grid and gives the trailing items
 * extra bottom space. Each bound icon carries its item under a tag key and the shared click
 * listener, which reads that tag back. The image comes from a packaged drawable named by the item
 * or, when there is no name, from the item's URL through Glide. lastRowCount and bottomRowCount
 * decide how many trailing items get the larger margin.
 */
package syvelio.chat.expression.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.chat.R;

import app.util.DensityUtils;
import app.util.StringUtils;

import com.bumptech.glide.Glide;

import lib.app.effect.expressions.model.input.InputExpressionItem;

import java.util.ArrayList;

/**
 * 可输入表情的Adapter
 */
public class CIM_InputExpressionAdapter extends RecyclerView.Adapter<CIM_InputExpressionAdapter.InputExpressionViewHolder> {

    // 点击监听器
    private View.OnClickListener clickListener;

    // 表情数据
    private ArrayList<InputExpressionItem> items;

    // 表情显示所在的页面
    private Activity activity;

    // 每个表情的内边距
    private int padding;

    // 最后一行的表情个数
    private int lastRowCount;

    // 表情的大小
    private int itemSize;

    // 底排的表情个数
    private int bottomRowCount;

    /**
     * padding and itemSize are used directly as pixel values on the icon view.
     */
    public CIM_InputExpressionAdapter(Activity activity,
                                      ArrayList<InputExpressionItem> items,
                                      int padding,
                                      View.OnClickListener clickListener,
                                      int lastRowCount,
                                      int bottomRowCount,
                                      int itemSize) {
        this.activity = activity;
        this.items = items;
        this.padding = padding;
        this.clickListener = clickListener;
        this.lastRowCount = lastRowCount;
        this.itemSize = itemSize;
        this.bottomRowCount = bottomRowCount;
    }

    public class InputExpressionViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public InputExpressionViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }

    /**
     * Resolves a drawable by name in the activity's package; getIdentifier returns 0 when no
     * drawable has that name.
     */
    public int getDrawableResId(String drawableName, Context context) {
        return context.getResources().getIdentifier(drawableName, "drawable", this.activity.getPackageName());
    }

    @Override
    public void onBindViewHolder(InputExpressionViewHolder holder, int position) {

        // 获取表情数据
        InputExpressionItem item = items.get(position);

        // 设置显示区域大小
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
        holder.image.setLayoutParams(params);

        // 设置表情显示
        holder.image.setPadding(padding, padding, padding, padding);
        // The click listener checks this tag key to recognise an input expression and fetch its
        // item.
        holder.image.setTag(2131296401, item);
        holder.image.setOnClickListener(clickListener);

        // A resource name takes priority; the URL is used only when the name is empty or null.
        if (!StringUtils.isEmptyOrNull(item.getResName()))
            holder.image.setImageResource(this.getDrawableResId(item.getResName(), this.activity));
        else
            Glide.with(activity).load(Uri.parse(item.getUrl())).dontAnimate().into(holder.image);

        // 过滤出最后一排
        if (getItemCount() > 0) {

            // 如果底排行数为0的话
            if (bottomRowCount == 0 && position > items.size() - 1 - lastRowCount) {
                params.bottomMargin = DensityUtils.dpToPx(activity, 60);
                holder.itemView.setLayoutParams(params);
            }
            // 如果底排行数不为0的话，按作用域去重新设置
            else if (bottomRowCount > 0 && position > items.size() - 1 - bottomRowCount) {
                params.bottomMargin = DensityUtils.dpToPx(activity, 60);
                holder.itemView.setLayoutParams(params);
            } else {
                // Every other position resets the margin to 3dp, so a recycled view that once held
                // a trailing item does not keep the 60dp gap.
                params.bottomMargin = DensityUtils.dpToPx(activity, 3);
                holder.itemView.setLayoutParams(params);
            }

        }

    }

    @Override
    public InputExpressionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cim_input_expression_item_layout, parent, false);
        InputExpressionViewHolder holder = new InputExpressionViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return items == null ? 0 : items.size();
    }

}
