/*
 * Runs the live room panel and its child presenters. Showing or hiding the panel creates a fresh
 * room info check. While a state task is running, the presenter registers as an observer of the
 * shared room manager and pauses its components, then finishes the task with the manager's room id
 * once that id exists. prepareComponents fills the inherited component list, creating each child
 * only once and reusing it on later calls. showPanel queues a LeaveTask for the current room, and
 * the toggle callbacks complete it. Live events are handled only while the panel is open, and
 * every event is still passed to the superclass.
 */
package live.room.presenter;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.LiveRoomOverEvent;
import com.cyvaza.common.live.protocol.events.msg.UpdateLiveRoomInfoEvent;
import com.cyvaza.common.live.protocol.events.user.UserKickedOutEvent;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.activity.FLLiveRoomActivity;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.bean.FLLiveRoomPackagingGroup;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.fragment.FLLiveRoomFragment;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.panel.FLLiveRoomCloseLivePanel;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.service.FLLiveStreamOperationService;

import app.batch.factory.CmdJump;
import app.live.manager.LiveRoomManager;
import app.live.presenter.RoomPanelPresenter;
import app.live.room.action.LiveRoomActionPresenter;
import app.live.room.chatinput.BulletScreenInputPresenter;
import app.live.room.gift.effect.GiftEffectPresenter;
import app.live.room.seat.DoubleAudioSeatPresenter;
import app.live.room.seat.DoubleVideoSeatPresenter;
import app.live.room.task.LeaveTask;
import app.live.room.topbar.RoomInfoBar;
import app.live.trigger.TriggerListPresenter;
import app.ui.util.ToastUtils;
import app.util.StringUtils;
import live.chat.fl.FLLiveChatPresenter;
import live.room.request.RoomInfoRequest;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 直播-直播间面板
 */
public class LiveRoomPresenter extends RoomPanelPresenter<FLLiveRoomFragment, FLLiveRoomPackagingGroup, LiveRoomActionPresenter> implements Observer {

    /**
     * Replaced by a new instance on each successful loadRoomInfo; it stays null until the panel is
     * first shown or hidden, so refreshPanel does nothing before then.
     */
    private RoomInfoRequest infoRequest;

    /**
     * Video seat presenter, created and added only when the room type is 2.
     */
    private DoubleVideoSeatPresenter rankRequest;

    /**
     * 直播间麦位面板管理器
     */
    private DoubleAudioSeatPresenter audioSeatPresenter;

    /**
     * 直播间-触发器列表面板管理器
     */
    private TriggerListPresenter triggerListPresenter;

    /**
     * 直播间-面板，动作管理器
     */
    private LiveRoomActionPresenter actionPresenter;

    /**
     * Room info bar created in prepareComponents and returned by getRankPresenter.
     */
    private RoomInfoBar roomInfoBar;


    /**
     * 直播间-发送文字
     */
    private FLLiveChatPresenter chatPresenter;

    /**
     * 直播间-输入框管理器
     */
    private BulletScreenInputPresenter inputPresenter;

    /**
     * 直播间-礼物特效管理器
     */
    private GiftEffectPresenter giftEffectPresenter;

    /**
     * Set by showPanel from the manager's current room and sent by onToggleOn as the jump
     * parameter; null if showPanel has not yet passed its checks.
     */
    private String roomId;

    /**
     * Taken from the fragment once, at construction; loadRoomInfo does nothing while it is null.
     */
    private FLLiveRoomActivity activity;


    public LiveRoomPresenter(FLLiveRoomFragment componentFragment) {
        super(componentFragment);
        activity = componentFragment.getActivity3();
    }

    /**
     * 创建子Presenter方法
     *
     * @return 子Presenter
     */
    private BulletScreenInputPresenter createSubPresenter() {
        // The input presenter gets this presenter as its parent, like the other children.
        return new BulletScreenInputPresenter(LiveRoomPresenter.this);
    }


    /**
     * 刷新房间信息
     */
    private void refreshRoomInfo() {
        // Registration with the manager, and so delivery to update(), happens only while a state
        // task runs; pauseComponents also calls the stream service before the superclass pause.
        if (isStateTaskRunning()) {
            LiveRoomManager.getInstance().addObserver(this);
            pauseComponents();
        }

        // The state task is finished only once the manager holds a non-empty room id; otherwise it
        // stays running until a later call finds one.
        if (infoRequest != null && infoRequest.hasRoomInfo()) {
            if (getCurrentStateTask() != null) {
                // Copies the manager's room id onto the task before finishing it, so whatever
                // consumes the task sees the current room.
                getCurrentStateTask().setRoomId(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId());
                finishTask(getCurrentStateTask());
            }
        }
    }

    /**
     * 请求房间信息
     */
    private void loadRoomInfo() {
        // With no activity, infoRequest keeps its previous value, which may be null.
        if (activity == null) {
            return;
        }
        infoRequest = new RoomInfoRequest();
        refreshRoomInfo();
    }

    /**
     * 停止流服务
     */
    private void stopStreamService() {
        FLLiveStreamOperationService.startStreamService();
    }


    @Override
    public void onPanelShown() {
        loadRoomInfo();
    }

    @Override
    public void onToggleOn(boolean isPanel) {
        // Nothing happens unless a toggle task is in progress, so a stray callback neither
        // finishes a task nor opens the end screen.
        if (isToggling()) {
            getCurrentToggleTask().onLeaveSucceeded();
            finishTask(getCurrentToggleTask());
            // The end screen receives the roomId stored by showPanel.
            CmdJump.createJumpFromCmd("FL_Live_Room_End")
                    .addParam("roomId", roomId)
                    .start(activity);
        }
    }

    @Override
    public void onPanelHidden() {
        loadRoomInfo();
    }

    @Override
    public void onToggleOff(boolean isPanel) {
        // Same completion as onToggleOn, but without the jump to the end screen.
        if (isToggling()) {
            getCurrentToggleTask().onLeaveSucceeded();
            finishTask(getCurrentToggleTask());
        }
    }

    @Override
    public void pauseComponents() {
        // The stream service call runs before the superclass pauses the child components.
        stopStreamService();
        super.pauseComponents();
    }

    @Override
    public void onRoomEvent() {
        setPanelVisible(true);
    }

    @Override
    public void prepareComponents() {
        // 房间类型：1 语音麦位，2 视频麦位
        if (LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomType() == 1) {
            if (audioSeatPresenter == null) {
                audioSeatPresenter = new DoubleAudioSeatPresenter(LiveRoomPresenter.this);
            }
            components.add(audioSeatPresenter);
        } else if (LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomType() == 2) {
            if (rankRequest == null) {
                rankRequest = new DoubleVideoSeatPresenter(this);
            }
            components.add(rankRequest);
        }
        if (triggerListPresenter == null) {
            triggerListPresenter = new TriggerListPresenter(this);
        }
        if (chatPresenter == null) {
            chatPresenter = new FLLiveChatPresenter(this);
        }
        if (actionPresenter == null) {
            actionPresenter = new LiveRoomActionPresenter(this);
        }
        if (inputPresenter == null) {
            inputPresenter = createSubPresenter();
        }
        if (roomInfoBar == null) {
            roomInfoBar = new RoomInfoBar(this);
        }
        if (giftEffectPresenter == null) {
            giftEffectPresenter = new GiftEffectPresenter(this);
        }
        // The remaining children go after any seat presenter, in this fixed order, which is also
        // the order update() walks.
        components.add(giftEffectPresenter);
        components.add(actionPresenter);
        components.add(triggerListPresenter);
        components.add(chatPresenter);
        components.add(roomInfoBar);
        components.add(inputPresenter);

    }

    @Override
    public void showPanel() {
        // While a toggle is in progress, repeated calls (for example a kick and a room-over event
        // in a row) do not queue a second LeaveTask.
        if (isToggling()) {
            return;
        }
        if (LiveRoomManager.getInstance().getPackagingGroup() == null) {
            return;
        }
        roomId = LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId();
        FLLiveStreamOperationService.stopStreamService();
        String userId = LiveRoomManager.getInstance().getPackagingGroup().getOwner().getUserId();
        // The LeaveTask gets the room id, the manager's isFirstUser result for the room owner's
        // id, and true.
        addTask(new LeaveTask(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId(),
                LiveRoomManager.getInstance().isFirstUser(userId), true));
    }

    @Override
    public void hidePanel() {
        //如果是自己，则关闭直播间
        if (LiveRoomManager.getInstance().isSelfAnchor()) {
            if (getFragment() != null && getFragment().getActivity3() != null) {
                new FLLiveRoomCloseLivePanel(getFragment().getActivity3()).show();
            }
        } else {
            showPanel();
        }
    }

    @Override
    public void refreshPanel() {
        // A data refresh is requested only when the manager already holds a room id.
        if (infoRequest != null && infoRequest.hasRoomInfo()) {
            LiveRoomManager.getInstance().requestData(getFragment(), LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId());
        }
    }


    /**
     * Returns the chat presenter; it is null until prepareComponents runs.
     */
    public FLLiveChatPresenter getEnterPresenter() {
        return chatPresenter;
    }

    /**
     * Returns the room info bar; it is null until prepareComponents runs.
     */
    public RoomInfoBar getRankPresenter() {
        return roomInfoBar;
    }

    /**
     * Returns the input presenter from createSubPresenter; it is null until prepareComponents
     * runs.
     */
    public BulletScreenInputPresenter getMicPresenter() {
        return inputPresenter;
    }

    @Override
    public LiveRoomActionPresenter getPanelPresenter() {
        return actionPresenter;
    }

    /** Shows the user cards (the action presenter does). */
    public LiveRoomActionPresenter getUserCardHelper() {
        return actionPresenter;
    }


    @Override
    public void onEvent(LiveEvent event) {
        // While the panel is closed, events skip all handling here and only reach the superclass.
        if (!isPanelOpen()) {
            super.onEvent(event);
            return;
        }
        // 1029：直播间信息更新，1011：被踢出房间，1031/1036：直播间结束
        if (event.getMsgType() == 1029) {
            LiveRoomManager.getInstance().requestData(getFragment(), ((UpdateLiveRoomInfoEvent) event).getRoomId());
        } else if (event.getMsgType() == 1011) {
            // The instanceof check guards the cast; a 1011 event of another class is ignored here.
            if (event instanceof UserKickedOutEvent) {
                UserKickedOutEvent kickedEvent = (UserKickedOutEvent) event;
                if (getFragment() != null && getFragment().getActivity3() != null) {
                    // Only a kick aimed at the current user shows the toast and leaves; kicks of
                    // other users change nothing here.
                    if (LiveRoomManager.getInstance().isSelf(kickedEvent.kickedUser.getUserId())) {
                        ToastUtils.showShortToast(getFragment().getActivity3(), "你已经被房主踢出房间");
                        showPanel();
                    }
                }
            }
        } else if (event.getMsgType() == 1031
                || event.getMsgType() == 1036) {
            if (event instanceof LiveRoomOverEvent) {
                LiveRoomOverEvent overEvent = (LiveRoomOverEvent) event;
                // Acts only when both room ids are non-empty and equal; for example, an end event
                // for room "A" while the manager holds "B" is ignored.
                if (LiveRoomManager.getInstance().getPackagingGroup() != null
                        && LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo() != null
                        && !StringUtils.isEmptyOrNull(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId())
                        && !StringUtils.isEmptyOrNull(overEvent.getRoomId()) &&
                        LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId().equals(overEvent.getRoomId())) {
                    showPanel();
                }
            }
        }
        // Handled events also reach the superclass after the room-specific handling.
        super.onEvent(event);
    }


    /**
     * 更新观察者
     */
    @Override
    public void update(Observable o, Object arg) {
        // Each observer notification calls getPoolSize on every component, in list order.
        if (components != null && components.size() > 0) {
            for (int i = 0; i < components.size(); i++) {
                components.get(i).getPoolSize();
            }

        }
    }
}
