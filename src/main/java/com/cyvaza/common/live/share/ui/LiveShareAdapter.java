/*
 * Backs the panel's grid: each cell inflates an item layout, binds a ShareTarget's icon and name,
 * and on tap passes that target to one of the panel's listeners. The panel fills items through
 * setItems, and until then the count is zero. A tap goes to the ShareClickListener first and
 * reaches the PlatformClickListener only when no share listener is set.
 */
package com.cyvaza.common.live.share.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.common.live.share.R;
import com.cyvaza.common.live.share.platform.LiveSharePlatform;

import live.share.platform.ShareTarget;

import java.util.List;

/**
 * 直播分享适配器
 */
public class LiveShareAdapter extends RecyclerView.Adapter<LiveShareAdapter.LiveShareHolder> {

    public LiveSharePanel panel;
    public List<ShareTarget> items;

    public LiveShareAdapter(LiveSharePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onBindViewHolder(@NonNull LiveShareHolder holder, int position) {
        // A position at or past the list size binds nothing and leaves the holder's views as they
        // were.
        if (null != items && items.size() > position) {
            holder.bind(items.get(position));
        }
    }

    @NonNull
    @Override
    public LiveShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the panel's Activity; attachToRoot is false because RecyclerView attaches
        // the view itself.
        View view = LayoutInflater.from(panel.getActivity()).inflate(R.layout.jy_lib_live_share_item, parent, false);
        return new LiveShareHolder(view);
    }

    /**
     * Only swaps the reference and does not notify; the panel's show calls notifyDataSetChanged,
     * so items set before showing appear.
     */
    public void setItems(List<ShareTarget> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class LiveShareHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;

        public LiveShareHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.liveShareIcon);
            title = itemView.findViewById(R.id.liveShareTitle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items == null) return;
                    // NO_POSITION can occur while the item is being removed or laid out; indexing
                    // with -1 would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    // When a share listener is set it receives every tap, and any platform
                    // listener is ignored.
                    if (panel.getShareListener() != null) {
                        panel.getShareListener().onShare(panel, items.get(getAdapterPosition()));
                    } else if (panel.getPlatformListener() != null) {
                        // Under the platform listener, targets that are not LiveSharePlatform
                        // constants are skipped without any callback.
                        if (items.get(getAdapterPosition()) instanceof LiveSharePlatform) {
                            panel.getPlatformListener().onPlatformSelected(panel, (LiveSharePlatform) items.get(getAdapterPosition()));
                        }
                    }
                }
            });
        }

        public void bind(ShareTarget target) {
            // A null entry hides the cell; the else branch resets VISIBLE because recycled holders
            // would otherwise stay hidden.
            if (null == target) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                icon.setImageResource(target.getIconRes());
                title.setText(target.getName());
            }
        }
    }
}
