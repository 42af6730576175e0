/*
 * Runs a call-room panel: it enters or rejoins the room, leaves it, and builds the sub-presenters
 * the panel is made of. Showing, hiding and resuming the panel all go through enterRoom. enterRoom
 * either reconnects to the room already held by the FLCallRoomInfoManager singleton or fetches the
 * room named in the intent. Leaving goes through an overlay-permission check and then queues a
 * LeaveTask. A room-over event for the stored room also queues that task. State is shared through
 * the info manager, callRoomController and the activity read at construction. resumeComponents
 * does nothing until enterRoom has created the controller.
 */
package fl.callroom.presenter

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.live.sdk.core.ui.base.module.config.dialog.HwLiveManageConfirmConfig as ConfirmDialogConfig
import app.live.presenter.RoomPanelPresenter
import app.live.room.task.LeaveTask
import app.ui.util.ToastUtils
import app.live.sdk.ui.kit.fl.callroom.request.loader.CallRoomDataLoader
import app.live.room.info.CallRoomInfoManager as FLCallRoomInfoManager
import app.live.callroom.enter.toolbar.CallRoomToolbar as AudioChatRoomToolbarPresenter
import app.call.social.CallRoomApi
import app.livecall.callroom.tips.CallRoomGiftPresenter
import app.live.callroom.gift.GiftModule
import app.live.callroom.presenter.CallRoomPresenter
import callroom.screen.presenter.CallRoomScreenPresenter
import app.live.callroom.toolbar.CallRoomToolbar
import app.live.util.OverlayPermissionUtils
import app.live.util.RomUtils
import com.cyvaza.common.live.protocol.events.LiveEvent
import com.cyvaza.common.live.protocol.events.LiveRoomOverEvent
import com.cyvaza.common.live.sdk.base.ui.framework.dialog.HwLiveManageConfirmDialog
import com.cyvaza.common.live.sdk.fl.ui.callroom.activity.FLCallRoomActivity
import com.cyvaza.common.live.sdk.fl.ui.callroom.bean.callroom.FLCallRoomPackagingGroup
import com.cyvaza.common.live.sdk.fl.ui.callroom.fragment.FLCallRoomFragment
import com.cyvaza.common.live.sdk.fl.ui.callroom.service.FLLiveStreamOperationService
import com.cyvaza.common.live.sdk.fl.ui.utils.constant.StatusType
import app.util.StringUtils
import org.json.JSONObject

class FLCallRoomPresenter(fragment: FLCallRoomFragment) :
    RoomPanelPresenter<FLCallRoomFragment?, FLCallRoomPackagingGroup?, CallRoomPresenter?>(fragment) {
    /**
     * Sub-presenters start null. prepareComponents creates each one only while it is still null,
     * passing this presenter to its constructor, and destroyComponents clears them so the next
     * prepare builds fresh ones.
     */
    var interactPresenter: CallRoomScreenPresenter? = null
    var chatPresenter: CallRoomToolbar? = null
    var giftPresenter: CallRoomGiftPresenter? = null
    var audioPresenter: AudioChatRoomToolbarPresenter? = null
    var roomPresenter: CallRoomPresenter? = null
    /**
     * Stays null until prepareComponents runs. prepareComponents registers this value when it
     * reads panelPresenter.
     */
    override fun getPanelPresenter(): CallRoomPresenter? {
        return roomPresenter
    }

    /**
     * enterRoom replaces this with a new CallRoomApi each time it runs. While it is null,
     * resumeComponents, refreshPanel and joinRoom do nothing.
     */
    var callRoomController: CallRoomApi? = null
    var windowPresenter: GiftModule? = null
    /**
     * Read once from the fragment at construction. If it is null, enterRoom and joinRoom return at
     * once.
     */
    private var activity: FLCallRoomActivity? = null
    var callFragment: FLCallRoomFragment

    /** The room fragment, under the name the call-room parts read it. */
    val liveRoomFragment: FLCallRoomFragment
        get() = callFragment

    /**
     * Assigning callFragment here gives the non-null property its value before activity is read
     * from the same fragment.
     */
    init {
        callFragment = fragment
        activity = callFragment.getCallRoomActivity()
    }

    /**
     * With overlay permission already granted, this leaves the room directly. Otherwise it only
     * shows a confirm dialog, so the room is not left on that path. Confirm opens the system
     * overlay-permission screen and cancel does nothing.
     */
    private fun showOverlayPermissionDialog() {
        if (OverlayPermissionUtils.hasOverlayPermission(liveRoomFragment.getCallRoomActivity())) {
            leaveRoom()
        } else {
            val config: ConfirmDialogConfig = ConfirmDialogConfig()
            config.setMessage("开启悬浮窗权限，离开房间可使用小窗哦")
            config.setCancelText("取消")
            config.setConfirmText("去设置")
            config.setListener(object : ConfirmDialogConfig.ConfirmListener {
                override fun onConfirm(dialog: HwLiveManageConfirmDialog) {
                    // On ROMs other than Flyme the intent carries a package: URI built from the
                    // activity's package name, so settings opens this app's page. On Flyme the
                    // intent is sent without data.
                    if (!RomUtils.isFlymeRom()) {
                        val uri = Uri.parse(
                            "package:" + liveRoomFragment.getCallRoomActivity()
                                ?.getPackageName()
                        )
                        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
                        liveRoomFragment.getCallRoomActivity()
                            ?.startActivityForResult(intent, 0)
                    } else {
                        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                        liveRoomFragment.getCallRoomActivity()
                            ?.startActivityForResult(intent, 0)
                    }
                }

                override fun onCancel(dialog: HwLiveManageConfirmDialog) {}
            })
            val dialog: HwLiveManageConfirmDialog = HwLiveManageConfirmDialog(
                liveRoomFragment.getCallRoomActivity(), config
            )
            dialog.show()
        }
    }

    /**
     * Starts the stream operation service through its SENDER. pauseComponents and resetRoom both
     * call this, while showPanel stops that service.
     */
    private fun releaseStreamService() {
        FLLiveStreamOperationService.SENDER.startService()
    }

    /**
     * The create factories each build one sub-presenter around this presenter, and only
     * prepareComponents calls them.
     */
    private fun createAudioPresenter(): AudioChatRoomToolbarPresenter? {
        return AudioChatRoomToolbarPresenter(this)
    }

    private fun createWindowPresenter(): GiftModule? {
        return GiftModule(this)
    }

    private fun createChatPresenter(): CallRoomToolbar? {
        return CallRoomToolbar(this)
    }

    private fun createGiftPresenter(): CallRoomGiftPresenter? {
        return CallRoomGiftPresenter(this)
    }

    private fun createRoomPresenter(): CallRoomPresenter? {
        return CallRoomPresenter(this)
    }

    private fun createInteractPresenter(): CallRoomScreenPresenter? {
        return CallRoomScreenPresenter(this)
    }

    /**
     * Components are paused first if a state task is running. The current state task is then
     * completed only when the controller reports being in the call room and such a task exists. It
     * receives the room id stored in the info manager and is then finished.
     */
    private fun reconnectRoom() {
        if (isStateTaskRunning()) {
            pauseComponents()
        }
        if (callRoomController != null) { // 在房间中，则进入房间
            if (callRoomController!!.isInCallRoom() && currentStateTask != null) {
                val lastTask = currentStateTask
                lastTask.onJoinSucceeded(
                    FLCallRoomInfoManager.getInstance().getLiveRoomInfo().getRoomInfo().getRoomId())
                finishTask(currentStateTask)
            }
        }
    }

    /**
     * Fetches room info for roomId. An error, a finished room or a result with no room info all
     * finish the activity. Otherwise the group is merged into the info manager and passed to
     * saveRoomInfo, where restart picks reconnect or reset.
     */
    private fun joinRoom(roomId: String,
                         restart: Boolean) {
        if (activity == null || callRoomController == null) {
            return
        }
        callRoomController!!.fetchRoomInfoForFragment(callFragment,
            roomId, object : CallRoomDataLoader() {
                override fun onError(code: Int,
                                     msg: String?) {
                    super.onError(code, msg)
                    activity?.finish()
                }

                override fun onRoomInfo(roomInfo: FLCallRoomPackagingGroup,
                                        originalData: JSONObject) {
                    if (roomInfo.getRoomInfo() != null) {
                        // A room type equal to the StatusType.Finish code means the room has
                        // ended. A toast is shown and the activity finishes before anything is
                        // stored.
                        if (StatusType.Finish.getCode() == roomInfo.getRoomInfo().getRoomBean().getRoomType()) {
                            ToastUtils.showShortToast(activity, "房间已关播")
                            activity?.finish()
                            return
                        }
                        // The merge runs before saveRoomInfo, which then sets this same group on
                        // the manager.
                        FLCallRoomInfoManager.getInstance().mergeRoomGroup(roomInfo)
                        saveRoomInfo(roomId, roomInfo, restart)
                    } else {
                        activity?.finish()
                    }
                }
            })
    }

    /**
     * Example: onPanelShown calls enterRoom(false). If the controller is in a room whose stored id
     * equals the intent's id, reconnectRoom runs and the flag is ignored. Otherwise joinRoom
     * fetches with restart false, so reconnectRoom follows the fetch. resumeComponents passes
     * true, so a fetched room goes to resetRoom instead.
     */
    private fun enterRoom(isResetLiveRoom: Boolean) {
        if (activity == null) {
            return
        }
        callRoomController = CallRoomApi()
        val roomId: String = callRoomController!!.getRoomIdFromIntent(activity)
        if (callRoomController!!.isInCallRoom()
            && roomId == FLCallRoomInfoManager.getInstance().getLiveRoomInfo().getRoomInfo().getRoomId()
        ) { // 在房间中，且房间号一致直接重连
            reconnectRoom()
        } else {
            joinRoom(roomId, isResetLiveRoom)
        }
    }

    /**
     * Returns without stored room info. While toggling it shows a toast instead of leaving.
     * Otherwise it sends the room id and callee avatar to the stream service, then queues a
     * LeaveTask for the stored room.
     */
    private fun leaveRoom() {
        if (FLCallRoomInfoManager.getInstance().getLiveRoomInfo() == null || FLCallRoomInfoManager.getInstance()
                .getLiveRoomInfo().getRoomInfo() == null
        ) {
            return
        }
        if (isToggling()) {
            if (liveRoomFragment != null) {
                liveRoomFragment.showToast("正在退出,请稍候!", Toast.LENGTH_SHORT)
            }
            return
        }
        // This send happens before the self user id check. The room info therefore reaches the
        // stream service even when an empty user id then skips the leave task.
        FLLiveStreamOperationService.SENDER.sendRoomInfo(
            FLCallRoomInfoManager.getInstance().getLiveRoomInfo()?.getRoomInfo()?.getRoomId(),
            FLCallRoomInfoManager.getInstance().getLiveRoomInfo()
                ?.getCallee()?.getAvatar())
        if (FLCallRoomInfoManager.getInstance().getLiveRoomInfo() == null) {
            return
        }
        val userId: String =
            FLCallRoomInfoManager.getInstance().getLiveRoomInfo().getSelfInfo().getUserId()
        if (StringUtils.isEmptyOrNull(userId)) {
            return
        }
        addTask(
            LeaveTask(
                FLCallRoomInfoManager.getInstance().getLiveRoomInfo().getRoomInfo().getRoomId(),
                true,
                false))
    }

    /**
     * The group is stored first so that reconnectRoom or resetRoom read the new room from the info
     * manager.
     */
    private fun saveRoomInfo(roomId: String,
                             info: FLCallRoomPackagingGroup?,
                             isResetLiveRoom: Boolean) {
        FLCallRoomInfoManager.getInstance().setRoomGroup(info)
        if (!isResetLiveRoom) {
            reconnectRoom()
        } else {
            resetRoom()
        }
    }

    /**
     * Restarts the stream service and then resumes through the base implementation. It skips this
     * class's resumeComponents override, which would call enterRoom again.
     */
    private fun resetRoom() {
        isStateTaskRunning()
        releaseStreamService()
        super.resumeComponents()
    }


    /**
     * Both panel shown and panel hidden re-enter the room without reset.
     */
    override fun onPanelShown() {
        enterRoom(false)
    }

    /**
     * Toggling on and toggling off are handled the same way. A pending toggle task is told the
     * leave succeeded and is finished, and nothing happens when no toggle is in progress.
     */
    override fun onToggleOn(isForce: Boolean) {
        if (isToggling()) {
            currentToggleTask!!.onLeaveSucceeded()
            finishTask(currentToggleTask)
        }
    }

    override fun onPanelHidden() {
        enterRoom(false)
    }

    override fun onToggleOff(isForce: Boolean) {
        if (isToggling()) {
            currentToggleTask!!.onLeaveSucceeded()
            finishTask(currentToggleTask)
        }
    }

    /**
     * Base teardown runs first, then the references are dropped so that prepareComponents
     * recreates every sub-presenter.
     */
    override fun destroyComponents() {
        super.destroyComponents()
        if (interactPresenter != null) {
            interactPresenter = null
        }
        if (chatPresenter != null) {
            chatPresenter = null
        }
        if (giftPresenter != null) {
            giftPresenter = null
        }
        if (audioPresenter != null) {
            audioPresenter = null
        }
        if (roomPresenter != null) {
            roomPresenter = null
        }
        if (windowPresenter != null) {
            windowPresenter = null
        }
    }

    /**
     * The stream service is started before the base class pauses the components.
     */
    override fun pauseComponents() {
        releaseStreamService()
        super.pauseComponents()
    }

    /**
     * Any room event makes the panel visible.
     */
    override fun onRoomEvent() {
        setPanelVisible(true)
    }

    /**
     * Re-enters with reset only once enterRoom has created the controller and an activity exists.
     * A resume before the first entry does nothing.
     */
    override fun resumeComponents() {
        if (callRoomController != null && activity != null) {
            enterRoom(true)
        }
    }

    override fun prepareComponents() {
        if (roomPresenter == null) {
            roomPresenter = createRoomPresenter()
        }
        if (interactPresenter == null) {
            interactPresenter = createInteractPresenter()
        }
        if (chatPresenter == null) {
            chatPresenter = createChatPresenter()
        }
        if (giftPresenter == null) {
            giftPresenter = createGiftPresenter()
        }
        if (audioPresenter == null) {
            audioPresenter = createAudioPresenter()
        }
        if (windowPresenter == null) {
            windowPresenter = createWindowPresenter()
        }
        // Registration order is chat, gift, room presenter (through panelPresenter), audio,
        // interact and window, which differs from the creation order above.
        components.add(chatPresenter)
        components.add(giftPresenter)
        components.add(panelPresenter)
        components.add(audioPresenter)
        components.add(interactPresenter)
        components.add(windowPresenter)
    }

    /**
     * Does nothing while toggling or without stored room info. Otherwise it sends resume, stops
     * the stream service, and then queues the same LeaveTask as leaveRoom when the self user id is
     * non-empty.
     */
    override fun showPanel() {
        if (isToggling()) {
            return
        }
        if (FLCallRoomInfoManager.getInstance().getLiveRoomInfo() == null) {
            return
        }
        FLLiveStreamOperationService.SENDER.sendResume()
        FLLiveStreamOperationService.SENDER.stopService()
        val userId: String =
            FLCallRoomInfoManager.getInstance().getLiveRoomInfo().getSelfInfo().getUserId()
        if (StringUtils.isEmptyOrNull(userId)) {
            return
        }
        addTask(
            LeaveTask(
                FLCallRoomInfoManager.getInstance().getLiveRoomInfo().getRoomInfo().getRoomId(),
                true,
                false))
    }

    /**
     * Does nothing without a fragment activity. With overlay permission it leaves directly;
     * without it, the permission dialog is shown.
     */
    override fun hidePanel() {
        val fragment: FLCallRoomFragment? = liveRoomFragment
        if (fragment != null) {
            val activity: FragmentActivity? = fragment.activity
            if (activity != null) {
                if (OverlayPermissionUtils.hasOverlayPermission(activity)) {
                    leaveRoom()
                } else {
                    showOverlayPermissionDialog()
                }
            }
        }
    }

    /**
     * While the controller reports being in the call room, this asks the info manager to request
     * the stored room's info again.
     */
    override fun refreshPanel() {
        if (callRoomController != null) {
            if (callRoomController!!.isInCallRoom()) {
                FLCallRoomInfoManager.getInstance().requestRoomInfo(liveRoomFragment,
                    FLCallRoomInfoManager.getInstance().getLiveRoomInfo().getRoomInfo().getRoomId())
            }
        }
    }

    /**
     * Base handling runs first. For message type 1031 the event is cast to LiveRoomOverEvent.
     * Events whose room id is empty, or differs from the stored room id, are ignored.
     */
    override fun onEvent(event: LiveEvent) {
        super.onEvent(event)
        when (event.getMsgType()) {
            1031 -> {
                // 要收到属于自己的这条消息才能进行悬浮
                event as LiveRoomOverEvent
                if (FLCallRoomInfoManager.getInstance().getLiveRoomInfo() != null) {
                    if (FLCallRoomInfoManager.getInstance().getLiveRoomInfo().getRoomInfo() != null) {
                        if (!StringUtils.isEmptyOrNull(
                                FLCallRoomInfoManager.getInstance().getLiveRoomInfo().getRoomInfo().getRoomId())
                            && !StringUtils.isEmptyOrNull(event.roomId)
                        ) {
                            if (FLCallRoomInfoManager.getInstance()
                                    .getLiveRoomInfo().getRoomInfo().getRoomId() == event.roomId) {
                                // The panel close broadcast is sent before showPanel queues the
                                // leave task.
                                callFragment?.getCallRoomActivity()
                                    ?.sendBroadcast(Intent("com.fl.call.renewal.panel_close"))
                                showPanel()
                            }
                        }
                    }
                }
            }
        }
    }
}
