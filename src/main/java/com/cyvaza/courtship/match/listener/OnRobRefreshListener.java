package com.cyvaza.courtship.match.listener;

import com.cyvaza.courtship.lib.framework.summon.bean.CSRobToChatBean;

import org.json.JSONObject;

import java.util.List;

/**
 * 描述：接单大厅列表的加载结果（RobPresenter）
 */
public interface OnRobRefreshListener {

    /** 列表加载成功（可为空列表） */
    void onRobListLoaded(List<CSRobToChatBean> list);

    /** 请求失败（网络、错误码） */
    void onRobError(String message);

    /** 数据有误 */
    void onRobFailed(String message);

    /** 接口返回的整个 data */
    void onRobLoaded(JSONObject data);
}
