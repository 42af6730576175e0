/*
 * Binds ThemeBuilder to a GallerySettings parent and adds no state of its own.
 */
package app.settings;

import app.chat.ui.builder.ThemeBuilder;

public class ButtonSettings extends ThemeBuilder<ButtonSettings, GallerySettings> {

    public ButtonSettings(GallerySettings iSyvelioSettings) {
        super(iSyvelioSettings);
    }

}
