package mage.extra.tools.permission;

import java.io.Serializable;

/**
 * One permission as the permission dialog shows it: its name for people, its icon, and the
 * Android permission it stands for.
 */
public class PermissionInfo implements Serializable
{
    private String name;

    private int iconResId;

    private String permission;

    public PermissionInfo()
    {
    }

    public PermissionInfo(String name, int iconResId, String permission)
    {
        this.name = name;
        this.iconResId = iconResId;
        this.permission = permission;
    }

    public String getName()
    {
        return name;
    }

    public PermissionInfo setName(String name)
    {
        this.name = name;
        return this;
    }

    public int getIconResId()
    {
        return iconResId;
    }

    public PermissionInfo setIconResId(int iconResId)
    {
        this.iconResId = iconResId;
        return this;
    }

    public String getPermission()
    {
        return permission;
    }

    public PermissionInfo setPermission(String permission)
    {
        this.permission = permission;
        return this;
    }
}
