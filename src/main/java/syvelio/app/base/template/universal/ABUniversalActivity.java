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

    /** enableImmersive and setStatusBarColor under the names some pages use. */
    public void enableImmersiveStatusBar() { enableImmersive(); }

    public void setImmersiveStatusBarColor(@ColorInt int color) { setStatusBarColor(color); }

    /** The same two under the names the FS matching page uses (initPageStyle(); setPageMode(0)). */
    public void initPageStyle() { enableImmersiveStatusBar(); }

    public void setPageMode(@ColorInt int color) { setImmersiveStatusBarColor(color); }

    /** enableImmersive under the name the CS user pages use (ImprovePersonalInfoActivity). */
    public void setImmersiveMode() { enableImmersive(); }

    /** Page state hooks under the names the CS user pages override (CSFActivityTitleContent calls its own from onRestoreState/onSaveState). */
    public void restoreState(Bundle bundle) { }

    public void saveState(Bundle bundle) { }

    /** Skin change as an AppSkin (pages override; arrives while isMessageReceiverEnabled is true). */
    public void onSkinChanged(syvelio.app.base.skin.AppSkin<? extends syvelio.app.base.skin.AppSkin<?>> skin) { }

    @Override
    public void onMessageReceived(app.skin.SkinConfig skinConfig) {
        super.onMessageReceived(skinConfig);
        onSkinChanged(new syvelio.app.base.skin.AppSkin<syvelio.app.base.skin.AppSkin<?>>(skinConfig));
    }

    /** enableImmersive under the name the flowers pages use; lockPortrait keeps the page upright. */
    public void enableImmersiveMode() { enableImmersive(); }

    public void lockPortrait() { setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }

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
     * Runs initBeforeLayout before ABActivity.onCreate and initAfterLayout after it; subclasses
     * overriding onCreate must still call super.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        stateRestored = savedInstanceState != null;
        initBeforeLayout(savedInstanceState);
        super.onCreate(savedInstanceState);
        initAfterLayout(savedInstanceState);
    }

    /** Hook run at the start of onCreate, before the page is set up. Empty by default. */
    public void initBeforeLayout(Bundle savedInstanceState)
    {
    }

    /** Hook run at the end of onCreate. Empty by default. */
    public void initAfterLayout(Bundle savedInstanceState)
    {
    }

    /** Sends an in-app (local) broadcast, the channel the app's receivers listen on. */
    public void broadcastIntent(android.content.Intent intent)
    {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // Status bar colour set by setStatusBarColor and applied by initStatusBar.
    private int statusBarColor = android.graphics.Color.TRANSPARENT;

    // Whether onCreate got a saved state (the page was re-created by the system).
    private boolean stateRestored;

    /** Sets (and applies) the status bar colour. */
    public void setStatusBarColor(@ColorInt int color) {
        statusBarColor = color;
        StatusBarHelper.setColor(this, color, 0);
    }

    /** Applies the status bar colour, with dark icons over a light colour and light icons else. */
    public void initStatusBar() {
        boolean light = androidx.core.graphics.ColorUtils.calculateLuminance(statusBarColor | 0xFF000000) > 0.5
                && android.graphics.Color.alpha(statusBarColor) > 0;
        StatusBarHelper.setStatusBar(this, statusBarColor,
                light ? StatusBarHelper.STYLE_DARK_CONTENT : StatusBarHelper.STYLE_LIGHT_CONTENT);
    }

    /** Hides the status bar (full-screen page). */
    public void setFullScreen() {
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Hides the navigation bar until the user swipes it in. */
    public void hideNavigationBar() {
        android.view.View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Sets the page up as a bare host for a layer shown over it: no title bar, clear status bar. */
    public void setupPage() {
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    /** Whether the page was re-created from a saved state. */
    public boolean isStateRestored() {
        return stateRestored;
    }

    /** isStateRestored and initStatusBar under the names some pages use. */
    public boolean isRestored() { return isStateRestored(); }

    public void applyStatusBar() { initStatusBar(); }

    public void applyStatusBarTheme() { applyStatusBar(); }

    /** A colour resource's value. */
    @ColorInt
    public int getColorCompat(@androidx.annotation.ColorRes int colorRes) {
        return androidx.core.content.ContextCompat.getColor(this, colorRes);
    }

    public int getColorById(@androidx.annotation.ColorRes int colorRes) { return getColorCompat(colorRes); }

    /** The immersive set-up under the names some pages use: window flags, bar colour, applying it. */
    public void initWindowFlags() { enableImmersive(); }

    public void setPageBackgroundColor(@ColorInt int color) { setStatusBarColor(color); }

    public void applyWindowStyle() { initStatusBar(); }

    public void initWindowStyle() { initWindowFlags(); }

    public void prepareWindow() { initWindowFlags(); }

    public void initWindow() { initWindowFlags(); }

    public void prepareTheme() { initStatusBar(); }

    /** getResColor and getResDrawable under the names the end-of-call pages use. */
    public int getColorRes(@androidx.annotation.ColorRes int colorRes) { return getResColor(colorRes); }

    public android.graphics.drawable.Drawable getDrawableRes(@androidx.annotation.DrawableRes int drawableRes) { return getResDrawable(drawableRes); }

    @ColorInt
    public int resolveColor(@androidx.annotation.ColorRes int colorRes) { return getColorCompat(colorRes); }
}
