/*
 * Does the same relay as ListenerFragment but for the androidx Fragment: onStart, onStop,
 * onDestroyView and onDestroy each call the superclass first and then the matching
 * LifecycleListener method, skipping it while the listener is null.
 */
package syvelio.framework.guide.lifecycle;

import androidx.fragment.app.Fragment;

import app.core.log.Logger2;
import app.widget.guide.lifecycle.LifecycleListener;

/**
 * 生命周期状态管理器
 */

public class V4ListenerFragment extends Fragment {

    /**
     * Public as well as settable through setListener, so whichever write happens last is the one
     * the callbacks reach.
     */
    public LifecycleListener listener;

    /**
     * 销毁Fragment
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger2.debug("onDestroy: ");

        if (listener != null)
            listener.onDestroy();
    }

    /**
     * 销毁视图
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (listener != null)
            listener.onDestroyView();
    }

    /**
     * Fragment开始
     */
    @Override
    public void onStart() {
        super.onStart();

        Logger2.debug("onStart: ");

        if (listener != null)
            listener.onStart();
    }

    /**
     * Fragment结束
     */
    @Override
    public void onStop() {
        super.onStop();

        if (listener != null)
            listener.onStop();
    }

    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }
}
