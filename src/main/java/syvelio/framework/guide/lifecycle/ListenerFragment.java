/*
 * Relays the platform Fragment lifecycle to a LifecycleListener: each of onStart, onStop,
 * onDestroyView and onDestroy first runs the superclass handler, then calls the listener's method
 * of the same name, and does nothing more while no listener is set.
 */
package syvelio.framework.guide.lifecycle;

import android.app.Fragment;

import app.core.log.Logger2;
import app.widget.guide.lifecycle.LifecycleListener;

/**
 * 生命周期状态管理器
 */

public class ListenerFragment extends Fragment {

    public LifecycleListener listener;

    /**
     * Replaces any earlier listener; passing null turns off the later callbacks.
     */
    public void setListener( LifecycleListener listener )
    {
        this.listener = listener;
    }

    /**
     * 销毁Fragment
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger2.debug("onDestroy: ");

        if( listener != null )
            listener.onDestroy();
    }

    /**
     * 销毁视图
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if( listener != null )
            listener.onDestroyView();
    }

    /**
     * Fragment开始
     */
    @Override
    public void onStart() {
        super.onStart();

        Logger2.debug("onStart: ");

        if( listener != null )
            listener.onStart();
    }

    /**
     * Fragment结束
     */
    @Override
    public void onStop() {
        super.onStop();

        if( listener != null )
            listener.onStop();
    }
}
