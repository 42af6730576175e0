/*
 * Serializable holder for a titled group of adverts: position starts at -1, title and description
 * start empty, and ads starts null.
 */
package com.cyvaza.live.sdk.base.ui.advert.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * JavaBean for advert shade
 */

public class LiveUIAdvertShadeBean implements Serializable {

    public String title = "";
    
    public int position = -1;
    
    public String description = "";
    
    /** 广告数据源 */
    public ArrayList<LiveUIAdvert> ads;
}
