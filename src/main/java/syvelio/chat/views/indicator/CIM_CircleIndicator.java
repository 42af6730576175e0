/*
 * Exposes the three standard view constructors, each passing straight to CircleIndicator, so the
 * indicator can be made from code or inflated from a layout with or without a default style
 * attribute.
 */
package syvelio.chat.views.indicator;

import android.content.Context;
import android.util.AttributeSet;

import com.syvelio.ui.indicator.CircleIndicator;

/** The page dots under the chat's tool panel (see CircleIndicator). */
public class CIM_CircleIndicator extends CircleIndicator
{
    public CIM_CircleIndicator(Context context)
    {
        super(context);
    }

    public CIM_CircleIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CIM_CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
