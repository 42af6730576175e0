/*
 * RecyclerView adapter that lists report reasons: each row shows a reason's details text and
 * passes a tap, by position, to an optional listener. The constructor copies the given reasons
 * into the adapter's own list. onCreateViewHolder inflates a row holder, and onBindViewHolder
 * fills it and attaches the click handler.
 */
package com.cyvaza.courtship.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.courtship.lib.framework.bean.CSFComplaintTypeDataBean;
import com.cyvaza.courtship.user.R;

import java.util.ArrayList;
import java.util.List;

public class OthersInfoReportListAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnReportReasonClickListener itemClickListener;
    /**
     * The adapter's own list, filled by the constructor; its size is the item count.
     */
    private List<CSFComplaintTypeDataBean> reportReasons = new ArrayList<>();


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds ReportReasonViewHolder;
        // viewType is ignored.
        bindReasonViewHolder((ReportReasonViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createReasonViewHolder(parent, viewType);
    }


    public OthersInfoReportListAdapter(Context context, List<CSFComplaintTypeDataBean> reportReasons) {
        this.context = context;
        // Copies the entries, so later changes to the caller's list are not reflected here; a null
        // list throws at addAll.
        this.reportReasons.clear();
        this.reportReasons.addAll(reportReasons);
    }


    public void setOnReportReasonClickListener(OnReportReasonClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    public ReportReasonViewHolder createReasonViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lib_user_others_info_report_reason_list_item, parent, false);
        return new ReportReasonViewHolder(view);
    }

    public void bindReasonViewHolder(@NonNull ReportReasonViewHolder holder, final int position) {

        final CSFComplaintTypeDataBean item = reportReasons.get(position);

        // 加载文本
        holder.reasonText.setText(item.getDetails());
        // Every bind sets a new listener, replacing the previous one on a recycled view; it passes
        // the bound position, and a tap does nothing while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onReasonClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reportReasons.size();
    }


    class ReportReasonViewHolder extends RecyclerView.ViewHolder {

        private TextView reasonText;

        public ReportReasonViewHolder(@NonNull View itemView) {
            super(itemView);

            reasonText = itemView.findViewById(R.id.tv_report_text_others_info_lib_user);
        }
    }


    /**
     * Receives the index into the reason list that was given to the constructor.
     */
    public interface OnReportReasonClickListener {
        void onReasonClick(int position);
    }
}
