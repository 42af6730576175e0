package syvelio.app.base.template.universal;

import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import syvelio.app.base.activities.ABActivity;

import lib.app.base.bars.SystemBarHelper;
import syvelio.framework.statusbar.StatusBarHelper;

/**
 * Activity base whose methods wrap SystemBarHelper and StatusBarHelper, always passing this
 * activity.
 */
public abstract class ABUniversalActivity extends ABActivity {


    /**
     * 调整Navigation Bar文字颜色为white
     */
    public void setWhiteNavigationText() {
        SystemBarHelper.setWhiteText(this);
    }

    /**
     * 关闭沉浸式
     */
    public void disableImmersive() {
        SystemBarHelper.setImmersive(this, false);
    }

    /**
     * 启用沉浸式
     */
    public void enableImmersive(){
        SystemBarHelper.setImmersive(this, true);
    }

    /**
     * 设置Navigation颜色
     */
    public void setNavigationColor(@ColorInt int navigationColor) {
        SystemBarHelper.setColor(this, navigationColor);
    }

    /**
     * 设置Navigation颜色和透明度
     */
    public void setNavigationColor(@ColorInt int navigationColor, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        SystemBarHelper.setColorAlpha(this, navigationColor, alpha);
    }

    /**
     * 设置悬浮导航颜色
     */
    public void setFloatingNavigationColor(@ColorInt int floatingActionColor) {
        StatusBarHelper.setColor(this, floatingActionColor, 0);
    }


    /**
     * Adds nothing to ABActivity.onCreate; subclasses overriding onCreate must still call super.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

}
