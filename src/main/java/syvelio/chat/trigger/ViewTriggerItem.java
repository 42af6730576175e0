package syvelio.chat.trigger;

import android.view.View;

/**
 * A custom trigger that opens a panel of its own: the chat asks it for the panel's view once and adds that
 * view to the panel layout.
 */
public abstract class ViewTriggerItem extends TriggerItem
{
    public ViewTriggerItem(int triggerId)
    {
        super(triggerId);
        setPanel(true);
        setCustom(true);
    }

    public abstract View createPanelView();
}
