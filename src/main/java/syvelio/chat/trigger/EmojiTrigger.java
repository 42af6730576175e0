package syvelio.chat.trigger;

/** The expression button: it opens the expression panel. */
public class EmojiTrigger extends TriggerItem
{
    public EmojiTrigger()
    {
        super(ID_EXPRESSION);
        setPanel(true);
    }
}
