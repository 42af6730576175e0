package com.cyvaza.live.flowers.framework.plist.bean;

/**
 * A plist scalar kept as its text: &lt;string&gt;, and also &lt;integer&gt;, &lt;real&gt;,
 * &lt;date&gt;, &lt;data&gt;, &lt;true/&gt; and &lt;false/&gt; (their type says which).
 */
public class String extends PListObject {

    private final java.lang.String type;
    private java.lang.String value;

    public String() {
        this("string", "");
    }

    public String(java.lang.String type, java.lang.String value) {
        this.type = type;
        this.value = value;
    }

    public java.lang.String getValue() {
        return value;
    }

    public void setValue(java.lang.String value) {
        this.value = value;
    }

    @Override
    public java.lang.String getType() {
        return type;
    }

    @Override
    public java.lang.String toString() {
        return value;
    }
}
