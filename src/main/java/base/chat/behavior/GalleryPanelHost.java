package base.chat.behavior;

import core.chat.behavior.GalleryBehavior;

import syvelio.chat.setting.CIM_GalleryPanelSettingBase;
import syvelio.mage.media.beans.MediaElement;

import java.util.ArrayList;

/**
 * A chat page with a gallery panel: it gives the panel's settings and sends the picked photos
 * (the panel asks for both under the GalleryBehavior names).
 */
public interface GalleryPanelHost extends GalleryBehavior
{
    CIM_GalleryPanelSettingBase getGalleryPanelSetting();

    void sendSelectedElements(ArrayList<MediaElement> elements);

    @Override
    default CIM_GalleryPanelSettingBase getGallerySettings()
    {
        return getGalleryPanelSetting();
    }

    @Override
    default void sendMediaElements(ArrayList<MediaElement> elements)
    {
        sendSelectedElements(elements);
    }
}
