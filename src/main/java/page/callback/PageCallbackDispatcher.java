/*
 * Holds an ordered list of page callbacks and passes each lifecycle event to all of them in the
 * order they were added. Callbacks can be removed one at a time, by ID, or all at once. Adding is
 * not checked for duplicates, so a callback added twice is invoked twice per event.
 */
package page.callback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面生命周期回调分发
 */
public class PageCallbackDispatcher
{

    /**
     * 生命周期回调容器
     */
    private List<PageCallback> callbacks;

    public PageCallbackDispatcher()
    {
        callbacks = new ArrayList<>();
    }

    /*
     * 增加一个回调
     */
    public void addCallback(PageCallback callback)
    {
        callbacks.add(callback);
    }

    /*
     * 回调 Activity 返回的值
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data)
    {
        for (int i = 0; i < callbacks.size(); i++)
        {
            PageCallback callback = callbacks.get(i);
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 回调页面配置发生变化的通知
     */
    public void dispatchConfigurationChanged(Configuration newConfig)
    {
        for (int i = 0; i < callbacks.size(); i++)
        {
            PageCallback callback = callbacks.get(i);
            callback.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 回调页面销毁
     */
    public void dispatchFinish()
    {
        for (int i = 0; i < callbacks.size(); i++)
        {
            PageCallback callback = callbacks.get(i);
            callback.finish();
        }
    }

    /**
     * 回调保存数据
     */
    public void dispatchSaveInstanceState(Bundle savedInstanceState)
    {
        for (int i = 0; i < callbacks.size(); i++)
        {
            PageCallback callback = callbacks.get(i);
            callback.onSaveInstanceState(savedInstanceState);
        }
    }

    public void clearCallbacks()
    {
        callbacks.clear();
    }

    public void removeCallback(PageCallback callback)
    {
        // 移除指定的页面回调
        callbacks.remove(callback);
    }

    public void removeCallbackById(String callbackId)
    {
        for (int i = 0; i < callbacks.size(); i++)
        {
            PageCallback callback = callbacks.get(i);

            // TextUtils.equals treats two nulls as equal, so a null ID removes every callback that
            // has no ID.
            if (TextUtils.equals(callback.getCallbackId(), callbackId))
            {
                // 移除指定id的页面回调
                removeCallback(callback);
                // Steps back one index so the element that shifted into index i after the removal
                // is checked too.
                i--;
            }
        }
    }

}
