/*
 * Converts between live-room events and their JSON wire form. The builder methods turn gift, chat,
 * button and room-mode data into JSON strings keyed by a numeric msgType, and parseLiveEvent maps
 * an incoming JSON string back to an event object chosen by that same msgType. Other factory
 * methods create events directly in memory, without JSON, for IM login and logout, room enter and
 * exit, forced offline and anchor close. The gift and user builders come in two parallel flavors,
 * one writing a "gender" field and the other a "sex" field, and each flavor has its own private
 * user-serializing helpers. All methods are static and share no state, so they can be called in
 * any order.
 */
package app.live.message;

import android.text.TextUtils;

import com.cyvaza.common.live.protocol.events.CPEffectEvent;
import com.cyvaza.common.live.protocol.events.EmotionWallEvent;
import com.cyvaza.common.live.protocol.events.FansScoreEvent;
import com.cyvaza.common.live.protocol.events.FateScoreEvent;
import com.cyvaza.common.live.protocol.events.FlowerScoreEvent;
import com.cyvaza.common.live.protocol.events.GiftEvent;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.LiveMissionEvent;
import com.cyvaza.common.live.protocol.events.LiveRoomOverEvent;
import com.cyvaza.common.live.protocol.events.NightModelEvent;
import com.cyvaza.common.live.protocol.events.TriggerEvent;
import com.cyvaza.common.live.protocol.events.common.CommonBroadcastEvent;
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent;
import com.cyvaza.common.live.protocol.events.common.HWBroadcastServiceChangeEvent;
import com.cyvaza.common.live.protocol.events.fl.FLCurBalanceChangeEvent;
import com.cyvaza.common.live.protocol.events.fl.FLRoomCurIntimateChangeEvent;
import com.cyvaza.common.live.protocol.events.fl.FLRoomHotChangeEvent;
import com.cyvaza.common.live.protocol.events.fl.FLRoomTalkInfoChangeEvent;
import com.cyvaza.common.live.protocol.events.hw.HWLiveCoupleRoomScoreChangeEvent;
import com.cyvaza.common.live.protocol.events.hw.HWLiveRoomActionChangeEvent;
import com.cyvaza.common.live.protocol.events.hw.HWLiveRoomActivityNoticeEvent;
import com.cyvaza.common.live.protocol.events.hw.HWLiveRoomModelChangeEvent;
import com.cyvaza.common.live.protocol.events.hw.HWLiveRoomPendantSettingEvent;
import com.cyvaza.common.live.protocol.events.hw.HWLiveTeamRoomScoreChangeEvent;
import com.cyvaza.common.live.protocol.events.hw.HWSeatExpressionEvent;
import com.cyvaza.common.live.protocol.events.hw.HWSeatSettingChangeEvent;
import com.cyvaza.common.live.protocol.events.hw.UserIdentityChangeEvent;
import com.cyvaza.common.live.protocol.events.im.RoomEnterEvent;
import com.cyvaza.common.live.protocol.events.im.RoomExitEvent;
import com.cyvaza.common.live.protocol.events.im.UserIMLoginEvent;
import com.cyvaza.common.live.protocol.events.im.UserIMLogoutEvent;
import com.cyvaza.common.live.protocol.events.linkmac.FLLinkMicEvent;
import com.cyvaza.common.live.protocol.events.linkmac.InviteLinkMicQueueEvent;
import com.cyvaza.common.live.protocol.events.linkmac.LinkMicEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.HNCertLoversLiveEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.HNCertMatchMakerLiveEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchSwitchRoomModeEvent;
import com.cyvaza.common.live.protocol.events.msg.HWLiveClearScoreMsgEvent;
import com.cyvaza.common.live.protocol.events.msg.HWSecretaryMsgEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveBlackListEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveQChatInviteEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveStreamMuteEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveSystemEvent;
import com.cyvaza.common.live.protocol.events.msg.OfficialMsgEvent;
import com.cyvaza.common.live.protocol.events.msg.SecretaryMsgEvent;
import com.cyvaza.common.live.protocol.events.msg.UpdateLiveRoomInfoEvent;
import com.cyvaza.common.live.protocol.events.msg.UpdateLiveRoomRankInfoEvent;
import com.cyvaza.common.live.protocol.events.msg.UserMsgEvent;
import com.cyvaza.common.live.protocol.events.redpacket.RedPacketEvent;
import com.cyvaza.common.live.protocol.events.secretchat.SecretChatEvent;
import com.cyvaza.common.live.protocol.events.user.AnchorCloseEvent;
import com.cyvaza.common.live.protocol.events.user.ForceOfflineEvent;
import com.cyvaza.common.live.protocol.events.user.UserKickedOutEvent;
import com.cyvaza.common.live.protocol.events.user.UserQuitEvent;
import com.cyvaza.common.live.protocol.events.user.UserServicesChangedEvent;
import com.cyvaza.common.live.protocol.events.user.UserSilenceEvent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.protocol.model.LiveUserServices;

import app.util.JsonUtils;
import app.util.StringUtils;

import live.mission.GiftItem;
import live.mission.GiftResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds static builders and the parser. Several msgType numbers written by the builders match
 * cases in parseLiveEvent: 1000 for chat, 1004 for a gift, 1020 for room mode and 4003 for a
 * button message, so a built string can be read back into the matching event class.
 */
public class LiveMessages {

    /**
     * Builds a CP effect event in memory with message type 430001. A null or empty image path or
     * effect path is replaced by the same default image. Each name is set only when it is
     * non-empty. The effect type is stored as given.
     */
    public static LiveEvent createCpEffectEvent(String type, String unamePaths, String unamePathsEffect, String unamePrimary, String unameSecond) {
        String path = unamePaths;
        String pathEf = unamePathsEffect;

        // fall back to the default image when no image is given
        if (StringUtils.isEmptyOrNull(path)) {
            path = "https://cdn.example/server/app/def.png";
        }

        if (StringUtils.isEmptyOrNull(pathEf)) {
            pathEf = "https://cdn.example/server/app/def.png";
        }
        CPEffectEvent event = new CPEffectEvent();
        event.setMessageType(430001);
        event.setFirstImage(path);
        event.setSecondImage(pathEf);

        // With an empty or null name the setter is skipped, so the event's name field is left
        // untouched rather than overwritten.
        if (!StringUtils.isEmptyOrNull(unamePrimary)) {
            event.setFirstName(unamePrimary);
        }
        if (!StringUtils.isEmptyOrNull(unameSecond)) {
            event.setSecondName(unameSecond);
        }
        event.setEffectType(type);
        return event;
    }

    /**
     * Serializes a gift send as a 1004 message, which parseLiveEvent reads back as a GiftEvent,
     * using the gender variant of the user fields. receivers and giftItem are dereferenced before
     * any null check, so callers must pass non-null values. On a JSONException the error is logged
     * and the keys added so far are still serialized.
     */
    public static String buildGiftMessageWithGender(GiftItem giftItem, LiveUser sender, ArrayList<LiveUser> receivers, String roomId) {
        JSONObject json = new JSONObject();
        try {
            json.put("msgType", 1004);
            // The pre-rendered "print" segments are added only for zero or one receiver. With
            // three receivers, for example, the key is absent from the message.
            if (receivers.size() <= 1) {
                json.put("print", buildGiftPrintWithGender(giftItem, sender, receivers));
            }
            // The room id is written under "fromApp", not under a room key.
            json.put("fromApp", roomId);
            // "rpCounts" and "num" both carry the same item quantity.
            json.put("rpCounts", giftItem.quantity);
            json.put("start", giftItem.startTime);
            json.put("num", giftItem.quantity);
            json.put("whole", giftItem.whole);
            json.put("serverTS", giftItem.serverTimestamp);
            json.put("gift", giftItem.toJson());
            json.put("giftSUser", userToGenderJson(sender));
            json.put("giftRUser", usersToGenderJsonArray(receivers));
            // The gift item's priority value goes out under the "allMicSend" key.
            json.put("allMicSend", giftItem.priority);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Renders a display line as a JSON array of text segments: the sender, a fixed white label,
     * the gift name and optionally a count. Unlike the sex variant, it adds no receiver segment.
     * It returns an empty string if any argument is null, and after a JSONException it returns the
     * segments added so far.
     */
    public static String buildGiftPrintWithGender(GiftItem giftItem, LiveUser sender, ArrayList<LiveUser> receivers) {
        JSONArray array = new JSONArray();
        if (giftItem != null && sender != null && receivers != null) {
            try {
                JSONObject senderObj = new JSONObject();
                senderObj.put("type", 1);
                senderObj.put("text", sender.getNickname());
                // Gender "0" selects the first color. Any other value, null included, selects the
                // second, because TextUtils.equals compares nulls without throwing.
                if (TextUtils.equals("0", sender.getGender())) {
                    senderObj.put("color", "#97B0FF");
                } else {
                    senderObj.put("color", "#F8706E");
                }
                // The sender segment carries a jump object with the target "live_1102" and the
                // sender's uid as link data.
                JSONObject senderJump = new JSONObject();
                senderJump.put("go", "live_1102");
                JSONObject senderLink = new JSONObject();
                senderLink.put("uid", sender.getUserId());
                senderJump.put("link", senderLink);
                senderObj.put("jump", senderJump);
                array.put(senderObj);

                JSONObject sendLabel = new JSONObject();
                sendLabel.put("type", 1);
                sendLabel.put("text", " 送了 ");
                sendLabel.put("color", "#FFFFFF");
                array.put(sendLabel);

                JSONObject giftNameObj = new JSONObject();
                giftNameObj.put("type", 1);
                giftNameObj.put("text", giftItem.giftName);
                giftNameObj.put("color", "#FFFFFF");
                array.put(giftNameObj);

                // A quantity of 1 or more adds a count segment, so one gift shows "x1" and three
                // show "x3". A quantity of zero or less adds none.
                if (giftItem.quantity >= 1) {
                    JSONObject countObj = new JSONObject();
                    countObj.put("type", 1);
                    countObj.put("text", "x" + giftItem.quantity);
                    countObj.put("color", "#ffffff");
                    array.put(countObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return array.toString();
        }
        return "";
    }

    /**
     * Builds a smaller 1004 gift message with only the room, count, gift and users, written with
     * the sex variant. It has no print, timing or priority keys. "rpCounts" comes from the count
     * argument, not from the gift item's quantity.
     */
    public static String buildGiftMessageByCount(GiftItem gift, int count, LiveUser sender, ArrayList<LiveUser> receivers, String roomId, boolean isFromLinkMic) {
        JSONObject json = new JSONObject();
        try {
            json.put("msgType", 1004);
            json.put("fromApp", roomId);
            json.put("rpCounts", count);
            json.put("gift", gift.toJson());
            json.put("giftSUser", userToSexJson(sender));
            json.put("giftRUser", usersToSexJsonArray(receivers));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Has the same layout as buildGiftMessageWithGender, but users are serialized with a "sex"
     * field and the print segments come from buildGiftPrintWithSex. giftItem and receivers must be
     * non-null, since they are dereferenced directly.
     */
    public static String buildGiftMessageWithSex(GiftItem giftItem, LiveUser sender, ArrayList<LiveUser> receivers, String roomId) {
        JSONObject json = new JSONObject();
        try {
            json.put("msgType", 1004);
            // As in the gender variant, "print" is added only for zero or one receiver. With
            // exactly one receiver, the segments name that receiver.
            if (receivers.size() <= 1) {
                json.put("print", buildGiftPrintWithSex(giftItem, sender, receivers));
            }
            json.put("fromApp", roomId);
            json.put("rpCounts", giftItem.quantity);
            json.put("start", giftItem.startTime);
            json.put("num", giftItem.quantity);
            json.put("whole", giftItem.whole);
            json.put("serverTS", giftItem.serverTimestamp);
            json.put("gift", giftItem.toJson());
            json.put("giftSUser", userToSexJson(sender));
            json.put("giftRUser", usersToSexJsonArray(receivers));
            json.put("allMicSend", giftItem.priority);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Builds the segments "sender, label, first receiver, gift name, count" as a JSON array
     * string. Only the first receiver is named, and the receiver segment is left out when the list
     * is empty. If any argument is null, it returns an empty string.
     */
    public static String buildGiftPrintWithSex(GiftItem giftItem, LiveUser sender, ArrayList<LiveUser> receivers) {
        JSONArray array = new JSONArray();
        if (giftItem != null && sender != null && receivers != null) {
            try {
                JSONObject senderObj = new JSONObject();
                senderObj.put("type", 1);
                senderObj.put("text", sender.getNickname());
                // Sex "m" selects the first color. Any other value, null included, selects the
                // second.
                if (TextUtils.equals("m", sender.getSex())) {
                    senderObj.put("color", "#638FF8");
                } else {
                    senderObj.put("color", "#FF7733");
                }
                JSONObject senderJump = new JSONObject();
                senderJump.put("go", "live_1102");
                JSONObject senderLink = new JSONObject();
                senderLink.put("uid", sender.getUserId());
                senderJump.put("link", senderLink);
                senderObj.put("jump", senderJump);
                array.put(senderObj);

                JSONObject sendLabel = new JSONObject();
                sendLabel.put("type", 1);
                sendLabel.put("text", "送");
                sendLabel.put("color", "#FFFFFF");
                array.put(sendLabel);

                if (!receivers.isEmpty()) {
                    JSONObject receiverObj = new JSONObject();
                    receiverObj.put("type", 1);
                    receiverObj.put("text", receivers.get(0).getNickname());
                    // The receiver segment uses the same sex-based colors and the same "live_1102"
                    // jump target as the sender, linked to the receiver's uid.
                    if (TextUtils.equals("m", receivers.get(0).getSex())) {
                        receiverObj.put("color", "#638FF8");
                    } else {
                        receiverObj.put("color", "#FF7733");
                    }
                    JSONObject receiverJump = new JSONObject();
                    receiverJump.put("go", "live_1102");
                    JSONObject receiverLink = new JSONObject();
                    receiverLink.put("uid", receivers.get(0).getUserId());
                    receiverJump.put("link", receiverLink);
                    receiverObj.put("jump", receiverJump);
                    array.put(receiverObj);
                }

                JSONObject giftNameObj = new JSONObject();
                giftNameObj.put("type", 1);
                giftNameObj.put("text", giftItem.giftName);
                giftNameObj.put("color", "#FFFFFF");
                array.put(giftNameObj);

                // A count segment is added only when the quantity exceeds 1. A quantity of 1 shows
                // no count and 5 shows "*5", whereas the gender variant shows "x1" for a single
                // gift.
                if (giftItem.quantity > 1) {
                    JSONObject countObj = new JSONObject();
                    countObj.put("type", 1);
                    countObj.put("text", "*" + giftItem.quantity);
                    countObj.put("color", "#FBE99C");
                    array.put(countObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return array.toString();
        }
        return "";
    }

    /**
     * Splits a gift event into one event per result, each a new GiftEvent of type 1033, which is
     * also a type parseLiveEvent maps to GiftEvent. A null event, or a null or empty results list,
     * gives an empty list. Any exception, such as from a null giftInfo, is logged and the list
     * built so far is returned.
     */
    public static List<LiveEvent> splitGiftEvent(GiftEvent event) {
        List<LiveEvent> liveEventList = new ArrayList<LiveEvent>();
        try {
            if (event != null) {
                List<GiftResult> msgList = event.giftInfo.results;
                if (msgList == null || msgList.size() == 0) {
                    return liveEventList;
                }
                for (int i = 0; i < msgList.size(); i++) {
                    String msg = msgList.get(i).getContent();
                    // Each new event is given only the result's content string, and no other
                    // fields of the source event are set on it.
                    GiftEvent giftEvent = new GiftEvent(1033);
                    giftEvent.setContent(msg);
                    liveEventList.add(giftEvent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return liveEventList;
    }

    /**
     * Builds a 1000 chat message, which parseLiveEvent turns into a UserMsgEvent. The sender uses
     * the sex variant of the user fields. roomId goes under "roomID", while fromApp is passed
     * separately.
     */
    public static String buildChatMessage(String content, String roomId, LiveUser sender, String fromApp) {
        JSONObject json = new JSONObject();
        try {
            json.put("msgType", 1000);
            json.put("fromApp", fromApp);
            json.put("content", content);
            json.put("roomID", roomId);
            json.put("sender", userToSexJson(sender));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Builds a 4003 message, which parseLiveEvent reads back as HWSecretaryMsgEvent. It holds a
     * one-element "content" array with a white text segment and a one-element "btn" array whose
     * jump object carries the uri as "go" plus the clickHint number. The room id is written under
     * "eventId".
     */
    public static String buildActionButtonMessage(String content, String btnText, String uri, int clickHint, String roomId) {
        JSONObject json = new JSONObject();
        try {
            JSONArray jsonContent = new JSONArray();
            JSONObject contentObj = new JSONObject();
            contentObj.put("type", 1);
            contentObj.put("text", content);
            contentObj.put("color", "#ffffff");
            jsonContent.put(contentObj);

            JSONArray jsonBtn = new JSONArray();
            JSONObject btnObj = new JSONObject();
            btnObj.put("type", 1);
            btnObj.put("text", btnText);
            btnObj.put("color", "#ffffff");
            JSONObject jumpObj = new JSONObject();
            jumpObj.put("go", uri);
            jumpObj.put("clickHint", clickHint);
            btnObj.put("jump", jumpObj);
            jsonBtn.put(btnObj);

            json.put("msgType", 4003);
            json.put("eventId", roomId);
            json.put("content", jsonContent);
            json.put("btn", jsonBtn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * For the IM login and logout events, the room id becomes the event's source and no JSON
     * payload is built.
     */
    public static LiveEvent createUserImLoginEvent(String roomId) {
        LiveEvent event = new UserIMLoginEvent();
        event.setSource(roomId);
        return event;
    }

    public static LiveEvent createUserImLogoutEvent(String roomId) {
        LiveEvent event = new UserIMLogoutEvent();
        event.setSource(roomId);
        return event;
    }

    /**
     * The room id goes to the event's constructor and "from" becomes the source, unlike the IM
     * login and logout factories, where roomId itself is the source.
     */
    public static LiveEvent createRoomEnterEvent(String roomId, String from) {
        LiveEvent event = new RoomEnterEvent(roomId);
        event.setSource(from);
        return event;
    }

    public static LiveEvent createRoomExitEvent(String roomId, String from) {
        LiveEvent event = new RoomExitEvent(roomId);
        event.setSource(from);
        return event;
    }

    /**
     * Builds the same 1001 JSON shape that parseLiveEvent reads for an entrance, with an empty
     * "effect", and wraps it directly in a UserEntranceEvent without a string round trip.
     */
    public static LiveEvent createUserEntranceEvent(LiveUser user, String fromApp) {
        JSONObject json = new JSONObject();
        try {
            json.put("msgType", 1001);
            json.put("fromApp", fromApp);
            json.put("effect", "");
            json.put("entrant", userToSexJson(user));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new UserEntranceEvent(json);
    }

    /**
     * The force-offline and anchor-close factories take only a source and attach no payload.
     */
    public static LiveEvent createForceOfflineEvent(String from) {
        LiveEvent event = new ForceOfflineEvent();
        event.setSource(from);
        return event;
    }

    public static LiveEvent createAnchorCloseEvent(String from) {
        LiveEvent event = new AnchorCloseEvent();
        event.setSource(from);
        return event;
    }

    /**
     * Parses a JSON string and picks the event class by its msgType. The event starts as a plain
     * LiveEvent, so an unknown msgType returns that base event rather than null. Null is returned
     * only after a JSONException, such as from a malformed string. The case labels are not in
     * numeric order, and a switch does not depend on their order.
     */
    public static LiveEvent parseLiveEvent(String message) {
        try {
            LiveEvent event = new LiveEvent();
            JSONObject json = new JSONObject(message);
            int msgType = JsonUtils.getInt("msgType", json);
            switch (msgType) {
                case 1000:
                    event = new UserMsgEvent(json);
                    break;
                case 1001:
                    event = new UserEntranceEvent(json);
                    break;
                case 1002:
                    event = new LiveSystemEvent(json);
                    break;
                case 1003:
                    event = new SecretaryMsgEvent(json);
                    break;
                // Both 1004 and 1033 produce a GiftEvent, and 1033 is the type splitGiftEvent
                // gives to its per-result events.
                case 1004:
                    event = new GiftEvent(json);
                    break;
                case 1005:
                    event = new OfficialMsgEvent(json);
                    break;
                case 1006:
                    event = new SecretChatEvent(json);
                    break;
                case 1007:
                    event = new NightModelEvent(json);
                    break;
                case 1008:
                    event = new FateScoreEvent(json);
                    break;
                case 1009:
                    // the payload's keys tell which link-mic event it is
                    if (json.has("userMap")) {
                        event = new FLLinkMicEvent(json);
                    } else if (json.has("participant")) {
                        event = new LinkMicEvent(json);
                    }
                    break;
                case 1010:
                    event = new UserQuitEvent(json);
                    break;
                case 1011:
                    event = new UserKickedOutEvent(json);
                    break;
                case 1012:
                    event = new UserSilenceEvent(json);
                    break;
                case 1013:
                    event = new UserServicesChangedEvent(json);
                    break;
                case 1014:
                    event = new InviteLinkMicQueueEvent(json);
                    break;
                case 1015:
                    event = new RedPacketEvent(json);
                    break;
                case 1016:
                    event = new EmotionWallEvent(json);
                    break;
                case 1017:
                    event = new CommonForAllPageEvent(json);
                    break;
                case 1018:
                    event = new LiveMissionEvent(json);
                    break;
                case 1019:
                    event = new JYLiveMatchCommonLayerEvent(json);
                    break;
                case 1020:
                    event = new JYLiveMatchSwitchRoomModeEvent(json);
                    break;
                case 1021:
                    event = new HNCertMatchMakerLiveEvent(json);
                    break;
                case 1022:
                    event = new HNCertLoversLiveEvent(json);
                    break;
                case 1023:
                    event = new LiveQChatInviteEvent(json);
                    break;
                case 1024:
                    event = new FansScoreEvent(json);
                    break;
                case 1025:
                    event = new CommonBroadcastEvent(json);
                    break;
                case 1030:
                    event = new LiveStreamMuteEvent(json);
                    break;
                case 1028:
                    event = new LiveBlackListEvent(json);
                    break;
                case 1029:
                    event = new UpdateLiveRoomInfoEvent(json);
                    break;
                case 4300:
                    event = new HWBroadcastServiceChangeEvent(json);
                    break;
                case 4301:
                    event = new HWLiveRoomModelChangeEvent(json);
                    break;
                case 4302:
                    event = new HWLiveCoupleRoomScoreChangeEvent(json);
                    break;
                case 4001:
                    event = new HWSeatSettingChangeEvent(json);
                    break;
                case 4002:
                    event = new UserIdentityChangeEvent(json);
                    break;
                case 4003:
                    event = new HWSecretaryMsgEvent(json);
                    break;
                case 4004:
                    event = new HWLiveClearScoreMsgEvent(json);
                    break;
                case 4006:
                    event = new HWLiveRoomActivityNoticeEvent(json);
                    break;
                case 4007:
                    event = new HWLiveRoomActionChangeEvent(json);
                    break;
                case 4008:
                    event = new HWLiveRoomPendantSettingEvent(json);
                    break;
                case 5501:
                    event = new FLCurBalanceChangeEvent(json);
                    break;
                case 1039:
                    event = new FLRoomHotChangeEvent(json);
                    break;
                case 5201:
                    event = new FLRoomCurIntimateChangeEvent(json);
                    break;
                case 5203:
                    event = new FLRoomTalkInfoChangeEvent(json);
                    break;
                case 4311:
                    event = new HWLiveTeamRoomScoreChangeEvent(json);
                    break;
                // Both 1031 and 1036 produce the room-over event.
                case 1031:
                case 1036:
                    event = new LiveRoomOverEvent(json);
                    break;
                case 3003:
                    event = new TriggerEvent(json);
                    break;
                case 1032:
                    event = new HWSeatExpressionEvent(json);
                    break;
                case 1033:
                    event = new GiftEvent(json);
                    break;
                case 1037:
                    event = new FlowerScoreEvent(json);
                    break;
                case 1038:
                    event = new UpdateLiveRoomRankInfoEvent(json);
                    break;
            }
            return event;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a 1020 message, which parseLiveEvent reads back as JYLiveMatchSwitchRoomModeEvent,
     * with the new type under "changeType" and the room id under "fromApp".
     */
    public static String buildChangeTypeMessage(int type, String roomId) {
        JSONObject json = new JSONObject();
        try {
            json.put("msgType", 1020);
            json.put("fromApp", roomId);
            json.put("changeType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Serializes each user with uid, nickname, avatar and gender, plus a "services" array of id
     * and icon when the service list is non-null. The try sits inside the loop, so a JSONException
     * drops only that user and keeps the others. Null or empty input yields an empty array, as for
     * a gift with no receivers.
     */
    private static JSONArray usersToGenderJsonArray(ArrayList<LiveUser> users) {
        JSONArray array = new JSONArray();
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                LiveUser user = users.get(i);
                JSONObject object = new JSONObject();
                try {
                    object.put("uid", user.getUserId());
                    object.put("nickName", user.getNickname());
                    object.put("avatar", user.getAvatar());
                    object.put("gender", user.getGender());
                    // A null service list leaves out the "services" key entirely, while an empty
                    // list writes an empty array.
                    if (user.getServicesList() != null) {
                        JSONArray servicesArray = new JSONArray();
                        for (LiveUserServices service : user.getServicesList()) {
                            JSONObject serviceObject = new JSONObject();
                            serviceObject.put("serviceId", service.getServiceId());
                            serviceObject.put("serviceIcon", service.getServiceIcon());
                            servicesArray.put(serviceObject);
                        }
                        object.put("services", servicesArray);
                    }
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }

    /**
     * Single-user form of usersToGenderJsonArray with the same keys, used for the gift sender. The
     * user must be non-null. After a JSONException, it returns the object with the keys added
     * before the error.
     */
    private static JSONObject userToGenderJson(LiveUser user) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", user.getUserId());
            json.put("nickName", user.getNickname());
            json.put("avatar", user.getAvatar());
            json.put("gender", user.getGender());
            if (user.getServicesList() != null) {
                JSONArray array = new JSONArray();
                for (LiveUserServices service : user.getServicesList()) {
                    JSONObject object = new JSONObject();
                    object.put("serviceId", service.getServiceId());
                    object.put("serviceIcon", service.getServiceIcon());
                    array.put(object);
                }
                json.put("services", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Matches usersToGenderJsonArray except that the user's sex is written under "sex" instead of
     * gender. The sex-flavored gift builders rely on this key for receivers.
     */
    private static JSONArray usersToSexJsonArray(ArrayList<LiveUser> users) {
        JSONArray array = new JSONArray();
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                LiveUser user = users.get(i);
                JSONObject object = new JSONObject();
                try {
                    object.put("uid", user.getUserId());
                    object.put("nickName", user.getNickname());
                    object.put("avatar", user.getAvatar());
                    object.put("sex", user.getSex());
                    if (user.getServicesList() != null) {
                        JSONArray servicesArray = new JSONArray();
                        for (LiveUserServices service : user.getServicesList()) {
                            JSONObject serviceObject = new JSONObject();
                            serviceObject.put("serviceId", service.getServiceId());
                            serviceObject.put("serviceIcon", service.getServiceIcon());
                            servicesArray.put(serviceObject);
                        }
                        object.put("services", servicesArray);
                    }
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }

    /**
     * Single-user form of usersToSexJsonArray, used for gift senders, chat senders and entrants.
     * The user must be non-null, and a JSONException leaves the keys written so far.
     */
    private static JSONObject userToSexJson(LiveUser user) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", user.getUserId());
            json.put("nickName", user.getNickname());
            json.put("avatar", user.getAvatar());
            json.put("sex", user.getSex());
            if (user.getServicesList() != null) {
                JSONArray array = new JSONArray();
                for (LiveUserServices service : user.getServicesList()) {
                    JSONObject object = new JSONObject();
                    object.put("serviceId", service.getServiceId());
                    object.put("serviceIcon", service.getServiceIcon());
                    array.put(object);
                }
                json.put("services", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
