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


    public GallerySettings(Context context) {
        super(context);

        // Each child gets this object as its parent and is created once. Every getter returns the
        // same instance for the lifetime of these settings.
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

    @Override
    public ButtonSettings getButtonSettings() {
        return buttonSettings;
    }

    @Override
    public DialogSettings getDialogSettings() {
        return dialogSettings;
    }

    @Override
    public ViewHolderBuilder getOptionSettings() {
        return optionSettings;
    }

    @Override
    public PickerSettings getPickerSettings() {
        return pickerSettings;
    }

    @Override
    public CIM_GalleryPanelSettingBase getPanelSettings() {
        return null;
    }

    public ListSettings getListSettings() {
        return listSettings;
    }
}
