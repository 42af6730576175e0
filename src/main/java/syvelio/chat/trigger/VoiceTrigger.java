package syvelio.chat.trigger;

/** The voice button: it opens the record panel. */
public class VoiceTrigger extends TriggerItem
{
    public VoiceTrigger()
    {
        super(ID_VOICE);
        setPanel(true);
    }
}
