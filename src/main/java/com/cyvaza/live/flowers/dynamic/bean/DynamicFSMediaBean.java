/*
 * Extends the album media element with a picture's position and its display and selection flags.
 */
package com.cyvaza.live.flowers.dynamic.bean;

import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaElement;

public class DynamicFSMediaBean extends FS_MediaElement {
    public boolean flagged = false;
    public int     index;
    public String  label       = "";
    public String  description = "";
    public boolean checked     = false;
    public boolean hidden      = false;
    // 媒体来源类型，"Camera"为拍摄所得
    public String  type        = "";

    public String getType() {
        return type;
    }

    /**
     * Case-sensitive match on "Camera"; the default empty type gives false.
     */
    public boolean isCameraItem() {
        return "Camera".equals(type);
    }
}
