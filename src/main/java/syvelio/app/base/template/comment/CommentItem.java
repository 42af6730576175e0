package syvelio.app.base.template.comment;

import android.view.View;

import androidx.annotation.NonNull;

import support.app.common.panel.item.ChatToolItem;

/**
 * A sub-panel of a comment/chat input bar (see ChatToolItem): the panel's view and the button that opens it.
 */
public class CommentItem extends ChatToolItem
{
    public CommentItem(@NonNull View panelView, @NonNull View triggerView)
    {
        super(panelView, triggerView);
    }

    public CommentItem(@NonNull View panelView, @NonNull View triggerView, boolean enabled)
    {
        super(panelView, triggerView, enabled);
    }
}
