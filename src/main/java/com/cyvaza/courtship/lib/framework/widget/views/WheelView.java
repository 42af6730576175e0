/*
 * Adapts FlowersWheelView to this package's adapter and listener types. Each add method wraps the
 * given listener in the matching flowers listener type. On each callback the wrapper reports this
 * WheelView instead of the FlowersWheelView argument. setViewAdapter passes on the adapter's inner
 * wheel adapter.
 */
package com.cyvaza.courtship.lib.framework.widget.views;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvaza.courtship.lib.framework.widget.adapter.WheelTextAdapter;
import com.cyvaza.live.flowers.resource.widget.wheelwidget.FlowersWheelView;

import app.flowers.wheel.listener.OnWheelEventListener;

/**
 * The courtship pages' wheel: the flowers wheel (FlowersWheelView) that takes a WheelTextAdapter and
 * tells its listeners with itself as the wheel.
 */
public class WheelView extends FlowersWheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        // A null adapter is passed on to the flowers wheel as null.
        setViewAdapter(adapter == null ? null : adapter.getWheelAdapter());
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        // A null listener is ignored rather than wrapped.
        if (listener == null) return;
        addChangingListener(new app.flowers.wheel.listener.OnWheelChangedListener() {
            @Override
            public void onChanged(FlowersWheelView wheel, int oldValue, int newValue) {
                // The wheel argument from the flowers side is not used; the listener always gets
                // this view.
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }

    public void addScrollingListener(final OnWheelScrollListener listener) {
        if (listener == null) return;
        addScrollingListener(new OnWheelEventListener() {
            @Override
            public void onScrollingStarted(FlowersWheelView wheel) {
                listener.onScrollingStarted(WheelView.this);
            }

            @Override
            public void onScrollingFinished(FlowersWheelView wheel) {
                listener.onScrollingFinished(WheelView.this);
            }
        });
    }
}
