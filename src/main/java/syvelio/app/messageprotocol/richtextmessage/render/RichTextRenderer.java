package syvelio.app.messageprotocol.richtextmessage.render;

import android.view.View;

import syvelio.app.messageprotocol.richtextmessage.model.RichTextSegment;
import syvelio.app.messageprotocol.richtextmessage.span.RichTextSpan;

/** Listeners of taps on the elements of a rendered message-protocol rich text. */
public final class RichTextRenderer
{
    private RichTextRenderer()
    {
    }

    public interface OnSpanClickListener
    {
        void onSpanClick(View view, RichTextSpan span);
    }

    public interface OnSegmentClickListener
    {
        void onSegmentClick(View view, RichTextSegment segment);
    }
}
