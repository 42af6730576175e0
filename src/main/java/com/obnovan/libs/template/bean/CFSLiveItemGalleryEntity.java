package com.obnovan.libs.template.bean;

import com.obnovan.libs.template.model.GalleryItem;
import com.obnovan.libs.template.model.TemplateItem;

import java.util.List;

/**
 * The HN SDK list's gallery strip ("item_gallery"): its cards (CFSLiveItemCard02Entity) side by
 * side in one row.
 */
public class CFSLiveItemGalleryEntity extends GalleryItem {

    public CFSLiveItemGalleryEntity() {
        super("item_gallery");
    }

    public List<TemplateItem> items() {
        return getItems();
    }
}
