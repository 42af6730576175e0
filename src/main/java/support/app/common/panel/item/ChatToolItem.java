package support.app.common.panel.item;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * One sub-panel under an input bar (an emoji panel, a media panel ...): the panel's view and the
 * view (button) whose tap opens it. A disabled item is left out of the input bar.
 */
public class ChatToolItem
{
    private final View panelView;

    private final View triggerView;

    private boolean enabled = true;

    public ChatToolItem(@NonNull View panelView, @NonNull View triggerView)
    {
        this.panelView = panelView;
        this.triggerView = triggerView;
    }

    public ChatToolItem(@NonNull View panelView, @NonNull View triggerView, boolean enabled)
    {
        this(panelView, triggerView);
        this.enabled = enabled;
    }

    public View getPanelView()
    {
        return panelView;
    }

    public View getTriggerView()
    {
        return triggerView;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public ChatToolItem setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }
}
