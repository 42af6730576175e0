package app.live.trigger.base;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;
import com.cyvaza.common.live.sdk.middleware.trigger.widget.LiveTriggerView2;

import java.util.ArrayList;

import app.live.presenter.RoomPanelPresenter;
import app.live.room.presenter.LiveEventHandler;

/**
 * Base of a live room's bottom button bar (triggers) component: it builds one view per trigger of
 * the room config into a container, routes their taps to {@link #onTriggerClick(View)} and hands
 * room events to {@link #onLiveEvent(LiveEvent)}. The bar is rebuilt when the component starts or
 * is reset.
 *
 * @param <T> the room presenter it belongs to
 */
public abstract class BaseTriggerPresenter<T extends RoomPanelPresenter> implements LiveEventHandler {

    public T presenter;

    /** The views of the current bar, in order; cleared before each rebuild. */
    protected ArrayList<LiveTriggerView2> triggerViews = new ArrayList<>();

    /** Set on every trigger view. */
    protected final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onTriggerClick(v);
        }
    };

    public BaseTriggerPresenter(T presenter) {
        this.presenter = presenter;
    }

    public T getPresenter() {
        return presenter;
    }

    /** The view of the bar whose trigger has that type, or null. */
    public LiveTriggerView2 findTriggerView(int triggerType) {
        for (LiveTriggerView2 view : triggerViews) {
            if (view != null && view.getTrigger() != null && view.getTrigger().getTriggerType() == triggerType) {
                return view;
            }
        }
        return null;
    }

    public abstract void onAttach();

    public abstract void onDetach();

    /** The view of one trigger, or null to leave it out. */
    public abstract LiveTriggerView2 createTriggerView(LiveRoomTrigger trigger);

    /** The layout the trigger views are put in. */
    public abstract LinearLayout createContainer();

    /** Rebuilds the bar from the room's trigger config. */
    public abstract void refreshTriggers();

    /** A room event; true when it was handled. */
    public abstract boolean onLiveEvent(LiveEvent event);

    /** A trigger view was tapped; subclasses act on its trigger type. */
    public void onTriggerClick(View v) {
    }

    @Override
    public void init() {
        onAttach();
        refreshTriggers();
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        return event != null && onLiveEvent(event);
    }

    @Override
    public void reset() {
        refreshTriggers();
    }

    @Override
    public void getPoolSize() {
    }

    @Override
    public void decreasePoolSize() {
    }

    @Override
    public void onDestroy() {
        onDetach();
        triggerViews.clear();
    }
}
