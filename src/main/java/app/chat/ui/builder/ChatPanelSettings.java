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

    /** The message list's settings (view types, background). */
    public ViewHolderBuilder getMessageListSettings() {
        return getViewHolder();
    }

    // The expression panel's look; the chat pages change it through this object.
    private final syvelio.chat.setting.ExpressionSettings expressionSetting = new syvelio.chat.setting.ExpressionSettings();

    public syvelio.chat.setting.ExpressionSettings getExpressionSetting() {
        return expressionSetting;
    }

    public ThemeBuilder getThemeBuilder() {
        return getTheme();
    }

    public CIM_GalleryPanelSettingBase getGalleryPanelSetting() {
        return getGallery();
    }

    // The time pattern and the voice limits of the messages; the chat pages change them here.
    private final syvelio.chat.setting.TimeSettings timeConfig = new syvelio.chat.setting.TimeSettings();
    private final syvelio.chat.setting.AudioRecordSettings audioConfig = new syvelio.chat.setting.AudioRecordSettings();

    public syvelio.chat.setting.TimeSettings getTimeConfig() {
        return timeConfig;
    }

    public syvelio.chat.setting.AudioRecordSettings getAudioConfig() {
        return audioConfig;
    }
}
