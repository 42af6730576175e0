/*
 * Abstract activity template that builds a screen from a content area, an input area and a
 * switchable panel of sub-panels, all filled in by subclass hooks. onCreate inflates the layout
 * and lets the subclass populate the input area. It keeps only the enabled sub-panels, adds their
 * views hidden to the panel frame, pairs each panel view with its trigger view, then populates the
 * content area. It then requires a non-null EditText and wires KeyboardUtil and InputFocusUtil so
 * keyboard and panel changes reach the focus and visibility hooks, and finally calls loadData(0).
 */
package syvelio.app.base.template.comment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.app.effect.kpswitch.widget.KPSwitchPanelFrameLayout;
import syvelio.app.effect.kpswitch.widget.KPSwitchRootLinearLayout;
import syvelio.mage.exceptions.MageRuntimeException;

import support.app.common.panel.item.ChatToolItem;
import support.app.ui.keyboard.util.InputFocusUtil;
import support.app.ui.keyboard.util.KeyboardUtil;

import java.util.ArrayList;

/**
 * 聊天输入.评论功底部输入参考类
 */
public abstract class ABTCommentPanelActivity extends ABUniversalActivity
{

    // 键盘的切换布局
    private KPSwitchRootLinearLayout switchRootLayout;

    // 键盘切换面板
    private KPSwitchPanelFrameLayout switchPanelLayout;

    // 内容布局
    private FrameLayout contentLayout;

    private FrameLayout inputLayout;

    /**
     * Holds only the enabled items returned by getSubPanels, in their original order; panelInfos
     * is built from this list index for index.
     */
    private ArrayList<ChatToolItem> subPanels;

    /**
     * Created in initKeyboardSwitch and null until then; it is shared by the focus helper and the
     * keyboard visibility listener.
     */
    private InputFocusUtil.InputFocusListener panelListener;

    /**
     * One touch listener per enabled sub-panel, pairing its panel view with its trigger view; it
     * is an empty array rather than null when none are enabled.
     */
    private InputFocusUtil.InputTouchListener[] panelInfos = null;


    /**
     * 编辑框所在的容器，用于放入任意的布局，本质是FrameLayout
     */
    public abstract void initInputLayout(FrameLayout view);

    /**
     * 子面板，把所有的子面板以数组的形式返回
     */
    public abstract ArrayList<ChatToolItem> getSubPanels();

    /**
     * 获取切换图标时的回调
     */
    public abstract void onSubPanelShow(View iconView);


    /**
     * 隐藏子面板时回调此方法
     */
    public abstract void onSubPanelHide(View iconView);


    /**
     * 获取主面板时的回调
     */
    public abstract void initContentLayout(final FrameLayout view);

    /**
     * 是否自动获取焦点
     */
    public abstract boolean shouldRequestFocus();

    /**
     * 输入控件
     */
    public abstract EditText getInputEditText();


    /**
     * 当输入焦点丢失是触发此方法，比如此时键盘消失或者子面板出现
     */
    public abstract void onInputFocusLost();


    /**
     * 当获取输入焦点时触发此方法
     */
    public abstract void onInputFocusGained();


    /**
     * 当键盘状态被监控到时回调此方法
     */
    public abstract void onKeyboardStateChanged(final boolean isVisible);


    /**
     * 隐藏面板
     */
    public void hidePanel()
    {
        // Relies on the panel frame that onCreate looks up.
        InputFocusUtil.hidePanel(switchPanelLayout);
    }

    /**
     * 设置状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applyTranslucentStatusBar(boolean translucent)
    {
        // Sets FLAG_TRANSLUCENT_STATUS only when asked and on API 19 or later; nothing here clears
        // the flag.
        if (translucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 加载布局视图，禁止通过重写此方法进行自定义
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 加载布局
        applyTranslucentStatusBar(true);
        setContentView(2131492894);

        /**
         * 拉取根布局
         */
        switchRootLayout = findViewById(2131297642);
        /**
         * 拉取面板
         */
        switchPanelLayout = findViewById(2131297639);

        /**
         * 拉取内容区
         */
        contentLayout = findViewById(2131297643);

        /**
         * 设置输入区域布局
         */
        inputLayout = findViewById(2131297144);
        // The input area is populated before getSubPanels runs, so trigger views created in
        // initInputLayout already exist when the sub-panels are collected.
        initInputLayout(inputLayout);

        // 子面板判断和装载
        ArrayList<ChatToolItem> subPanels_temp = getSubPanels();

        this.subPanels = new ArrayList<>();
        if (subPanels_temp != null && subPanels_temp.size() > 0)
        {
            for (int i = 0; i < subPanels_temp.size(); i++)
            {
                // Disabled items are dropped entirely: they are not kept, not added to the panel
                // frame and get no touch listener.
                if (subPanels_temp.get(i).isEnabled())
                {
                    subPanels.add(subPanels_temp.get(i));

                    switchPanelLayout.addView(subPanels_temp.get(i).getPanelView());

                    subPanels_temp.get(i).getPanelView().setVisibility(View.GONE);
                }
            }
        }

        // 拼成InputTouchListener
        if (subPanels != null && subPanels.size() > 0)
        {
            panelInfos = new InputFocusUtil.InputTouchListener[subPanels.size()];
            for (int i = 0; i < subPanels.size(); i++)
            {
                ChatToolItem chatToolItem = subPanels.get(i);

                InputFocusUtil.InputTouchListener inputTouchListener = new InputFocusUtil.InputTouchListener(chatToolItem.getPanelView(), chatToolItem.getTriggerView());
                panelInfos[i] = inputTouchListener;
            }
        } else
        {
            panelInfos = new InputFocusUtil.InputTouchListener[0];
        }

        initContentLayout(contentLayout);

        applyFitsSystemWindows(true);

        // This check comes after both initInputLayout and initContentLayout, so the EditText may
        // be created in either hook. A null here aborts onCreate with MageRuntimeException before
        // any keyboard wiring.
        if (getInputEditText() == null)
        {
            throw new MageRuntimeException("该模版只适用于EditText在该Activity中的情况，如果你的EditText在另外一个Activity中，请使用");
        }

        // 绑定输入装置点击事件
        initKeyboardSwitch();

        // 调用加载数据的接口
        loadData(0);
    }

    /**
     * 让根布局适配系统窗口，此方法放置于onCreate方法中即可
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void applyFitsSystemWindows(boolean fitWindows)
    {
        // Returns early when disabled or below API 14; otherwise only the root layout is set to
        // fit system windows, which pairs with the translucent status bar set earlier.
        if (!fitWindows || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            return;
        }

        switchRootLayout.setFitsSystemWindows(true);
    }


    /**
     * 监听键盘布局控件的切换变化
     */
    public void initKeyboardSwitch()
    {
        panelListener = new InputFocusUtil.InputFocusListener()
        {
            @Override
            public void onPanelHidden(View view)
            {
                onSubPanelHide(view);
            }

            @Override
            public void onPanelSwitched(View view, boolean hasFocus)
            {
                // When hasFocus is true, the EditText's focus is cleared and onInputFocusLost is
                // reported. When it is false, the EditText is re-focused only if
                // shouldRequestFocus allows, and onInputFocusGained is reported either way.
                if (hasFocus)
                {
                    // 输入设备获取到焦点，就需要让输入键盘固定在输入框下方，同时切换图标变成键盘样式
                    getInputEditText().clearFocus();
                    // 添加一个抽象方法用来捕捉失去焦点的监控
                    onInputFocusLost();
                } else
                {
                    // 输入设备失去焦点，图标变成表情
                    if (shouldRequestFocus()) getInputEditText().requestFocus();

                    // 添加一个抽象方法用来注册焦点时的监控
                    onInputFocusGained();
                }
            }

            @Override
            public void onPanelShown(View view)
            {
                onSubPanelShow(view);
            }
        };

        // 键盘是否显示检测器
        KeyboardUtil.attach(
                this,
                switchPanelLayout,
                new KeyboardUtil.KeyboardVisibilityListener()
                {
                    @Override
                    public void onVisibilityChanged(boolean isVisible)
                    {
                        // Only the shown case is forwarded to InputFocusUtil, with this activity's
                        // panel infos and listener; onKeyboardStateChanged runs for both shown and
                        // hidden.
                        if (isVisible)
                        {
                            InputFocusUtil.onKeyboardShown(getPanelInfos(ABTCommentPanelActivity.this), getPanelListener(ABTCommentPanelActivity.this));
                        }
                        // 添加键盘可见性变化监控
                        onKeyboardStateChanged(isVisible);
                    }
                }
        );

        // Binds the panel frame, the EditText, the listener above and the touch listeners
        // together. panelListener must already be assigned, which the order of this method
        // ensures.
        InputFocusUtil.attach(
                switchPanelLayout,
                getInputEditText(),
                panelListener,
                panelInfos
        );
    }

    /**
     * Reads the given activity's panelInfos for the anonymous keyboard listener; it is null until
     * onCreate fills it.
     */
    public static InputFocusUtil.InputTouchListener[] getPanelInfos(ABTCommentPanelActivity father)
    {
        return father.panelInfos;
    }


    public static InputFocusUtil.InputFocusListener getPanelListener(ABTCommentPanelActivity father)
    {
        return father.panelListener;
    }


    /**
     * 加载数据（onCreate最后以0调用，即第一页），子类按需重写
     */
    public void loadData(int page)
    {
    }
}
