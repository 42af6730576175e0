/*
 * Wraps the system clipboard service behind a lazily created process-wide instance. It offers
 * reads of the primary clip as plain or coerced text, and clears the clipboard by writing an empty
 * plain-text clip. Every read first checks hasPrimaryClip, which also guards against a null
 * service.
 */
package app.live.messageservice.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

import org.jetbrains.annotations.NotNull;

public class ClipboardHelper {
    public static final String TAG = "c";
    private ClipboardManager clipboardManager;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static ClipboardHelper instance;

    private ClipboardHelper(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
    }

    public static ClipboardHelper getInstance(@NotNull Context context) {
        if (instance == null) {
            synchronized (ClipboardHelper.class) {
                if (instance == null) {
                    // The application context is held instead of the caller's, and the context
                    // argument of later calls is ignored once the instance exists.
                    instance = new ClipboardHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    /**
     * 清除剪切板中的数据
     */
    public void clearClipboard() {
        // Overwrites the clip with an empty plain-text clip rather than removing it.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
    }

    /**
     * 清空剪切板 当剪切板中不为空的时候。
     */
    public void clearClipboardIfPresent() {
        if (hasPrimaryClip())
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
    }

    public ClipData getPrimaryClip() {
        if (!hasPrimaryClip())
            return null;
        return clipboardManager.getPrimaryClip();
    }

    /**
     * 获取纯文本内容，如果类型为纯文本类型。
     */
    public String getPlainText() {
        String text = null;
        if (!hasPrimaryClip())
            return text;
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null) {
            return text;
        }

        // Reads only the first item's text, and only when the clip's description lists text/plain;
        // other clips give null.
        if (clipboardManager.getPrimaryClipDescription()
                .hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            text = clipData.getItemAt(0).getText().toString();
        }
        return text;
    }

    public String getText2(Context context) {
        return getTextAt(context, 0);
    }

    public String getTextAt(Context context, int position) {
        String text = null;
        if (!hasPrimaryClip())
            return text;

        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null) {
            return text;
        }


        // Returns null when position is past the last item; coerceToText turns non-text items such
        // as URIs or intents into text using the given context.
        if (clipData.getItemCount() > position) {
            text = clipData.getItemAt(position).coerceToText(context).toString();
        }
        return text;
    }

    /**
     * 剪切板中是否有内容
     */
    public boolean hasPrimaryClip() {
        return clipboardManager != null && clipboardManager.hasPrimaryClip();
    }

}
