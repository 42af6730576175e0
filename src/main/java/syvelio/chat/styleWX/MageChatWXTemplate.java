/*
 * Chat screen base that connects a ChatInputPanel helper to the keyboard, the expression panel and
 * the tools panel. onCreate needs initConversation to succeed. On failure it still runs the
 * superclass setup and then finishes. Otherwise it binds the conversation to this screen, runs the
 * superclass setup, creates the helper and only then wires keyboard and focus handling, which
 * reads the helper's editor and buttons. Afterwards the helper is the shared state that emoji
 * input, delete keys and badge release go through. A back key release while the panel layout is
 * visible is consumed and collapses the panel through initChatView.
 */
package syvelio.chat.styleWX;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import syvelio.app.effect.kpswitch.widget.KPSwitchRootLinearLayout;
import syvelio.chat.activity.CIM_ChatWXAudioRecordActivity;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;

import support.app.common.panel.item.ChatToolItem;
import lib.app.effect.expressions.model.input.InputExpressionItem;
import support.app.ui.keyboard.util.InputFocusUtil;
import support.app.ui.keyboard.util.KeyboardUtil;

import app.chat.input2.ChatInputPanel;

import java.util.ArrayList;

public abstract class MageChatWXTemplate<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation> extends CIM_ChatWXAudioRecordActivity<FieldType, ConType>
{

    public static final String TAG = "CIM_ChatKit";

    // 聊天输入辅助面板
    private ChatInputPanel panelHelper;

    // 供内部类访问输入辅助面板
    public static ChatInputPanel panelHelperOf(MageChatWXTemplate that)
    {
        // Returns null before onCreate builds the helper, and on the path where initConversation
        // failed.
        return that.panelHelper;
    }

    // 输入法交互管理器
    private KPSwitchRootLinearLayout kpSwitchRoot;

    // 输入监听器
    private InputFocusUtil.InputFocusListener focusListener;
    // 点击事件监听器组
    private InputFocusUtil.InputTouchListener[] touchListeners = null;

    // 子模块集合
    private ArrayList<ChatToolItem> toolItems;

    public abstract ArrayList<ChatToolItem> getToolItems();

    // 构建子模块
    private ArrayList<ChatToolItem> buildToolItems()
    {
        ArrayList<ChatToolItem> toolItems = new ArrayList<>();
        // 表情按钮
        toolItems.add(new ChatToolItem(getExpressionPanel(), panelHelper.getStickerButton()));
        toolItems.add(new ChatToolItem(getToolsPanel(), panelHelper.getPhotoButton()));

        return toolItems;
    }

    // 获取辅助面板
    public ChatInputPanel getPanelHelper()
    {
        return panelHelper;
    }

    /**
     * Must run after panelHelper is assigned. It listens for keyboard visibility on the panel
     * layout, resets the expression panel, and binds focus tracking with one touch listener per
     * panel and its button.
     */
    private void initKeyboardAndFocus()
    {
        // 初始化键盘
        KeyboardUtil.attach(this, getPanelLayout(), new KeyboardUtil.KeyboardVisibilityListener()
        {
            @Override
            public void onVisibilityChanged(boolean isOpen)
            {
                Log.d(TAG, String.format("Keyboard is %s", (isOpen ? "showing" : "hiding")));
                // Only the opening transition queues a refresh; a closing keyboard is just logged.
                if (isOpen)
                    addRefreshTask();
            }
        });

        // 重置表情面板
        getExpressionPanel().reset();

        // 输入框焦点监听
        InputFocusUtil.bind(
                getPanelLayout(),
                panelHelper.getInputEditor(),
                new InputFocusUtil.InputFocusListener()
                {
                    @Override
                    public void onPanelOpened(View v)
                    {

                    }

                    @Override
                    public void onFocusChanged(final View v, boolean hasFocus)
                    {
                        if (hasFocus)
                        {
                            MageChatWXTemplate.panelHelperOf(MageChatWXTemplate.this).getInputEditor().clearFocus();
                            // Gaining focus queues the same refresh task that an opening keyboard
                            // does.
                            addRefreshTask();
                        }
                        else
                        {
                            MageChatWXTemplate.panelHelperOf(MageChatWXTemplate.this).getInputEditor().requestFocus();
                        }
                    }

                    @Override
                    public void onPanelClosed(View v)
                    {
                    }
                },
                // 表情面板中，要监听的点击事件
                new InputFocusUtil.InputTouchListener(getExpressionPanel(), panelHelper.getStickerButton()),
                // 工具面板中，要监听的点击事件
                new InputFocusUtil.InputTouchListener(getToolsPanel(), panelHelper.getPhotoButton())
        );
    }

    @Override
    public void releaseResources()
    {
        panelHelper.hidePhotoBadge();
    }

    @Override
    public void addMessage3(InputExpressionItem data)
    {
        panelHelper.setEmojiData(data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only the release counts, so the press's down event still reaches super. If the panel is
        // not visible, back falls through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && getPanelLayout().getVisibility() == View.VISIBLE)
        {
            initChatView();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 创建的时候
     *
     * @param savedInstanceState 参数集
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // super.onCreate still runs before finish(), because an Activity's onCreate must call
        // through to super. panelHelper stays null on this path.
        if (!initConversation())
        {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        // The link is made before super.onCreate, so the conversation is tied to this screen
        // during all of the base class setup.
        getConversation().bindChatTemplate(this);
        super.onCreate(savedInstanceState);

        // 初始化输入辅助面板
        panelHelper = new ChatInputPanel(this);
        // 初始化键盘
        initKeyboardAndFocus();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onInputExpressionDeleteClicked(View v)
    {
        panelHelper.sendDeleteKey(v);
    }

    @Override
    public void initChatView()
    {
        // hidePanel is called only when a panel layout exists.
        if (getPanelLayout() != null)
        {
            InputFocusUtil.hidePanel(getPanelLayout());
        }
    }

}
