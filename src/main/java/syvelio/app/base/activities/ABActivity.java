/*
 * Base activity that adds in-app notices, skin-change messages, two-button dialogs, a loading
 * dialog and automatic view descriptions. onResume registers noticeReceiver with the local
 * broadcast manager and onPause removes it; broadcastEnabled and receiverRegistered2 guard both
 * steps so that each registration is matched by one removal. A received notice either goes to
 * showInnerNotice or is shown through a NoticeManager that is created on first use. Tapping that
 * notice parses its ticker text as JSON and passes the result to the subclass's onJsonData.
 * fromPageId is read from the launching intent, kept across recreation, and combined with the page
 * found for this class name to build content descriptions in findViewById. The skin receiver is
 * registered in onCreate and removed in release, and only when isMessageReceiverEnabled returns
 * true.
 */
package syvelio.app.base.activities;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.ABApplication;
import syvelio.app.base.dialog.ABDoubleBtnDialog;
import syvelio.app.base.notification.inner.ABNotice;
import syvelio.app.base.statistics.events.NoticeClickReportEvent;
import syvelio.app.base.statistics.events.NoticeShowReportEvent;
import syvelio.framework.activity.MageActivity;
import syvelio.mage.pages.beans.Page;

import app.base.core.click.ClickListener;
import app.base.core.dialog.LoadingDialog;
import app.base.core.dialog.doublebtn.DoubleBtnDialogConfig;
import app.base.core.notice.inner.NoticeManager;
import app.skin.SkinConfig;
import app.skin.SkinManager;
import app.base.core.support.config.AppConfig;
import app.base.core.support.desc.ContentDescriptionHelper;
import app.embed.EmbedHelper;
import app.jump.IntentExtras;
import app.page.PageManager;
import app.util.DensityUtils;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础Activity，提供InnerNotice显示、双键弹窗、加载框和View的页面描述等功能。
 */
public abstract class ABActivity
        extends MageActivity
{
    // 用于显示Inner Notice通知
    private NoticeManager noticeManager;

    // 页面ID
    private Page page;

    // 上一个页面的Page Id
    private String fromPageId;

    // 加载框
    private LoadingDialog loadingDialog;

    // 该页面自定义的颜色值，显示InnerNotice时会传给通知管理器
    private int colorId = 0;

    // 是否接收InnerNotice广播
    private boolean broadcastEnabled = true;

    // 接收InnerNotice广播的接收器
    private BroadcastReceiver noticeReceiver = new BroadcastReceiver()
    {
        // Runs on the main thread for each local broadcast matching the inner-notice filter
        // registered in onResume, so it only fires between onResume and onPause.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Intents with a null, empty or different action are ignored, so only the inner-notice
            // action reaches the cast below.
            if (intent != null
                    && !StringUtils.isEmptyOrNull(intent.getAction())
                    && intent.getAction().equals("syvelio.app.notification.inner"))
            {
                // 获取ABNotice
                final ABNotice notice = (ABNotice) intent.getSerializableExtra("ab_inner_note");
                // An intent that has the right action but no ab_inner_note extra has nothing to
                // show and is dropped without any statistics.
                if (notice == null)
                {
                    return;
                }

                //如果通知对象的isPersistent为true,则交给页面自己显示
                if (notice.isPersistent())
                {
                    // Persistent notices skip NoticeManager and both statistics reports. The
                    // subclass alone decides how to show them, and the default showInnerNotice
                    // does nothing.
                    showInnerNotice(notice);
                }
                else
                {
                    // The manager is created on the first non-persistent notice and then reused.
                    // It copies colorId only here, so a later setColorId or setColorResource does
                    // not change a manager that already exists.
                    if (noticeManager == null)
                    {
                        noticeManager = new NoticeManager();
                        noticeManager.setColorId(colorId);
                    }

                    // Captured once so that the show report and any later click report go to the
                    // same application. Events are posted only when it is an ABApplication.
                    final Application application = ABActivity.this.getApplication();

                    // 上报通知展示统计
                    if (application instanceof ABApplication)
                    {
                        ((ABApplication) application)
                                .postEvent(application, new NoticeShowReportEvent(notice.getBigTextLines()));
                    }

                    // 调用父控件上显示InnerNotice
                    noticeManager.showNotice(ABActivity.this, notice, getContentViewId(), new ClickListener()
                    {
                        // The tap acts only while the activity is not finishing and the notice has
                        // ticker text. In every other case nothing is dispatched and no click is
                        // reported.
                        @Override
                        public void onClick(View view)
                        {
                            // 执行通知栏上点击跳转的操作
                            if (ABActivity.this != null
                                    && !ABActivity.this.isFinishing()
                                    && notice.getTickerText() != null)
                            {
                                // The ticker text is treated as a JSON jump payload. If it does
                                // not parse, dispatchJsonString only prints the error, and the
                                // click report below is still posted.
                                ABActivity.this.dispatchJsonString(notice.getTickerText());

                                // 上报通知点击统计
                                if (application instanceof ABApplication)
                                {
                                    ((ABApplication) application)
                                            .postEvent(application, new NoticeClickReportEvent(notice.getInboxLines()));
                                }
                            }
                        }
                    });
                }
            }
        }
    };

    // noticeReceiver是否已注册
    private boolean receiverRegistered2 = false;

    // 用于接收换肤等全局消息的接收器
    private BroadcastReceiver messageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The expected action is read from SkinManager on each broadcast, so it must match the
            // action used when the receiver was registered in onCreate.
            if (intent != null
                    && !StringUtils.isEmptyOrNull(intent.getAction())
                    && intent.getAction().equals(SkinManager.getInstance().getChangeAction()))
            {
                // 当接收到换肤消息时，通知页面进行相关操作
                SkinConfig skinConfig = SkinManager.getInstance().getCurrentSkin();
                // If there is no current skin, there is nothing to apply and onMessageReceived is
                // not called.
                if (skinConfig != null)
                {
                    onMessageReceived(skinConfig);
                }
            }
        }
    };

    public boolean isBroadcastEnabled()
    {
        return broadcastEnabled;
    }

    /**
     * The flag is read only in onResume and onPause, so a change takes effect at the next of those
     * callbacks and not immediately.
     */
    public void setBroadcastEnabled(boolean broadcastEnabled)
    {
        this.broadcastEnabled = broadcastEnabled;
    }

    /**
     * Set in onCreate by looking up this class's fully qualified name in PageManager. It is null
     * before onCreate runs.
     */
    public Page getPage()
    {
        return page;
    }

    /** The same as getPage, under the name some callers use. */
    public Page getPageInfo()
    {
        return page;
    }

    private AppConfig getAppConfig()
    {
        return ABApplication.getAppConfig();
    }

    /**
     * 设置页面颜色<br/>
     * 这个颜色会用在InnerNotice上
     *
     * @param colorResource 颜色IdRes，直接传Resource Id进来就行了，会自己取，简化代码量
     */
    public void setColorResource(int colorResource)
    {
        // Resolves the resource id to a color value at once, so colorId always holds a color as
        // setColorId expects and never a resource id.
        this.colorId = DensityUtils.getColor(this, colorResource);
    }

    /**
     * 设置页面颜色<br/>
     * 这个颜色会用在InnerNotice上
     *
     * @param colorId 颜色值，注意，这里需要通过取ctx.getResources().getColor(...)拿到数值
     */
    public void setColorId(int colorId)
    {
        this.colorId = colorId;
    }

    /**
     * 获取自己定义的颜色值
     */
    public int getColorId()
    {
        return this.colorId;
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

        // The full variant sets every option itself, including the message line, touch-outside and
        // cancel behaviour. Passing this MageActivity lets the dialog hook the activity's destroy
        // so that it clears its listener and dismisses itself.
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
        ABDoubleBtnDialog dialog = new ABDoubleBtnDialog(this, config);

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

        // The simple variant always hides the message line and leaves content text size, colors,
        // data, touch-outside and cancelable at DoubleBtnDialogConfig's defaults.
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
        ABDoubleBtnDialog dialog = new ABDoubleBtnDialog(this, config);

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
            // Only a view that has a real id, no description yet and a known page is tagged.
            // Descriptions set in the layout or by an earlier lookup are kept, and the new one
            // combines the page id, fromPageId and the view id.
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
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // fromPageId comes from the launching intent here. On recreation Android calls
        // onRestoreInstanceState after onStart, and that replaces this value with the saved one.
        super.onCreate(savedInstanceState);
        // 获取FromPageId
        fromPageId = IntentExtras.getString("fromPageId", getIntent());

        // 获取这个Activity对应的页面
        page = PageManager.getInstance().findPageById(this.getClass().getName());

        // 注册消息接收器
        if (isMessageReceiverEnabled())
        {
            // The receiver goes either to LocalBroadcastManager or to this Context. release
            // removes it using the same isUseLocalBroadcast test, so that setting must not change
            // between onCreate and release.
            IntentFilter intentFilter = new IntentFilter(SkinManager.getInstance().getChangeAction());
            if (SkinManager.getInstance().isUseLocalBroadcast())
            {
                LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, intentFilter);
            }
            else
            {
                registerReceiver(messageReceiver, intentFilter);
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
        // With the default false, no skin receiver is registered and onMessageReceived is never
        // called. Subclasses return true to opt in, and must return the same value in onCreate and
        // in release.
        return false;
    }

    /**
     * 处理JSON格式的跳转数据
     *
     * @param jsonObject JSON格式的跳转数据
     */
    public abstract void onJsonData(JSONObject jsonObject);

    /**
     * 显示常驻的InnerNotice，子类可重写，默认不做任何实现
     *
     * @param notice 通知栏实体对象
     */
    public void showInnerNotice(ABNotice notice)
    {
    }

    @CallSuper
    @Override
    public void onDestroy()
    {
        // 关闭加载框
        dismissLoading();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // EmbedHelper sees every key press first. When it returns true the event counts as
        // consumed and the superclass never gets it.
        if (EmbedHelper.handleBackKey(this, keyCode, event))
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // 关闭InnerNote的广播接收器
        if (broadcastEnabled && receiverRegistered2)
        {
            // While paused, the activity receives no inner-notice broadcasts. Clearing
            // receiverRegistered2 lets the next onResume register the receiver again.
            LocalBroadcastManager
                    .getInstance(this)
                    .unregisterReceiver(noticeReceiver);
            receiverRegistered2 = false;
        }
    }

    @CallSuper
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // The null check only matters for direct calls, because Android passes a non-null bundle
        // to this callback.
        if (savedInstanceState != null)
        {
            // Reads the key written in onSaveInstanceState. If the bundle lacks the key, getString
            // returns null and fromPageId becomes null.
            fromPageId = savedInstanceState.getString("fromPageId");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // 打开InnerNote的广播接收器
        if (broadcastEnabled && !receiverRegistered2)
        {
            // The action must equal the one checked in noticeReceiver. Only broadcasts sent
            // through this process's LocalBroadcastManager arrive here.
            IntentFilter noticeIntentFilter = new IntentFilter("syvelio.app.notification.inner");
            LocalBroadcastManager
                    .getInstance(this)
                    .registerReceiver(noticeReceiver, noticeIntentFilter);
            // Setting the flag stops a second onResume without a pause in between from registering
            // the same receiver twice.
            receiverRegistered2 = true;
        }
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            // The key must stay "fromPageId" to match onRestoreInstanceState.
            outState.putString("fromPageId", fromPageId);
        }
    }

    /**
     * 获取显示InnerNotice的父View的Id，子类可以重写
     */
    public int getContentViewId()
    {
        // By default the window's content frame is the parent view. noticeReceiver passes this id
        // to NoticeManager.showNotice.
        return android.R.id.content;
    }

    /**
     * 响应消息,当系统有换肤等消息时，提供处理接口。默认不做任何实现
     */
    public void onMessageReceived(SkinConfig skinConfig)
    {
    }

    /**
     * Every lookup through the activity gets the same description tagging as findViewAndSetDesc.
     * For example, a view that has an id and an empty description on a known page is described by
     * the page id, fromPageId and its own id.
     */
    @Override
    public <T extends View> T findViewById(int viewIdRes)
    {
        // 用原生的方法找到View
        T v = super.findViewById(viewIdRes);

        // 为View设置页面信息
        if (v != null
                && v.getId() != View.NO_ID
                && StringUtils.isEmptyOrNull((String) v.getContentDescription())
                && page != null)
        {
            v.setContentDescription(
                    ContentDescriptionHelper.createDescription(
                            page.getPageId(),
                            fromPageId,
                            v.getId())
            );
        }

        // 返回View
        return v;
    }

    /**
     * Parses the string and passes the object to onJsonData. A JSONException from parsing or from
     * onJsonData is printed and swallowed, so callers get no sign of failure.
     */
    public void dispatchJsonString(String jsonString)
    {
        // 对通知内容进行json解析
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(jsonString);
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
        // The dialog is created on the first call and reused afterwards, so repeated calls show
        // the same instance.
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * 关闭加载框
     */
    public void dismissLoading()
    {
        // Before the first showLoading this does nothing, which is why onDestroy can always call
        // it.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }

    @CallSuper
    @Override
    public void release()
    {
        // Removes the skin receiver only if isMessageReceiverEnabled and isUseLocalBroadcast give
        // the same results as in onCreate. Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver it does not hold.
        super.release();

        // 卸载消息接收器
        if (isMessageReceiverEnabled())
        {
            if (SkinManager.getInstance().isUseLocalBroadcast())
            {
                LocalBroadcastManager
                        .getInstance(this)
                        .unregisterReceiver(messageReceiver);
            }
            else
            {
                unregisterReceiver(messageReceiver);
            }
        }
    }
}
