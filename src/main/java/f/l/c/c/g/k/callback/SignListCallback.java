package f.l.c.c.g.k.callback;

import java.util.List;

import flower.model.ItemInfo;

/**
 * onError has no message; a missing or empty list also reports it.
 */
public interface SignListCallback {

    /**
     * 查询签到列表成功
     * @param signStatus 签到状态
     * @param infoList list
     * @param selectPos colorStatus 为 1 的条目位置
     */
    void onSignList(int signStatus, List<ItemInfo> infoList, int selectPos);
    void onError();
}
