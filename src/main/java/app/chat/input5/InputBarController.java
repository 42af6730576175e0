/*
 * Wires the chat input panel in a ChatKitTemplate002 layout: a text field, a send button and six
 * trigger buttons, styled from the template's EditTextStyleBuilder as the constructor runs
 * initViews. An ExpressionInputWatcher on the field reports text changes back, enabling the send
 * button while text exists and disabling it when cleared. Clicking send hands the text and current
 * time to template.sendTextMessage and empties the field. Clicking a trigger hands its list
 * position to template.setContentLayoutId. Triggers get that click handler only after
 * enableTriggerClicks runs, and selectTrigger and clearSelection track their selected state.
 */
package app.chat.input5;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvelio.ui.chatkit.style002.ChatKitTemplate002;
import com.syvelio.ui.chatkit.widgets.TriggerView;

import app.R;
import app.chat.callback.ChatSendListener;
import app.chat.ui.kit.expression.model.input.InputAction;
import app.chat.style.EditTextStyleBuilder;
import app.ui.expression.ExpressionInputWatcher;
import app.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class InputBarController
        implements View.OnClickListener
{

    private EditTextStyleBuilder style;

    private ChatKitTemplate002 template;

    /**
     * Holds the six triggers in layout order 1 to 6; a trigger's position here is the index
     * onClick passes to setContentLayoutId and the index getTriggerViewAt accepts.
     */
    private ArrayList<TriggerView> triggerViews;

    private EditText inputEditText;

    private TextView sendButton;

    private TriggerView triggerView1;

    private TriggerView triggerView2;

    private TriggerView triggerView3;

    private TriggerView triggerView4;

    private TriggerView triggerView5;

    private TriggerView triggerView6;

    /**
     * Holds the view id of the selected trigger, not a list position, because selectTrigger stores
     * view.getId(); -1 means nothing is selected.
     */
    private int selectedIndex = -1;

    // 表情输入监听器
    private ExpressionInputWatcher messageSender;

    /**
     * Every view is looked up during construction, so the panel ids must be findable through the
     * template by then, or findViewById returns null and initViews fails on the first call made on
     * that view.
     */
    public InputBarController(ChatKitTemplate002 t)
    {
        template = t;
        initViews();
    }

    /**
     * 获取输入框
     */
    public static EditText findInputEditText(InputBarController tlc)
    {
        return tlc.inputEditText;
    }

    /**
     * 获取发送按钮
     */
    public static TextView findSendButton(InputBarController tlc)
    {
        return tlc.sendButton;
    }

    private void initViews()
    {
        // The style's title becomes the hint and its subtitle the prefilled text, with the
        // subtitle colour for typed text and the title colour for the hint.
        style = template.getConfig().getEditTextStyle();

        inputEditText = template.findViewById(R.id.ystar_chat_panel_edittext);
        inputEditText.setTextColor(style.getSubtitleColor());
        inputEditText.setHintTextColor(style.getTitleColor());
        // An empty or null title or subtitle leaves the layout's own hint or text untouched.
        if (!StringUtils.isEmptyOrNull(style.getTitle()))
            inputEditText.setHint(style.getTitle());
        if (!StringUtils.isEmptyOrNull(style.getSubtitle()))
            inputEditText.setText(style.getSubtitle());

        // 设置输入框的游标
        if (style.getBackgroundRes() != -1)
        {
            // A backgroundRes of -1 skips this block; otherwise reflection writes TextView's
            // private cursor drawable field, and if that field is missing or inaccessible the
            // exception is only printed and the default cursor remains.
            try
            {
                // 通过反射修改游标资源
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(inputEditText, style.getBackgroundRes());

            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
        }

        // The send button takes its label and label colour from the style; a backgroundRes2 of -1
        // keeps the layout's background.
        sendButton = template.findViewById(R.id.ystar_chat_panel_send_button);
        sendButton.setText(style.getSendText());
        sendButton.setTextColor(style.getTextColor());
        if (style.getBackgroundRes2() != -1)
            sendButton.setBackgroundResource(style.getBackgroundRes2());

        // The button starts enabled only when prefilled text exists: subtitle "hi" enables it,
        // while null or "" disables it until the watcher reports typing.
        if (TextUtils.isEmpty(style.getSubtitle()))
            sendButton.setEnabled(false);
        else
            sendButton.setEnabled(true);

        // Clearing a list left from an earlier setup keeps it at exactly six entries instead of
        // appending duplicates.
        if (triggerViews == null)
            triggerViews = new ArrayList<>();
        else
            triggerViews.clear();

        // 从布局中获取触发按钮
        triggerView1 = template.findViewById(R.id.chat_panel_trigger_button1);
        triggerView2 = template.findViewById(R.id.chat_panel_trigger_button2);
        triggerView3 = template.findViewById(R.id.chat_panel_trigger_button3);
        triggerView4 = template.findViewById(R.id.chat_panel_trigger_button4);
        triggerView5 = template.findViewById(R.id.chat_panel_trigger_button5);
        triggerView6 = template.findViewById(R.id.chat_panel_trigger_button6);

        // 将这些按钮放在数组里面
        triggerViews.add(triggerView1);
        triggerViews.add(triggerView2);
        triggerViews.add(triggerView3);
        triggerViews.add(triggerView4);
        triggerViews.add(triggerView5);
        triggerViews.add(triggerView6);

        // Only the send button gets this listener here; triggers are wired separately by
        // enableTriggerClicks.
        sendButton.setOnClickListener(this);

        // Losing focus leaves the trigger selection as it is.
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                // 输入框获得焦点时取消触发按钮的选中状态
                if (view.getId() == InputBarController.findInputEditText(InputBarController.this).getId())
                    if (b)
                    {
                        clearSelection();
                    }

            }
        });

        // The listener only flips the send button when its state differs: onTextChanged enables it
        // and onClear disables it.
        messageSender = new ExpressionInputWatcher(template, inputEditText, new ChatSendListener()
        {
            @Override
            public void onTextChanged(String text)
            {
                if (!findSendButton(InputBarController.this).isEnabled())
                    findSendButton(InputBarController.this).setEnabled(true);
            }

            @Override
            public void onClear()
            {
                if (findSendButton(InputBarController.this).isEnabled())
                    findSendButton(InputBarController.this).setEnabled(false);
            }
        });

    }


    public ArrayList<TriggerView> getTriggerViews()
    {
        return triggerViews;
    }

    public EditText getInputEditText()
    {
        return inputEditText;
    }

    /**
     * Returns null for an empty list or an out-of-range index, so getTriggerViewAt(6) or
     * getTriggerViewAt(-1) yields null rather than throwing.
     */
    public TriggerView getTriggerViewAt(int index)
    {
        if (triggerViews != null && triggerViews.size() > 0)
        {
            if (index >= 0 && index < triggerViews.size())
            {
                return triggerViews.get(index);
            }
        }
        return null;
    }

    /**
     * 查找触发动作对应的按钮
     */
    public TriggerView findTriggerByAction(int trigtype)
    {
        // Scans in list order and returns the first trigger whose action equals trigtype, or null
        // when none matches.
        for (int idx = 0; idx < triggerViews.size(); idx++)
        {
            TriggerView trg = triggerViews.get(idx);
            if (trg.getTriggerAction() == trigtype)
                return trg;
        }
        return null;
    }

    // 处理表情面板的输入
    public void handleInput(InputAction action)
    {
        // 若用户点击的是删除
        if (action.isDelete())
        {
            // The delete reaches the field as a DEL key-down event, so the field removes text as a
            // backspace keypress would.
            KeyEvent delete = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, delete);
        }
        else
        {
            // 将表情追加到输入内容末尾
            String content = inputEditText.getText() + action.getText();

            // For "hi" plus "[a]" the string "hi[a]" is built and handed whole to the watcher's
            // highlightKeyword; this method never writes the field itself.
            messageSender.highlightKeyword(content);
        }

    }

    /**
     * 让所有触发按钮，都回到未选中的状态
     */
    public void clearSelection()
    {
        // Returns at once when nothing is selected, so the loop only runs after a selectTrigger
        // call.
        if (selectedIndex == -1) return;

        for (int i = 0; i < triggerViews.size(); i++)
        {
            triggerViews.get(i).setSelected(false);
        }

        selectedIndex = -1;
    }

    /**
     * 选中指定触发按钮
     */
    public void selectTrigger(View view)
    {
        // Reselecting the same view does nothing; otherwise the trigger with that id is selected
        // and the rest cleared. A view whose id matches no trigger still becomes selectedIndex and
        // leaves every trigger unselected.
        if (selectedIndex == view.getId()) return;

        selectedIndex = view.getId();

        for (int i = 0; i < triggerViews.size(); i++)
        {
            if (triggerViews.get(i).getId() == selectedIndex)
                triggerViews.get(i).setSelected(true);
            else
                triggerViews.get(i).setSelected(false);
        }
    }

    /**
     * 给里面所有TriggerView设置触发点击事件
     */
    public void enableTriggerClicks()
    {
        // Skips triggers that already have a listener, so calling this twice, or after other code
        // set listeners, replaces none of them.
        for (int i = 0; i < triggerViews.size(); i++)
            if (!triggerViews.get(i).hasOnClickListeners())
                triggerViews.get(i).setOnClickListener(this);
    }


    // 按钮点击逻辑 start=====================================
    @Override
    public void onClick(View view)
    {
        // 若被点的不是发送按钮，查找对应的触发按钮
        if (view.getId() != R.id.ystar_chat_panel_send_button)
        {
            // Any other view's position among the triggers picks the content layout: tapping
            // trigger button 3 passes index 2. A view matching no trigger is ignored.
            for (int i = 0; i < triggerViews.size(); i++)
            {
                if (view.getId() == triggerViews.get(i).getId())
                {
                    template.setContentLayoutId(i);
                    return;
                }
            }
        }
        // 若被点的是发送按钮
        else
        {
            // The typed text goes out with the current time in milliseconds, and only then is the
            // field emptied.
            template.sendTextMessage(inputEditText.getText().toString(), System.currentTimeMillis());
            inputEditText.setText("");
        }
    }

// 按钮点击逻辑 end=====================================

}
