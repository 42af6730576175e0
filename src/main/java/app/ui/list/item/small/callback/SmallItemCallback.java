/*
 * Hooks for SmallItemHolder: three receive views to fill, and onRootClick reports a tap without
 * any view argument.
 */
package app.ui.list.item.small.callback;

import android.widget.ImageView;
import android.widget.TextView;

public interface SmallItemCallback {

    void onRootClick();

    void onIconBound(ImageView icon);

    void onAvatarBound(ImageView avatar);

    void onTitleBound(TextView title);
}
