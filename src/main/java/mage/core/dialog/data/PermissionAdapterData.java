package mage.core.dialog.data;

import app.base.AbstractBuilder;

import mage.extra.tools.permission.PermissionInfo;

import java.util.List;

/**
 * The rows of the permission dialog: one PermissionInfo per permission asked for.
 */
public class PermissionAdapterData extends AbstractBuilder<PermissionInfo, PermissionAdapterData>
{
    /** Replaces the rows; null clears them. */
    public PermissionAdapterData setData(List<PermissionInfo> infos)
    {
        items.clear();
        if (infos != null)
            items.addAll(infos);
        return this;
    }
}
