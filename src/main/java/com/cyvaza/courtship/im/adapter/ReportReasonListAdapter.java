/*
 * Lists complaint types by their detail text and reports the index of a tapped row to an optional
 * ReasonClickListener. The adapter copies the given types into its own list, and each bind
 * installs a fresh click handler for that row.
 */
package com.cyvaza.courtship.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.lib.framework.bean.CSFComplaintTypeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  举报用户对话框 内部列表展示Adapter
 */
public class ReportReasonListAdapter extends RecyclerView.Adapter {

    // 上下文
    private Context context;

    // 内部列表数据
    private List<CSFComplaintTypeDataBean> reasons = new ArrayList<>();

    // 点击监听器
    private ReasonClickListener listener;

    public ReportReasonListAdapter(Context context, List<CSFComplaintTypeDataBean> reasonTypes) {
        this.context = context;
        this.reasons.clear();
        this.reasons.addAll(reasonTypes);
    }

    /**
     * May be called before or after rows are bound, since the handler reads the field only when a
     * click happens.
     */
    public void setListener(ReasonClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createReasonHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createReasonHolder only returns ReasonViewHolder instances.
        bindReasonHolder((ReportReasonListAdapter.ReasonViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    @NonNull
    public ReasonViewHolder createReasonHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_user_others_info_report_reason_list_item, parent, false);
        return new ReasonViewHolder(view);
    }

    public void bindReasonHolder(@NonNull ReasonViewHolder holder, int position) {
        CSFComplaintTypeDataBean reason = reasons.get(position);
        holder.reasonText.setText(reason.getDetails());
        // A new handler is set on every bind, replacing the one left by the holder's previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 触发外部传进来的监听器
                if (listener != null) {
                    // The index passed is the position captured at bind time; with no listener
                    // set, the click is ignored.
                    listener.onReasonClick(position);
                }
            }
        });
    }

    class ReasonViewHolder extends RecyclerView.ViewHolder {

        // 举报理由文本控件
        private TextView reasonText;

        public ReasonViewHolder(@NonNull View itemView) {
            super(itemView);
            reasonText = itemView.findViewById(R.id.tv_report_text_others_info_lib_user);
        }
    }

    /**
     * Description: 点击监听器
     */
    public interface ReasonClickListener {
        void onReasonClick(int position);
    }

}
