/*
 * Opens an ad slot from an activity or fragment host and keeps that request as a Runnable, so that
 * refresh can repeat it. The Runnable captures the host, slot code and extra. Each new request
 * replaces the stored one, whichever host type it uses.
 */
package framework.live.common.core.advert.billboard.presenter;

import app.live.advert.presenter.AdvertLauncher;
import framework.live.common.core.advert.billboard.callback.AdvertLoadCallback;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

/**
 * 广告板块请求广告数据的 Presenter：按宿主（Activity / Fragment）打开广告位，
 * 结果回调给设置的 AdvertLoadCallback；refresh 重发上一次的请求。
 */
public abstract class AdvertRequestPresenter extends AdvertLauncher {

    private AdvertLoadCallback callback;

    /**
     * 上一次的请求，refresh 时重发
     */
    private Runnable lastRequest;

    /**
     * Stored for getCallback and also passed to the inherited setListener.
     */
    public void setCallback(AdvertLoadCallback callback) {
        this.callback = callback;
        setListener(callback);
    }

    public AdvertLoadCallback getCallback() {
        return callback;
    }

    public void requestForActivity(final MageActivity activity, final String slotCode, final String extra) {
        // Assigned before it runs, so refresh replays this exact request with the same captured
        // arguments.
        lastRequest = new Runnable() {
            @Override
            public void run() {
                openFromActivity(activity, slotCode, extra);
            }
        };
        lastRequest.run();
    }

    public void requestForFragment(final MageFragment fragment, final String slotCode, final String extra) {
        lastRequest = new Runnable() {
            @Override
            public void run() {
                openFromFragment(fragment, slotCode, extra);
            }
        };
        lastRequest.run();
    }

    /**
     * 刷新广告数据：重发上一次的请求，没有请求过则不处理
     */
    public void refresh() {
        if (lastRequest != null) {
            lastRequest.run();
        }
    }
}
