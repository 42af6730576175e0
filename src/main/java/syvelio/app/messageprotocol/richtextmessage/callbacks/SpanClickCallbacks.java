package syvelio.app.messageprotocol.richtextmessage.callbacks;

import android.view.View;

import syvelio.app.messageprotocol.richtextmessage.beans.SpanItem;

/** Listener of taps on the elements of a message-protocol rich text (chat text bubbles). */
public final class SpanClickCallbacks
{
    private SpanClickCallbacks()
    {
    }

    public interface OnSpanClickListener
    {
        void onSpanClick(View widget, SpanItem spanItem);
    }
}
