/*
 * Binds CIM_GalleryPanelSettingBase to this type and its ChatSettings parent, with no settings of
 * its own.
 */
package e.b.n.settings;

import syvelio.chat.setting.CIM_GalleryPanelSettingBase;

/**
 * 图库面板设置
 */
public class GallerySettings extends CIM_GalleryPanelSettingBase<GallerySettings, ChatSettings> {
    public GallerySettings(ChatSettings parent) {
        super(parent);
    }
}
