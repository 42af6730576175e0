/*
 * Wires the square chat's input bar. The constructor finds the bar's views in the template, builds
 * one trigger view for each configured trigger item, and hooks up the text box and send button. A
 * tap on send creates a text message from the current user and adds it to the template's data
 * source. It then binds a MessageLifecycle so the template can show and send the message. The box
 * is cleared only when this succeeds. The template marks triggers through findTrigger,
 * switchTrigger and resetTriggers. The expression panel edits the text through insertExpression
 * and deleteExpression.
 */
package com.cyvaza.courtship.im.panel.manager;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.app.effect.expressions.classify.bean.ExpressionItem;
import syvelio.app.effect.expressions.widget.AEExpressionSpanEditText;
import syvelio.chat.bean.ChatSender;
import syvelio.chat.trigger.TriggerItem;
import syvelio.chat.widgets.CIM_TriggerView;
import syvelio.mage.utils.DensityUtils;

import lib.app.effect.expressions.model.input.InputExpressionItem;

import com.cyvaza.courtship.im.R;
import com.cyvaza.courtship.im.activity.group.BaseSquareChatActivity;
import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;
import com.cyvaza.courtship.im.lifecycle.MessageLifecycle;
import com.cyvaza.courtship.im.util.MessageFactory;
import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;

import java.util.ArrayList;

/**
 * The square chat's input bar (lib_im_activity_chat_group): the text box and send button, the trigger buttons of
 * the style settings (voice 11112, expression 1111, tools 11113, custom ones) which GroupChatTemplate pairs with
 * its panels, and the containers of the title and tools bars. A text is sent as a text message of the square.
 */
public class PanelManager implements View.OnClickListener {

    private final GroupChatTemplate template;

    private final FrameLayout bannerContainer;
    private final LinearLayout toolsContainer;
    private final LinearLayout triggerContainer;
    private final AEExpressionSpanEditText inputView;
    private final TextView sendButton;

    /** One view per trigger item, in the order of the settings. */
    private final ArrayList<CIM_TriggerView> triggerViews = new ArrayList<>();

    public PanelManager(GroupChatTemplate template) {
        this.template = template;
        // Any of these views may be null when the layout lacks it; the init and click code checks
        // the ones it uses before touching them.
        bannerContainer = (FrameLayout) template.findViewById(R.id.custom_navigation_banner);
        toolsContainer = (LinearLayout) template.findViewById(R.id.group_chat_tools_container);
        triggerContainer = (LinearLayout) template.findViewById(R.id.group_chat_trigger_container);
        inputView = (AEExpressionSpanEditText) template.findViewById(R.id.group_chat_input);
        sendButton = (TextView) template.findViewById(R.id.group_chat_send);
        initTriggers();
        initInput();
    }

    private void initTriggers() {
        ArrayList<TriggerItem> items = template.getStyleSettings().getTriggerBarSettings().getTriggerItems();
        // With no container or no items, no trigger views are made, so findTrigger returns null
        // and switchTrigger and resetTriggers have nothing to change.
        if (triggerContainer == null || items == null || items.isEmpty()) {
            if (triggerContainer != null) {
                triggerContainer.setVisibility(View.GONE);
            }
            return;
        }
        // Each trigger is 40dp tall with 8dp padding on every side, converted to pixels for this
        // screen.
        int size = DensityUtils.dpToPx(template, 40);
        int padding = DensityUtils.dpToPx(template, 8);
        for (TriggerItem item : items) {
            CIM_TriggerView view = new CIM_TriggerView(template);
            view.setTrigger(item);
            // These views are created in code, so each one gets a freshly generated id.
            view.setId(View.generateViewId());
            view.setImageResource(item.getImageRes());
            view.setPadding(padding, padding, padding, padding);
            // Width 0 with weight 1 makes the triggers share the bar's width equally, for example
            // four items take a quarter each.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
            triggerContainer.addView(view, params);
            triggerViews.add(view);
            if (item.isBadgeVisible()) {
                view.showBadge();
            }
        }
    }

    private void initInput() {
        if (sendButton != null) {
            // At start the raw length decides; after each edit the watcher counts trimmed text, so
            // a box holding only spaces turns the button off.
            sendButton.setEnabled(inputView != null && inputView.length() > 0);
            sendButton.setOnClickListener(this);
        }
        if (inputView == null) {
            return;
        }
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (sendButton != null) {
                    sendButton.setEnabled(s.toString().trim().length() > 0);
                }
            }
        });
        inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the text box unmarks every trigger, so none stays selected while
                // typing.
                if (hasFocus) {
                    resetTriggers();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton && inputView != null) {
            String text = inputView.getText().toString().trim();
            // The text is trimmed before sending, and the box is cleared only when sendText
            // returns true, so a refused send keeps the typed text.
            if (text.length() > 0 && sendText(text, System.currentTimeMillis())) {
                inputView.setText("");
            }
        }
    }

    /** Puts the text as the current user's message at the end of the list and sends it. */
    public boolean sendText(String text, long time) {
        // Without a logged-in user or a data source, no message is made and false is returned.
        if (CurrentUserManager.getInstance().getCurrentUser() == null || template.getDataSource() == null) {
            return false;
        }
        // The room uid comes only from a BaseSquareChatActivity; any other template sends with an
        // empty uid.
        String roomUid = template instanceof BaseSquareChatActivity ? ((BaseSquareChatActivity) template).getRoomUid() : "";
        ChatSender sender = new ChatSender();
        sender.setUid(CurrentUserManager.getInstance().getCurrentUser().getUid());
        sender.setPlatform("hn");
        sender.setNickname(CurrentUserManager.getInstance().getCurrentUser().getNickname());
        sender.setAvatar(CurrentUserManager.getInstance().getCurrentUser().getAvatarUrl());
        sender.setSex(CurrentUserManager.getInstance().getCurrentUser().getSex());
        try {
            CSEntityMessage message = MessageFactory.createTextMessage(sender, text, time, roomUid);
            // Added before binding, because MessageLifecycle.start looks the message up by id in
            // this data source and does nothing when it is absent.
            template.getDataSource().addMessage(message);
            template.bindLifecycle(new MessageLifecycle(template, message) {
                @Override
                public void onSent() {
                }
            });
            return true;
        } catch (Exception e) {
            // Any exception while creating, adding or binding the message returns false, so the
            // caller keeps the text in the box.
            e.printStackTrace();
            return false;
        }
    }

    /** The trigger view of this trigger id, or null when the settings have none. */
    public CIM_TriggerView findTrigger(int triggerId) {
        for (CIM_TriggerView view : triggerViews) {
            // The first view whose trigger item has this id wins; views without a trigger item are
            // skipped.
            if (view.getTrigger() != null && view.getTrigger().getTriggerId() == triggerId) {
                return view;
            }
        }
        return null;
    }

    /** Only this trigger shows as selected. */
    public void switchTrigger(CIM_TriggerView triggerView) {
        for (CIM_TriggerView view : triggerViews) {
            // Passing null unmarks every trigger, the same as resetTriggers.
            view.setSelected(view == triggerView);
        }
        // The badge goes away only when the trigger item asks for that on click.
        if (triggerView != null && triggerView.getTrigger() != null && triggerView.getTrigger().isHideBadgeOnClick()) {
            triggerView.hideBadge();
        }
    }

    /** No trigger shows as selected. */
    public void resetTriggers() {
        for (CIM_TriggerView view : triggerViews) {
            view.setSelected(false);
        }
    }

    /** Puts an expression of the expression panel in the text at the cursor. */
    public void insertExpression(ExpressionItem expression) {
        Object item = expression;
        // Only expressions that are InputExpressionItem instances are inserted; any other kind is
        // ignored.
        if (inputView != null && item instanceof InputExpressionItem) {
            inputView.insertExpression((InputExpressionItem) item);
        }
    }

    /** The panel's delete key: deletes before the cursor as the keyboard's would. */
    public void deleteExpression(View deleteButton) {
        if (inputView != null) {
            // Sends a single delete key-down event to the text box, so the box's own key handling
            // decides what is removed before the cursor.
            inputView.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    public EditText getInputView() {
        return inputView;
    }

    public EditText getEditText() {
        return inputView;
    }

    public TextView getSendButton() {
        return sendButton;
    }

    public FrameLayout getBannerContainer() {
        return bannerContainer;
    }

    public LinearLayout getToolsContainer() {
        return toolsContainer;
    }

    /**
     * Returns the live list, so changes made by callers affect findTrigger and the selection
     * methods.
     */
    public ArrayList<CIM_TriggerView> getTriggerViews() {
        return triggerViews;
    }
}
