package core.chat.trigger;

import syvelio.chat.trigger.TriggerItem;

/**
 * A trigger-bar button that stands for a panel type of the flowers chat (emoji, photo, gift ...):
 * its trigger id is the type, which the chat page compares when the button is tapped.
 */
public class TypedTrigger<T> extends TriggerItem
{
    private final T type;

    public TypedTrigger(T type)
    {
        super(type instanceof Number ? ((Number) type).intValue() : 0);
        this.type = type;
    }

    public T getType()
    {
        return type;
    }
}
