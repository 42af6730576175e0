package core.chat.behavior;

import syvelio.chat.setting.CIM_GalleryPanelSettingBase;
import syvelio.mage.media.beans.MediaElement;

import java.util.ArrayList;

/** The chat page seen from its gallery panel: the panel's settings, and sending what was picked. */
public interface GalleryBehavior
{
    CIM_GalleryPanelSettingBase getGallerySettings();

    void sendMediaElements(ArrayList<MediaElement> elements);
}
