/*
 * Shows a fixed list of gift send counts, one row per number with a count suffix after it. The
 * tapped number is reported through OnNumSelectListener. The numbers are copied at construction,
 * and nothing here changes them afterwards. The listener can be set or replaced at any time, and a
 * tap with no listener does nothing.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.panels.gifts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.live.sdk.base.ui.R;

import java.util.ArrayList;
import java.util.List;

/** 选择赠送个数列表的适配器 */
public class LiveUiSelectSendNumAdapter
    extends RecyclerView.Adapter<LiveUiSelectSendNumAdapter.GiftItemHolder> {

  /** 可选的赠送个数列表 */
  List<Integer> numbers = new ArrayList<>();

  /** 根Fragment */
  private MageFragment fragment;

  private OnNumSelectListener listener;

  /**
   * The numbers are copied into this adapter's own list, so later changes to the caller's list do
   * not appear here.
   */
  public LiveUiSelectSendNumAdapter(MageFragment fragment, ArrayList<Integer> numbers) {
    this.fragment = fragment;
    this.numbers.addAll(numbers);
  }

  @Override
  public void onBindViewHolder(GiftItemHolder holder, int position) {
    bindItemHolder(holder, position);
  }

  @Override
  public GiftItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent, viewType);
  }

  public void setListener(OnNumSelectListener listener) {
    this.listener = listener;
  }

  public GiftItemHolder createItemHolder(ViewGroup parent, int viewType) {
    return new GiftItemHolder(
        LayoutInflater.from(fragment.getContext())
            .inflate(R.layout.live_ui_base_select_send_num_item_gift, parent, false));
  }

  public void bindItemHolder(GiftItemHolder holder, int position) {

    final Integer number = numbers.get(position);
    holder.numView.setText(number + "个");

    // Only the last row hides its divider; with four numbers, that is position 3.
    if (position == numbers.size() - 1) {
      holder.lineView.setVisibility(View.GONE);
    }

    holder.itemView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The listener is read when the click happens, so a listener set after binding still
            // receives taps.
            if (null != listener) {
              listener.onNumSelected(number);
            }
          }
        });
  }

  @Override
  public int getItemCount() {
    return numbers.size();
  }

  public class GiftItemHolder extends RecyclerView.ViewHolder {

    private TextView numView;
    private View lineView;

    public GiftItemHolder(View itemView) {
      super(itemView);

      this.numView = (TextView) itemView.findViewById(R.id.tv_num_select_send_num_gift);
      this.lineView = itemView.findViewById(R.id.view_line_select_send_num_gift);
    }
  }

  /** 选择赠送个数监听 */
  public interface OnNumSelectListener {
    /**
     * Receives the chosen count, unboxed from the stored Integer.
     */
    void onNumSelected(int number);
  }
}
