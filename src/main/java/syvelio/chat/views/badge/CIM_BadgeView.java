package syvelio.chat.views.badge;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import q.rorbin.badgeview.QBadgeView;

/**
 * The red number / text badge of the chat kit (tool buttons, triggers): QBadgeView with the
 * readable setter names the chat kit calls. A badge number of -1 shows a dot, 0 hides it.
 */
public class CIM_BadgeView extends QBadgeView
{
    public CIM_BadgeView(Context context)
    {
        super(context);
    }

    public CIM_BadgeView setBadgeNumber(int number)
    {
        super.setBadgeNumber(number);
        return this;
    }

    public CIM_BadgeView setBadgeText(String text)
    {
        super.setBadgeText(text);
        return this;
    }

    public CIM_BadgeView setBadgeGravity(int gravity)
    {
        super.setBadgeGravity(gravity);
        return this;
    }

    public CIM_BadgeView setBadgeBackgroundColor(int color)
    {
        super.setBadgeBackgroundColor(color);
        return this;
    }

    /** Only a plain colour is drawn; other drawables keep the current colour. */
    public CIM_BadgeView setBadgeBackground(Drawable drawable)
    {
        if (drawable instanceof ColorDrawable)
            super.setBadgeBackgroundColor(((ColorDrawable) drawable).getColor());
        return this;
    }

    public CIM_BadgeView setBadgeTextColor(int color)
    {
        super.setBadgeTextColor(color);
        return this;
    }

    public CIM_BadgeView setBadgeTextSize(float size, boolean isDpValue)
    {
        super.setBadgeTextSize(size, isDpValue);
        return this;
    }

    public void hide(boolean animate)
    {
        super.hide(animate);
    }

    /** Shows the badge as a dot, or hides it. */
    public CIM_BadgeView setShowing(boolean showing)
    {
        if (showing)
            setBadgeNumber(-1);
        else
            hide(false);
        return this;
    }
}
