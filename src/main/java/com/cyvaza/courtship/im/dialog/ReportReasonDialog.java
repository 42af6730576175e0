/*
 * Bottom panel that lists report reasons in a vertical RecyclerView. Tapping a reason builds the
 * report parameters and hands them to a ReportSubmitter, which calls back into this panel through
 * ReportReasonCallback. The reason list arrives through the constructor or setReasons and is
 * passed to the adapter in initViews, so refreshList has an effect only once initViews has run.
 * hidePanel and closePanel both dismiss the panel, so either callback from the submitter closes
 * it.
 */
package com.cyvaza.courtship.im.dialog;

import android.content.DialogInterface;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.activity.group.SquareChatActivity;
import com.cyvaza.courtship.im.adapter.ReportReasonListAdapter;
import com.cyvaza.courtship.im.callback.ReportReasonCallback;
import com.cyvaza.courtship.im.presenter.ReportSubmitter;
import com.cyvaza.courtship.lib.framework.bean.CSFComplaintTypeDataBean;
import com.cyvaza.live.sdk.base.ui.framework.panels.LiveBottomPanelForActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 举报原因列表
 */
public class ReportReasonDialog extends LiveBottomPanelForActivity implements ReportReasonCallback {

    private RecyclerView recyclerView;
    private List<CSFComplaintTypeDataBean> reasons = new ArrayList<>();
    private ReportReasonListAdapter adapter;
    private SquareChatActivity chatActivity;
    private String targetUid;

    public ReportReasonDialog(@NonNull MageActivity activity, List<CSFComplaintTypeDataBean> list, String selectedUid) {
        super(activity, R.style.live_ui_base_transbottomsheet_dialog_style);
        // The constructor casts the activity, so callers must pass a SquareChatActivity or
        // construction throws ClassCastException; that activity is later used to submit the
        // report.
        chatActivity = (SquareChatActivity) activity;
        targetUid = selectedUid;
        reasons = list;
    }

    public List<CSFComplaintTypeDataBean> getReasons() {
        return reasons;
    }

    public void setReasons(List<CSFComplaintTypeDataBean> list) {
        reasons = list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_user_others_info_report_reason_list;
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.rv_report_list_others_info_lib_user);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReportReasonListAdapter(getContext(), reasons);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ReportReasonListAdapter.ReasonClickListener() {
            @Override
            public void onReasonClick(int position) {
                // With no target uid the tap is ignored and no report is sent.
                if (!StringUtils.isEmpty(targetUid))	{
                    HashMap<String, String> params = new HashMap<>();
                    params.put("forUid", targetUid);
                    // The reason is read from the current list at tap time. Concatenating with ""
                    // turns each value into text, so a reason id of 3 becomes "3" and a null
                    // detail becomes "null".
                    params.put("details", reasons.get(position).getDetails() + "");
                    params.put("reasonId", reasons.get(position).getReasonId() + "");
                    // Every report sent from this panel uses report type "0".
                    params.put("reportType", "0");

                    // This panel is the submitter's callback, so a hidePanel or closePanel call
                    // from the submitter dismisses it.
                    ReportSubmitter reportSubmitter = new ReportSubmitter(ReportReasonDialog.this);
                    reportSubmitter.submitReport(chatActivity, params);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Log.d("report_debug", "setOnShowListener  onShow");
            }
        });

    }

    @Override
    public void hidePanel() {
        dismiss();
    }

    @Override
    public void closePanel() {
        dismiss();
    }

    /**
     * Empty, because the panel's list comes from the constructor or setReasons and not from this
     * callback.
     */
    @Override
    public void onReasonsLoaded(List<CSFComplaintTypeDataBean> list) {
    }
}
