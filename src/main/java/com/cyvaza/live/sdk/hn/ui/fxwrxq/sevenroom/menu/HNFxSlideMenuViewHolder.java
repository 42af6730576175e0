/*
 * Holds one room card. The constructor looks up the card, background image and location text and
 * attaches a single click listener. bind stores the shared list and the row position and fills the
 * views. A click reads that stored state and asks the activity to open the matching room.
 */
package com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.listeners.ViewClickListener;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.HNFxSevenLiveRoomActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HNFxSlideMenuViewHolder extends RecyclerView.ViewHolder {

    private HNFxSevenLiveRoomActivity activity;
    private List<SlideMenuItem> items;
    private int position;

    private CardView containerView;
    private ImageView backgroundView;
    private TextView locationView;

    /**
     * 点击事件
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {

            // Stops a click that arrives before bind has stored a list and position, or while the
            // list is empty.
            if (activity == null || items == null || items.size() == 0 || position < 0) {
                return;
            }

            if (view.getId() == R.id.rl_special_performance_item_container) {
                // The room id is passed to openRoom as a String; the position read here is the one
                // saved by the latest bind.
                activity.openRoom(String.valueOf(items.get(position).getRoom().getId()),
                        items.get(position).getRoom().getName(), "");
            }

        }
    };

    public HNFxSlideMenuViewHolder(@NotNull HNFxSevenLiveRoomActivity activity, @NonNull View itemView) {
        super(itemView);
        this.activity = activity;
        initViews(itemView);
    }

    public void initViews(View view) {
        containerView = view.findViewById(R.id.rl_special_performance_item_container);
        backgroundView = view.findViewById(R.id.iv_special_performance_bg);
        locationView = view.findViewById(R.id.tv_special_performance_location);
        // Attached once here rather than in bind, because the listener reads items and position
        // from fields at click time.
        containerView.setOnClickListener(clickListener);
    }

    public void bind(HNFxSevenLiveRoomActivity activity,
                     List<SlideMenuItem> items,
                     int position) {

        this.items = items;
        this.position = position;

        //背景和文案展示
        Glide.with(activity)
                .load(items.get(position).getRoom().getBackgroundUrl())
                .into(backgroundView);

        locationView.setText(items.get(position).getRoom().getLocation());

    }

}
