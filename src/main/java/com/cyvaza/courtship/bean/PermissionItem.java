/*
 * Holds one entry of the permission explanation dialog: a title and its info text, set in the
 * constructor and only read afterwards.
 */
package com.cyvaza.courtship.bean;

/**
 * 描述：权限说明框中的一条说明（权限名称和用途）
 */
public class PermissionItem {

    private String title;

    private String info;

    public PermissionItem(String title, String info) {
        this.title = title;
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }
}
