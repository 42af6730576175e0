package syvelio.app.messageprotocol.richtextmessage.model;

import android.view.View;

import app.richtext.element.BaseElement;

/**
 * A tapped element of a message-protocol rich text under the name some callers use (see
 * RichTextItem): getLink gives its action, performAction carries it out.
 */
public class MessageProtocolSpan extends RichTextItem
{
    public MessageProtocolSpan(BaseElement element)
    {
        super(element);
    }

    public MessageProtocolSpan(BaseElement element, View view)
    {
        super(element, view);
    }

    public void performAction()
    {
        performClick();
    }
}
