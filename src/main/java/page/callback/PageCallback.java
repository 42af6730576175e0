/*
 * Base page lifecycle callback whose hooks all do nothing. Subclasses override the hooks they
 * need, and PageCallbackDispatcher calls them on each registered callback. The optional ID lets
 * the dispatcher remove every callback that shares it.
 */
package page.callback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * 界面生命周期回调
 */
public class PageCallback
{

    /**
     * 回调Id
     */
    private String callbackId;

    /**
     * Leaves the ID null, and removeCallbackById called with a null ID matches such callbacks.
     */
    public PageCallback()
    {
    }

    public PageCallback(@NonNull String callbackId)
    {
        this.callbackId = callbackId;
    }

    /**
     * 销毁页面时调用
     */
    public void finish()
    {
    }

    /**
     * 收到 Activity 的结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        Intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    public void onConfigurationChanged(Configuration newConfig)
    {

    }

    /**
     * 保存信息时调用
     */
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
    }

    public String getCallbackId()
    {
        return callbackId;
    }

    public void setCallbackId(String callbackId)
    {
        this.callbackId = callbackId;
    }

}
