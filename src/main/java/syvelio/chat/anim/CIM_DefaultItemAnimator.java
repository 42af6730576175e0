package syvelio.chat.anim;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The message list's item animator: new and removed messages animate as usual, but a message
 * whose status changes (sending, sent, failed, downloaded) is rebound in place without the
 * cross-fade, so the bubble does not flicker.
 */
public class CIM_DefaultItemAnimator extends DefaultItemAnimator
{
    public CIM_DefaultItemAnimator()
    {
        super();
        setSupportsChangeAnimations(false);
    }
}
