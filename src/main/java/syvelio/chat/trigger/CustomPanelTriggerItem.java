package syvelio.chat.trigger;

import android.view.View;

/**
 * A custom trigger whose panel is a view made beforehand (a gift panel, ...).
 */
public class CustomPanelTriggerItem extends ViewTriggerItem
{
    private final View panelView;

    public CustomPanelTriggerItem(int triggerId, View panelView)
    {
        super(triggerId);
        this.panelView = panelView;
    }

    public View getPanelView()
    {
        return panelView;
    }

    @Override
    public View createPanelView()
    {
        return panelView;
    }
}
