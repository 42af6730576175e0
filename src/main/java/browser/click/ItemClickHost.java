/*
 * Lets a holder of items take item clicks and supply its own Context.
 */
package browser.click;

import android.content.Context;
import android.view.View;

public interface ItemClickHost {

    void onItemClick(View v, int position);

    Context getContext();

}
