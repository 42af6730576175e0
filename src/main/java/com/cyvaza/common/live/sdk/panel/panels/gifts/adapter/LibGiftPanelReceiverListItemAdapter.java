/*
 * RecyclerView adapter for the list of gift receivers. Each row shows a user's avatar and either a
 * nickname or a badge, and tapping a row flips that user's checked flag. The checked state lives
 * on the LiveUser objects themselves, so setUsers, deselectAll, selectAll, getSelectedUsers and
 * isAllSelected read or write the same flags that onBindViewHolder paints. After a tap, the row
 * repaints at once, a gift_receiver_changed local broadcast is sent and the whole list is rebound.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.fragment.MageFragment;
import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.panel.R;

import com.bumptech.glide.Glide;
import live.room.state.LiveRoomManager;

import app.live.ui.style.GradientViewHelper;
import live.ui.LiveUiSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 赠送目标列表的Adapter<br/>
 */
public class LibGiftPanelReceiverListItemAdapter extends RecyclerView.Adapter<LibGiftPanelReceiverListItemAdapter.GiftItemHolder> {

    public List<LiveUser> users = new ArrayList<>();

    // 所在的Fragment
    public MageFragment fragment;
    /**
     * Set by setUsers. When true, the first row is treated as the room host and gets the host
     * badge text and the host badge backgrounds.
     */
    private boolean hasHost;
    /**
     * When true, rows show nicknames and hide the badge; otherwise the badge shows and the name is
     * hidden.
     */
    private boolean showName = false;

    public LibGiftPanelReceiverListItemAdapter(MageFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(final GiftItemHolder holder, final int position) {
        final LiveUser user = users.get(position);
        holder.getNameView().setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.live_c_6a2c4d));
        if (showName) {//显示名称而非序号
            holder.getNameView().setVisibility(View.VISIBLE);
            holder.getNameView().setText(user.getNickname());
            holder.getBadgeView().setVisibility(View.GONE);
        } else {
            holder.getBadgeView().setVisibility(View.VISIBLE);
            holder.getNameView().setVisibility(View.GONE);
            // Badge text: with a host, row 0 shows "房主". Any other row shows the queue index as is
            // when the user-state role equals 7, and the index plus one otherwise; for example,
            // index 2 shows "2" or "3".
            if (hasHost) {
                if (position == 0) {
                    holder.getBadgeView().setText("房主");
                } else {
                    if (LiveRoomManager.getInstance().getUserState().getRole() == 7) {
                        holder.getBadgeView().setText("" + user.getQueueIndex());
                    } else {
                        holder.getBadgeView().setText("" + (user.getQueueIndex() + 1));
                    }
                }
            } else {
                if (LiveRoomManager.getInstance().getUserState().getRole() == 7) {
                    holder.getBadgeView().setText("" + user.getQueueIndex());
                } else {
                    holder.getBadgeView().setText("" + (user.getQueueIndex() + 1));
                }
            }

        }
        if (user != null) {
            //头像
            Glide.with(fragment)
                    .load(user.getAvatar())
                    .placeholder(R.drawable.sdk_bg_avatar_multi_mic)
                    .error(R.drawable.sdk_bg_avatar_multi_mic)
                    .into(holder.getAvatarView());

            // A checked user gets the color manager's color as avatar border and a select badge
            // background. An unchecked user gets a transparent border and an unselect background.
            // The host variant of the background is used only for row 0 when hasHost is true.
            if (user.isChecked()) {
                holder.getAvatarView().setBorderColor(LiveUiSdk.getInstance().getColorManager().getColor());
                if (hasHost && position == 0) {
                    holder.getBadgeView().setBackground(fragment.getResources().getDrawable(R.drawable.sdk_bg_image_gift_select_mark_host));
                } else {
                    holder.getBadgeView().setBackground(fragment.getResources().getDrawable(R.drawable.sdk_bg_image_gift_select_mark));
                }

            } else {
                holder.getAvatarView().setBorderColor(Color.TRANSPARENT);
                if (hasHost && position == 0) {
                    holder.getBadgeView().setBackground(fragment.getResources().getDrawable(R.drawable.sdk_bg_image_gift_unselect_mark_host));
                } else {
                    holder.getBadgeView().setBackground(fragment.getResources().getDrawable(R.drawable.sdk_bg_image_gift_unselect_mark));
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The row repaints for the state it is about to take, before toggleUser flips
                    // the flag.
                    if (user.isChecked()) {
                        if (hasHost && position == 0) {
                            holder.getBadgeView().setBackground(fragment.getResources().getDrawable(R.drawable.sdk_bg_image_gift_unselect_mark_host));
                        } else {
                            holder.getBadgeView().setBackground(fragment.getResources().getDrawable(R.drawable.sdk_bg_image_gift_unselect_mark));
                        }

                        holder.getAvatarView().setBorderColor(Color.TRANSPARENT);
                    } else {
                        if (hasHost && position == 0) {
                            holder.getBadgeView().setBackground(fragment.getResources().getDrawable(R.drawable.sdk_bg_image_gift_select_mark_host));
                        } else {
                            holder.getBadgeView().setBackground(fragment.getResources().getDrawable(R.drawable.sdk_bg_image_gift_select_mark));
                        }

                        GradientViewHelper.tintDrawable(holder.getBadgeView().getBackground(), LiveUiSdk.getInstance().getColorManager().getColor());
                        holder.getAvatarView().setBorderColor(LiveUiSdk.getInstance().getColorManager().getColor());
                    }

                    // LocalBroadcastManager.sendBroadcast queues delivery on the main thread.
                    // Receivers such as LibGiftCommonPanel's therefore run after toggleUser below
                    // has flipped the flag, and they read the new selection.
                    Intent intent = new Intent();
                    intent.setAction("com.cyvaza.common.live.room.gift_receiver_changed");
                    LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(intent);
                    // position is the value captured at bind time. notifyDataSetChanged in
                    // toggleUser rebinds every row, so each listener gets a fresh position after
                    // every change.
                    toggleUser(position);
                }
            });

        }
    }

    // 切换某用户的选中状态
    private void toggleUser(int position) {
        boolean currentSelected = users.get(position).isChecked();
        users.get(position).setChecked(!currentSelected);
        notifyDataSetChanged();
    }

    // 清空所有状态
    public void deselectAll() {
        // The list is rebound only when it is non-empty; an empty list leaves the view untouched.
        if (users.size() > 0) {
            for (LiveUser user : users) {
                if (user.isChecked()) {
                    user.setChecked(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    // 获取所有用户数据列表
    public List<LiveUser> getUsers() {
        return users;
    }

    // 获取被选中用户的数据列表
    public ArrayList<LiveUser> getSelectedUsers() {
        ArrayList<LiveUser> result = new ArrayList<>();
        if (users.size() > 0) {
            for (LiveUser user : users) {
                if (user.isChecked()) {
                    result.add(user);
                }
            }
        }
        return result;
    }

    /**
     * 返回是否已经全部选中
     */
    public boolean isAllSelected() {
        // An empty list counts as not all selected: 0 of 0 returns false, while 3 checked out of 3
        // returns true.
        if (users.size() > 0) {
            int selected = 0;
            for (LiveUser user : users) {
                if (user.isChecked()) {
                    selected++;
                }
            }

            return selected == users.size();
        }
        return false;
    }

    /**
     * 选中全部数据
     */
    public boolean selectAll() {
        // When there are no users, this returns false and rebinds nothing.
        if (users.size() > 0) {
            for (LiveUser user : users) {
                user.setChecked(true);
            }

            notifyDataSetChanged();
            return true;
        }

        return false;
    }

    // 置入数据，并选中第一个数据
    public void setUsers(ArrayList<LiveUser> userList, boolean hasHost, boolean showName) {
        // The given users are copied into the adapter's own list, so later changes to userList's
        // membership don't reach the adapter. The LiveUser objects and their checked flags are
        // shared, though. The first user is checked on every call, and flags other users already
        // carry are not cleared.
        this.users.clear();
        this.users.addAll(userList);
        this.hasHost = hasHost;
        this.showName = showName;
        //默认选中第一个
        if (users.size() > 0) {
            users.get(0).setChecked(true);
        }

        notifyDataSetChanged();
    }

    @Override
    public LibGiftPanelReceiverListItemAdapter.GiftItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows inflate from the fragment's context, so the fragment must be attached when the list
        // lays out.
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.sdk_layout_live_ui_gift_panel_receiver_list_item, parent, false);

        return new GiftItemHolder(view);
    }

    /**
     * 类描述：礼物列表的Holder <br/>
     */
    public class GiftItemHolder extends RecyclerView.ViewHolder {

        //用户头像
        private CircleImageView avatarView;

        //角标
        private TextView badgeView;
        private TextView nameView;


        public GiftItemHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused across rebinds.
            avatarView = (CircleImageView) itemView.findViewById(R.id.sdk_live_ui_gift_panel_receiver_list_item_avatar);
            badgeView = (TextView) itemView.findViewById(R.id.sdk_live_ui_gift_panel_receiver_list_item_mark);
            nameView = (TextView) itemView.findViewById(R.id.sdk_live_ui_gift_panel_receiver_list_item_name);
        }

        /**
         * 获取用户名控件
         */
        public TextView getNameView() {
            return nameView;
        }

        /**
         * 获取角标控件
         */
        public TextView getBadgeView() {
            return badgeView;
        }

        /**
         * 获取头像控件
         */
        public CircleImageView getAvatarView() {
            return avatarView;
        }


    }

}
