/*
 * Bottom panel that lists complaint reasons for another user's profile and submits a report when
 * one is tapped. initViews reads the reason list from the hosting OthersInfoActivity's report
 * presenter and shows it in a vertical RecyclerView. A tap sends four values through that same
 * presenter: the reported user's id from the activity intent, the reason's details and id, and a
 * fixed report type. The panel does not dismiss itself on that path.
 */
package com.cyvaza.courtship.user.dialog;

import android.content.DialogInterface;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.courtship.lib.framework.bean.CSFComplaintTypeDataBean;
import com.cyvaza.courtship.user.R;
import com.cyvaza.courtship.user.activity.OthersInfoActivity;
import com.cyvaza.courtship.user.adapter.OthersInfoReportListAdapter;
import com.cyvaza.live.sdk.base.ui.framework.panels.LiveBottomPanelForActivity;

import java.util.HashMap;
import java.util.List;

public class OthersInfoReportReasonDialog extends LiveBottomPanelForActivity {
    private OthersInfoActivity activity;
    private RecyclerView recyclerView;
    private List<CSFComplaintTypeDataBean> reasons;

    public OthersInfoReportReasonDialog(@NonNull MageActivity context) {
        super(context);
        // Only this constructor stores the activity reference that initViews reads.
        activity = (OthersInfoActivity) context;
    }

    public OthersInfoReportReasonDialog(@NonNull MageActivity context, int themeResId) {
        super(context, themeResId);
    }

    protected OthersInfoReportReasonDialog(@NonNull MageActivity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_user_others_info_report_reason_list;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.rv_report_list_others_info_lib_user);
        // The adapter and the click handler share this one list, so a position reported by the
        // adapter indexes straight into it.
        reasons = activity.getPresenter().getReportPresenter().getComplaintTypes();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        OthersInfoReportListAdapter adapter = new OthersInfoReportListAdapter(getContext(), reasons);
        recyclerView.setAdapter(adapter);
        adapter.setOnReportReasonClickListener(new OthersInfoReportListAdapter.OnReportReasonClickListener() {
            @Override
            public void onReasonClick(int position) {
                HashMap<String, String> params = new HashMap<>();
                // forUid comes from the intent's "userId" extra. details and reasonId become
                // strings through +"", so a null value is sent as the text "null".
                params.put("forUid",activity.getIntent().getStringExtra("userId"));
                params.put("details",reasons.get(position).getDetails()+"");
                params.put("reasonId",reasons.get(position).getReasonId()+"");
                params.put("reportType", "0");
                activity.getPresenter().getReportPresenter().submitReport(params);
            }
        });
    }

    @Override
    public void initListeners() {
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        // Only writes a debug log when the panel shows; the dismiss listener above does nothing.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Log.d("hhy", "setOnShowListener  onShow");
            }
        });
    }
}
