/*
 * Two constants only; callers choose page and list handling from them.
 */
package com.cyvaza.courtship.lib.framework.utils;

/**
 * 描述：列表请求的方式：下拉刷新（第一页，替换列表）或加载更多（下一页，追加到列表）
 */
public enum CSFListHttpRequestOperationEnum {
    REFRESH,
    LOAD_MORE
}
