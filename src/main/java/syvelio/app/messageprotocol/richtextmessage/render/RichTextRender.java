package syvelio.app.messageprotocol.richtextmessage.render;

import android.view.View;

import syvelio.app.messageprotocol.richtextmessage.bean.RichTextSpan;

/** Listener of taps on the elements of a rendered message-protocol rich text (chat text bubbles). */
public final class RichTextRender
{
    private RichTextRender()
    {
    }

    public interface OnSpanClickListener
    {
        void onSpanClick(View view, RichTextSpan span);
    }
}
