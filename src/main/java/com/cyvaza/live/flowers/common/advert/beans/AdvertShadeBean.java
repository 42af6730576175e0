/*
 * Groups a list of adverts under a title, description and position; position defaults to -1, the
 * strings to empty and adverts to null.
 */
package com.cyvaza.live.flowers.common.advert.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class AdvertShadeBean implements Serializable {

    public String title = "";
    // 广告位置
    public int position = -1;
    // 描述
    public String description = "";
    public ArrayList<AdvertBean> adverts;
}
