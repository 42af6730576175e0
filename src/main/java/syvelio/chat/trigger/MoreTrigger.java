package syvelio.chat.trigger;

/** The more (+) button: it opens the tools panel. */
public class MoreTrigger extends TriggerItem
{
    public MoreTrigger()
    {
        super(ID_TOOLS);
        setPanel(true);
    }
}
