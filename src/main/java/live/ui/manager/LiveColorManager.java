/*
 * Stores the colour settings of the live pages as ints in the key-value store under the platform
 * name followed by TAG. Chained setters write a key, and getters read the same key. Many getters
 * supply a fixed parsed hex colour as the default for an unset key, while the banner colours and
 * the status bar colour are read without a default argument. The class also keeps an in-memory
 * list of page objects for page statistics, which is not persisted. getOwner returns the LiveUiSdk
 * that built the manager.
 */
package live.ui.manager;

import static live.ui.LiveUiSdk.PLATFORM_JY;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import app.kv.MmkvStore;

import live.ui.LiveUiSdk;

/**
 * 直播界面颜色配置管理器
 */
public class LiveColorManager {
    private static final String TAG = "LiveColorManager";
    private String preferenceName = PLATFORM_JY + "_" + TAG;
    private String platform = PLATFORM_JY;
    private LiveUiSdk owner;

    /** The SDK's pages for the page statistics (common.stats.page.StatsUtil binds them). */
    private final java.util.ArrayList<syvelio.mage.pages.beans.Page> pages = new java.util.ArrayList<>();

    /**
     * Returns the list itself, not a copy, so pages added later through addPage are visible to
     * holders of the result, and callers can change it directly.
     */
    public java.util.List<syvelio.mage.pages.beans.Page> getPages() {
        return pages;
    }

    public LiveColorManager addPage(syvelio.mage.pages.beans.Page page) {
        // Ignores null and any page already present by equals, so adding the same page twice keeps
        // one entry; contains makes each add scan the whole list.
        if (page != null && !pages.contains(page)) {
            pages.add(page);
        }
        return this;
    }
    public LiveColorManager(String platform, LiveUiSdk owner) {
        this.platform = platform;
        this.owner = owner;
        // Scopes the keys to the platform; for example, "jy" gives the store name
        // "jyLiveColorManager".
        preferenceName = platform + TAG;
    }

    public LiveUiSdk getOwner() {
        return owner;
    }

    /**
     * 获取App主色
     */
    /** The app's main colour (getAppMainColor). */
    public int getPrimaryColor() {
        // getPrimaryColor, getColor and getAppMainColor all return the same stored value.
        return getAppMainColor();
    }

    public int getColor() {
        return getAppMainColor();
    }

    public int getAppMainColor() {
        // Returns the colour saved by setAppMainColor, or the parsed default when none has been
        // saved.
        return MmkvStore.getInstance().getIntInStore(preferenceName, "appMainColor", Color.parseColor("#FC6E27"));
    }

    /**
     * 获取Banner背景颜色
     */
    public int getBannerBackgroundColor() {
        // No default is passed here; an unset key yields whatever MmkvStore's two-argument
        // getIntInStore returns.
        return MmkvStore.getInstance().getIntInStore(preferenceName, "bannerBackgroundColor");
    }

    /**
     * 获取Banner按钮颜色
     */
    public int getBannerBtnColor() {
        return MmkvStore.getInstance().getIntInStore(preferenceName, "bannerBtnColor");
    }

    /**
     * 获取Banner进度条颜色
     */
    public int getBannerProgressBarColor() {
        // The key spelling "bannerProssBarColor" must stay identical to the one used by
        // setBannerProgressBarColor, or saved values are not found.
        return MmkvStore.getInstance().getIntInStore(preferenceName, "bannerProssBarColor");
    }

    /**
     * 获取Banner标题颜色
     */
    public int getBannerTitleColor() {
        return MmkvStore.getInstance().getIntInStore(preferenceName, "bannerTitleColor");
    }

    /**
     * 获取实心按钮结束颜色
     */
    public int getLiveFillButtonEndColor() {
        // The ForOperation variants use separate keys and their own defaults, so setting the
        // normal fill colours leaves them unchanged.
        return MmkvStore.getInstance().getIntInStore(preferenceName, "liveFillButtonEndColor", Color.parseColor("#FF4872"));
    }

    /**
     * 获取实心按钮结束颜色（运营用）
     */
    public int getLiveFillButtonEndColorForOperation() {
        return MmkvStore.getInstance().getIntInStore(preferenceName, "liveFillButtonEndColorForOperation", Color.parseColor("#FF9600"));
    }

    /**
     * 获取实心按钮开始颜色
     */
    public int getLiveFillButtonStartColor() {
        // Start and end colours are stored independently, so setting one leaves the other at its
        // stored or default value.
        return MmkvStore.getInstance().getIntInStore(preferenceName, "liveFillButtonStartColor", Color.parseColor("#FF7E45"));
    }

    /**
     * 获取实心按钮开始颜色（运营用）
     */
    public int getLiveFillButtonStartColorForOperation() {
        return MmkvStore.getInstance().getIntInStore(preferenceName, "liveFillButtonStartColorForOperation", Color.parseColor("#FFC000"));
    }

    /**
     * 获取实心按钮文字色
     */
    public int getLiveFillButtonWordColor() {
        return MmkvStore.getInstance().getIntInStore(preferenceName, "liveFillButtonWordColor", Color.parseColor("#FFFFFF"));
    }

    /**
     * 获取实心按钮文字色（运营用）
     */
    public int getLiveFillButtonWordColorForOperation() {
        return MmkvStore.getInstance().getIntInStore(preferenceName, "liveFillButtonWordColorForOperation", Color.parseColor("#FFFFFF"));
    }

    /**
     * 获取描边按钮结束的颜色
     */
    public int getLiveStrokeButtonEndColor() {
        return MmkvStore.getInstance().getIntInStore(preferenceName, "liveStrokeButtonEndColor", Color.parseColor("#EC205D"));
    }

    /**
     * 获取描边按钮开始的颜色
     */
    public int getLiveStrokeButtonStartColor() {
        // The stroke button colours use their own three keys, separate from the fill button ones.
        return MmkvStore.getInstance().getIntInStore(preferenceName, "liveStrokeButtonStartColor", Color.parseColor("#F1653E"));
    }

    /**
     * 获取描边按钮上文字的颜色
     */
    public int getLiveStrokeButtonWordColor() {
        return MmkvStore.getInstance().getIntInStore(preferenceName, "liveStrokeButtonWordColor", Color.parseColor("#FC5B27"));
    }


    /**
     * 获取直播间状态栏颜色
     */
    public int getStatusBarColor() {
        // Read without a default argument, like the banner colours.
        return MmkvStore.getInstance().getIntInStore(preferenceName, "statusBarColor");
    }

    /**
     * 设置App主色
     */
    public LiveColorManager setAppMainColor(@ColorInt int color) {
        // Each setter writes the int as given; @ColorInt only documents that a packed colour int
        // is expected, and nothing is checked here.
        MmkvStore.getInstance().putIntInStore(preferenceName, "appMainColor", color);
        return this;
    }

    /**
     * 设置Banner背景颜色
     */
    public LiveColorManager setBannerBackgroundColor(@ColorInt int color) {
        MmkvStore.getInstance().putIntInStore(preferenceName, "bannerBackgroundColor", color);
        return this;
    }

    /**
     * 设置Banner按钮颜色
     */
    public LiveColorManager setBannerBtnColor(@ColorInt int color) {
        MmkvStore.getInstance().putIntInStore(preferenceName, "bannerBtnColor", color);
        return this;
    }

    /**
     * 设置Banner进度条颜色
     */
    public LiveColorManager setBannerProgressBarColor(@ColorInt int color) {
        // Writes the same key spelling that getBannerProgressBarColor reads.
        MmkvStore.getInstance().putIntInStore(preferenceName, "bannerProssBarColor", color);
        return this;
    }

    /**
     * 设置Banner标题颜色
     */
    public LiveColorManager setBannerTitleColor(@ColorInt int color) {
        MmkvStore.getInstance().putIntInStore(preferenceName, "bannerTitleColor", color);
        return this;
    }

    /**
     * 设置实心按钮结束颜色
     */
    public LiveColorManager setLiveFillButtonEndColor(@ColorInt int color) {
        MmkvStore.getInstance().putIntInStore(preferenceName, "liveFillButtonEndColor", color);
        return this;
    }

    /**
     * 设置实心按钮结束颜色（运营用）
     */
    public LiveColorManager setLiveFillButtonEndColorForOperation(@ColorInt int color) {
        MmkvStore.getInstance().putIntInStore(preferenceName, "liveFillButtonEndColorForOperation", color);
        return this;
    }

    /**
     * 设置实心按钮开始颜色
     */
    public LiveColorManager setLiveFillButtonStartColor(@ColorInt int color) {
        MmkvStore.getInstance().putIntInStore(preferenceName, "liveFillButtonStartColor", color);
        return this;
    }

    /**
     * 设置实心按钮开始颜色（运营用）
     */
    public LiveColorManager setLiveFillButtonStartColorForOperation(@ColorInt int color) {
        MmkvStore.getInstance().putIntInStore(preferenceName, "liveFillButtonStartColorForOperation", color);
        return this;
    }

    /**
     * 设置实心按钮文字色
     */
    public LiveColorManager setLiveFillButtonWordColor(@ColorInt int color) {
        MmkvStore.getInstance().putIntInStore(preferenceName, "liveFillButtonWordColor", color);
        return this;
    }

    /**
     * 设置实心按钮文字色（运营用）
     */
    public LiveColorManager setLiveFillButtonWordColorForOperation(@ColorInt int color) {
        MmkvStore.getInstance().putIntInStore(preferenceName, "liveFillButtonWordColorForOperation", color);
        return this;
    }

    /**
     * 设置描边按钮结束的颜色
     */
    public LiveColorManager setLiveStrokeButtonEndColor(@ColorInt int color) {
        MmkvStore.getInstance().putIntInStore(preferenceName, "liveStrokeButtonEndColor", color);
        return this;
    }

    /**
     * 设置描边按钮开始的颜色
     */
    public LiveColorManager setLiveStrokeButtonStartColor(@ColorInt int color) {
        MmkvStore.getInstance().putIntInStore(preferenceName, "liveStrokeButtonStartColor", color);
        return this;
    }

    /**
     * 设置描边按钮上文字的颜色
     */
    public LiveColorManager setLiveStrokeButtonWordColor(@ColorInt int color) {
        MmkvStore.getInstance().putIntInStore(preferenceName, "liveStrokeButtonWordColor", color);
        return this;
    }

    /**
     * 设置直播间状态栏颜色
     */
    public LiveColorManager setStatusBarColor(@ColorInt int color) {
        // Returns this so colour setters can be chained; getOwner() leads back to the facade.
        MmkvStore.getInstance().putIntInStore(preferenceName, "statusBarColor", color);
        return this;
    }



}
