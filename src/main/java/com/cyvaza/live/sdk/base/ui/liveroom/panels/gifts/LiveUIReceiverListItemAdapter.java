/*
 * Binds the final list of gift receivers into avatar rows, and each user's checked flag drives the
 * avatar border and the tag background. Each row shows either a tag or the user's nickname.
 * setUsers copies the given list, records whether host tags are shown, checks the first user and
 * redraws. Tapping a row flips that user's flag and restyles the row in place, without a rebind.
 * getCheckedUsers collects the flagged users, and clearChecked unflags them all and redraws.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.fragment.MageFragment;
import syvelio.framework.view.image.CircleImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;

import java.util.ArrayList;
import java.util.List;

/** 筛选出来的最终接收者列表的适配器 */
public class LiveUIReceiverListItemAdapter
    extends RecyclerView.Adapter<LiveUIReceiverListItemAdapter.GiftItemHolder> {

  /** 所有可以被赠送的人 */
  List<LiveUser> users = new ArrayList<>();

  /**
   * Supplies the context used for inflation, colours and drawables, and the scope for Glide image
   * loads.
   */
  MageFragment fragment;
  /**
   * When true and receiver tags are enabled, rows show a position tag instead of a name, and row 0
   * is styled as the host.
   */
  private boolean showHost;

  public LiveUIReceiverListItemAdapter(MageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onBindViewHolder(GiftItemHolder holder, int position) {
    bindItemHolder(holder, position);
  }

  @Override
  public GiftItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent, viewType);
  }

  public List<LiveUser> getUsers() {
    return users;
  }

  /**
   * Replaces the contents instead of keeping the caller's list. The first user is then checked, so
   * getCheckedUsers returns at least that user unless the list is empty. The flag lives on the
   * LiveUser object, which the caller's list shares.
   */
  public void setUsers(ArrayList<LiveUser> users, boolean showHost) {
    this.users.clear();
    this.users.addAll(users);
    this.showHost = showHost;
    if (this.users.size() > 0) {
      this.users.get(0).setChecked(true);
    }
    notifyDataSetChanged();
  }

  public GiftItemHolder createItemHolder(ViewGroup parent, int viewType) {
    return new GiftItemHolder(
        LayoutInflater.from(fragment.getContext())
            .inflate(
                R.layout.live_ui_base_receiver_list_item_gift,
                parent,
                false));
  }

  public void bindItemHolder(GiftItemHolder holder, int position) {

    final LiveUser user = users.get(position);
    // Text colour follows the SDK theme: only "dark", in any letter case, gives white text, and
    // any other value gives black.
    if ("dark".equalsIgnoreCase(LiveSdkManager.getInstance().getTheme())) {
      holder.nameView.setTextColor(
          ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_ffffff));
    } else { // 默认浅色模式
      holder.nameView.setTextColor(
          ContextCompat.getColor(fragment.getContext(), R.color.live_ui_base_color_000000));
    }
    if (LiveSdkManager.getInstance().isReceiverTagEnabled()) {
      if (showHost) { // 房主和连麦主播需要显示头像角标
        holder.tagView.setVisibility(View.VISIBLE);
        holder.nameView.setVisibility(View.GONE);
        // Tags go by position: row 0 shows the host label and any other row shows its index, so
        // the third row (position 2) reads 2.
        if (position == 0) {
          holder.tagView.setText("房主");
        } else {
          holder.tagView.setText("" + position);
        }
      } else { // 普通观众，显示名字
        holder.nameView.setVisibility(View.VISIBLE);
        holder.nameView.setText(user.getNickName());
        holder.tagView.setVisibility(View.GONE);
      }
    } else {
      // 默认显示名字
      holder.nameView.setVisibility(View.VISIBLE);
      holder.nameView.setText(user.getNickName());
      holder.tagView.setVisibility(View.GONE);
    }

    if (user != null) {
      Glide.with(fragment).load(user.getAvatarUrl()).into(holder.avatarView);

      // Styling depends on both the checked flag and whether this is the host row. Checked rows
      // get a theme-colour border and a select background. Unchecked rows get a border colour of 0
      // and an unselect background.
      if (user.isChecked()) {
        holder.avatarView.setBorderColor(LiveSdkManager.getInstance().getThemeColor());
        if (showHost && position == 0) {
          holder.tagView.setBackground(
              fragment.getResources().getDrawable(R.drawable.live_ui_base_receiver_item_host_select_bg));
        } else {
          holder.tagView.setBackground(
              fragment.getResources().getDrawable(R.drawable.live_ui_base_receiver_item_others_select_bg));
        }
      } else {
        holder.avatarView.setBorderColor(0);
        if (showHost && position == 0) {
          holder.tagView.setBackground(
              fragment.getResources().getDrawable(R.drawable.live_ui_base_receiver_item_host_unselect_bg));
        } else {
          holder.tagView.setBackground(
              fragment.getResources().getDrawable(R.drawable.live_ui_base_receiver_item_others_unselect_bg));
        }
      }

      // A click toggles the user's flag and repaints only this holder directly, without notifying
      // the adapter. The listener captures the position from this bind.
      holder.itemView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (user.isChecked()) {
                if (showHost && position == 0) {
                  holder.tagView.setBackground(
                      fragment.getResources().getDrawable(R.drawable.live_ui_base_receiver_item_host_unselect_bg));
                } else {
                  holder.tagView.setBackground(
                      fragment
                          .getResources()
                          .getDrawable(R.drawable.live_ui_base_receiver_item_others_unselect_bg));
                }
                holder.avatarView.setBorderColor(0);
                users.get(position).setChecked(false);
              } else {
                if (showHost && position == 0) {
                  holder.tagView.setBackground(
                      fragment.getResources().getDrawable(R.drawable.live_ui_base_receiver_item_host_select_bg));
                } else {
                  holder.tagView.setBackground(
                      fragment
                          .getResources()
                          .getDrawable(R.drawable.live_ui_base_receiver_item_others_select_bg));
                }
                // The select background set on a click is tinted with the theme colour before the
                // border is updated.
                BubbleStyler.tintDrawable(
                    holder.tagView.getBackground(),
                    LiveSdkManager.getInstance().getThemeColor());
                holder.avatarView.setBorderColor(LiveSdkManager.getInstance().getThemeColor());
                users.get(position).setChecked(true);
              }
            }
          });
    }
  }

  /**
   * Builds a new list in adapter order, so callers can change it without touching the adapter's
   * data. With three users where the first and third are checked, it returns those two.
   */
  public ArrayList<LiveUser> getCheckedUsers() {
    ArrayList<LiveUser> users = new ArrayList<>();

    if (this.users.size() > 0) {
      for (LiveUser user : this.users) {
        if (user.isChecked()) {
          users.add(user);
        }
      }
    }

    return users;
  }

  /** 清除选中状态 */
  public void clearChecked() {
    // Nothing is redrawn when the list is empty; otherwise every flag is cleared and all rows
    // rebind.
    if (users.size() > 0) {
      for (LiveUser user : users) {
        if (user.isChecked()) {
          user.setChecked(false);
        }
      }
      notifyDataSetChanged();
    }
  }

  @Override
  public int getItemCount() {
    return users.size();
  }

  /**
   * Holds the avatar, tag and name views, each looked up once from the row layout.
   */
  public class GiftItemHolder extends RecyclerView.ViewHolder {

    private CircleImageView avatarView;
    private TextView tagView;
    private TextView nameView;

    public GiftItemHolder(View itemView) {
      super(itemView);
      this.avatarView = (CircleImageView) itemView.findViewById(R.id.live_ui_base_iv_header);
      this.tagView = (TextView) itemView.findViewById(R.id.live_ui_base_iv_header_tag);
      this.nameView = (TextView) itemView.findViewById(R.id.live_ui_base_tv_name);
    }
  }
}
