/*
 * Holds an array's values in document order; add appends, and getList returns the live list
 * itself, so a caller's changes show in the array.
 */
package com.cyvaza.live.flowers.framework.plist.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A plist &lt;array&gt;.
 */
public class Array extends PListObject {

    private final List<PListObject> list = new ArrayList<>();

    public List<PListObject> getList() {
        return list;
    }

    public void add(PListObject value) {
        list.add(value);
    }

    @Override
    public java.lang.String getType() {
        return "array";
    }
}
