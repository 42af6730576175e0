/*
 * Fills a RecyclerView from the LiveMissionManager singleton, with one mission row per mission and
 * one trailing "no more" row. getItemCount, getItemViewType and onBindViewHolder all read the
 * manager's size at call time, so the manager has to be updated before notifying the adapter. A
 * full bind sets the layout, icon, progress, title and countdown. A bind with a payload also
 * refreshes only the countdown text and progress bar, which suits periodic timer updates.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.mission;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.mage.log.Logger;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.liveroom.manager.LiveMissionManager;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveMissionBean;

import java.util.List;

public class LiveMissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows at positions below the manager's size get TYPE_MISSION; the single extra row at the end
     * gets TYPE_NOMISSION.
     */
    public static final int TYPE_MISSION = 0;
    public static final int TYPE_NOMISSION = 1;

    Activity activity;

    public LiveMissionAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder;
        // The literal 0 here equals TYPE_MISSION, so this branch inflates a mission row.
        if (type == 0) {
            // 任务条目
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.live_ui_base_live_room_panel_mission_viewholder, viewGroup, false);
            viewHolder = new LiveMissionHolder(view);
        } else {
            // 没有更多任务
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.live_ui_base_live_room_panel_mission_nomore_viewholder, viewGroup, false);
            viewHolder = new LiveMissionNoMoreHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The no-more row is not bound, because its content comes from its layout.
        if (position < LiveMissionManager.getInstance().size()) {
            bindMission((LiveMissionHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < LiveMissionManager.getInstance().size()) {
            Logger.log(position + " Type = MISSION ");
            return TYPE_MISSION;
        } else {
            Logger.log(position + " Type = NOMISSION ");
            return TYPE_NOMISSION;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The default super implementation runs the two-argument bind, so the full binding happens
        // first; the countdown and progress are then set again from the manager.
        super.onBindViewHolder(holder, position, payloads);
        Logger.log("更新位置：" + position + "  " + payloads);
        if (payloads != null) {
            if (holder instanceof LiveMissionHolder) {
                ((LiveMissionHolder) holder).timeText.setText(
                        formatTime(LiveMissionManager.getInstance().getMission(position).remainTime));

                // Progress is the elapsed share of totalTime: a total of 300 with 120 remaining
                // gives (300 - 120) / 300 = 0.6, shown as 60.
                float progress = (float) (LiveMissionManager.getInstance().getMission(position).totalTime
                        - LiveMissionManager.getInstance().getMission(position).remainTime) / LiveMissionManager.getInstance().getMission(position).totalTime;
                ((LiveMissionHolder) holder).progressView.setProgress((int) (progress*100));
            }
        }
    }

    private void bindMission(LiveMissionHolder holder, int position) {
        LiveMissionBean missionBean = LiveMissionManager.getInstance().getMission(position);
        // Shown again on every bind because this holder may have been recycled from another
        // mission.
        holder.timeText.setVisibility(View.VISIBLE);

        // Type 4 shows the gift block with the icon and the "X" count and hides the time block;
        // type 3 does the reverse; any other type only resets progress to 0.
        if (missionBean.type == 4) {
            // 礼物任务
            holder.timeLayout.setVisibility(View.GONE);
            holder.giftLayout.setVisibility(View.VISIBLE);

            // The icon is loaded through the activity, so its lifecycle controls the request.
            Glide.with(activity).load(missionBean.iconUrl).centerCrop().into(holder.giftIcon);
            float progress = (float) (missionBean.totalTime - missionBean.remainTime) / missionBean.totalTime;
            holder.progressView.setProgress((int) (progress * 100));

            holder.giftCountText.setText("X" + missionBean.giftCount);
        } else if (missionBean.type == 3) {
            // 时长任务
            holder.timeLayout.setVisibility(View.VISIBLE);
            holder.giftLayout.setVisibility(View.GONE);
            float progress = (float) (missionBean.totalTime - missionBean.remainTime) / missionBean.totalTime;
            holder.progressView.setProgress((int) (progress * 100));
        } else {
            holder.progressView.setProgress(0L);
        }

        holder.contentText.setText(missionBean.title);
        holder.timeText.setText(formatTime(missionBean.remainTime));
    }

    /**
     * Turns a number of seconds into zero-padded hours, minutes and seconds: 7 gives "00:00:07",
     * 45 gives "00:00:45" and 125 gives "00:02:05".
     */
    private String formatTime(int countDown) {
        if (countDown < 10) {
            return "00:00:0" + countDown;

        } else if (countDown < 60) {
            return "00:00:" + countDown;

        } else if (countDown < 3600) {
            // Seconds are what remains after the whole minutes: 125 / 60 = 2 minutes and 125 - 120
            // = 5 seconds.
            int m = countDown / 60;
            int s = countDown - 60 * m;
            if (m < 10) {
                if (s < 10) {
                    return "00:0" + m + ":0" + s;
                } else {
                    return "00:0" + m + ":" + s;
                }
            } else {
                if (s < 10) {
                    return "00:" + m + ":0" + s;
                } else {
                    return "00:" + m + ":" + s;
                }
            }
        } else {
            // For 3725 seconds this gives h = 1, m = (3725 - 3600) / 60 = 2 and s = 125 - 120 = 5,
            // so "01:02:05"; 100 hours or more print without padding.
            int h = countDown / 3600;
            int m = (countDown - h * 3600) / 60;
            int s = (countDown - h * 3600) - m * 60;
            if (h < 10) {
                if (m < 10) {
                    if (s < 10) {
                        return "0" + h + ":0" + m + ":0" + s;
                    } else {
                        return "0" + h + ":0" + m + ":" + s;
                    }
                } else {
                    if (s < 10) {
                        return "0" + h + ":" + m + ":0" + s;
                    } else {
                        return "0" + h + ":" + m + ":" + s;
                    }
                }
            } else {
                if (m < 10) {
                    if (s < 10) {
                        return h + ":0" + m + ":0" + s;
                    } else {
                        return h + ":0" + m + ":" + s;
                    }
                } else {
                    if (s < 10) {
                        return h + ":" + m + ":0" + s;
                    } else {
                        return h + ":" + m + ":" + s;
                    }
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the trailing no-more row, so an empty manager still shows that one row.
        return LiveMissionManager.getInstance().size() + 1;
    }
}
