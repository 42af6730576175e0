package syvelio.chat.trigger;

import android.view.View;

/** A custom trigger bar button with a ready-made panel view (see CustomPanelTriggerItem). */
public class CustomPanelTrigger extends CustomPanelTriggerItem
{
    public CustomPanelTrigger(int triggerId, View panelView)
    {
        super(triggerId, panelView);
    }
}
