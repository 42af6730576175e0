/*
 * Binds BaseSettings to itself and GallerySettings, adding nothing.
 */
package app.settings;

public class OptionSettings extends BaseSettings<OptionSettings, GallerySettings> {

    public OptionSettings(GallerySettings iSyvelioSettings) {
        super(iSyvelioSettings);
    }
}
