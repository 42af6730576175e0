package com.cyvaza.live.flowers.framework.plist.bean;

import java.io.Serializable;

/**
 * One value of a plist (dict, array, string, integer, real, true/false, date, data).
 */
public abstract class PListObject implements Serializable {

    /** The plist tag the value was read from ("dict", "string", ...). */
    public abstract java.lang.String getType();
}
