package com.cyvaza.live.sdk.base.ui.liveroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import syvelio.framework.activity.permission.PermissionsDispatcher;
import syvelio.framework.fragment.MageFragment;
import syvelio.framework.utils.ResourceUtils;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.NetworkUtils;

import com.cyvaza.beauty.core.BeautyHost;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.dialog.LiveHorizontal2BtnDialog;
import com.cyvaza.live.sdk.base.ui.dialog.config.HorizontalDialogConfig;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.LiveRoomEnterBean;
import com.cyvaza.live.sdk.base.ui.liveroom.callback.EnterRoomCallback;
import com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext;
import com.cyvaza.live.sdk.base.ui.liveroom.host.LiveRoomHost;
import com.cyvaza.live.sdk.base.ui.liveroom.params.LiveRoomParams;

import org.json.JSONObject;

/**
 * 直播间的基础Fragment
 */
public abstract class LiveRoomBaseFragment extends MageFragment implements BeautyHost, LiveRoomHost,
        com.cyvaza.live.sdk.base.ui.liveroom.bridge.LiveRoomBridge {

    // 直播间的参数
    protected LiveRoomParams roomPresenter;

    // 直播间的参数 (the name the seven-person rooms set them under)
    protected LiveRoomParams roomParams;

    // 直播间控制器
    private LiveRoomContext liveController;

    // 记录一下网络是否已经连接，防止重新触发
    private boolean isNetworkConnected = true;

    /**
     * 当网络发生变化的时候，弹窗
     */
    private LiveHorizontal2BtnDialog permissionDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // The controller is created only after all permissions are granted, so getLiveController
        // returns null until then.
        super.onViewCreated(view, savedInstanceState);

        // 申请权限，然后进房
        requestPermissions();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // 释放直播间控制器
        releaseLiveController();

    }

    @Override
    public void onReceiveBroadcast(String action, Intent intent) {

        super.onReceiveBroadcast(action, intent);

        // 接收网络变化广播
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            // Every connectivity change goes to onNetworkChanged, which ignores repeats of the
            // same state.
            onNetworkChanged();
        }

    }

    /**
     * 获取直播间的控制器
     *
     * @return
     */
    /** getLiveController, under the name the HN holders call. */
    public LiveRoomContext getLiveRoomPresenter() { return getLiveController(); }

    public LiveRoomContext getLiveController() {
        return liveController;
    }

    /** The room as the panels see it (its triggers): the controller. */
    public LiveRoomContext getRoomSession() {
        return liveController;
    }

    /** The same, under the name the panels use to act on triggers. */
    public LiveRoomContext getRoomController() {
        return liveController;
    }

    /**
     * 获取房间参数
     *
     * @return
     */
    @Override
    public LiveRoomParams getRoomPresenter() {
        LiveRoomParams params = roomPresenter != null ? roomPresenter : roomParams;
        return params == null ? null : params.attach(this);
    }

    /**
     * The room's views before its layout shows (the seven-person rooms call it in onCreateView):
     * the network-lost dialog, shown at once when there is no network.
     */
    protected void initRoomViews() {
        checkNetwork();
    }

    /** The same step under the name the single-anchor room calls (in its onCreateView). */
    protected void initLiveClient() {
        initRoomViews();
    }

    /** The same step under the name the seven-person fun room calls (in its onCreateView). */
    protected void initContainers() {
        initRoomViews();
    }

    /** registerActions, under the name the seven-person fun room calls. */
    public void registerReceivers(String[] actions) {
        registerActions(actions);
    }

    /** What the page holds of its room (getLiveRoomManager), under the single-anchor room's name. */
    public com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomManager getLiveClient() {
        return getLiveRoomManager();
    }

    @Override
    public void reloadRoom() {
        // Callers must wait until the controller exists; this line does not check for null.
        liveController.reloadRoom();
    }

    /**
     * 创建网络断开时的退出Dialog
     */
    protected void showExitDialog() {

        // This must run before the first network change. Otherwise permissionDialog is null, and
        // the exception it causes in onNetworkChanged is swallowed.
        HorizontalDialogConfig config = new HorizontalDialogConfig();
        // The dialog is not cancelable, so only a button closes it. The left button finishes the
        // activity; the right one keeps waiting.
        config.setLeftText("退出房间").setRightText("再等等").setMessage("您的网络已断开!")
                .setLeftVisible(true).setRightVisible(true).setCancelable(false).setListener(new HorizontalDialogConfig.HorizontalDialogListener() {
            @Override
            public void onLeftClick(LiveHorizontal2BtnDialog dialog, Object category) {
                dialog.dismiss();
                getActivity().finish();
            }

            @Override
            public void onRightClick(LiveHorizontal2BtnDialog dialog, Object category) {
                dialog.dismiss();
            }
        });

        permissionDialog = new LiveHorizontal2BtnDialog(getActivity(), config);
    }


    /**
     * Makes the network-lost dialog, and shows it at once when there is no network now.
     */
    protected void checkNetwork() {
        if (permissionDialog == null) {
            showExitDialog();
        }
        isNetworkConnected = NetworkUtils.isConnected((Context) getActivity());
        if (!isNetworkConnected && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    /**
     * 释放直播间控制器
     */
    public void releaseLiveController() {

        // A second call does nothing, because the field is nulled after release.
        if (liveController != null) {
            liveController.release();
            liveController = null;
        }

    }

    /**
     * 创建直播间控制器
     *
     * @param host
     */
    protected abstract LiveRoomContext createLiveController(LiveRoomHost host);

    /**
     * The room's controller under the CS single room's name (its presenter, made for the page as
     * its bridge); that room's createLiveController makes it here. None by default.
     */
    protected com.cyvaza.live.sdk.base.ui.liveroom.presenter.LiveRoomBasePresenter createPresenter(
            com.cyvaza.live.sdk.base.ui.liveroom.bridge.LiveRoomBridge bridge) {
        return null;
    }

    /**
     * 进房之前，先请求权限
     */
    private void requestPermissions() {

        // All five must be granted. Any denial closes the page because of setClosePageWhenDenied.
        String[] requests = {
                "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO",
                "android.permission.READ_PHONE_STATE"
        };

        PermissionsDispatcher permissionsDispatcher = new PermissionsDispatcher(requests) {
            // The anchor role is set before the controller is created, so the controller sees it
            // from the start.
            @Override
            public void allPermissionGranted() {

                // 设置是不是主播
                setAnchor(isAnchorEnter());

                // 创建房间控制器
                liveController = createLiveController(LiveRoomBaseFragment.this);

                // 启动直播间控制器
                liveController.start();

            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
            }
        };

        // Since denial closes the page, onPermissionDenied needs no body.
        permissionsDispatcher.setClosePageWhenDenied(true);
        requestPermission(permissionsDispatcher);
    }

    /**
     * 当网络发生变化的时候：
     * 1. 如果网络连接，关闭弹窗，2.5秒后刷新
     * 2. 网络断开，弹出提示
     */
    private synchronized void onNetworkChanged() {

        // Exceptions are swallowed, so a broadcast that arrives during teardown cannot crash the
        // page. isNetworkConnected starts true, so an initial connected broadcast causes no
        // reload.
        try {
            // 不同的网络状态执行不同的逻辑
            if (NetworkUtils.isConnected((Context) getActivity())) {

                // 有网络连接
                if (!isNetworkConnected) {

                    // 设置网络连接的状态
                    isNetworkConnected = true;

                    // 如果当前网络断开界面显示了，直接移除网络断开的弹窗
                    if (permissionDialog.isShowing()) {
                        // A reload happens only on a real change from disconnected to connected.
                        permissionDialog.dismiss();
                    }

                    // 等待2.5秒后执行刷新
                    if (getView() != null) {
                        // If the view is already gone, no refresh is scheduled.
                        getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // 刷新页面
                                if (getLiveController() != null) {
                                    // The controller is checked again when the task runs, since it
                                    // may have been released during the 2500 ms wait.
                                    getLiveController().requestEnterRoom(new EnterRoomCallback() {
                                        @Override
                                        public void onSuccess(LiveRoomEnterBean liveRoomEnterBean, JSONObject jsonObject) {

                                            // It is checked once more here, because release can
                                            // happen while the request is in flight.
                                            if (getLiveController() != null) {
                                                getLiveController().updateEnterBean(liveRoomEnterBean);
                                                getLiveController().reloadRoom();
                                                getLiveController().handleEnterRoom(liveRoomEnterBean, false);
                                            }

                                        }
                                    });
                                }

                            }
                        }, 2500L);
                    }

                }

            } else {

                // 无网络连接
                if (isNetworkConnected) {

                    // 设置当前的网络状态
                    isNetworkConnected = false;

                    // 如果对话框没有显示，就显示出来
                    if (!permissionDialog.isShowing()) {
                        // The dialog is shown once per disconnect; further disconnected broadcasts
                        // are ignored.
                        permissionDialog.show();
                    }

                }

            }

        } catch (Exception ignored) {

        }

    }

    @Override
    public void showMessage(int resId, int duration) {
        // A resource id is resolved to text and shown with the same custom toast.
        showMessage(ResourceUtils.getString(getActivity(), resId), duration);
    }

    @Override
    public void showMessage(String message, int duration) {
        showToast(message, duration);
    }

    /**
     * 展示一个Toast
     *
     * @param message  消息
     * @param duration 显示时间
     */
    public void showToast(String message, int duration) {

        View view = getLayoutInflater().inflate(R.layout.live_ui_base_toast, null);
        TextView messageText = (TextView) view.findViewById(R.id.live_ui_base_toast_message);
        messageText.setText(message);

        Toast toast = new Toast(getActivity());
        // The toast is centered and shifted 80 dp upward by the negative y offset.
        toast.setGravity(Gravity.CENTER, 0, DisplayUtils.dpToPx(getActivity(), -80.0F));
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }

}
