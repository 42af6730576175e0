package syvelio.app.messageprotocol.richtextmessage.model;

import android.view.View;

import app.richtext.element.BaseElement;

/**
 * A tapped element of a message-protocol rich text under the name some callers use (see
 * RichTextItem): getLink gives its action, performAction carries it out.
 */
public class RichTextSegment extends RichTextItem
{
    public RichTextSegment(BaseElement element)
    {
        super(element);
    }

    public RichTextSegment(BaseElement element, View view)
    {
        super(element, view);
    }

    public void performAction()
    {
        performClick();
    }
}
