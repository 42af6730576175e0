/*
 * Callback of the report flow: the reason list arrived, or the report panel should hide or close.
 */
package com.cyvaza.courtship.im.callback;

import com.cyvaza.courtship.lib.framework.bean.CSFComplaintTypeDataBean;

import java.util.List;

/**
 * 描述：举报流程的回调：原因列表已取到；举报已处理（隐藏/关闭举报面板）
 */
public interface ReportReasonCallback {

    void onReasonsLoaded(List<CSFComplaintTypeDataBean> list);

    void hidePanel();

    void closePanel();
}
