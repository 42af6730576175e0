package app.chat.ui.builder;

import android.content.Context;

import syvelio.chat.setting.CIM_GalleryPanelSettingBase;

/**
 * Subclasses supply every sub-builder. The menu's timing comes from getMenu, and its items come
 * from getMenuBuilder.
 */
public abstract class ChatPanelSettings<T> extends SettingsBase<T> {
    public ChatPanelSettings(Context context) {
        super(context);
    }

    public abstract TimingConfigBuilder getMenu();

    public abstract ThemeBuilder getTheme();

    public abstract CIM_GalleryPanelSettingBase getGallery();

    public abstract TextStyleBuilder getTextStyle();

    public abstract ViewHolderBuilder getViewHolder();

    public abstract MenuBuilder getMenuBuilder();

    // The same sub-builders under the names the chat pages ask for them by (ChatSettings gives
    // them under these names).

    public TextStyleBuilder getTriggerBarSettings() {
        return getTextStyle();
    }

    public ViewHolderBuilder getBaseSettings() {
        return getViewHolder();
    }

    public ThemeBuilder getItemSettings() {
        return getTheme();
    }

    public CIM_GalleryPanelSettingBase getGallerySettings() {
        return getGallery();
    }

    public MenuBuilder getExtraSettings() {
        return getMenuBuilder();
    }
}
