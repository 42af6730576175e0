/*
 * Abstract activity template that combines a title area, a content area, a bottom bar with an
 * input area, and a switchable panel of sub-panels. onCreate fills the title, content and input
 * areas, keeps the enabled sub-panels hidden in the panel frame, and requires at least one
 * EditText from findEditTexts. initKeyboardSwitch picks InputFocusUtil for a single EditText or
 * MultiInputFocusUtil for several, and showPanel and hidePanel repeat the same choice. The
 * panelVisible flag, set when a sub-panel is switched, decides whether a closing keyboard also
 * hides the panel, and isBottomLayoutKept decides whether the bottom bar is toggled at all.
 */
package syvelio.app.base.template.common;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.app.effect.kpswitch.widget.KPSwitchPanelFrameLayout;
import syvelio.app.effect.kpswitch.widget.KPSwitchRootLinearLayout;
import syvelio.mage.exceptions.MageRuntimeException;

import support.app.common.panel.item.ChatToolItem;
import support.app.ui.keyboard.util.InputFocusUtil;
import support.app.ui.keyboard.util.KeyboardUtil;
import support.app.ui.keyboard.util.MultiInputFocusUtil;

import java.util.ArrayList;

/**
 *
 * 布局模版：内容区域+底部输入栏
 *
 */
public abstract class ABTTitleContentKPSActivity extends ABUniversalActivity
{
    // 标题布局
    private FrameLayout titleLayout;

    // 内容布局
    private FrameLayout contentLayout;

    // 底部布局
    private LinearLayout bottomLayout;

    // 键盘的切换布局
    private KPSwitchRootLinearLayout switchRootLayout;

    // 键盘切换面板
    private KPSwitchPanelFrameLayout switchPanelLayout;

    // 输入框容器
    private FrameLayout inputLayout;

    // 子面板
    private ArrayList<ChatToolItem> subPanels;

    // 面板监听器
    private InputFocusUtil.InputFocusListener panelListener;

    // 面板信息
    private InputFocusUtil.InputTouchListener[] panelInfos = null;

    // 装载多个编辑框
    private ArrayList<EditText> editTexts;

    // 标识面板是否显示
    private boolean panelVisible = false;

    /**
     * These static accessors take the activity explicitly; the anonymous listeners in
     * initKeyboardSwitch read and write the flag through them.
     */
    public static boolean isPanelVisible(ABTTitleContentKPSActivity father) {
        return father.panelVisible;
    }

    /**
     * Returns the value just assigned, so the call can be used as an expression.
     */
    public static boolean setPanelVisible(ABTTitleContentKPSActivity father, boolean isVisible)
    {
        return father.panelVisible= isVisible;
    }

    /**
     * The return type is a raw ArrayList, which is why callers cast get(0) back to EditText.
     */
    public static ArrayList getEditTexts(ABTTitleContentKPSActivity father) {
        return father.editTexts;
    }

    public static LinearLayout getBottomLayout(ABTTitleContentKPSActivity father) {
        return father.bottomLayout;
    }

    /**
     * 标题布局
     */
    public abstract void initTitleLayout(FrameLayout view);

    /**
     * 内容布局
     */
    public abstract void initContentLayout(FrameLayout view);

    /**
     * 编辑框所在的容器，用于放入任意的布局，本质是FrameLayout
     */
    public abstract void initInputLayout(FrameLayout view);

    /**
     * 子面板，把所有的子面板以数组的形式返回
     */
    public abstract ArrayList<ChatToolItem> getSubPanels();

    /**
     * 查找PAGE所处的编辑框控件
     */
    public abstract ArrayList<EditText> findEditTexts();

    /**
     * 获取切换图标时的回调
     */
    public abstract void onSubPanelShow(View iconView);


    /**
     * 隐藏子面板时回调此方法
     */
    public abstract void onSubPanelHide(View iconView);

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
     * 是否自动获取焦点
     */
    public abstract boolean shouldRequestFocus();

    /**
     * 是否露出底部布局
     */
    public abstract boolean isBottomLayoutKept();

    /**
     * 获取标题布局
     */
    public FrameLayout getTitleLayout() {
        // Null until onCreate has looked up the container.
        return titleLayout;
    }

    /**
     * 获取内容布局
     */
    public FrameLayout getContentLayout() {
        return contentLayout;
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
        setContentView(2131492901);

        // 拉取列表相关的控件
        titleLayout = findViewById(2131296328);

        contentLayout = findViewById(2131296318);

        // The bottom bar is only looked up here; the keyboard listener and hidePanel change its
        // visibility, and only when isBottomLayoutKept returns false.
        bottomLayout = findViewById(2131296310);

        // 分别加载并配置控件，业务层面重写此方法实现动态数据加载
        initTitleLayout(titleLayout);

        // 分别加载并配置控件，业务层面重写此方法实现动态数据加载
        initContentLayout(contentLayout);

        /**
         * 拉取根布局
         */
        switchRootLayout = findViewById(2131297642);
        /**
         * 拉取面板
         */
        switchPanelLayout = findViewById(2131297639);

        /**
         * 设置输入区域布局
         */
        inputLayout = findViewById(2131297144);
        // The title and content hooks run before the switch panel is looked up, and the input hook
        // runs before the sub-panels are collected, so trigger views made in initInputLayout are
        // available to getSubPanels.
        initInputLayout(inputLayout);

        // 子面板判断和装载
        ArrayList<ChatToolItem> subPanels_temp = getSubPanels();

        this.subPanels = new ArrayList<>();
        if (subPanels_temp != null && subPanels_temp.size() > 0)
        {
            for (int i = 0; i < subPanels_temp.size(); i++)
            {
                // Disabled items are skipped entirely: they are not kept, not added to the panel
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
            // With no enabled sub-panels, the helpers receive an empty array rather than null.
            panelInfos = new InputFocusUtil.InputTouchListener[0];
        }

        applyFitsSystemWindows(true);

        // 查找编辑框
        this.editTexts = findEditTexts();
        // findEditTexts runs after all three layout hooks, so it can return EditTexts created in
        // any of them. A null or empty result aborts onCreate with MageRuntimeException before any
        // keyboard wiring or loadData.
        if(editTexts == null || editTexts.size() == 0) {
            throw new MageRuntimeException("该模版只适用于EditText在该Activity中的情况，如果你的EditText在另外一个Activity中，请使用");
        }

        // 绑定输入装置点击事件
        initKeyboardSwitch();

        // 调用加载数据的接口
        loadData(0);
    }


    /**
     * 设置状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void applyTranslucentStatusBar(boolean translucent)
    {
        // Adds FLAG_TRANSLUCENT_STATUS only when asked and on API 19 or later; nothing here clears
        // it.
        if (translucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * 让根布局适配系统窗口，此方法放置于onCreate方法中即可
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void applyFitsSystemWindows(boolean fitWindows)
    {
        // Skips when disabled or below API 14; otherwise only the root switch layout is set to fit
        // system windows.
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
                // 修改标识
                setPanelVisible(ABTTitleContentKPSActivity.this, hasFocus);

                // panelVisible is set to mirror hasFocus before this branch. Focus is cleared or
                // requested only when there is exactly one EditText; with several, focus is not
                // touched here, but onInputFocusLost or onInputFocusGained still fires.
                if (hasFocus)
                {
                    // 输入设备获取到焦点，就需要让输入键盘固定在输入框下方，同时切换图标变成键盘样式
                    if(ABTTitleContentKPSActivity.getEditTexts(ABTTitleContentKPSActivity.this).size() == 1) {
                        ((EditText) ABTTitleContentKPSActivity.getEditTexts(ABTTitleContentKPSActivity.this).get(0)).clearFocus();
                    }

                    // 添加一个抽象方法用来捕捉失去焦点的监控
                    onInputFocusLost();
                } else
                {
                    // 输入设备失去焦点，图标变成表情
                    if (shouldRequestFocus() && ABTTitleContentKPSActivity.getEditTexts(ABTTitleContentKPSActivity.this).size() == 1)
                        ((EditText) ABTTitleContentKPSActivity.getEditTexts(ABTTitleContentKPSActivity.this).get(0)).requestFocus();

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
                        // On show, a bottom bar that is not kept is made visible, and the helper
                        // matching the EditText count handles the panel: InputFocusUtil for one,
                        // MultiInputFocusUtil for more than one.
                        if (isVisible)
                        {
                            // 当键盘显示时，是否需要显示底部布局
                            if(!isBottomLayoutKept())
                                ABTTitleContentKPSActivity.getBottomLayout(ABTTitleContentKPSActivity.this).setVisibility(View.VISIBLE);

                            // 当只有一个编辑框时
                            if(ABTTitleContentKPSActivity.getEditTexts(ABTTitleContentKPSActivity.this).size() == 1)
                                InputFocusUtil.onKeyboardShown(getPanelInfos(ABTTitleContentKPSActivity.this), getPanelListener(ABTTitleContentKPSActivity.this));
                            // 当多个编辑框时
                            else if(ABTTitleContentKPSActivity.getEditTexts(ABTTitleContentKPSActivity.this).size() > 1)
                                MultiInputFocusUtil.onKeyboardShown(getPanelInfos(ABTTitleContentKPSActivity.this), getPanelListener(ABTTitleContentKPSActivity.this));
                        }else
                        {
                            // 当键盘消失，我们需要额外判断，避免子面板不消失
                            if(!isPanelVisible(ABTTitleContentKPSActivity.this))
                            {
                                // Runs only while panelVisible is false, so a closing keyboard
                                // leaves the panel open if the last switch reported a sub-panel;
                                // hidePanel also hides a bottom bar that is not kept.
                                hidePanel();
                            }
                        }
                        // 添加键盘可见性变化监控
                        onKeyboardStateChanged(isVisible);
                    }
                }
        );

        // Both helpers are bound to the first EditText only, with the same panel frame, listener
        // and touch listeners. onCreate has already checked findEditTexts for at least one entry,
        // so one branch always runs.
        if(editTexts.size() == 1)
            InputFocusUtil.attach(
                    switchPanelLayout,
                    editTexts.get(0),
                    panelListener,
                    panelInfos
            );
        else if(editTexts.size() > 1)
            MultiInputFocusUtil.attach(
                    switchPanelLayout,
                    editTexts.get(0),
                    panelListener,
                    panelInfos
            );
    }

    /**
     * Static read of panelInfos for the anonymous keyboard listener; it is null until onCreate
     * fills it.
     */
    public static InputFocusUtil.InputTouchListener[] getPanelInfos(ABTTitleContentKPSActivity father)
    {
        return father.panelInfos;
    }


    public static InputFocusUtil.InputFocusListener getPanelListener(ABTTitleContentKPSActivity father)
    {
        return father.panelListener;
    }


    /**
     * 显示默认的面板
     */
    public void showDefaultPanel()
    {
        // A null button means the panel is shown without simulating a click on any trigger.
        showPanel(null);
    }


    /**
     * 显示面板
     */
    public void showPanel(View defaultButton)
    {
        if(editTexts.size() == 1)
            InputFocusUtil.showPanel(switchPanelLayout);
        else if(editTexts.size() > 1)
            MultiInputFocusUtil.showPanel(switchPanelLayout);

        // The given button is clicked only after the panel has been shown, through its normal
        // click handling.
        if (defaultButton != null) defaultButton.performClick();
    }


    /** Hides the soft keyboard from the view that has the focus, if any. */
    public void hideKeyboard()
    {
        View focus = getCurrentFocus();
        if (focus != null) KeyboardUtil.hideKeyboard(focus);
    }

    /**
     * 隐藏面板
     */
    public void hidePanel()
    {
        // Uses the same one-versus-many EditText choice as attach. Afterwards, a bottom bar that
        // is not kept is set to GONE, the counterpart of the keyboard listener making it VISIBLE.
        if(editTexts.size() == 1)
            InputFocusUtil.hidePanel(switchPanelLayout);
        else if(editTexts.size() > 1)
            MultiInputFocusUtil.hidePanel(switchPanelLayout);

        // 是否需要露出底部布局
        if(!isBottomLayoutKept())
            bottomLayout.setVisibility(View.GONE);
    }

    /**
     * 加载数据（onCreate最后以0调用，即第一页），子类按需重写
     */
    public void loadData(int page)
    {
    }
}
