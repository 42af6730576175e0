package syvelio.app.messageprotocol.richtextmessage.span;

import android.view.View;

import syvelio.app.messageprotocol.richtextmessage.model.RichTextItem;

import app.richtext.element.BaseElement;

/**
 * A tapped element of a message-protocol rich text under the name some callers use (see
 * RichTextItem: its action, text and performClick).
 */
public class RichTextSpan extends RichTextItem
{
    public RichTextSpan(BaseElement element)
    {
        super(element);
    }

    public RichTextSpan(BaseElement element, View view)
    {
        super(element, view);
    }

    public void handleClick()
    {
        performClick();
    }

    public void performAction()
    {
        performClick();
    }
}
