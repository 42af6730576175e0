package syvelio.app.messageprotocol.richtextmessage.span;

import android.view.View;

import syvelio.app.messageprotocol.richtextmessage.model.RichTextItem;

import app.richtext.element.BaseElement;

/**
 * A tapped element of a message-protocol rich text under the name some callers use (see
 * RichTextItem: its action, text and performClick).
 */
public class SpanItem extends RichTextItem
{
    public SpanItem(BaseElement element)
    {
        super(element);
    }

    public SpanItem(BaseElement element, View view)
    {
        super(element, view);
    }

    public void performAction()
    {
        performClick();
    }
}
