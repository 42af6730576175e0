package com.cyvaza.courtship.hnlivelist.callback;

import com.obnovan.libs.template.model.TemplateItem;

import java.util.List;

/**
 * 描述：相亲直播列表与 LiveRoomDataLoader 之间的回调：加载器问列表能否加载更多，并把加载到的列表项交给列表
 */
public interface BlindListCallback {

    /**
     * @return false 时加载器不再请求下一页（刷新不受影响）
     */
    boolean canLoadMore();

    /**
     * 加载完成
     *
     * @param list 本次加载到的列表项；为空或 null 表示没有数据（请求失败时也是 null）
     */
    void showItems(List<TemplateItem> list);
}
