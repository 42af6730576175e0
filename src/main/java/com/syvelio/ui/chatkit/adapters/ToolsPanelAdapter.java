/*
 * Builds the tool-menu cells of a chat panel grid. Every cell is inflated from one layout and
 * forced to the given panel width and height, with a square icon sized from the smaller side.
 * Binding hands each ViewStyle item and the shared ChatMenuView listener to the holder, and a null
 * item list shows no cells.
 */
package com.syvelio.ui.chatkit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.holders.ToolsPanelHolder;

import app.chat.panel.callback.ChatMenuView;
import app.ui.style.ViewStyle;
import app.util2.DensityUtil;

import java.util.ArrayList;

public class ToolsPanelAdapter extends RecyclerView.Adapter<ToolsPanelHolder> {

    private Context context;
    private ArrayList<ViewStyle> items;
    private ChatMenuView listener;
    private int panelWidth = 0;
    private int panelHeight = 0;
    private int iconSize = 0;
    private int iconPadding = 0;

    public ToolsPanelAdapter(Context context, ArrayList<ViewStyle> items, int panelWidth, int panelHeight, ChatMenuView listener) {
        this.context = context;
        this.items = items;
        this.panelWidth = panelWidth;
        this.panelHeight = panelHeight;
        this.listener = listener;

        // The icon side is the smaller cell dimension minus 16dp. For example, a 200x160px cell at
        // 2x density gives 160 - 32 = 128px.
        this.iconSize = Math.min(this.panelWidth, this.panelHeight) - DensityUtil.dpToPx(context, 16.0F);
        // The 8dp padding on all four sides falls inside the icon's square, so the drawn image
        // area is the icon size minus 16dp.
        this.iconPadding = DensityUtil.dpToPx(context, 8.0F);
    }

    @Override
    public void onBindViewHolder(ToolsPanelHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    @Override
    public ToolsPanelHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.chat_comp_board_item_menu, viewGroup, false);

        // 设置View尺寸
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(this.panelWidth, this.panelHeight);
        // These RecyclerView.LayoutParams make every cell exactly panelWidth by panelHeight,
        // whatever size the layout file itself declares.
        contentView.setLayoutParams(layoutParams);

        // 设置Icon尺寸
        ImageView icon = contentView.findViewById(R.id.item_menu_img);
        // The LinearLayout.LayoutParams match the icon's parent in the item layout being a
        // LinearLayout, and give the icon a square of the size computed in the constructor.
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(this.iconSize, this.iconSize);
        icon.setLayoutParams(iconLayoutParams);
        icon.setPadding(this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);

        return new ToolsPanelHolder(contentView, context);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so the RecyclerView never calls onBindViewHolder on it.
        if (items == null) {
            return 0;
        }

        return items.size();
    }

}
