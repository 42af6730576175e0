/*
 * Called with the dynamic's ID once deleting that dynamic succeeds.
 */
package app.dynamic.callback;

/**
 * 删除动态回调
 */
public interface DeleteDynamicCallback {

    void OnDeleteDynamicSuccess(String dynamicId);

}
