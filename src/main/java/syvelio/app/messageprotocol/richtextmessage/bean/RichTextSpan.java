package syvelio.app.messageprotocol.richtextmessage.bean;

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

    /** The element itself (its action and text). */
    public BaseElement getSpanData()
    {
        return getElement();
    }
}
