package app.dialog.factory;

import android.content.Context;

import app.dialog.builder.DefaultDialogBuilder;
import app.dialog.builder.ItemDialogBuilder;
import app.dialog.builder.ItemsDialogBuilder;
import app.dialog.builder.MessageDialogBuilder;

/**
 * Description：Dialog工厂，用于请求为需要的对话框。
 */
public class DialogFactory {

    /**
     * 请求一个条目对话框构建器。
     *
     * @param context      上下文
     * @param itemLayoutId 条目布局ID
     * @return             条目对话框构建器
     */
    public static ItemDialogBuilder newItemDialog(Context context, int itemLayoutId)
    {
        // Item and default dialogs are built on OverlayBuilder, while the items and message
        // dialogs below wrap AlertDialog.
        return new ItemDialogBuilder(context, itemLayoutId);
    }

    /**
     * 请求一个默认对话框构建器（默认条目布局）。
     *
     * @param context 上下文
     * @return        默认对话框构建器
     */
    public static DefaultDialogBuilder newDefaultDialog(Context context)
    {
        return new DefaultDialogBuilder(context);
    }

    /**
     * 请求一个Items对话框
     *
     * @param context 上下文
     * @return        items对话框构建器
     */
    public static ItemsDialogBuilder newItemsDialog(Context context)
    {
        // The caller supplies the entries afterwards through setItems.
        return new ItemsDialogBuilder(context);
    }

    /**
     * Message无布局对话框
     *
     * @param context 上下文
     * @return        消息对话框构建器
     */
    public static MessageDialogBuilder newMessageDialog(Context context)
    {
        return new MessageDialogBuilder(context);
    }
}
