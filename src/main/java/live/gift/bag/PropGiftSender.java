/*
 * Queues gift orders from the room panel and posts them to the order endpoint one at a time;
 * loadData separately fills GiftSelector from the prop list endpoint. onGiftReceived and
 * onUsersUpdated check their input, join the recipient ids, and either merge a continued send into
 * the last queued GiftTab or append a new one. processQueue takes the head entry only while the
 * inherited loading flag is clear. The success and error handlers clear that flag and call
 * continueSending, which drains the deque and carries a start offset from one order to the next.
 * Both request URLs can be replaced through the setters before requests go out.
 */
package live.gift.bag;

import android.text.TextUtils;
import android.util.Log;

import app.core.log.Logger2;
import app.live.callback.LiveRoomPanel;
import app.live.message.LiveMessages;
import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler2;
import app.live.net.RequestFactory;
import app.live.panel.gift.manager.GiftSelector;
import app.live.panel.gift.model.GiftProp;
import app.live.panel.gift.model.GiftTab;
import app.live.presenter.RoomPanelPresenter;
import app.util.JsonUtils;
import app.util.StringUtils;
import app.util.lifecycle.NetRequest;
import com.cyvaza.common.live.protocol.model.LiveUser;
import live.mission.GiftItem;
import live.room.state.LiveRoomManager;
import live.ui.LiveUiSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited state (loading, roomManager, cachedRoomManager, pageCount, host), which is
 * shared across the queueing methods and the anonymous response handlers.
 */
public class PropGiftSender extends BaseChatHolder {
    public static String propListPath = "hwroom/api/props/list";
    public static String specialPropListPath = "server-center/api-huacong/api/special/prop/list";
    public static String wholeOrderPath = "hwroom/api/props/orderWhole";
    public static String specialPropOrderPath = "server-center/api-huacong/api/special/prop/order";


    private static final String TAG = PropGiftSender.class.getSimpleName();
    /**
     * Start offset last handed to processQueue; an idle continued send resumes from it instead of
     * from "0".
     */
    private String sendStart;
    /**
     * Read when loadData builds its request, so a value set through setPropListUrl applies from
     * the next load.
     */
    private String propListUrl = "hwroom/api/props/list";
    /**
     * Read each time processQueue builds an order, so setOrderWholeUrl affects every later send.
     */
    private String orderWholeUrl = "hwroom/api/props/orderWhole";

    /**
     * Head entries are polled for sending and the tail is peeked for merging continued sends;
     * entries waiting while a request is in flight stay here until a handler calls
     * continueSending.
     */
    private ConcurrentLinkedDeque<GiftTab> pendingQueue = new ConcurrentLinkedDeque<>();

    public PropGiftSender(RoomPanelPresenter presenter) {
        super(presenter);
    }

    // Sends the next queued gift order unless a request is still in flight.
    private void processQueue(String start) {
        // Recorded even when nothing is sent, so a later idle continued send picks up this offset.
        sendStart = start;
        // While a request is in flight the entry stays queued; the response handler's
        // continueSending call sends it later.
        if (!loading) {
            GiftTab gt = pendingQueue.pollFirst();
            if (gt == null) {
                Log.i(TAG, "没有多余任务");
                return;
            }
            // Set before the request is built, so calls arriving meanwhile only enqueue.
            loading = true;
            final GiftProp prop = gt.getGift();
            if (roomManager != null) {
                // The offset restarts at "0" when the prop differs from the last one sent, and
                // also when no prop was sent yet; e.g. prop A sent last with start "5", now prop B
                // is sent with start "0".
                if (!TextUtils.equals(roomManager.getPropId(), prop.getPropId())) {
                    Log.i(TAG, "lastGift!=null sendStart=0");
                    start = "0";
                }
            } else {
                start = "0";
            }
            // Stores this prop for the comparison on the next send.
            roomManager = prop;
            NetRequest request = RequestFactory.newPostAt(orderWholeUrl);
            Log.i(TAG, "sendGift num-->" + gt.getTabId() + " sendStart-->" + start);
            String from = "0";
            // from becomes "2" when the tab count is 7 or when the current module is "my";
            // otherwise it stays "0".
            if (gt.getCount() == 7 ) {
                from = "2";
            }
            String currentModule = LiveUiSdk.getCurrentModule();
            if (currentModule.equals("my")) {
                from = "2";
            }
            // start is reassigned above, so the handlers capture this final copy instead.
            final String startValue = start;
            ((LiveHttpRequest) request
                    .bindPage(LiveRoomManager.getInstance().getFragment()))
                    .setRequestDesc("赠送(购买)礼物-->" + start)
                    .addParam("propId", prop.getPropId())
                    .addParam("roomId", gt.getTitle())
                    .addParam("from", from)
                    .addParam("toUid", gt.getDescription())
                    .addParam("whole", gt.getName())
                    .addParam("num", "" + gt.getTabId())
                    .addParam("start", start)
                    .addParam("allMicSend", "" + gt.getLimit())
                    .send(new LiveResponseHandler2() {
                        @Override
                        public void onGo(String msg) {
                            super.onGo(msg);
                            Log.i(TAG, "onGoLinkUtilProcess");
                            // On "live_1107" the prop is cached, every queued entry is dropped and
                            // loading is cleared without continuing, so nothing more goes out
                            // until the next send call.
                            if (msg.equals("live_1107")) {
                                cachedRoomManager = prop;
                                getPendingQueue(PropGiftSender.this).clear();
                                loading = false;
                            }
                        }

                        @Override
                        public void onError(int code, String error) {
                            Logger2.log(TAG, "请求结束");
                            super.onError(code, error);
                            // The failed entry was already polled; the next queued one goes out
                            // with the same start, because nothing was counted for this one.
                            loading = false;
                            continueSending(PropGiftSender.this, startValue);
                        }

                        @Override
                        public void onSuccess(LiveHttpRequest request, JSONObject json) {
                            Log.i(TAG, "conversion");
                            // In the "my" module the response values are replaced by the num and
                            // start strings this request sent.
                            int num = JsonUtils.getInt("propNum", json);
                            int start = JsonUtils.getInt("start", json);
                            if (LiveUiSdk.getCurrentModule().equals("my")) {
                                num = Integer.parseInt((String) request.getParams().get("num"));
                                start = Integer.parseInt((String) request.getParams().get("start"));
                            }
                            GiftItem gift = new GiftItem();
                            gift.giftId = prop.getPropId();
                            gift.giftName = prop.getPropName();
                            gift.giftPic = prop.getPropIconUrl();
                            gift.giftAeUrl = prop.getPropCode();
                            gift.propVga = prop.getPropSvg();
                            gift.startTime = start;
                            gift.quantity = num;
                            gift.whole = gt.getName();
                            // -1 is stored because the timestamp is not taken from the response
                            // here.
                            gift.serverTimestamp = -1L;
                            gift.priority = gt.getLimit();
                            String product = "hylive";
                            if (host != null) {
                                product = host.getModuleName();
                            }
                            // The message is built even for red envelopes; only the local event
                            // below is skipped for them, and also when host is null.
                            String message = LiveMessages.buildGiftMessageWithSex(gift, LiveRoomManager.getInstance().getUserState().getCurrentUser(), gt.getUsers(), product);
                            if (!prop.isRedEnvelope() && host != null) {
                                host.onEvent(LiveMessages.parseLiveEvent(message));
                            }
                            // Outside "my" the balance comes from this response; inside "my" it is
                            // fetched again.
                            if (!LiveUiSdk.getCurrentModule().equals("my")) {
                                LiveRoomManager.getInstance().getBalanceManager().setBalance(JsonUtils.getLong("accountBalance", json));
                            }
                            if (LiveUiSdk.getCurrentModule().equals("my")) {
                                LiveRoomManager.getInstance().getBalanceManager().fetchAccountBalance();
                            }
                            clearCache();
                            loading = false;
                            // Ints are added before the string join, so start 3 with num 10
                            // continues from "13".
                            continueSending(PropGiftSender.this, start + num + "");
                        }

                        @Override
                        public void beforeRequest(LiveHttpRequest request) {
                            Logger2.log(TAG, "请求开始");
                            super.beforeRequest(request);
                        }

                        @Override
                        public void onSuccess(LiveHttpRequest request, String jsonData) {
                            Logger2.log(TAG, "请求结束");
                            // Only in the "my" module is retCode checked; 111 drops the queue,
                            // clears loading, opens a page and skips super.onSuccess. A parse
                            // failure falls through to super.
                            if (LiveUiSdk.getCurrentModule().equals("my")) {
                                try {
                                    int retCode = JsonUtils.getInt("retCode", new JSONObject(jsonData));
                                    if (retCode == 111 && LiveUiSdk.getCurrentModule().equals("my")) {
                                        cachedRoomManager = prop;
                                        getPendingQueue(PropGiftSender.this).clear();
                                        loading = false;
                                        LiveUiSdk.getInstance().getPageListener()
                                                .openPage(LiveRoomManager.getInstance().getFragment().getHostActivity(), null);
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            super.onSuccess(request, jsonData);
                        }
                    });
        }
    }


    @Override
    public void loadData() {
        ((LiveHttpRequest) RequestFactory.newPostAt(propListUrl)
                .bindPage(LiveRoomManager.getInstance().getFragment())
                .setRequestDesc("获取礼物列表")
                .addParam("mode", "0"))
                .send(new LiveResponseHandler2() {
                    @Override
                    public void onSuccess(LiveHttpRequest request, JSONObject json) {
                        // Cleared first so a reload does not duplicate entries; a JSONException in
                        // the loop stops before addAll, which leaves the selector empty.
                        GiftSelector.getInstance().clear();
                        List<GiftProp> props = new ArrayList<>();
                        try {
                            JSONArray arr = json.getJSONArray("props");
                            for (int i = 0; i < arr.length(); i++) {
                                props.add(new GiftProp(arr.getJSONObject(i)));
                            }
                            GiftSelector.getInstance().addAll(props);
                            // The first prop is preselected only when the list is non-empty.
                            if(props.size() > 0){
                                GiftSelector.getInstance().selectGift(props.get(0));
                            }
                            PropGiftSender.this.notifyChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetCodeError(int code, String jsonString) {
                        super.onRetCodeError(code, jsonString);
                    }
                });
    }

    /**
     * The uid argument is stored as the GiftTab title, which processQueue sends as roomId.
     */
    @Override
    public void onGiftReceived(GiftProp gift, String uid, int start, ArrayList<LiveUser> users, boolean qtd, int num, int isWhole, final LiveRoomPanel giftPanel, boolean isMify) {
        Logger2.log(TAG, "发起网络请求, sending: sendNum-->" + num);
        // Rejects a null gift, an empty uid, an empty or null user list and a zero count, without
        // touching the queue.
        if (gift == null || StringUtils.isEmptyOrNull(uid) || users == null || users.size() == 0 || num == 0) {
            Logger2.log("uu", "网络请求被拒绝");
            return;
        }
        String p;
        // A single item shows the panel and marks the entry "0"; larger counts hide it and mark it
        // "1".
        if (num == 1) {
            giftPanel.setVisible(true);
            p = "0";
        } else {
            giftPanel.setVisible(false);
            p = "1";
        }
        // One recipient always sends isWhole as 0, whatever the caller passed.
        if (users.size() == 1) {
            isWhole = 0;
        }
        // Recipient ids are joined with commas and no trailing comma; users 11, 22 and 33 give
        // "11,22,33".
        StringBuilder ids = new StringBuilder();
        if (users.size() > 0) {
            int i = 0;
            while (i < users.size()) {
                if (i < users.size() - 1) {
                    ids.append(users.get(i).getUserId()).append(
                            ",");
                } else {
                    ids.append(users.get(i).getUserId());
                }
                i++;
            }
        }
        Log.i(TAG, "isGiftSending-->" + loading + "  isContinue-->" + qtd);
        // While busy, a continued send raises the last queued entry to the running pageCount (5
        // queued then 3 more gives 8); otherwise a new entry is appended and pageCount restarts at
        // num.
        if (loading) {
            if (qtd) {
                GiftTab last = pendingQueue.peekLast();
                if (last != null) {
                    pageCount += num;
                    last.setTabId(pageCount);
                    Log.i(TAG, "isContinue-->" + qtd + "--1-->" + pageCount);
                } else {
                    pageCount = num;
                    pendingQueue.offerLast(new GiftTab(num, p, ids.toString(), users, gift, uid, start, "0", isWhole));
                    Log.i(TAG, "isContinue-->" + qtd + "--2-->" + pageCount);
                }
            } else {
                pageCount = num;
                pendingQueue.offerLast(new GiftTab(num, p, ids.toString(), users, gift, uid, start, "0", isWhole));
                Log.i(TAG, "isContinue-->" + qtd + "--3-->" + pageCount);
            }
        } else {
            // When idle, a continued send merges or appends and then resumes from sendStart; a
            // fresh send resets the offset to "0" and goes out at once.
            if (qtd) {
                GiftTab last = pendingQueue.peekLast();
                if (last != null) {
                    pageCount += num;
                    last.setTabId(pageCount);
                    Log.i(TAG, "isContinue-->" + qtd + "--4-->" + pageCount);
                } else {
                    pageCount = num;
                    pendingQueue.offerLast(new GiftTab(num, p, ids.toString(), users, gift, uid, start, "0", isWhole));
                    Log.i(TAG, "isContinue-->" + qtd + "--5-->" + pageCount);
                }
                processQueue(sendStart);
            } else {
                Log.i(TAG, "isContinue-->" + qtd + "没有任务直接发送");
                sendStart = "0";
                pageCount = num;
                pendingQueue.offerLast(new GiftTab(num, p, ids.toString(), users, gift, uid, start, "0", isWhole));
                processQueue("0");
            }
        }
    }

    @Override
    public void onUsersUpdated(GiftProp gift, String uid, ArrayList<LiveUser> users, boolean qtd, int num, int isWhole, final LiveRoomPanel giftPanel, boolean isMify) {
        Logger2.log(TAG, "发起网络请求, sending: sendNum-->" + num);
        if (gift == null || StringUtils.isEmptyOrNull(uid) || users == null || users.size() == 0 || num == 0) {
            Logger2.log("uu", "网络请求被拒绝");
            return;
        }
        String p;
        if (num == 1) {
            giftPanel.setVisible(true);
            p = "0";
        } else {
            giftPanel.setVisible(false);
            p = "1";
        }
        if (users.size() == 1) {
            isWhole = 0;
        }
        StringBuilder ids = new StringBuilder();
        if (users.size() > 0) {
            int i = 0;
            while (i < users.size()) {
                if (i < users.size() - 1) {
                    ids.append(users.get(i).getUserId()).append(
                            ",");
                } else {
                    ids.append(users.get(i).getUserId());
                }
                i++;
            }
        }
        Log.i(TAG, "isGiftSending-->" + loading + "  isContinue-->" + qtd);
        if (loading) {
            if (qtd) {
                GiftTab last = pendingQueue.peekLast();
                if (last != null) {
                    pageCount += num;
                    last.setTabId(pageCount);
                    Log.i(TAG, "isContinue-->" + qtd + "--1-->" + pageCount);
                } else {
                    pageCount = num;
                    pendingQueue.offerLast(new GiftTab(num, p, ids.toString(), users, gift, uid, "0", isWhole));
                    Log.i(TAG, "isContinue-->" + qtd + "--2-->" + pageCount);
                }
            } else {
                pageCount = num;
                pendingQueue.offerLast(new GiftTab(num, p, ids.toString(), users, gift, uid, "0", isWhole));
                Log.i(TAG, "isContinue-->" + qtd + "--3-->" + pageCount);
            }
        } else {
            if (qtd) {
                GiftTab last = pendingQueue.peekLast();
                if (last != null) {
                    pageCount += num;
                    last.setTabId(pageCount);
                    Log.i(TAG, "isContinue-->" + qtd + "--4-->" + pageCount);
                } else {
                    pageCount = num;
                    pendingQueue.offerLast(new GiftTab(num, p, ids.toString(), users, gift, uid, "0", isWhole));
                    Log.i(TAG, "isContinue-->" + qtd + "--5-->" + pageCount);
                }
                processQueue(sendStart);
            } else {
                Log.i(TAG, "isContinue-->" + qtd + "没有任务直接发送");
                sendStart = "0";
                pageCount = num;
                pendingQueue.offerLast(new GiftTab(num, p, ids.toString(), users, gift, uid, "0", isWhole));
                processQueue("0");
            }
        }
    }

    /** Sends a gift in a live room (liveId is the live's number). */
    public void sendGift(GiftProp gift, String roomId, String liveId, ArrayList<LiveUser> users, boolean qtd, int num, int isWhole, LiveRoomPanel giftPanel, boolean isMify) {
        // roomId goes in as the uid argument, and liveId, parsed by toInt, as start.
        onGiftReceived(gift, roomId, toInt(liveId), users, qtd, num, isWhole, giftPanel, isMify);
    }

    /**
     * A null or non-numeric string yields 0, since Integer.parseInt throws NumberFormatException
     * for both.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Gives the anonymous handlers the deque so they can clear it; it is returned as a raw type.
     */
    public static ConcurrentLinkedDeque getPendingQueue(PropGiftSender sender) {
        return sender.pendingQueue;
    }

    /**
     * Static entry the handlers use to send the next queued entry with the given start offset.
     */
    public static void continueSending(final PropGiftSender sender, final String start) {
        sender.processQueue(start);
    }


    public void setPropListUrl(String url) {
        this.propListUrl = url;
    }

    public void setOrderWholeUrl(String orderWholeUrl) {
        this.orderWholeUrl = orderWholeUrl;
    }


}
