package com.cyvaza.live.sdk.base.ui.liveroom.core.pk;

/**
 * A room's cross-room PK: the stream player that shows the other room (set by the media engine
 * once it plays a second stream) and the presenter that starts a PK on a tap. Until an engine
 * gives a stream player (none in this build: the RTC/video engine is a stand-in), the callers
 * do nothing.
 */
public class LivePkHelper {

    /** Starts a PK when the anchor taps it. */
    public interface PkPresenter {
        void onPkClick();
    }

    /** Holds the PK's presenter. */
    public static class PresenterHolder {
        private PkPresenter pkPresenter;

        public PkPresenter getPkPresenter() {
            return pkPresenter;
        }

        public void setPkPresenter(PkPresenter pkPresenter) {
            this.pkPresenter = pkPresenter;
        }
    }

    private Object streamPlayer;
    private final PresenterHolder presenterHolder = new PresenterHolder();

    public Object getStreamPlayer() {
        return streamPlayer;
    }

    public void setStreamPlayer(Object streamPlayer) {
        this.streamPlayer = streamPlayer;
    }

    public PresenterHolder getPresenterHolder() {
        return presenterHolder;
    }
}
