package syvelio.chat.trigger;

import app.chat.trigger.Trigger;

/**
 * A button of the chat's trigger bar as the chat pages are told of it (see Trigger); all the CIM triggers
 * (TriggerItem and the built-in ones) are ChatTriggers.
 */
public class ChatTrigger extends Trigger
{
}
