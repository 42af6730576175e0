package base.chat.behavior;

import syvelio.chat.activity.CIM_ChatBaseActivity;

/** Something that belongs to a chat page and hands it out (the page itself, its panels). */
public interface ChatActivityHolder
{
    CIM_ChatBaseActivity getChatActivity();
}
