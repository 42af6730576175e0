/*
 * Wraps a click listener so that repeated clicks on the same view id within one second are
 * dropped; each id keeps its own last accepted time.
 */
package app.live.barrage;

import android.util.SparseArray;
import android.view.View;

public class ThrottleClickListener implements View.OnClickListener{

    private View.OnClickListener delegate;

    private long intervalMillis = 1000;

    private SparseArray<Long> lastClickTimes = new SparseArray<>();

    public ThrottleClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        if(delegate == null) return;
        long nowTime = System.currentTimeMillis();
        // Ids never clicked default to -1, so their first click passes.
        long lastTime = lastClickTimes.get(v.getId(), -1L);

        if(nowTime - lastTime > intervalMillis){
            lastClickTimes.put(v.getId(), nowTime);
            delegate.onClick(v);
        }

    }
}
