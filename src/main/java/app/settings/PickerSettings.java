/*
 * Binds MenuBuilder to itself and GallerySettings and adds no state of its own.
 */
package app.settings;

import app.chat.ui.builder.MenuBuilder;

public class PickerSettings extends MenuBuilder<PickerSettings, GallerySettings> {

    public PickerSettings(GallerySettings iSyvelioSettings) {
        super(iSyvelioSettings);
    }
}
