/*
 * RecyclerView adapter that lists gift send quantities. It copies the given numbers into its own
 * list and renders each one as a count label, or as the "全部" label for Integer.MAX_VALUE. On a tap
 * it passes the chosen number to the listener registered through setListener.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.sdk.panel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择赠送数量的适配器 <br/>
 */
public class LiveUiSelectSendNumAdapter extends RecyclerView.Adapter<LiveUiSelectSendNumAdapter.GiftItemHolder> {
    private MageFragment fragment;

    //数据
    public List<Integer> sendNums = new ArrayList<>();
    //点击监听
    private OnNumberSelectedListener listener;

    /**
     * The numbers are copied, so later edits to the caller's ArrayList don't reach the adapter. A
     * null list throws here.
     */
    public LiveUiSelectSendNumAdapter(MageFragment fragment, ArrayList<Integer> sendNums) {
        this.fragment = fragment;
        this.sendNums.addAll(sendNums);
    }

    @Override
    public int getItemCount() {
        return sendNums.size();
    }

    @Override
    public void onBindViewHolder(GiftItemHolder holder, int position) {
        final Integer sendNum = sendNums.get(position);
        // Integer.MAX_VALUE marks the all option. Any other value shows with the 个 suffix; for
        // example, 10 shows "10个".
        if (sendNum == Integer.MAX_VALUE) {
            holder.getNumView().setText("全部");
        } else {
            holder.getNumView().setText(sendNum + "个");
        }

        // Only the last row's divider is hidden here, so the list ends without a trailing line.
        if (position == sendNums.size() - 1) {
            holder.getDividerView().setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setListener is called are ignored. The value passed is the sendNum
                // read at bind time, unboxed, so the all option arrives as Integer.MAX_VALUE.
                if (listener != null) {
                    listener.onNumberSelected(sendNum);
                }
            }
        });
    }

    @Override
    public GiftItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.sdk_layout_live_ui_gift_panel_select_send_num_item, parent, false);
        return new GiftItemHolder(view);
    }

    /**
     * 注册单击选择监听
     *
     * @param _listener 监听器
     */
    public void setListener(OnNumberSelectedListener _listener) {
        listener = _listener;
    }

    /**
     * 类描述：数字监听 <br/>
     */
    public interface OnNumberSelectedListener {
        // 选择了数字
        public void onNumberSelected(int number);
    }

    /**
     * 类描述：数字的Holder <br/>
     */
    public class GiftItemHolder extends RecyclerView.ViewHolder {

        //数字
        private TextView numView;

        //分割线
        private View dividerView;


        public GiftItemHolder(View itemView) {
            super(itemView);

            numView = (TextView) itemView.findViewById(R.id.sdk_live_ui_gift_send_panel_select_num_item_num);
            dividerView = itemView.findViewById(R.id.sdk_live_ui_gift_send_panel_select_num_item_line);
        }

        /**
         * 获取数字控件
         */
        public TextView getNumView() {
            return numView;
        }

        /**
         * 获取分割线
         */
        public View getDividerView() {
            return dividerView;
        }
    }
}
