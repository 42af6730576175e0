/*
 * A serializable pair of a label and its value, with plain getters and setters and no parsing of
 * its own.
 */
package com.cyvaza.common.live.protocol.model;

import java.io.Serializable;

public class LoveInfoBean implements Serializable {
    private String label;
    private String value;          //内容

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
