/*
 * Root of the settings tree. The constructor creates one of each of six sub-builders and gives
 * each this instance as its parent. Every getter hands out those same objects, so edits made
 * through any getter or its base-class alias land in one place.
 */
package app.settings;

import android.content.Context;

import app.chat.ui.builder.ChatPanelSettings;
import app.chat.ui.builder.ViewHolderBuilder;
import syvelio.chat.setting.CIM_GalleryPanelSettingBase;

public class GallerySettings extends ChatPanelSettings<GallerySettings> {

    private TextSettings textSettings;
    private DialogSettings dialogSettings;
    private ListSettings listSettings;
    private PickerSettings pickerSettings;
    private OptionSettings optionSettings;
    private ButtonSettings buttonSettings;


    /**
     * The fields are assigned only after super(context), so any overridden getter called during
     * the base constructor would still return null.
     */
    public GallerySettings(Context context) {
        super(context);

        textSettings = new TextSettings(this);
        dialogSettings = new DialogSettings(this);
        listSettings = new ListSettings(this);
        pickerSettings = new PickerSettings(this);
        optionSettings = new OptionSettings(this);
        buttonSettings = new ButtonSettings(this);
    }

    @Override
    public TextSettings getMenu() {
        return textSettings;
    }

    public ButtonSettings getButtonSettings() {
        return buttonSettings;
    }

    public DialogSettings getDialogSettings() {
        return dialogSettings;
    }

    /**
     * Typed as ViewHolderBuilder, so callers get the option builder without the OptionSettings
     * return types of its setters.
     */
    public ViewHolderBuilder getOptionSettings() {
        return optionSettings;
    }

    public PickerSettings getPickerSettings() {
        return pickerSettings;
    }

    /**
     * Always returns null, and getGallery passes that null on, so callers of either get no panel
     * settings object.
     */
    public CIM_GalleryPanelSettingBase getPanelSettings() {
        return null;
    }

    public ListSettings getListSettings() {
        return listSettings;
    }

    /** The hold-to-talk button's texts and looks (and the recording times): the menu settings. */
    public TextSettings getAudioSettings() {
        return getMenu();
    }

    // The base class asks for the same sub-settings under its own names.

    @Override
    public ButtonSettings getTheme() {
        return getButtonSettings();
    }

    @Override
    public CIM_GalleryPanelSettingBase getGallery() {
        return getPanelSettings();
    }

    @Override
    public DialogSettings getTextStyle() {
        return getDialogSettings();
    }

    @Override
    public ViewHolderBuilder getViewHolder() {
        return getOptionSettings();
    }

    @Override
    public PickerSettings getMenuBuilder() {
        return getPickerSettings();
    }
}
