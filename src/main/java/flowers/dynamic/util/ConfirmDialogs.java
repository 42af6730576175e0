/*
 * Builds confirmation flows on DialogFactory. The two delete helpers first show a two-item list
 * (confirm, cancel). Picking the first item opens a message dialog asking about deleting a post or
 * a comment, and its positive button runs the callback. showConfirmDialog runs the callback
 * straight from the list's first item. Picking cancel or the negative button ends the flow without
 * calling back, and a null callback makes confirming do nothing.
 */
package flowers.dynamic.util;

import android.content.Context;
import android.content.DialogInterface;

import com.cyvaza.live.flowers.framework.R;

import app.dialog.factory.DialogFactory;

/**
 * 用于显示确认对话框的简单工具类
 */
public class ConfirmDialogs {

    /**
     * 回调接口
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * 显示删除动态的确认对话框
     *
     * @param context  上下文
     * @param callback 确认回调
     */
    public static void showDeleteDynamicDialog(final Context context, final ConfirmCallback callback) {
        DialogFactory.newItemsDialog(context)
                .setItems(new String[]{context.getString(R.string.str_confirm), context.getString(R.string.str_cancel)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Index 0 is the confirm item; tapping cancel (index 1) falls through, so
                        // the message dialog never opens.
                        if (i == 0) {
                            // The second dialog is built from the captured context, which must
                            // still be usable when the item is tapped.
                            DialogFactory.newMessageDialog(context)
                                    .setMessage("确定删除该条动态吗？")
                                    .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                        // The negative button adds no action beyond what the
                                        // dialog itself does on a click.
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    })
                                    .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (callback != null) {
                                                callback.onConfirm();
                                            }
                                        }
                                    })
                                    .show();
                        }
                    }
                })
                .show(300);
    }

    /**
     * 显示删除评论的确认对话框
     *
     * @param context  上下文
     * @param callback 确认回调
     */
    public static void showDeleteCommentDialog(final Context context, final ConfirmCallback callback) {
        // Same two-step flow as the post deletion above, differing only in the message text.
        DialogFactory.newItemsDialog(context)
                .setItems(new String[]{context.getString(R.string.str_confirm), context.getString(R.string.str_cancel)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            DialogFactory.newMessageDialog(context)
                                    .setMessage("确定删除该条评论吗？")
                                    .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    })
                                    .setPositiveButton(R.string.str_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (callback != null) {
                                                callback.onConfirm();
                                            }
                                        }
                                    })
                                    .show();
                        }
                    }
                })
                .show(300);
    }

    /**
     * 显示简单的确认对话框
     *
     * @param context  上下文
     * @param callback 确认回调
     */
    public static void showConfirmDialog(final Context context, final ConfirmCallback callback) {
        // Single step: the first item uses the str_action label and runs the callback directly,
        // with no second confirmation.
        DialogFactory.newItemsDialog(context)
                .setItems(new String[]{context.getString(R.string.str_action), context.getString(R.string.str_cancel)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            if (callback != null) {
                                callback.onConfirm();
                            }
                        }
                    }
                })
                .show(300);
    }
}
