/*
 * Lays out tool menu items in a RecyclerView as cells of one fixed size chosen by the caller, with
 * the icon sized to fit inside each cell. Item rendering and clicks are left to the view holder,
 * which gets each item together with the shared callback.
 */
package syvelio.chat.panel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.chat.R;
import syvelio.chat.viewholders.panel.CIM_ToolsPanelHolder;

import app.chat.panel.ToolsPanelCallback;
import app.chat.ui.model.MenuItem2;
import app.util.DensityUtils;

import java.util.ArrayList;

public class CIM_ToolsPanelAdapter extends RecyclerView.Adapter<CIM_ToolsPanelHolder> {

    private Context context;
    private ArrayList<MenuItem2> items;

    private int itemWidth;
    private int itemHeight;

    private int iconSize;
    private int iconPadding;
    private ToolsPanelCallback callback;

    public CIM_ToolsPanelAdapter(Context context,
                                 ArrayList<MenuItem2> items,
                                 int itemWidth, int itemHeight,
                                 ToolsPanelCallback callback) {
        this.context = context;
        this.items = items;

        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.callback = callback;

        // The icon is the shorter side of the cell minus DensityUtils.dpToPx(context, 16); for
        // example a 120 by 96 cell where that call returns 32 gives a 64 square icon, with
        // dpToPx(context, 8) of padding on each side.
        this.iconSize = (itemHeight <= itemWidth ? itemHeight : itemWidth) - DensityUtils.dpToPx(context, 16.0F);
        this.iconPadding = DensityUtils.dpToPx(context, 8.0F);
    }

    @Override
    public CIM_ToolsPanelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.w_tools_panel_item, parent, false);

        // Every cell is forced to itemWidth by itemHeight, whatever size the layout file itself
        // declares.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth, itemHeight);
        view.setLayoutParams(params);

        ImageView icon = (ImageView) view.findViewById(R.id.tools_panel_item_icon);
        icon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

        CIM_ToolsPanelHolder holder = new CIM_ToolsPanelHolder(view, context);
        return holder;
    }

    @Override
    public void onBindViewHolder(CIM_ToolsPanelHolder holder, int position) {
        holder.bind(items.get(position), callback);
    }

    @Override
    public int getItemCount() {
        // A null item list shows an empty panel.
        return items == null ? 0 : items.size();
    }

}
