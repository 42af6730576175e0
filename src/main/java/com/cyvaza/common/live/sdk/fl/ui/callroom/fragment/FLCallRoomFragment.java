package com.cyvaza.common.live.sdk.fl.ui.callroom.fragment;

import android.Manifest;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cyvaza.common.live.sdk.fl.ui.callroom.activity.FLCallRoomActivity;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.fragment.FLLiveRoomContainerFragment;

import app.core.log.Logger2;
import app.live.room.builder.LiveRoomBuilder;
import app.util.ActivityUtils;
import lib.common.intent.IntentValueCompat;
import fl.callroom.presenter.FLCallRoomPresenter;

/**
 * The fragment of a 1:1 call room (voice or video): it holds the room's layers and hands the room
 * to FLCallRoomPresenter, which enters it once the permissions are granted. A subclass gives the
 * room's builder (its style).
 */
public abstract class FLCallRoomFragment
        extends FLLiveRoomContainerFragment<FLCallRoomActivity, FLCallRoomFragment, FLCallRoomPresenter> {

    public static final String TAG = "FLCallRoomFragment";

    /** The room's builder (the style of its parts). */
    public abstract LiveRoomBuilder createLiveRoomBuilder();

    @Override
    public LiveRoomBuilder createController() {
        return createLiveRoomBuilder();
    }

    @Override
    public FLCallRoomPresenter createPresenter() {
        return new FLCallRoomPresenter(this);
    }

    @Override
    public FLCallRoomActivity getLiveRoomActivity() {
        return (FLCallRoomActivity) super.getHostActivity();
    }

    /** The host is always a call room activity (an ABUniversalActivity). */
    @Override
    public FLCallRoomActivity getHostActivity() {
        return getLiveRoomActivity();
    }

    public FLCallRoomActivity getCallRoomActivity() {
        return getLiveRoomActivity();
    }

    @Override
    public FLCallRoomFragment getSelf() {
        return this;
    }

    @Override
    public String[] getPermissions() {
        if (ActivityUtils.isActivityValid(getLiveRoomActivity())) {
            return super.getPermissions();
        }
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE
        };
    }

    /** The layer the room's own panels (tips, gift hints) are put in. */
    public FrameLayout getLayoutContainer() {
        return getMaskContainer();
    }

    /** Where the call's screen (the two users' video and info) goes. */
    public FrameLayout getScreenLayout() {
        return getVideoContainer();
    }

    /** The fragment's whole layout. */
    public FrameLayout getRootLayout() {
        return getView() instanceof FrameLayout ? (FrameLayout) getView() : null;
    }

    /** The bar of the room's functions (bottom). */
    public FrameLayout getFunctionBarContainer() {
        return getBottomContainer();
    }

    public FrameLayout getBottomLayout() {
        return getBottomContainer();
    }

    /** getCallRoomActivity, getLayoutContainer and getRootLayout under the names the screen parts use. */
    public FLCallRoomActivity getRoomActivity() {
        return getCallRoomActivity();
    }

    public FrameLayout getContainerLayout() {
        return getLayoutContainer();
    }

    public FrameLayout getRoomLayout() {
        return getRootLayout();
    }

    public void showToast(String message, int duration) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, duration).show();
        }
    }

    /** The room was destroyed: the presenter goes and the page closes. */
    @Override
    public void onRoomLeave() {
        Logger2.debug(TAG, "call room destroy completed!");
        if (getPresenter() != null) {
            getPresenter().destroy();
            setPresenter(null);
        }
        if (getLiveRoomActivity() != null) {
            getLiveRoomActivity().finish();
        }
    }

    /** The room is set up: the presenter joins the room the page was opened for (as FLLiveRoomFragment does). */
    @Override
    public void onRoomEnter() {
        Logger2.debug(TAG, "call room init completed!");
        if (getPresenter() != null && getLiveRoomActivity() != null) {
            getPresenter().joinLiveRoom(IntentValueCompat.getString("roomId", getLiveRoomActivity().getIntent()), true);
        }
    }

    @Override
    public void initViews() {
        Logger2.debug(TAG, "call room join completed!");
    }

    @Override
    public void initListeners() {
        Logger2.debug(TAG, "call room leave completed!");
    }
}
