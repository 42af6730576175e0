/*
 * Base fragment with the same dialog, loading, JSON dispatch and content-description helpers as
 * ABActivity, but without inner notices. fromPageId is read from the host activity's intent in
 * onCreate and saved under "f_fromPageId"; the page is looked up by this fragment's class name. If
 * isMessageReceiverEnabled returns true and the host is a MageActivity, the skin receiver is
 * registered in onCreate, removed by a listener on each pause of the host, and registered again in
 * onResume. onDestroy removes both the receiver and that listener. messageReceiverRegistered
 * records whether the receiver is registered, which keeps registrations and removals paired.
 */
package syvelio.app.base.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.ABApplication;
import syvelio.app.base.dialog.ABDoubleBtnDialog;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;
import syvelio.mage.pages.beans.Page;

import app.base.core.dialog.LoadingDialog;
import app.base.core.dialog.doublebtn.DoubleBtnDialogConfig;
import app.skin.SkinConfig;
import app.skin.SkinManager;
import app.base.core.support.config.AppConfig;
import app.base.core.support.desc.ContentDescriptionHelper;
import app.jump.IntentExtras;
import app.page.PageManager;
import app.util.StringUtils;
import app.core.lifecycle.ActivityStateListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础Fragment
 */
public abstract class ABFragment
        extends MageFragment
{
    // 上一个页面的Page Id
    private String fromPageId;

    // 加载框
    private LoadingDialog loadingDialog;

    // 页面ID
    private Page page;

    // Whether messageReceiver is currently registered
    private boolean messageReceiverRegistered;

    // The host activity's pause listener that removes messageReceiver
    private ActivityStateListener receiverListener;

    // 用于接收换肤等全局消息的接收器
    private BroadcastReceiver messageReceiver = new BroadcastReceiver()
    {
        // Receives skin-change broadcasts only while the fragment is registered, which is from
        // onCreate or onResume until the host pauses or this fragment is destroyed.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null
                    && !StringUtils.isEmptyOrNull(intent.getAction())
                    && intent.getAction().equals(SkinManager.getInstance().getChangeAction()))
            {
                // 当接收到换肤消息时，通知页面进行相关操作
                SkinConfig skinConfig = SkinManager.getInstance().getCurrentSkin();
                // If there is no current skin, onMessageReceived is not called.
                if (skinConfig != null)
                {
                    onMessageReceived(skinConfig);
                }
            }
        }
    };

    public Page getPage()
    {
        return page;
    }

    /** The same as getPage, under the name some callers use. */
    public Page getPageInfo() { return page; }

    private AppConfig getAppConfig()
    {
        return ABApplication.getAppConfig();
    }

    /**
     * 获取上一个界面的Page Id<br/>
     * 上一个页面需要在跳转前通过Intent Extras传入fromPageId
     *
     * @return 上一个页面的ID
     */
    public String getFromPageId()
    {
        return fromPageId;
    }

    /**
     * 显示定制的双键对话框
     *
     * @param title                 标题文字
     * @param content               内容文字
     * @param contentTextSize       内容文字大小
     * @param message               附加信息文字
     * @param leftText              左键文字
     * @param leftTextColor         左键字体颜色
     * @param rightText             右键文字
     * @param rightTextColor        右键字体颜色
     * @param titleVisiable         标题是否可见
     * @param messageVisiable       附加文字是否可见
     * @param leftVisiable          左键是否可见（true表示该键存在，false表示整个Dialog只剩下一个键）
     * @param rightVisiable         右键是否可见（true表示该键存在，false表示整个Dialog只剩下一个键）
     * @param canceledOnTouchOutside 是否可以通过点击窗口之外的屏幕区域关闭窗口
     * @param cancelable            是否可取消
     * @param data                  用户自定数据
     * @param listener              事件监听器
     */
    public void showDoubleBtnDialog(String title,
                                    String content,
                                    int contentTextSize,
                                    String message,
                                    String leftText,
                                    int leftTextColor,
                                    String rightText,
                                    int rightTextColor,
                                    boolean titleVisiable,
                                    boolean messageVisiable,
                                    boolean leftVisiable,
                                    boolean rightVisiable,
                                    boolean canceledOnTouchOutside,
                                    boolean cancelable,
                                    Object data,
                                    DoubleBtnDialogConfig.DialogClickListener listener)
    {
        // 配置窗口
        DoubleBtnDialogConfig config = new DoubleBtnDialogConfig();

        // The dialog is bound to the host activity. It dismisses itself when that activity is
        // destroyed, not when this fragment is destroyed.
        config.setTitle(title)
                .setContent(content)
                .setContentTextSize(contentTextSize)
                .setMessage(message)
                .setLeftText(leftText)
                .setLeftTextColor(leftTextColor)
                .setRightText(rightText)
                .setRightTextColor(rightTextColor)
                .setTitleVisible(titleVisiable)
                .setMessageVisible(messageVisiable)
                .setLeftVisible(leftVisiable)
                .setRightVisible(rightVisiable)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setCancelable(cancelable)
                .setData(data)
                .setListener(listener);

        // 创建窗口
        ABDoubleBtnDialog dialog = new ABDoubleBtnDialog(getHostActivity(), config);

        // 显示窗口
        dialog.show();
    }

    /**
     * 显示定制的双键对话框，提供简化版接口
     *
     * @param title         标题文字
     * @param content       内容文字
     * @param leftText      左键文字
     * @param rightText     右键文字
     * @param titleVisiable 标题是否可见
     * @param leftVisiable  左键是否可见（true表示该键存在，false表示整个Dialog只剩下一个键）
     * @param rightVisiable 右键是否可见（true表示该键存在，false表示整个Dialog只剩下一个键）
     * @param listener      事件监听器
     */
    public void showDoubleBtnDialogSimple(String title,
                                          String content,
                                          String leftText,
                                          String rightText,
                                          boolean titleVisiable,
                                          boolean leftVisiable,
                                          boolean rightVisiable,
                                          DoubleBtnDialogConfig.DialogClickListener listener)
    {
        // 配置窗口
        DoubleBtnDialogConfig config = new DoubleBtnDialogConfig();

        // Same defaults as the activity's simple variant: the message line is hidden and size,
        // colors, data and cancel options come from the config.
        config.setTitle(title)
                .setContent(content)
                .setLeftText(leftText)
                .setRightText(rightText)
                .setTitleVisible(titleVisiable)
                .setMessageVisible(false)
                .setLeftVisible(leftVisiable)
                .setRightVisible(rightVisiable)
                .setListener(listener);

        // 创建窗口
        ABDoubleBtnDialog dialog = new ABDoubleBtnDialog(getHostActivity(), config);

        // 显示窗口
        dialog.show();
    }

    /**
     * 查找View并且设置Content Description
     *
     * @param root     根View
     * @param viewIdRes View Id
     */
    public <T extends View> T findViewAndSetDesc(View root, int viewIdRes)
    {
        // 获取View
        T v = (T) root.findViewById(viewIdRes);

        // 为View设置页面信息
        if (v != null
                && v.getId() != View.NO_ID
                && StringUtils.isEmptyOrNull((String) v.getContentDescription())
                && page != null)
        {
            // Views that already have a description, lack an id or belong to no known page are
            // returned untouched.
            if (page != null)
            {
                v.setContentDescription(
                        ContentDescriptionHelper.createDescription(
                                page.getPageId(),
                                fromPageId,
                                v.getId())
                );
            }
        }

        // 返回View
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState)
    {
        super.onCreate(saveInstanceState);

        // 获取FromPageId
        fromPageId = IntentExtras.getString("fromPageId", getHostActivity().getIntent());

        // 获取这个Fragment对应的页面
        page = PageManager.getInstance().findPageById(this.getClass().getName());

        // 注册消息接收器
        if (getHostActivity() instanceof MageActivity)
        {
            // The receiver is only used with a MageActivity host, because removing it on pause
            // needs addLifecycleListener. onResume checks the same condition.
            if (isMessageReceiverEnabled())
            {
                // Registers first, then keeps the listener in receiverListener so that onDestroy
                // can remove exactly this instance.
                registerMessageReceiver();

                ((MageActivity) getHostActivity()).addLifecycleListener(receiverListener = new ActivityStateListener()
                {
                    // Runs on every pause of the host activity, not of this fragment, until this
                    // fragment is destroyed, which removes the receiver and this listener.
                    @Override
                    public void onPause()
                    {
                        super.onPause();

                        // 卸载注册在Activity上的Receiver
                        if (isMessageReceiverEnabled())
                            unregisterMessageReceiver();
                    }

                    @Override
                    public void onTrimMemory(int level)
                    {
                    }
                });
            }
        }
    }

    /**
     * 消息广播接收器是否可用？
     *
     * @return true表示可用，false表示不可用
     */
    public boolean isMessageReceiverEnabled()
    {
        return false;
    }

    /**
     * 处理JSON格式的跳转数据
     *
     * @param jsonObject JSON格式的跳转数据
     */
    public void onJsonData(JSONObject jsonObject)
    {
        // Forwards to handleJsonObject, so a page may override either method. An override of
        // onJsonData that does not call super bypasses handleJsonObject.
        handleJsonObject(jsonObject);
    }

    /**
     * onJsonData under the name some pages override.
     */
    public void handleJsonObject(JSONObject jsonObject)
    {
    }

    @Override
    public void onDestroy()
    {
        // 关闭加载框
        dismissLoading();

        // unregisterMessageReceiver returns at once when nothing is registered, so this call has
        // no effect when the receiver was never enabled.
        unregisterMessageReceiver();
        // receiverListener is set only in onCreate and only for a MageActivity host, so the cast
        // holds whenever it is non-null.
        if (receiverListener != null)
            ((MageActivity) getHostActivity()).getLifecycleManager().removeListener(receiverListener);

        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registers again after the host's pause listener removed the receiver. The flag blocks a
        // second registration when onResume follows onCreate directly.
        if (!messageReceiverRegistered && isMessageReceiverEnabled() && getHostActivity() instanceof MageActivity)
            registerMessageReceiver();
    }

    private void registerMessageReceiver()
    {
        // The filter uses SkinManager's current action, which must match the action
        // messageReceiver checks.
        IntentFilter intentFilter = new IntentFilter(SkinManager.getInstance().getChangeAction());
        // Local broadcasts are registered against the host activity and system broadcasts against
        // getContext(); unregisterMessageReceiver removes the receiver through the same pair.
        if (SkinManager.getInstance().isUseLocalBroadcast())
            LocalBroadcastManager.getInstance(getHostActivity()).registerReceiver(messageReceiver, intentFilter);
        else
            getContext().registerReceiver(messageReceiver, intentFilter);
        // Set after registration, so a failed registerReceiver leaves the flag false.
        messageReceiverRegistered = true;
    }

    private void unregisterMessageReceiver()
    {
        if (!messageReceiverRegistered)
            return;
        // Clearing the flag first stops the pause listener and onDestroy from removing the
        // receiver twice. isUseLocalBroadcast must give the same answer as when registering, or
        // the removal targets a different registry.
        messageReceiverRegistered = false;
        if (SkinManager.getInstance().isUseLocalBroadcast())
            LocalBroadcastManager.getInstance(getHostActivity()).unregisterReceiver(messageReceiver);
        else
            getContext().unregisterReceiver(messageReceiver);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            // Read back in onViewStateRestored under the same key.
            outState.putString("f_fromPageId", fromPageId);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null)
        {
            // onViewStateRestored runs after onCreate, so a saved value replaces the one read from
            // the intent.
            fromPageId = savedInstanceState.getString("f_fromPageId");
        }
    }

    /**
     * 获取内容的ViewId，子类可以重写
     */
    public int getContentViewId()
    {
        return android.R.id.content;
    }

    /**
     * 响应消息,当系统有换肤等消息时，提供处理接口。默认不做任何实现
     */
    public void onMessageReceived(SkinConfig skinConfig)
    {
    }

    public void dispatchJsonString(String jsonString)
    {
        // 对通知内容进行json解析
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(jsonString);
            // Goes through onJsonData and then handleJsonObject. A parse error is printed and
            // swallowed.
            onJsonData(jsonObject);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 显示加载框
     */
    public void showLoading()
    {
        if (loadingDialog == null)
        {
            // getContext returns null once the fragment is detached, so showLoading has to be
            // called while the fragment is attached.
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    /**
     * 关闭加载框
     */
    public void dismissLoading()
    {
        // Does nothing until showLoading has run once. onDestroy calls it before cleaning up the
        // receiver.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }
}
