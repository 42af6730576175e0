/*
 * Holds the settings of a permission dialog: the PermissionItem entries to show and the confirm
 * button's listener. They are set through chained setters and read back by the getters.
 */
package com.cyvaza.courtship.dialog;

import android.view.View;

import com.cyvaza.courtship.bean.PermissionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：权限说明框的配置：要说明的权限条目和确认按钮的点击回调
 */
public class PermissionDialogBuilder {

    private List<PermissionItem> items = new ArrayList<>();

    private OnButtonClickListener buttonListener;

    public PermissionDialogBuilder setItems(List<PermissionItem> items) {
        // A null list becomes an empty one, so getItems never returns null; a non-null list is
        // kept as given.
        this.items = items == null ? new ArrayList<PermissionItem>() : items;
        return this;
    }

    public List<PermissionItem> getItems() {
        return items;
    }

    public PermissionDialogBuilder setButtonListener(OnButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
        return this;
    }

    public OnButtonClickListener getButtonListener() {
        return buttonListener;
    }

    /**
     * 确认按钮点击回调
     */
    public interface OnButtonClickListener {
        void onClick(BHFPermissionDialog dialog, View view);
    }
}
