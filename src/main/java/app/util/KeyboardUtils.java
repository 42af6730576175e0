/*
 * Watches an activity's decor view for soft-keyboard changes. On every global layout pass it
 * compares the window's visible frame height with the view height and reports the difference to a
 * KeyboardListener.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

public class KeyboardUtils {
  public static void registerKeyboardListener(@NonNull Activity activity, @NonNull final KeyboardListener keyboardListener) {
    final View rootView = activity.getWindow().getDecorView();
    final ViewTreeObserver treeObserver = rootView.getViewTreeObserver();
    treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      // Holds the previous keyboardHeight, not a usable height. The listener therefore fires only
      // when that height changes, and on the first layout, since -1 never matches.
      private int usableHeightPrevious = -1;

      @Override
      public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        int heightNow = rootView.getHeight();
        int keyboardHeight = heightNow - usableHeightNow;
        if (usableHeightPrevious != keyboardHeight) {
          // The ratio is visible height over view height, and above 0.8 the flag is true. The
          // listener receives the negated flag: a frame showing 1000 of 1000 px passes false, and
          // one showing 600 of 1000 passes true.
          boolean isKeyboardVisible = ((double) usableHeightNow / (double) heightNow) > 0.8;
          keyboardListener.onKeyboardChanged(keyboardHeight, !isKeyboardVisible);
        }
        usableHeightPrevious = keyboardHeight;
      }
    });
  }

  public interface KeyboardListener {
    void onKeyboardChanged(int keyboardHeight, boolean isKeyboardVisible);
  }
}
