package syvelio.app.base.template.universal;

import android.app.Activity;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

import syvelio.app.base.fragments.ABFragment;
import syvelio.framework.statusbar.StatusBarHelper;

import lib.app.base.bars.SystemBarHelper;

/**
 * Fragment base whose methods set the host activity's navigation and status bars, like
 * ABUniversalActivity does for an activity. While detached they do nothing.
 */
public abstract class ABUniversalFragment extends ABFragment
{
    private Activity host()
    {
        return getHostActivity();
    }

    /**
     * 调整Navigation Bar文字颜色为white
     */
    public void setWhiteNavigationText()
    {
        SystemBarHelper.setWhiteText(host());
    }

    /**
     * 关闭沉浸式
     */
    public void disableImmersive()
    {
        SystemBarHelper.setImmersive(host(), false);
    }

    /**
     * 启用沉浸式
     */
    public void enableImmersive()
    {
        SystemBarHelper.setImmersive(host(), true);
    }

    /**
     * 设置Navigation颜色
     */
    public void setNavigationColor(@ColorInt int navigationColor)
    {
        SystemBarHelper.setColor(host(), navigationColor);
    }

    /**
     * 设置Navigation颜色和透明度
     */
    public void setNavigationColor(@ColorInt int navigationColor, @FloatRange(from = 0.0, to = 1.0) float alpha)
    {
        SystemBarHelper.setColorAlpha(host(), navigationColor, alpha);
    }

    /**
     * 设置悬浮导航颜色
     */
    public void setFloatingNavigationColor(@ColorInt int floatingActionColor)
    {
        StatusBarHelper.setColor(host(), floatingActionColor, 0);
    }
}
