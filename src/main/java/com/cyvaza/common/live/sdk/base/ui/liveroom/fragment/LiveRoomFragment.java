/*
 * Base fragment for a live room that gates room entry on runtime permissions and routes events to
 * a presenter. onCreate registers for connectivity broadcasts. onViewCreated requests the
 * permissions from getPermissions, and only when all are granted does it call
 * onPermissionsGranted, create the presenter and call enterRoom. Until then the presenter is null,
 * so most uses check it. Events arrive through handleEvent from the hosting activity, while
 * connectivity broadcasts flip networkAvailable and call onConnectionChanged on each change.
 */
package com.cyvaza.common.live.sdk.base.ui.liveroom.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.framework.fragment.BaseFragment;
import com.cyvaza.common.live.sdk.base.ui.liveroom.activity.LiveRoomActivity;

import app.util.NetworkUtils;
import permission.request.PermissionRequest;
import live.ui.LiveUiSdk;
import app.live.room.builder.LiveRoomBuilder;
import app.live.presenter.RoomPanelPresenter;

public abstract class LiveRoomFragment<ActivityImpl extends LiveRoomActivity,
        FragmentImpl extends LiveRoomFragment, LiveRoomPresenterImpl extends RoomPanelPresenter> extends BaseFragment {
    public LiveRoomBuilder controller;
    /**
     * Null until allPermissionGranted sets it; getPresenter and getLiveRoom both return this
     * field.
     */
    private LiveRoomPresenterImpl presenter;

    /**
     * Starts true, so a first broadcast reporting a connection changes nothing, and a lost
     * connection is the first change reported.
     */
    private boolean networkAvailable = true;

    private void requestPermissions() {
        // 根据类型获取权限申请
        String[] permissions = getPermissions();

        PermissionRequest request = new PermissionRequest(permissions) {
            // Order matters here. The subclass hook runs before the presenter exists, and
            // createPresenter must return non-null because enterRoom is called on the result
            // straight away.
            @Override
            public void allPermissionGranted() {
                // 权限全部被接受，正式进入房间
                onPermissionsGranted();
                setPresenter(createPresenter());
                getPresenter().enterRoom();
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissionList) {
            }
        };

        // Denial handling is left to the request, which is told to close the page.
        request.setClosePageWhenDenied(true);
        checkAndRequest(request);
    }

    /**
     * 网络状态改变了
     */
    private synchronized void onNetworkChanged() {
        // Reacts only to transitions, so a connected report while the flag is already true does
        // nothing, and likewise a disconnected one while it is false. Example: a disconnect sets
        // the flag false and calls onConnectionChanged; the later reconnect sets it true, calls
        // onConnectionChanged again and, if the view exists, posts a refresh.
        try {
            if (NetworkUtils.isConnected(getPageContext())) {
                if (!networkAvailable) {
                    networkAvailable = true;
                    onConnectionChanged();

                    // 刷新直播面板
                    if (getView() != null) {
                        // The refresh runs 2500 ms later on the view's queue. The presenter is
                        // checked again when it runs because it may still not exist.
                        getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getPresenter() != null) getPresenter().refreshPanel();
                            }
                        }, 2500);
                    }
                }
            } else if (networkAvailable) {
                networkAvailable = false;
                onConnectionChanged();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onIntentResult(String intentFilterAction, Intent data) {
        super.onIntentResult(intentFilterAction, data);
        // Only the connectivity action registered in onCreate is handled here.
        if (intentFilterAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // 网络状态改变了
            onNetworkChanged();
        }
    }

    public LiveRoomPresenterImpl getPresenter() {
        return presenter;
    }

    /** The room (its presenter). */
    public LiveRoomPresenterImpl getLiveRoom() {
        return presenter;
    }

    public LiveRoomBuilder getController() {
        return controller;
    }

    /**
     * 获取直播间需要的所有权限
     */
    public String[] getPermissions() {
        // Subclasses may override this to ask for a different set; requestPermissions uses
        // whatever array it returns.
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE
        };
    }

    /**
     * 处理事件
     */
    public void handleEvent(LiveEvent event) {
        // A null event is ignored. Otherwise the event is dropped when any excluded user's id
        // equals the current user's id, for example excluded "42" while logged in as "42", and it
        // reaches the presenter only if a presenter exists.
        if (event != null) {
            // 如果当前用户是排除的用户，则不做处理
            for (LiveUser liveUser : event.getExcludeUsers()) {
                if (liveUser.getUserId().equals(LiveUiSdk.getInstance().getUserManager().getUserId())) {
                    return;
                }
            }

            if (getPresenter() != null) {
                getPresenter().onEvent(event);
            }
        }
    }

    public void setPresenter(LiveRoomPresenterImpl presenter) {
        this.presenter = presenter;
    }

    /**
     * Gives static access to the private field through raw types, so any RoomPanelPresenter can be
     * stored regardless of the fragment's presenter type parameter. It returns the presenter it
     * stored.
     */
    public static RoomPanelPresenter setPresenterOf(LiveRoomFragment fragment, RoomPanelPresenter presenter) {
        fragment.presenter = presenter;
        return presenter;
    }

    public static RoomPanelPresenter getPresenterOf(LiveRoomFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册广播，注册完毕后看onIntentResult
        registerBroadcastActions(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public abstract LiveRoomPresenterImpl createPresenter();

    public abstract ActivityImpl getLiveRoomActivity();

    /**
     * Returns the same value as getLiveRoomActivity.
     */
    public ActivityImpl getActivity3() {
        return getLiveRoomActivity();
    }

    public abstract FragmentImpl getSelf();

    /**
     * 权限全部被授予
     */
    public abstract void onPermissionsGranted();

    /**
     * 直播间的控制器
     */
    public abstract LiveRoomBuilder createController();

    /**
     * 进入房间
     */
    public abstract void onRoomEnter();

    /**
     * 离开直播间
     */
    public abstract void onRoomLeave();

    /**
     * 当网络连接成功或者断开时，会回调此方法
     */
    public void onConnectionChanged() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The permission request starts here, once the view exists, so the presenter and room
        // entry come only after this point.
        requestPermissions();
    }

    /**
     * 初始化所有控件
     */
    public abstract void initViews();

    /**
     * 初始化所有控件绑定动作
     */
    public abstract void initListeners();
}
