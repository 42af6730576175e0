package syvelio.app.messageprotocol.richtextmessage.action;

import android.view.View;

import app.richtext.element.BaseElement;

/**
 * A tapped rich-text element's action: actionJson is the element's "jump" value (a JSON action, or a web address).
 */
public class RichTextAction
{
    private final BaseElement element;

    private final View view;

    public RichTextAction(BaseElement element, View view)
    {
        this.element = element;
        this.view = view;
    }

    public String getActionJson()
    {
        return element.getJump();
    }

    public BaseElement getElement()
    {
        return element;
    }

    public View getView()
    {
        return view;
    }
}
