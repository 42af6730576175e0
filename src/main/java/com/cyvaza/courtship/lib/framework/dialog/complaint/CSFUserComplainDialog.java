/*
 * Lets a user report another user. The constructor calls the presenter's loadComplaintTypes, and
 * show lists whatever reasons the presenter holds at that moment. Picking one passes it, together
 * with the reported uid, to the presenter's submitReport.
 */
package com.cyvaza.courtship.lib.framework.dialog.complaint;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.HashMap;
import java.util.List;

import com.cyvaza.courtship.lib.framework.bean.CSFComplaintTypeDataBean;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;
import com.cyvaza.courtship.user.presenter.OthersInfoReportPresenter;

/**
 * 描述：举报一个用户：列出举报原因（创建时从服务端取），选一个即提交
 */
public class CSFUserComplainDialog {

    private final Activity activity;

    private final String forUid;

    private final OthersInfoReportPresenter presenter;

    public CSFUserComplainDialog(Activity activity, String forUid) {
        this.activity = activity;
        this.forUid = forUid;
        this.presenter = new OthersInfoReportPresenter(activity);
        presenter.loadComplaintTypes();
    }

    public void show() {
        final List<CSFComplaintTypeDataBean> reasons = presenter.getComplaintTypes();
        // While no reasons are in yet, the user is asked to try again and another load is started,
        // so a later show can find them.
        if (reasons.isEmpty()) {
            ToastUtil.show(activity, "举报原因加载中，请稍后再试");
            presenter.loadComplaintTypes();
            return;
        }
        String[] items = new String[reasons.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = reasons.get(i).getDetails();
        }
        new AlertDialog.Builder(activity)
                .setTitle("举报")
                .setItems(items, (dialog, which) -> {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("forUid", forUid);
                    params.put("reasonId", String.valueOf(reasons.get(which).getReasonId()));
                    params.put("details", reasons.get(which).getDetails());
                    // Ids go in as strings because the params map holds only strings.
                    params.put("reportType", "0");
                    presenter.submitReport(params);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
