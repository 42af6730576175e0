package e.b.n.callback;

/**
 * 对于面板唤起或者隐藏的回调
 */
public interface PanelCallback {
    /**
     * 面板唤起了
     */
    void onShow();

    /**
     * 面板关闭了
     */
    void onHide();

}
