package syvelio.app.messageprotocol.richtextmessage.model;

import android.view.View;

import app.richtext.element.BaseElement;
import app.richtext.element.TextElement;

/**
 * One element of a message-protocol rich text (a JSON array of {type, text, color, bgColor, span,
 * jump}), as the click listeners receive it: the element and its action (the "jump" value: a web
 * address or a JSON action for the app). performClick hands the action to the app's handler.
 */
public class RichTextItem
{
    /** Carries out an element's action (opens the address, runs the JSON action). */
    public interface ActionHandler
    {
        void onAction(View view, String action);
    }

    private static ActionHandler actionHandler;

    private final BaseElement element;
    private View view;

    public RichTextItem(BaseElement element)
    {
        this(element, null);
    }

    public RichTextItem(BaseElement element, View view)
    {
        this.element = element == null ? new TextElement() : element;
        this.view = view;
    }

    /** Set once by the app: who carries out the actions of tapped elements. */
    public static void setActionHandler(ActionHandler handler)
    {
        actionHandler = handler;
    }

    public BaseElement getElement()
    {
        return element;
    }

    /** The element's action: its "jump" value (a web address or a JSON action), or null. */
    public String getAction()
    {
        return element.getJump();
    }

    public String getClickAction()
    {
        return getAction();
    }

    public String getLink()
    {
        return getAction();
    }

    /** The element's text (empty for an image element). */
    public String getText()
    {
        return element instanceof TextElement ? ((TextElement) element).getText() : "";
    }

    public int getType()
    {
        return element.getType();
    }

    public void setView(View view)
    {
        this.view = view;
    }

    /** Hands the action to the app's handler; nothing happens without an action or a handler. */
    public void performClick()
    {
        String action = getAction();
        if (actionHandler != null && action != null && action.length() > 0)
            actionHandler.onAction(view, action);
    }
}
