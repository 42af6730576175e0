/*
 * Manages the backpack gift flow of a live room panel: loading the bag list into
 * GiftSelectionManager, toggling an item's use status, and sending bag gifts one request at a
 * time. onGiftListUpdated, onRoomUsersUpdated and sendBackpackGift turn each send into a GiftTab
 * task in pendingTasks. A continued send of the same prop is merged into the last queued task
 * instead of adding a new one. sendNextTask polls one task while the inherited loading flag is
 * clear and posts it. On success it lowers the selected gift's count, dispatches a gift event to
 * host and chains to the next task with an advanced start offset, while the inherited roomManager
 * and pageCount fields carry the last sent prop and the running count between calls.
 */
package live.gift.bag;

import android.text.TextUtils;
import android.util.Log;

import com.cyvaza.common.live.protocol.model.LiveUser;

import app.live.callback.LiveRoomCallback;
import app.live.callback.LiveRoomPanel;
import app.live.message.LiveMessages;
import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler2;
import app.live.net.RequestFactory;
import app.live.panel.gift.manager.GiftSelectionManager;
import app.live.panel.gift.model.GiftProp;
import app.live.panel.gift.model.GiftTab;
import app.live.presenter.RoomPanelPresenter;
import app.core.log.Logger2;
import app.ui.util.ToastUtils;
import app.util.JsonUtils;
import app.util.StringUtils;
import live.mission.GiftItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on state not declared here (loading, tag, roomManager, cachedRoomManager, pageCount,
 * host, notifyChanged, clearCache), which every send and load path reads or writes.
 */
public class BagGiftPresenter extends BaseRoomDataHolder {
    /**
     * Default bag list route; bagListPath starts out with this same value.
     */
    public static String BAG_LIST_PATH = "hwroom/api/props/bagList";
    public static String BAG_LIST_PATH_HUACONG = "server-center/api-huacong/api/special/prop/bagList";
    /**
     * Route posted by loadData; setBagListPath swaps it, which only affects loads made after the
     * change.
     */
    private String bagListPath = "hwroom/api/props/bagList";

    /**
     * The bag list of the "my" module, on the same special server-center route as
     * BalanceManager.specialAccountUrl.
     */
    public static String specialBagListPath = "server-center/api-huacong/api/special/props/bagList";
    /**
     * FIFO of sends not yet posted: sendNextTask polls from the head, while the send methods
     * append to or merge into the tail.
     */
    private ConcurrentLinkedDeque<GiftTab> pendingTasks = new ConcurrentLinkedDeque<>();
    /**
     * Start offset last handed to sendNextTask, reused when a continued send kicks off a new chain
     * while idle.
     */
    private int sendStart;

    public BagGiftPresenter(RoomPanelPresenter roomPanelPresenter2) {
        super(roomPanelPresenter2);
    }


    /**
     * True when the selected gift holds at least one unit per recipient, e.g. 3 users with count 3
     * passes, count 2 fails; callers only toast on false and still queue the send.
     */
    private boolean isCountEnough(ArrayList<LiveUser> users) {
        return users.size() <= GiftSelectionManager.getInstance().getSelectedGift().getCount();
    }

    /**
     * clientType is not used; the message is built from the item, the current user from
     * LiveRoomManager, the recipients and the module name.
     */
    private String buildGiftUrl(GiftItem item, int clientType, ArrayList<LiveUser> users, String moduleName) {
        return LiveMessages.buildGiftMessageWithSex(item, live.room.state.LiveRoomManager.getInstance().getUserState().getCurrentUser(), users, moduleName);
    }

    private void sendNextTask(final int start, final LiveRoomPanel liveRoomPanel) {
        // Recorded even when a request is in flight, so a continued send made while idle later
        // resumes from this offset.
        sendStart = start;
        // Only one consume request runs at a time; queued tasks wait until a response handler
        // clears loading and calls back in.
        if (loading) {
            return;
        }

        // Takes the oldest task; merges only touch the tail, so a task already polled can no
        // longer grow.
        final GiftTab giftTab = pendingTasks.pollFirst();
        if (giftTab == null) {
            Log.i(tag, "没有多余任务");
            return;
        }
        loading = true;
        final GiftProp gift = giftTab.getGift();
        int startValue = start;
        // The start offset carries over only between sends of the same prop, e.g. start 15 after
        // prop A, then a task for prop B is sent with start 0; with no previous prop it is also 0.
        if (roomManager != null) {
            if (!TextUtils.equals(roomManager.getPropId(), gift.getPropId())) {
                startValue = 0;
                Log.i(tag, "lastGift!=null sendStart=0");
            }
        } else {
            startValue = 0;
        }
        // Remembered so the next call can compare prop ids against it.
        roomManager = gift;
        String whole = "0";
        // from is "2" when the task's count is 7, otherwise "0"; the other request fields are read
        // from the GiftTab getters exactly as named below.
        if (giftTab.getCount() == 7) {
            whole = "2";
        }
        // start value used when the request fails and the task is retried
        final int retryStart = startValue;
        // setClientType receives the shared pageCount as it stands when this request is built, not
        // a value stored in the task.
        RequestFactory
                .newPostAt("hwroom/api/props/consumeBagPropBatch")
                .setFragment(live.room.state.LiveRoomManager.getInstance().getFragment())
                .setRequestName("赠送(购买)背包礼物").addParam("propId", gift.getPropId()).addParam("roomId", giftTab.getTitle()).addParam("from", whole).addParam("toUid", giftTab.getDescription()).addParam("whole", giftTab.getName()).addParam("isAllIn", "" + giftTab.getPosition()).addParam("propNum", "" + giftTab.getTabId()).addParam("start", "" + startValue).addParam("allMicSend", "" + giftTab.getLimit())
                .setClientType(pageCount)
                .execute(new LiveResponseHandler2() {
                    @Override
                    public void onSuccess(LiveHttpRequest request, JSONObject jsonObject) {
                        // consumeNum is the amount this request sent and, added to the returned
                        // start, gives the next offset; consumeSumNum is what gets deducted from
                        // the selected gift's count.
                        int mCurGiftCount = JsonUtils.getInt("consumeNum", jsonObject);
                        int currentConsumeNum = JsonUtils.getInt("consumeSumNum", jsonObject);
                        int start = JsonUtils.getInt("start", jsonObject);

                        // Skips the count update when the selected index points past the end of
                        // the gift list.
                        if (GiftSelectionManager.getInstance().getSelectedIndex() <= GiftSelectionManager.getInstance().getGiftCount() - 1) {
                            GiftProp selectProp = GiftSelectionManager.getInstance().getSelectedGift();
                            // E.g. count 10 with consumeSumNum 4 leaves 6; only reaching exactly 0
                            // removes the item and hides the panel.
                            selectProp.setCount(selectProp.getCount() - currentConsumeNum);
                            if (selectProp.getCount() == 0) {
                                List<GiftProp> gifts = GiftSelectionManager.getInstance().getItems();
                                // Removes the first list entry whose prop id matches the selected
                                // gift, then re-enables selection and clears it.
                                for (int i3 = 0; i3 < gifts.size(); i3++) {
                                    if (gifts.get(i3).getPropId().equals(GiftSelectionManager.getInstance().getSelectedGift().getPropId())) {
                                        gifts.remove(i3);
                                        break;
                                    }
                                }
                                GiftSelectionManager.getInstance().setSelectionEnabled(true);
                                GiftSelectionManager.getInstance().selectGift(null);

                                liveRoomPanel.setVisible(false);
                            }
                            notifyChanged();
                        }
                        // Built from the prop captured when the task was sent, not from the
                        // current selection, with start and quantity taken from this response.
                        GiftItem item = new GiftItem();
                        item.giftId = gift.getPropId();
                        item.giftName = gift.getPropName();
                        item.giftPic = gift.getPropIconUrl();
                        item.giftAeUrl = gift.getPropCode();
                        item.propVga = gift.getPropSvg();
                        item.startTime = start;
                        item.quantity = mCurGiftCount;
                        item.whole = giftTab.getName();
                        item.serverTimestamp = -1;
                        item.priority = giftTab.getLimit();

                        // Falls back to "haiwan" when no host is attached; the event string is
                        // then built but not delivered.
                        String moduleName = "haiwan";
                        if (host != null) {
                            moduleName = host.getModuleName();
                        }
                        String urls = buildGiftUrl(item, request.getClientType(), giftTab.getUsers(), moduleName);
                        if (host != null) {
                            host.onEvent(LiveMessages.parseLiveEvent(urls));
                        }

                        // loading must be cleared before the recursive call, otherwise
                        // sendNextTask would return at its loading check and the queue would
                        // stall.
                        clearCache();
                        loading = false;
                        // Example: response start 10 and consumeNum 5 give 15, which sendNextTask
                        // keeps only if the next task is the same prop.
                        sendNextTask(start + mCurGiftCount, liveRoomPanel);
                    }

                    @Override
                    public void onGo(String go) {
                        super.onGo(go);
                        Logger2.logError(tag, "请求结束  onError   onGoLinkUtilProcess    go  " + go);
                        // On go code live_1107 the prop is kept in cachedRoomManager and every
                        // queued send is dropped; other go codes only log here.
                        if (go.equals("live_1107")) {
                            cachedRoomManager = gift;
                            pendingTasks.clear();
                            loading = false;
                        }
                    }

                    @Override
                    public void onSuccess(LiveHttpRequest request, String response) {
                        super.onSuccess(request, response);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        Logger2.logError(tag, "请求结束  onError");
                        loading = false;
                        // The failed task was already polled, so this moves on to the next queued
                        // task with the failed task's start; the failed one is not put back.
                        sendNextTask(retryStart, liveRoomPanel);
                    }

                    @Override
                    public void beforeRequest(LiveHttpRequest request) {
                        super.beforeRequest(request);
                    }
                });

    }


    /**
     * Reloads the whole bag list into GiftSelectionManager and tries to keep the previously
     * selected prop selected.
     */
    @Override
    public void loadData() {
        ((LiveHttpRequest) RequestFactory.newPostAt(bagListPath)
                .setFragment(live.room.state.LiveRoomManager.getInstance().getFragment())
                .setRequestName("获取背包礼物列表"))
                .execute(new LiveResponseHandler2() {
                    @Override
                    public void onSuccess(LiveHttpRequest request, JSONObject jsonObject) {
                        // The previous selection is captured before clear() so it can be matched
                        // against the reloaded list.
                        GiftProp selectedGift = GiftSelectionManager.getInstance().getSelectedGift();
                        String selectedGiftId;
                        if (selectedGift != null) {
                            selectedGiftId = selectedGift.getPropId();
                        } else {
                            selectedGiftId = "";
                        }
                        GiftSelectionManager.getInstance().clear();
                        try {
                            JSONArray bagsArray = jsonObject.getJSONArray("bags");
                            for (int i = 0; i < bagsArray.length(); i++) {
                                GiftProp giftProp = new GiftProp(bagsArray.getJSONObject(i));
                                // With no earlier selection the first bag is selected; otherwise
                                // the entry whose id matches ignoring case, and if none matches no
                                // entry is marked selected here.
                                if (StringUtils.isEmptyOrNull(selectedGiftId)) {
                                    if (i == 0) {
                                        giftProp.setSelected(true);
                                        GiftSelectionManager.getInstance().selectGift(giftProp);
                                    }
                                } else if (giftProp.getPropId().equalsIgnoreCase(selectedGiftId)) {
                                    giftProp.setSelected(true);
                                    GiftSelectionManager.getInstance().selectGift(giftProp);
                                }
                                GiftSelectionManager.getInstance().add(giftProp);
                            }
                            notifyChanged();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }

                });
    }


    /**
     * Asks the server to flip the prop's use status: 1 is sent as 2, any other value as 1; the
     * local value changes only after the request succeeds.
     */
    @Override
    public void bindData(final GiftProp prop, final LiveRoomCallback callback) {
        ((LiveHttpRequest) RequestFactory.newPostAt("hwroom/api/props/propUseStatus")
                .setFragment(live.room.state.LiveRoomManager.getInstance().getFragment())
                .setRequestName("修改背包礼物使用状态").addParam("propId", prop.getPropId()).addParam("status", (prop.getUseStatus() == 1 ? 2 : 1) + ""))
                .execute(new LiveResponseHandler2() {
                    @Override
                    public void onSuccess(LiveHttpRequest request, String response) {
                        super.onSuccess(request, response);
                        GiftProp giftProp = prop;
                        // Same toggle as the request parameter, e.g. status 1 becomes 2, status 2
                        // or 0 becomes 1.
                        giftProp.setUseStatus(giftProp.getUseStatus() == 1 ? 2 : 1);
                        callback.onClose();
                    }

                    // Left empty, so the local toggle and onClose happen only through the string
                    // callback above.
                    @Override
                    public void onSuccess(LiveHttpRequest request, JSONObject jsonObject) {

                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        callback.onError(msg);

                    }

                    @Override
                    public void beforeRequest(LiveHttpRequest request) {
                        super.beforeRequest(request);
                        // callback.onLoaded is signalled from beforeRequest, ahead of any
                        // response.
                        callback.onLoaded();
                    }
                });
    }


    /**
     * Queues a bag gift send, or merges it into the pending one. isContinue marks a continued send of the
     * same gift.
     */
    @Override
    public void onGiftListUpdated(GiftProp gift, String id, int objId, ArrayList<LiveUser> users, boolean isContinue, int propNum, int isAllIn, int start, LiveRoomPanel panel, boolean alarm) {
        // Drops the send with only a log line when the gift, id or recipient list is missing or
        // empty.
        if (gift == null || StringUtils.isEmptyOrNull(id) || users == null || users.size() == 0) {
            Logger2.logError("uu", "网络请求被拒绝");
            return;
        }

        // Too few units only shows a toast; the send is still queued below.
        if (!isCountEnough(users)) {
            ToastUtils.showShortToast(live.room.state.LiveRoomManager.getInstance().getFragment().getContext(), "礼物数量不足!");
        }
        Log.i(tag, "sendNum-->" + propNum + "--1-->" + pageCount);
        String whole = "0";
        // 单个赠送
        if (propNum == 1) {
            panel.setVisible(true);
        } else {
            // Multi-unit sends hide the panel and mark whole as "1".
            panel.setVisible(false);
            whole = "1";
        }
        // A single recipient always starts at offset 0.
        if (users.size() == 1) {
            start = 0;
        }

        // Joins user ids with commas, e.g. ids 11, 22, 33 become "11,22,33".
        StringBuilder sb = new StringBuilder();
        if (users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                if (i < users.size() - 1) {
                    sb.append(users.get(i).getUserId()).append(",");
                } else {
                    sb.append(users.get(i).getUserId());
                }
            }
        }

        Log.i(tag, "isGiftSending-->" + loading + "  isContinue-->" + isContinue);
        // While a request is in flight tasks are only queued or merged; the success or error
        // handler sends them later.
        if (loading == true) {
            if (isContinue == true) {
                GiftTab head = pendingTasks.peekLast();
                // 下一个与上一个是同一个礼物 累加计数
                if (head != null && TextUtils.equals(head.getGift().getPropId(), gift.getPropId())) {
                    // Merging replaces the tail task's tabId with the running pageCount, e.g. tail
                    // at 3 plus propNum 2 gives pageCount 5 and tabId 5.
                    pageCount += propNum;
                    head.setTabId(pageCount);
                    head.setPosition(isAllIn);
                    Log.i(tag, "isContinue-->" + isContinue + "--1-->" + pageCount);
                } else { // （队列中无线程）或者（线程与当前线程id不同）加到队尾
                    // A new task resets pageCount to its own propNum, so later merges count up
                    // from there.
                    pageCount = propNum;

                    GiftTab giftTab = new GiftTab(propNum, whole, sb.toString(), users, gift, id, objId, "0", start);
                    giftTab.setPosition(isAllIn);
                    pendingTasks.offerLast(giftTab);
                    Log.i(tag, "isContinue-->" + isContinue + "--2-->" + pageCount);
                }
            } else {
                pageCount = propNum;

                GiftTab giftTab = new GiftTab(propNum, whole, sb.toString(), users, gift, id, objId, "0", start);
                giftTab.setPosition(isAllIn);
                pendingTasks.offerLast(giftTab);
                Log.i(tag, "isContinue-->" + isContinue + "--3-->" + pageCount);

            }
        } else {
            // When idle, a continued send merges or queues, then starts the chain with the offset
            // left in sendStart.
            if (isContinue == true) {
                GiftTab head = pendingTasks.peekLast();
                // 下一个与上一个是同一个礼物 累加计数
                if (head != null && TextUtils.equals(head.getGift().getPropId(), gift.getPropId())) {
                    pageCount += propNum;
                    head.setPosition(isAllIn);
                    head.setTabId(pageCount);

                    Log.i(tag, "isContinue-->" + isContinue + "--4-->" + pageCount);
                } else { // （队列中无线程）或者（线程与当前线程id不同）加到队尾
                    pageCount = propNum;

                    GiftTab giftTab = new GiftTab(propNum, whole, sb.toString(), users, gift, id, objId, "0", start);
                    giftTab.setPosition(isAllIn);
                    pendingTasks.offerLast(giftTab);
                    Log.i(tag, "isContinue-->" + isContinue + "--5-->" + pageCount);
                }
                sendNextTask(sendStart, panel);
            } else {
                Log.i(tag, "isContinue-->" + isContinue + "没有任务直接发送");
                // A fresh, non-continued send starts the chain at offset 0.
                sendStart = 0;
                pageCount = propNum;
                GiftTab giftTab = new GiftTab(propNum, whole, sb.toString(), users, gift, id, objId, "0", start);
                giftTab.setPosition(isAllIn);
                pendingTasks.offerLast(giftTab);
                sendNextTask(sendStart, panel);
            }

        }
    }


    /**
     * Same flow as onGiftListUpdated, except the GiftTab is built without objId; any change to the
     * queueing rules has to be made in both methods.
     */
    @Override
    public void onRoomUsersUpdated(GiftProp gift, String id, ArrayList<LiveUser> users, boolean isContinue, int propNum, int isAllIn, int start, LiveRoomPanel panel, boolean alarm) {
        if (gift == null || StringUtils.isEmptyOrNull(id) || users == null || users.size() == 0) {
            Logger2.logError("uu", "网络请求被拒绝");
            return;
        }

        if (!isCountEnough(users)) {
            ToastUtils.showShortToast(live.room.state.LiveRoomManager.getInstance().getFragment().getContext(), "礼物数量不足!");
        }
        Log.i(tag, "sendNum-->" + propNum + "--1-->" + pageCount);
        String whole = "0";
        // 单个赠送
        if (propNum == 1) {
            panel.setVisible(true);
        } else {
            panel.setVisible(false);
            whole = "1";
        }
        if (users.size() == 1) {
            start = 0;
        }

        StringBuilder sb = new StringBuilder();
        if (users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                if (i < users.size() - 1) {
                    sb.append(users.get(i).getUserId()).append(",");
                } else {
                    sb.append(users.get(i).getUserId());
                }
            }
        }

        Log.i(tag, "isGiftSending-->" + loading + "  isContinue-->" + isContinue);
        if (loading == true) {
            if (isContinue == true) {
                GiftTab head = pendingTasks.peekLast();
                // 下一个与上一个是同一个礼物 累加计数
                if (head != null && TextUtils.equals(head.getGift().getPropId(), gift.getPropId())) {
                    pageCount += propNum;
                    head.setTabId(pageCount);
                    head.setPosition(isAllIn);
                    Log.i(tag, "isContinue-->" + isContinue + "--1-->" + pageCount);
                } else { // （队列中无线程）或者（线程与当前线程id不同）加到队尾
                    pageCount = propNum;

                    GiftTab giftTab = new GiftTab(propNum, whole, sb.toString(), users, gift, id, "0", start);
                    giftTab.setPosition(isAllIn);
                    pendingTasks.offerLast(giftTab);
                    Log.i(tag, "isContinue-->" + isContinue + "--2-->" + pageCount);
                }
            } else {
                pageCount = propNum;

                GiftTab giftTab = new GiftTab(propNum, whole, sb.toString(), users, gift, id, "0", start);
                giftTab.setPosition(isAllIn);
                pendingTasks.offerLast(giftTab);
                Log.i(tag, "isContinue-->" + isContinue + "--3-->" + pageCount);

            }
        } else {
            if (isContinue == true) {
                GiftTab head = pendingTasks.peekLast();
                // 下一个与上一个是同一个礼物 累加计数
                if (head != null && TextUtils.equals(head.getGift().getPropId(), gift.getPropId())) {
                    pageCount += propNum;
                    head.setPosition(isAllIn);
                    head.setTabId(pageCount);

                    Log.i(tag, "isContinue-->" + isContinue + "--4-->" + pageCount);
                } else { // （队列中无线程）或者（线程与当前线程id不同）加到队尾
                    pageCount = propNum;

                    GiftTab giftTab = new GiftTab(propNum, whole, sb.toString(), users, gift, id, "0", start);
                    giftTab.setPosition(isAllIn);
                    pendingTasks.offerLast(giftTab);
                    Log.i(tag, "isContinue-->" + isContinue + "--5-->" + pageCount);
                }
                sendNextTask(sendStart, panel);
            } else {
                Log.i(tag, "isContinue-->" + isContinue + "没有任务直接发送");
                sendStart = 0;
                pageCount = propNum;
                GiftTab giftTab = new GiftTab(propNum, whole, sb.toString(), users, gift, id, "0", start);
                giftTab.setPosition(isAllIn);
                pendingTasks.offerLast(giftTab);
                sendNextTask(sendStart, panel);
            }

        }
    }


    /**
     * Returns nothing; it only reloads the bag list through loadData.
     */
    @Override
    public void getPoolSize() {
        loadData();
    }

    /** Sends a backpack gift in a live room (liveId is the live's number). */
    public void sendBackpackGift(GiftProp gift, String roomId, String liveId, ArrayList<LiveUser> users, boolean qtd, int num, int sendAll, int allSelected, LiveRoomPanel panel, boolean hasTarget) {
        // A liveId that is null or not a decimal int becomes 0 instead of aborting the send.
        int id;
        try {
            id = Integer.parseInt(liveId);
        } catch (NumberFormatException e) {
            id = 0;
        }
        // Passes roomId as id and the parsed number as objId; qtd maps to isContinue, num to
        // propNum, sendAll to isAllIn and allSelected to start.
        onGiftListUpdated(gift, roomId, id, users, qtd, num, sendAll, allSelected, panel, hasTarget);
    }

    /** Puts a backpack item to use or out of use. */
    public void useGift(GiftProp prop, LiveRoomCallback callback) {
        // Delegates to bindData, so callback gets onLoaded as the request starts and onClose or
        // onError once it ends.
        bindData(prop, callback);
    }

    /**
     * Only loadData reads this path, so it must be set before loading, e.g. to
     * BAG_LIST_PATH_HUACONG or specialBagListPath.
     */
    public void setBagListPath(String path) {
        this.bagListPath = path;
    }
}
