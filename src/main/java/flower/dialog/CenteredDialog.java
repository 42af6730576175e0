package flower.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * A dialog in the given theme that shows one content view at the given width and height (pixels or
 * ViewGroup.LayoutParams.MATCH_PARENT/WRAP_CONTENT); the window is centred unless the caller moves it.
 */
public class CenteredDialog extends Dialog {

    public CenteredDialog(@NonNull Context context, int width, int height, @NonNull View contentView, int themeResId) {
        super(context, themeResId);
        setContentView(contentView, new ViewGroup.LayoutParams(width, height));
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
    }
}
