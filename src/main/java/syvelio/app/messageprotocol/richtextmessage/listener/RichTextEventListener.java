package syvelio.app.messageprotocol.richtextmessage.listener;

import android.view.View;

import syvelio.app.messageprotocol.richtextmessage.model.RichTextItem;

/** Listeners of taps on the elements of a message-protocol rich text. */
public final class RichTextEventListener
{
    private RichTextEventListener()
    {
    }

    public interface OnItemClickListener
    {
        void onItemClick(View target, RichTextItem item);
    }
}
