/*
 * Turns gift taps into server orders and sends them one request at a time. onUsersUpdated, also
 * reached through sendGift, checks the tap, joins the target user ids and queues a GiftTab in
 * pendingGifts; for a continued tap it raises the count of the last queued tab instead.
 * sendNextGift takes the first tab and posts it. The inherited loading flag guards that single
 * request, and each response clears it and calls sendNextGift again, so the queue drains in order.
 * loadData separately fills GiftSelectionManager with the prop list.
 */
package app.live.gift.sender;

import android.text.TextUtils;
import android.util.Log;

import com.cyvaza.common.live.protocol.model.LiveUser;

import app.util.JsonUtils;
import app.util.StringUtils;

import app.live.presenter.RoomPanelPresenter;
import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler2;
import app.live.net.RequestFactory;

import app.util.lifecycle.NetRequest;

import app.core.log.Logger2;

import app.live.panel.gift.model.GiftProp;
import app.live.panel.gift.model.GiftTab;
import app.live.panel.gift.manager.GiftSelectionManager;
import app.live.message.LiveMessages;
import live.mission.GiftItem;
import app.live.callback.LiveRoomPanel;
import app.live.gift.context.GiftContext;
import live.gift.bag.BaseChatHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动发送礼物
 */
public class GiftSender extends BaseChatHolder {

    /**
     * Start value passed to the most recent sendNextGift call, reused when a continued tap
     * triggers the next send.
     */
    private String lastSendStart;

    /**
     * FIFO of sends not yet posted. The tab in flight has already been polled off, so peekLast
     * while loading sees only waiting tabs.
     */
    private ConcurrentLinkedDeque<GiftTab> pendingGifts = new ConcurrentLinkedDeque<>();

    /** How many of the gift the continued taps have added up to. */
    private int sendCount;

    private static final String TAG = GiftSender.class.getSimpleName();

    /**
     * Supplies the fragment that requests bind to, the owner user for the gift message and the
     * balance updated after each send.
     */
    private GiftContext context;

    public static String getTag() {
        return TAG;
    }

    /**
     * Only the reference is kept, so later setOwnerUser or clearFragment calls on the context
     * affect sends that are already queued.
     */
    public GiftSender(GiftContext context,RoomPanelPresenter presenter) {
        super(presenter);
        this.context = context;
    }

    private void sendNextGift(final String sendStart) {
        if(context==null || context.getFragment()==null){
            return;
        }
        // This is recorded before the busy check, so a call made while a request is in flight
        // still updates the start that the next continued tap will use.
        this.lastSendStart = sendStart;
        // Only one order is outstanding at a time; the response handler resets loading and calls
        // back here to take the next tab.
        if (loading == true) {
            return;
        }
        GiftTab tabBean = pendingGifts.pollFirst();
        if (tabBean == null) {
            Log.i(TAG, "没有多余任务");
            return;
        }

        loading = true;

        final GiftProp gift = tabBean.getGift();

        String roomId;

        // The start carries over only when the previously sent gift, kept in roomManager, has the
        // same prop id. A different prop, or no earlier send, restarts from "0". The local named
        // roomId holds this start value.
        if (roomManager != null) {
            if (!TextUtils.equals(roomManager.getPropId(), gift.getPropId())) {
                Log.i(TAG, "lastGift!=null sendStart=0");
                roomId = "0";
            }else {
                roomId = sendStart;
            }
        } else {
            roomId = "0";
        }
        // Remembered so the next call can compare prop ids.
        roomManager = gift;

        NetRequest builder =  RequestFactory.newPostAt("hwroom/api/props/orderWhole");
        final String currentStart = roomId;
        final GiftTab finalTabBean = tabBean;
        Log.i(TAG,"sendGift num-->"+tabBean.getTabId() + " sendStart-->" + roomId);

        // num is the tab's count, which continued taps may have raised, and start is the value
        // chosen above. The roomId and toUid parameters come from the tab's title and description.
        LiveHttpRequest request = ((LiveHttpRequest) (builder.bind(context.getFragment()))
                                            .setRequestDesc("赠送(购买)礼物-->"+ roomId))
                                            .addParam("propId",gift.getPropId())
                                            .addParam("roomId",tabBean.getTitle())
                                            .addParam("toUid", tabBean.getDescription())
                                            .addParam("whole",tabBean.getName())
                                            .addParam("num",tabBean.getTabId()+"")
                                            .addParam("start",roomId)
                                            .addParam("allMicSend",tabBean.getLimit()+"");


        request.send(new LiveResponseHandler2() {

            @Override
            public void onError(int i, String s) {
                Logger2.log(TAG, "请求结束");
                // On failure this tab is dropped, the lock is released and the next queued tab is
                // tried with the same start this request used.
                super.onError(i, s);
                loading = false;
                sendNextGift(currentStart);
            }

            @Override
            public void onSuccess(LiveHttpRequest yapplication, JSONObject jSONObject) {
                Log.i(TAG, "conversion");
                // The server's count and start feed both the GiftItem in the message and the start
                // of the next send.
                int num = JsonUtils.getInt("propNum", jSONObject);
                int start = JsonUtils.getInt("start", jSONObject);
                GiftItem gitileem = new GiftItem();
                gitileem.giftId = gift.getPropId();
                gitileem.giftName = gift.getPropName();
                gitileem.giftPic = gift.getPropIconUrl();
                gitileem.giftAeUrl = gift.getPropCode();
                gitileem.propVga = gift.getPropSvg();
                gitileem.startTime = start;
                gitileem.quantity = num;
                gitileem.whole = finalTabBean.getName();
                gitileem.serverTimestamp = -1;
                gitileem.priority = finalTabBean.getLimit();

                // Falls back to the fixed module name when no host is set.
                String h5 = host != null ? host.getModuleName() : "hclive";

                String msg = LiveMessages.buildGiftMessageWithSex(gitileem, context.getOwnerUser(), finalTabBean.getUsers(), h5);

                // Red-envelope gifts, or a missing host, produce no local event, although the
                // message is built in every case.
                if (!gift.isRedEnvelope() && host != null) {
                    host.onEvent(LiveMessages.parseLiveEvent(msg));
                }

                //更新岛币
                context.getBalance().setBalance(JsonUtils.getLong("accountBalance", jSONObject));

                //刷新
                notifyChanged();
                // 释放请求
                loading = false;
                // Chains to the next queued tab using start + num. With start 10 and propNum 5,
                // the ints are added first and give "15", which is kept only if the next tab has
                // the same prop id.
                sendNextGift(start + num + "");
            }

            @Override
            public void onGo(String code) {
                super.onGo(code);
                Log.i(TAG, "onGoLinkUtilProcess");
                // On this code the gift is kept in cachedRoomManager, every waiting tab is
                // discarded and the lock is freed, so new taps can send again.
                if (code.equals("live_1107")) {
                    cachedRoomManager = gift;
                    pendingGifts.clear();
                    loading = false;
                }
            }

            @Override
            public void beforeRequest(LiveHttpRequest request) {
                Logger2.log(TAG, "请求开始");
                super.beforeRequest(request);
            }

            @Override
            public void onSuccess(LiveHttpRequest request, String response) {
                Logger2.log(TAG, "请求结束");
                super.onSuccess(request, response);
            }
        });
    }

    @Override
    public void loadData() {
        // Without a bound fragment no request is made.
        if(context==null || context.getFragment()==null){
            return;
        }

        LiveHttpRequest request = (LiveHttpRequest)RequestFactory.newPostAt("server-center/api-huacong/api/special/prop/list")
                                            .bind(context.getFragment())
                                            .setRequestDesc("获取礼物列表")
                                            .addParam("mode","0");

        request.send(new LiveResponseHandler2() {

            @Override
            public void onSuccess(LiveHttpRequest yApplication, JSONObject jSONObject) {
                // The manager is emptied before parsing and filled only after the whole array is
                // read. If a JSONException is thrown, nothing is added back and observers are not
                // notified, which leaves the list empty.
                GiftSelectionManager.getInstance().clear();
                List<GiftProp> giftList = new ArrayList<>();
                try {
                    JSONArray array = jSONObject.getJSONArray("props");
                    for (int i = 0; i < array.length(); i++) {
                        GiftProp bean = new GiftProp(array.getJSONObject(i));
                        giftList.add(bean);
                    }
                    GiftSelectionManager.getInstance().addAll(giftList);
                    // The first gift in the response becomes the selection; an empty props array
                    // leaves nothing selected.
                    if(giftList.size() > 0) {
                        GiftSelectionManager.getInstance().selectGift(giftList.get(0));
                    }
                    notifyChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetCodeError(int retCode, String retMsg) {
                super.onRetCodeError(retCode, retMsg);
            }
        });
    }

    /**
     * 交互
     */
    @Override
    public void onUsersUpdated(GiftProp gift, String roomId, ArrayList<LiveUser> users, boolean isContinue,
                               int sendNum, int start, LiveRoomPanel h5Env, boolean joinArrive) {

        Logger2.log(TAG,"发起网络请求, sending: sendNum-->"+sendNum);

        // A null gift, an empty room id, no users or a zero count rejects the tap before any state
        // changes.
        if (gift == null || StringUtils.isEmptyOrNull(roomId)
                || users == null || users.size() == 0 || sendNum == 0) {
            Logger2.log("uu", "网络请求被拒绝");
            return;
        }

        String whole;
        // A single unit shows the panel and marks the order whole as "0"; any other count hides
        // the panel and uses "1".
        if (sendNum == 1){
            h5Env.setVisible(true);
            whole  = "0";
        }else {
            h5Env.setVisible(false);
            whole = "1";
        }
        // With one recipient the caller's start is ignored and 0 is used.
        if (users.size() == 1){
            start = 0;
        }

        // Users with ids 7 and 9 give "7,9", with no trailing comma.
        StringBuilder buffer = new StringBuilder();
        if (users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                if (i < users.size() - 1) {
                    buffer.append(users.get(i).getUserId()).append(",");
                } else {
                    buffer.append(users.get(i).getUserId());
                }
            }
        }


        GiftTab tabBean;

        Log.i(TAG, "isGiftSending-->" + loading + "  isContinue-->" + isContinue);

        // While a request is in flight nothing is sent here; taps are only queued or merged, and
        // the response handler sends them later.
        if(loading) {
            if(isContinue) {
                // A continued tap adds to the last waiting tab: with sendCount 3 and sendNum 1,
                // that tab's count becomes 4. If no tab is waiting because only the in-flight one
                // existed, a new tab starts a new running count.
                tabBean = pendingGifts.peekLast();
                if (tabBean != null){
                    sendCount+= sendNum;
                    tabBean.setTabId(sendCount);
                    Log.i(TAG,"isContinue-->"+isContinue+"--1-->"+sendCount);
                }else {
                    sendCount = sendNum;
                    pendingGifts.offerLast(new GiftTab(sendNum,whole,""+buffer,users,gift,roomId,"0",start));
                    Log.i(TAG,"isContinue-->"+isContinue+"--2-->"+sendCount);
                }
            }else {
                // A fresh tap while busy queues its own tab and restarts the running count.
                sendCount = sendNum;
                pendingGifts.offerLast(new GiftTab(sendNum, whole, "" + buffer, users, gift, roomId, "0", start));
                Log.i(TAG, "isContinue-->" + isContinue + "--3-->" + sendCount);
            }
        }else {//礼物未发送
            // When idle, a continued tap merges or queues in the same way and then sends at once
            // with the last start value, so a follow-up of the same prop continues its sequence.
            if(isContinue) {
                tabBean = pendingGifts.peekLast();
                if (tabBean != null){
                    sendCount+=sendNum;
                    tabBean.setTabId(sendCount);
                    Log.i(TAG,"isContinue-->"+isContinue+"--4-->"+sendCount);
                }else {
                    sendCount = sendNum;
                    pendingGifts.offerLast(new GiftTab(sendNum, whole, "" + buffer, users, gift, roomId, "0", start));
                    Log.i(TAG, "isContinue-->" + isContinue + "--5-->" + sendCount);
                }
                sendNextGift(lastSendStart);
            } else {
                Log.i(TAG, "isContinue-->" + isContinue + "没有任务直接发送");
                // A fresh tap while idle starts from "0" whatever was sent before.
                lastSendStart = "0";
                sendCount = sendNum;
                pendingGifts.offerLast(new GiftTab(sendNum, whole, "" + buffer, users, gift, roomId, "0", start));
                sendNextGift(lastSendStart);
            }
        }
    }

    /** Sends a gift (onUsersUpdated). */
    public void sendGift(GiftProp gift, String roomId, ArrayList<LiveUser> users, boolean isContinue,
                         int sendNum, int start, LiveRoomPanel panel, boolean joinArrive) {
        // Same entry point as onUsersUpdated; all checks and queueing happen there.
        onUsersUpdated(gift, roomId, users, isContinue, sendNum, start, panel, joinArrive);
    }

    /** Forgets the gift kept from the last send (clearCache). */
    public void clear() {
        // Delegates to the inherited clearCache.
        clearCache();
    }
}
