/*
 * Adds setItems to the base AlertDialog chain, handing the labels and one click listener to the
 * wrapped builder; title, buttons and showing come from BaseDialogBuilder.
 */
package app.dialog.builder;

import android.content.Context;
import android.content.DialogInterface;

public class ItemsDialogBuilder extends BaseDialogBuilder<ItemsDialogBuilder> {
    public ItemsDialogBuilder(Context context) {
        super(context);
    }

    /**
     * 显示选项列表。
     *
     * @param items           选项
     * @param itemClickListener 选项点击监听器
     */
    public ItemsDialogBuilder setItems(String[] items, DialogInterface.OnClickListener itemClickListener){
        builder.setItems(items, itemClickListener);
        return this;
    }
}
