/*
 * Builds and updates the bottom row of live room buttons. refreshTriggers clears the bottom
 * container and the shared triggerViews list. It then asks createTriggerView for a view for each
 * trigger that has no layer id, and sets each view's visibility and text from the owner's mic
 * state, anchor status and the cached user's permissions. Taps come back through onTriggerClick,
 * which acts on the trigger type: join or leave the seat, send a mute change, open video settings,
 * show a seat panel or exit. onLiveEvent updates the seat-wait and mic buttons when link-mic and
 * mute events concern the local user.
 */
package app.live.trigger;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.live.manager.LiveRoomManager;
import app.live.trigger.base.BaseTriggerPresenter;
import app.ui.util.ToastUtils;
import app.util.StringUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.linkmac.FLLinkMicEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveStreamMuteEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.activity.FLLiveRoomActivity;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.service.FLLiveStreamOperationService;
import com.cyvaza.common.live.sdk.middleware.trigger.widget.LiveTriggerView2;

import live.room.presenter.LiveRoomPresenter;
import live.userinfo.cache.UserInfoCache;

import java.util.ArrayList;

/**
 * 控制直播间底部按钮
 */
public class TriggerListPresenter extends BaseTriggerPresenter<LiveRoomPresenter> {
    public TriggerListPresenter(LiveRoomPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public LiveTriggerView2 createTriggerView(LiveRoomTrigger trigger) {
        // A missing activity returns null; refreshTriggers skips null views, so that button is
        // just not shown.
        FLLiveRoomActivity activity = presenter.getFragment().getLiveRoomActivity();
        if (activity == null) {
            return null;
        }

        // Inflated with no parent; refreshTriggers adds it to the row container later.
        LiveTriggerView2 iv = (LiveTriggerView2) LayoutInflater.from(activity).inflate(R.layout.view_live_trigger_2, null);
        iv.setTrigger(trigger);
        iv.setOnClickListener(clickListener);

        // This check comes after inflation, so with no packaging group the inflated view is
        // dropped and no button of any type is returned or recorded.
        if (LiveRoomManager.getInstance().getPackagingGroup() == null) {
            return null;
        }

        // Type 1201 keeps the default visibility and text.
        if (trigger.getTriggerType() == 1201) {
            // 该按钮无需额外设置

        }else if (trigger.getTriggerType() == 2201) {
            // The mute button follows the owner's mic state: state 1 labels it mic_audio_off and
            // state 2 mic_audio_on. It is hidden when findUser returns null for the owner id.
            LiveUser liveUser = LiveRoomManager.getInstance().findUser(LiveRoomManager.getInstance().getPackagingGroup().getOwner().getUserId());
            if(liveUser != null){
                iv.setVisibility(View.VISIBLE);

                if(liveUser.getMicState() == 1){
                    iv.getTrigger().setText("mic_audio_off");
                } else if(liveUser.getMicState() == 2){
                    iv.getTrigger().setText("mic_audio_on");
                }
            } else{
                iv.setVisibility(View.GONE);
            }

        } else if (trigger.getTriggerType() == 1102) { //排麦
            // The text is always mic_wait. The anchor never sees this button; for others it shows
            // the raise-hand image when isSecondUser holds for the owner id, and the lower-hand
            // image otherwise.
            iv.getTrigger().setText("mic_wait"); //设置按钮状态
            if (LiveRoomManager.getInstance().isSelfAnchor()) { //主播
                iv.setVisibility(View.GONE);
            } else{
                if (LiveRoomManager.getInstance().isSecondUser(LiveRoomManager.getInstance().getPackagingGroup().getOwner().getUserId())) {
                    iv.setImageResource(R.drawable.btn_bg_live_raise_hand);
                } else{
                    iv.setImageResource(R.drawable.btn_bg_live_lower_hand);
                }

                iv.setVisibility(View.VISIBLE);
            }
        } else if(trigger.getTriggerType() == 1801){
            //如果是本人是主播，那么可以进来设置，如果是观众，只有能视频连线才可以进入设置
            if((!UserInfoCache.getInstance().getUserInfo().isLiveEnabled() && !LiveRoomManager.getInstance().isSelfAnchor())){
                iv.setVisibility(View.GONE);
            } else{
                iv.setVisibility(View.VISIBLE);
            }
        }

        // Recorded in triggerViews, which refreshTriggers clears before each rebuild; a null
        // return never reaches this list.
        triggerViews.add(iv);

        return iv;
    }

    @Override
    public LinearLayout createContainer() {
        // A horizontal row that fills its parent, using FrameLayout params because it is added to
        // the bottom FrameLayout.
        LinearLayout linearLayout = new LinearLayout(presenter.getFragment().getLiveRoomActivity());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return linearLayout;
    }

    @Override
    public void onTriggerClick(View v) {
        // The base handling runs first, then the type-specific action.
        super.onTriggerClick(v);
        LiveTriggerView2 triggerView = (LiveTriggerView2) v;
        LiveRoomTrigger mTrigger = triggerView.getTrigger();
        if (mTrigger.getTriggerType() == 1801) {//视频设置
            getPresenter().getPanelPresenter().onRoomStateChanged(1801);
        } else if (mTrigger.getTriggerType() == 1102) {
            // Without a group, packaging info, owner or room id, nothing is sent.
            if(LiveRoomManager.getInstance().getPackagingGroup() == null || LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo() == null
            || LiveRoomManager.getInstance().getPackagingGroup().getOwner() == null || StringUtils.isEmptyOrNull(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId())){
                return;
            }

            // Example: if isSecondUser holds for the owner id, the tap sends stop. Otherwise, with
            // two members a full-seat toast shows, and with one member start is sent.
            if (LiveRoomManager.getInstance().isSecondUser(LiveRoomManager.getInstance().getPackagingGroup().getOwner().getUserId())) {
                FLLiveStreamOperationService.sendStopStream(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId()); //取消排麦
            } else {
                if(LiveRoomManager.getInstance().getPackagingGroup().getMembers().size() > 1){
                    if(this.presenter != null && this.presenter.getFragment() != null) {
                        // The toast needs the fragment's context, so it is skipped when the
                        // presenter or fragment is missing.
                        ToastUtils.showShortToast(presenter.getFragment().getContext(), "座位已满，不可上座");
                    }
                } else {
                    FLLiveStreamOperationService.sendStartStream(LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId()); //排麦
                }
            }



        } else if (mTrigger.getTriggerType() == 2201) {
            if(LiveRoomManager.getInstance().getPackagingGroup() == null || LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo() == null
            || LiveRoomManager.getInstance().getPackagingGroup().getOwner() == null){
                return;
            }
            String roomId = LiveRoomManager.getInstance().getPackagingGroup().getPackagingInfo().getRoomId();
            String uid = LiveRoomManager.getInstance().getPackagingGroup().getOwner().getUserId();
            int muteVal;

            // Text mic_audio_on sends 1 and any other text sends 2. Nothing is sent unless the
            // packaging group, room and self user are present.
            muteVal = mTrigger.getText().equals("mic_audio_on") ? 1 : 2;
            // Example: a button labelled mic_audio_on sends 1. When a mute event with value 1 for
            // the local user reaches onLiveEvent, it relabels the button mic_audio_off, so the
            // next tap sends 2.
            FLLiveStreamOperationService.sendMute(muteVal, roomId, uid);
        } else if (mTrigger.getTriggerType() == 1001) {
            if (getPresenter().getPanelPresenter() == null) return;
            if(mTrigger.getTag() != null && mTrigger.getTag() instanceof LiveUser){
                getPresenter().getPanelPresenter().showSeatPanelFor((LiveUser)mTrigger.getTag());
                // Clearing the tag makes the panel one-shot; the next tap without a new LiveUser
                // tag calls onExitRoom.
                mTrigger.setTag(null);
            }else {
                getPresenter().getPanelPresenter().onExitRoom();
            }

        } else if (mTrigger.getTriggerType() == 1000) {
            // Type 1000 is handled exactly like type 1001.
            if (getPresenter().getPanelPresenter() == null) return;
            if (mTrigger.getTag() != null && mTrigger.getTag() instanceof LiveUser) {
                getPresenter().getPanelPresenter().showSeatPanelFor((LiveUser) mTrigger.getTag());
                mTrigger.setTag(null);
            } else {
                getPresenter().getPanelPresenter().onExitRoom();
            }
        }
    }

    @Override
    public void refreshTriggers() {
        if(this.presenter != null && this.presenter.getFragment() != null){
            FrameLayout layout = this.presenter.getFragment().getBottomContainer();
            if (layout == null) return;
            // Old buttons are removed before the checks below, so any early return leaves the
            // bottom area empty.
            layout.removeAllViews();
            if(triggerViews == null) return;
            triggerViews.clear(); //清空所有视图
            LinearLayout linearLayout2 = createContainer();
            LiveRoomTrigger trigger;
            if (this.presenter.getFragment().getController() == null || this.presenter.getFragment().getController().getTriggerBuilder() == null || this.presenter.getFragment().getController().getTriggerBuilder().getTriggers() == null) {
                return;
            }
            ArrayList<LiveRoomTrigger> triggers = this.presenter.getFragment().getController().getTriggerBuilder().getTriggers();
            int triggerSize = triggers.size();
            for (int i = 0; i < triggerSize; i++) {
                trigger = triggers.get(i);
                // Triggers with a layer id are left out of the bottom row.
                if (!trigger.hasLayerId()) {
                    LiveTriggerView2 iv = createTriggerView(trigger);
                    // Null views, from a missing activity or packaging group, are skipped.
                    if(iv != null){
                        linearLayout2.addView(iv);
                    }

                }
            }
            // The row is attached only after every trigger has been processed.
            layout.addView(linearLayout2);
        }
    }


    @Override
    public boolean onLiveEvent(LiveEvent event) {
        // Returns false for every message type, after any button update.
        switch (event.getMsgType()) {
            // Type 1009 is cast to a link-mic event; only events whose user is the local user
            // change the buttons.
            case 1009:
                //判断是不是自己的麦是否开和关
                FLLinkMicEvent linkMicEvent = (FLLinkMicEvent)event;

                String userId = linkMicEvent.userMap.getUserId();
                int type = linkMicEvent.getChangeType();

                //找到两个按钮
                LiveTriggerView2 micWaith = findTriggerView(1102);
                LiveTriggerView2 micaudi = findTriggerView(2201);
                if(LiveRoomManager.getInstance().isSelf(userId)){
                    // The seat-wait button becomes visible for any change type, not only 3, 4 and
                    // 7.
                    if(micWaith != null) micWaith.setVisibility(View.VISIBLE);

                    // Change 3 shows the mic button as on with text mic_audio_on, so the next tap
                    // sends mute value 1. Changes 4 and 7 switch to the lower-hand image and hide
                    // the mic button.
                    if(type == 3){ //上麦
                        if(micWaith != null) micWaith.setImageResource(R.drawable.btn_bg_live_raise_hand);

                        //设置话筒启动状态并显示
                        if(micaudi != null){
                            micaudi.setVisibility(View.VISIBLE);
                            micaudi.setImageResource(R.drawable.ic_live_room_mic_audio_on);
                            micaudi.getTrigger().setText("mic_audio_on");
                        }
                    }else if(type == 4){
                        if(micWaith != null) micWaith.setImageResource(R.drawable.btn_bg_live_lower_hand);

                        // 隐藏话筒按钮
                        if(micaudi != null) micaudi.setVisibility(View.GONE);
                    }else if(type == 7){ //下麦
                        if(micWaith != null) micWaith.setImageResource(R.drawable.btn_bg_live_lower_hand);

                        // 隐藏话筒按钮(下麦的时候)
                        if(micaudi != null) micaudi.setVisibility(View.GONE);
                    }
                }

                break;
            // Type 1030 is cast to a mute event; the mic button changes only when it exists and
            // the target is the local user.
            case 1030:
                //判断是不是自己的麦是否开和关
                LiveStreamMuteEvent liveStreamMuteEvent = (LiveStreamMuteEvent)event;
                String userId2 = liveStreamMuteEvent.getTargetUser().getUserId();

                //mute = 1 禁麦 =2 恢复禁麦
                int mute = liveStreamMuteEvent.getMute();
                LiveTriggerView2 micaudi2 = findTriggerView(2201);

                if(micaudi2 != null && LiveRoomManager.getInstance().isSelf(userId2)){
                    micaudi2.setVisibility(View.VISIBLE);
                    // Mute 1 shows the muted image with text mic_audio_off, so the next tap sends
                    // 2. Mute 2 restores mic_audio_on. Any other value only makes the button
                    // visible.
                    if(mute == 1){ //禁麦
                        micaudi2.setImageResource(R.drawable.ic_live_room_no_mic_audio);
                        micaudi2.getTrigger().setText("mic_audio_off");
                    }else if(mute == 2){ //恢复
                        micaudi2.setImageResource(R.drawable.ic_live_room_mic_audio_on);
                        micaudi2.getTrigger().setText("mic_audio_on");
                    }
                }

                break;

        }
        return false;
    }
}
