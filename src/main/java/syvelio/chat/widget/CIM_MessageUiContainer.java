package syvelio.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame around the chat's message list (and its background): the chat pages colour it and
 * lay the list and the pop-up effects out in it.
 */
public class CIM_MessageUiContainer extends FrameLayout
{
    public CIM_MessageUiContainer(Context context)
    {
        super(context);
    }

    public CIM_MessageUiContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CIM_MessageUiContainer(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
