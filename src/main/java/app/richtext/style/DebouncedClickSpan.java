/*
 * Clickable span that passes its stored data to onSpanClick, dropping clicks that arrive within a
 * second of the last accepted one.
 */
package app.richtext.style;

import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class DebouncedClickSpan<T> extends ClickableSpan
{

    /**
     * 控制最大的click时间
     */
    private long debounceMillis = 1000;

    /**
     * 装在view的上一次的click事件
     */
    private SparseArray<Long> lastClickTimes = new SparseArray<>();

    private T data;

    public DebouncedClickSpan(T data)
    {
        this.data = data;
    }

    @Override
    public void onClick(@NonNull View view)
    {

        long now = System.currentTimeMillis();
        // Times are keyed by view id and kept per span instance, so views sharing an id share one
        // entry; the -1 default lets the first click pass, and a click 800 ms after an accepted
        // one is dropped.
        long lastTime = lastClickTimes.get(view.getId(), -1L);
        if (now - lastTime > debounceMillis)
        {
            lastClickTimes.put(view.getId(), now);
            onSpanClick(view, data);
        }

    }

    /**
     * 该SPAN点击后的事件
     */
    public abstract void onSpanClick(View view, T data);

}
