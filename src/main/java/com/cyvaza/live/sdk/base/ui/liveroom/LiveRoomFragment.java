/*
 * Base fragment for a live room that filters incoming long-connection events before handing them
 * to the room controller, switches rooms, and answers the controller's questions about the room
 * from the host activity's intent. That intent is shared state: joinRoom replaces it for a
 * same-type switch, so getRoomId, getChannelId and the other getters then read the new room's
 * values. Subclasses decide through isMessageValid which events count.
 */
package com.cyvaza.live.sdk.base.ui.liveroom;

import android.app.Activity;
import android.content.Intent;

import syvelio.mage.jump.IntentParams;
import syvelio.mage.jump.router.Router;
import syvelio.mage.jump.router.RouterBuilder;
import syvelio.mage.utils.StringUtils;
import syvelio.mage.utils.ViewUtils;

import com.cyvaza.live.protocol.events.LiveEvent;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;

public abstract class LiveRoomFragment extends LiveRoomBaseFragment {

    /**
     * 每一个长链接消息都在这里回调
     *
     * @param message
     */
    public void onLiveMessage(LiveEvent message) {

        // 1.消息null不抛
        if (message == null) return;

        // 2.不是有效消息，不抛
        if (!isMessageValid(message)) return;

        // 3. 是操作自己的消息，不抛
        for (LiveUser user : message.getUsers()) {
            // If any user the event concerns is the current user, the whole event is dropped; an
            // event with no users passes this check.
            if (user.getUserId().equals(LiveSdkManager.getInstance().getCurrentUserId())) {
                return;
            }
        }

        // The controller exists only after all permissions were granted and until it is released,
        // so events arriving outside that span are not delivered.
        if (getLiveController() != null) {
            getLiveController().onLiveMessage(message);
        }

    }

    /**
     * 表明当前的消息是有效的
     *
     * @param message
     */
    public abstract boolean isMessageValid(LiveEvent message);

    /**
     * 加入另一个直播间
     *
     * @param roomId 房间Id参数
     */
    @Override
    public void joinRoom(String roomId, int liveTag, String otherParams) {

        // 直播间控制器未就绪，不需要继续执行
        if (getLiveController() == null || getLiveController().getRoomInfo() == null) return;

        // 如果是相同id，不需要去重新请求新的id
        if (getLiveController() != null && getLiveController().getRoomInfo() != null && roomId.equals(getLiveController().getRoomInfo().getRoomId()))
            return;

        // 相同类型的直播间，在当前页面切换
        if (getLiveController().getRoomInfo().getLiveTag() == liveTag) {

            // 设置当前的页面的数据
            Intent intent = new Intent();
            // The new intent replaces the old one, so extras not set here (agoraUid, tagId,
            // orderSource, the link-mic flags) read back as empty or false afterwards. The push
            // URL is emptied and isAnchorEnter is false, so the user enters as a viewer.
            intent.putExtra("pushStreamUrl", "");
            intent.putExtra("roomId", roomId);
            // getChannelId still reads the old intent here because setIntent runs only afterwards,
            // which carries the channel over to the new room.
            intent.putExtra("channelId", getChannelId());
            intent.putExtra("isAnchorEnter", false);
            if (!StringUtils.isEmpty(otherParams)) {
                intent.putExtra("otherParams", otherParams);
            }
            getActivity().setIntent(intent);

            // 切换房间
            if (getLiveController() != null) {
                // Same-type rooms reuse this page and controller; only the room id changes.
                getLiveController().switchRoom(roomId, false);
            }

            return;
        }

        // 不同类型的直播间，跳转到对应页面
        Router router;
        // Picks the page for another room type: tags 6 and 2 have their own routes, and every
        // other value, 4 included, goes to LSDKHNLiveRoom.
        if (liveTag == 6) {
            router = RouterBuilder.build("LSDKSevenLiveRoom");
        } else if (liveTag == 2) {
            router = RouterBuilder.build("HNLSDKSingleLiveRoom");
        } else {
            router = RouterBuilder.build("LSDKHNLiveRoom");
        }
        router.put("roomId", roomId).put("channelId", getChannelId()).put("isAnchorEnter", false);
        if (!StringUtils.isEmpty(otherParams)) {
            router.put("otherParams", otherParams);
        }
        // Routing happens before finishRoom, so the new page is started from this room's activity.
        router.go(getHostActivity());

        // 结束当前直播间
        if (getLiveController() != null) {
            getLiveController().finishRoom(true);
        }
    }

    /**
     * 获取当前属主页面
     *
     * @return
     */
    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * 是否是主播进房间
     *
     * @return
     */
    @Override
    public boolean isAnchorEnter() {
        // Without an attached activity, the default false is returned.
        if (getActivity() != null) {
            return IntentParams.getBoolean("isAnchorEnter", getActivity().getIntent(), false);
        }

        return false;
    }

    /**
     * 获取推流地址
     *
     * @return
     */
    @Override
    public String getPushStreamUrl() {
        // Each string getter returns an empty string while ViewUtils.isInvalid reports the
        // activity unusable, and otherwise the named intent extra.
        if (ViewUtils.isInvalid(getActivity())) {
            return "";
        }

        return IntentParams.getString("pushStreamUrl", getActivity().getIntent());
    }

    /**
     * 获取声网Uid
     */
    @Override
    public String getAgoraUid() {
        if (ViewUtils.isInvalid(getActivity())) {
            return "";
        }

        return IntentParams.getString("agoraUid", getActivity().getIntent());
    }

    /**
     * 获取房间Id
     *
     * @return
     */
    @Override
    public String getRoomId() {
        if (ViewUtils.isInvalid(getActivity())) {
            return "";
        }

        return IntentParams.getString("roomId", getActivity().getIntent());
    }

    @Override
    public String getChannelId() {
        if (ViewUtils.isInvalid(getActivity())) {
            return "";
        }

        return IntentParams.getString("channelId", getActivity().getIntent());
    }

    @Override
    public String getTagId() {
        if (ViewUtils.isInvalid(getActivity())) {
            return "";
        }

        return IntentParams.getString("tagId", getActivity().getIntent());
    }

    /**
     * 获取下单来源
     */
    @Override
    public String getOrderSource() {
        if (ViewUtils.isInvalid(getActivity())) {
            return "";
        }

        return IntentParams.getString("orderSource", getActivity().getIntent());
    }

    /**
     * 其他参数，往直播间里面带参数
     */
    @Override
    public String getOtherParams() {
        if (ViewUtils.isInvalid(getActivity())) return "";
        return IntentParams.getString("otherParams", getActivity().getIntent());
    }

    /**
     * 是否是快速连麦
     */
    @Override
    public boolean isQuickLinkMic() {
        // The link-mic getters check only for a null activity, unlike the string getters above.
        if (getActivity() != null) {
            return IntentParams.getBoolean("isQuickLinkMic", getActivity().getIntent(), false);
        }
        return false;
    }

    @Override
    public boolean isAgreeInviteLinkMic() {
        if (getActivity() != null) {
            return IntentParams.getBoolean("isAgreeInviteLinkMic", getActivity().getIntent(), false);
        }
        return false;
    }

    /**
     * 获取快速连麦参数
     */
    @Override
    public String getQuickLinkMicParams() {
        if (getActivity() != null) {
            return IntentParams.getString("quickLinkMicParams", getActivity().getIntent());
        }

        return "";
    }

    /**
     * 返回自身
     *
     * @return
     */
    @Override
    public LiveRoomFragment getSelf() {
        // Lets shared interfaces hand this concrete fragment back to their callers.
        return this;
    }

    /** The room's controller (getLiveController), under the name the dialogs use. */
    public com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext getController() {
        // getController, getRoomContext and getLiveRoom all return the same controller, which is
        // null before it exists.
        return getLiveController();
    }

    /** The room's controller (getLiveController), under the name the HN user card uses. */
    public com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext getRoomContext() {
        return getLiveController();
    }

    /** The room's controller (getLiveController), under the name the single room's chat holders use. */
    public com.cyvaza.live.sdk.base.ui.liveroom.controller.LiveRoomContext getLiveRoom() {
        return getLiveController();
    }

    /** Opens the card of a user shown in the room (a recommended user: id, where they come from). */
    public void openUserInfo(String userId, String source, String extra) {
        // Builds a LiveUser carrying only the id and opens its card through showUserCard.
        com.cyvaza.live.protocol.model.LiveUser user = new com.cyvaza.live.protocol.model.LiveUser();
        user.setUserId(userId);
        showUserCard(user);
    }

}
