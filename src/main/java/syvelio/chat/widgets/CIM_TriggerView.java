/*
 * An image view that holds a Trigger and can show a single CIM_BadgeView anchored at its top-end
 * corner. The badge is created on the first show call and then kept, so each later show call of
 * any kind only calls setBadgeNumber(-1) on it and ignores its new arguments. hideBadge leaves the
 * instance in place. Both text variants turn off child clipping in every ancestor, and only the
 * resource-id variant also widens the parent.
 */
package syvelio.chat.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import syvelio.chat.views.badge.CIM_BadgeView;

import app.core.log.Logger2;
import app.chat.trigger.Trigger;

public class CIM_TriggerView
        extends AppCompatImageView
{

    /**
     * Null until the first show call and never reset, so a show call after hideBadge reuses this
     * badge.
     */
    private CIM_BadgeView badge = null;

    private Trigger trigger;

    public CIM_TriggerView(Context context) {
        super(context);
    }

    public CIM_TriggerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CIM_TriggerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Walks from the parent up to the root, turning off clipChildren on each ViewGroup so drawing
     * past a child's bounds is not cut; stops at the first parent that is not a ViewGroup.
     */
    private void disableParentClipping()
    {
        ViewGroup currentView = getParent() instanceof ViewGroup ? (ViewGroup)getParent() : null;
        while(currentView != null)
        {
            Logger2.i("PPPPP--->" + currentView.getClass().getName());
            currentView.setClipChildren(false);
            currentView = currentView.getParent() instanceof ViewGroup ? (ViewGroup)currentView.getParent() : null;
        }
        requestLayout();
    }

    public void hideBadge()
    {
        // Does nothing when no badge has been shown yet.
        if(badge != null)
            badge.hide(false);
    }

    /**
     * A red badge with no text and a fixed offset of 8; ancestor clipping is left as it is.
     */
    public void showBadge() {
        if(badge != null)
        {
            badge.setBadgeNumber(-1);
            return;
        }

        badge = new CIM_BadgeView(getContext());

        // 设置 bageView 显示图标的位置
        badge.setBadgeGravity(Gravity.END | Gravity.TOP);
        // 设置 bageView 显示图标的水平和竖直偏移量
        badge.setGravityOffset(8, 8, true);
        // 设置背景色
        badge.setBadgeBackgroundColor(Color.RED);
        // 绑定到触发器视图
        badge.bindTarget(this);
        // 立即显示
        badge.setBadgeNumber(-1);
    }

    /**
     * Resource-id overload: textColor must be a colour resource and backGroundColor a drawable
     * resource. Called with int size and offsets, Java picks this overload over the float one,
     * whose parameter order also differs. The parent and the grandparent must both be ViewGroups,
     * since both are cast and dereferenced.
     */
    public void showBadgeWithText(String text, int textSize, int textColor, int backGroundColor, int hPadding, int vPadding) {
        if(badge != null)
        {
            badge.setBadgeNumber(-1);
            return;
        }

        badge = new CIM_BadgeView(getContext());

        // 设置 bageView 显示图标的位置
        badge.setBadgeGravity(Gravity.END | Gravity.TOP);
        // 设置 bageView 显示文本
        badge.setBadgeText(text);
        // 设置 bageView 显示文本的字体大小
        badge.setBadgeTextSize(textSize, true);
        // 设置 bageView 显示文本的字体颜色
        badge.setBadgeTextColor(ContextCompat.getColor(getContext(), textColor));
        // 设置 bageView 的背景画布
        badge.setBadgeBackground(ContextCompat.getDrawable(getContext(), backGroundColor));
        // 设置 bageView 显示图标的水平和竖直偏移量
        badge.setGravityOffset(hPadding, vPadding, true);
        // 绑定到触发器视图
        badge.bindTarget(this);

        // 修正布局问题
        ViewGroup _pvContainer = (ViewGroup)getParent();
        ViewGroup.LayoutParams _currentLayoutParams = _pvContainer.getLayoutParams();
        ViewGroup.LayoutParams _pLayoutParams = ((ViewGroup)_pvContainer.getParent()).getLayoutParams();

        disableParentClipping();

        // Compares raw width values: a WRAP_CONTENT (-2) parent under a MATCH_PARENT (-1)
        // grandparent becomes MATCH_PARENT, while a 200-pixel parent stays 200. requestLayout on
        // this view then asks the ancestors to lay out again.
        if(_currentLayoutParams != null && _pLayoutParams != null) {
            if(_currentLayoutParams.width < _pLayoutParams.width)
            {
                _currentLayoutParams.width = _pLayoutParams.width;
                requestLayout();
            }
        }
    }

    /**
     * The badge as a Trigger describes it: text, background and text colour values (not resource ids),
     * text size in dp and the offset from the top-end corner in dp. An existing badge is only shown again.
     */
    public void showBadgeWithText(String text, int backgroundColor, int textColor, float textSize, float offsetX, float offsetY) {
        if (badge != null) {
            badge.setBadgeNumber(-1);
            return;
        }

        badge = new CIM_BadgeView(getContext());
        badge.setBadgeGravity(Gravity.END | Gravity.TOP);
        badge.setBadgeText(text);
        badge.setBadgeTextSize(textSize, true);
        badge.setBadgeTextColor(textColor);
        badge.setBadgeBackgroundColor(backgroundColor);
        badge.setGravityOffset(offsetX, offsetY, true);
        badge.bindTarget(this);
        // No parent width is changed here, unlike the resource-id overload.
        disableParentClipping();
    }

    /**
     * 获取触发器
     */
    public Trigger getTrigger() { return trigger; }

    /**
     * 注册触发器
     */
    public void setTrigger(Trigger trigger) { this.trigger = trigger; }

}
