package syvelio.chat.trigger;

import androidx.annotation.DrawableRes;

/**
 * One button of the CIM chat's trigger bar (see Trigger): the built-in ones are the voice (11112), expression
 * (1111), tools (11113) and gallery (11114) buttons; any other id is a custom button. getId is its trigger id.
 */
public class TriggerItem extends ChatTrigger
{
    public static final int ID_EXPRESSION = 1111;
    public static final int ID_VOICE = 11112;
    public static final int ID_TOOLS = 11113;
    public static final int ID_GALLERY = 11114;

    private boolean checked;

    public TriggerItem()
    {
    }

    public TriggerItem(int triggerId)
    {
        setTriggerId(triggerId);
    }

    public int getId()
    {
        return getTriggerId();
    }

    public TriggerItem setIcon(@DrawableRes int icon)
    {
        setImageRes(icon);
        return this;
    }

    /** The same as setIcon (the flowers chat's name). */
    public TriggerItem setIconRes(@DrawableRes int icon)
    {
        return setIcon(icon);
    }

    public int getIcon()
    {
        return getImageRes();
    }

    /** Whether the button shows as selected when the bar is first shown. */
    public boolean isChecked()
    {
        return checked;
    }

    public TriggerItem setChecked(boolean checked)
    {
        this.checked = checked;
        return this;
    }
}
