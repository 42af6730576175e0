/*
 * Process-wide holder, created lazily, for the live room's fragment, user state, room listener and
 * three managers. setup stores the fragment and builds the balance, bag and prop managers. When
 * the current module is "my", it points them at their special endpoints, then calls
 * decreasePoolSize on each to start loading. release drops the static instance, so the next
 * getInstance returns a fresh, empty holder.
 */
package live.room.state;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;

import app.live.presenter.RoomPanelPresenter;
import gift.ui.callback.RoomChangeListener;
import live.gift.bag.BagGiftPresenter;
import live.gift.bag.BalanceManager;
import live.gift.bag.PropGiftSender;
import live.ui.LiveUiSdk;

/**
 * 简介: 管理类, 提供一些常用对象
 */
public class LiveRoomManager {
    private static LiveRoomManager sInstance = null;

    private PropGiftSender roomSocketManager;
    private BagGiftPresenter giftDataManager;
    private BalanceManager balanceManager;
    private RoomChangeListener roomListener;
    private LiveUserState userState;
    private LiveRoomFragment fragment;

    private LiveRoomManager() {
    }

    public static LiveRoomManager getInstance() {
        if (sInstance == null) {
            synchronized (LiveRoomManager.class) {
                if (sInstance == null) {
                    sInstance = new LiveRoomManager();
                }
            }
        }
        return sInstance;
    }

    public BagGiftPresenter getGiftDataManager() {
        return giftDataManager;
    }

    public BalanceManager getBalanceManager() {
        return balanceManager;
    }

    public RoomChangeListener getRoomListener() {
        return roomListener;
    }

    public PropGiftSender getRoomSocketManager() {
        return roomSocketManager;
    }

    public LiveUserState getUserState() {
        return userState;
    }

    public LiveRoomFragment getFragment() {
        return fragment;
    }

    public LiveRoomManager setup(LiveRoomFragment fragment, RoomPanelPresenter host) {
        // Stored first because BalanceManager's requests and broadcast read the fragment through
        // getInstance.
        this.fragment = fragment;
        balanceManager = new BalanceManager();
        giftDataManager = new BagGiftPresenter(host);
        roomSocketManager = new PropGiftSender(host);

        // The endpoint paths are swapped before the loads below, so the first requests already use
        // the special paths.
        if (LiveUiSdk.getCurrentModule().equals("my")) {
            roomSocketManager.setPropListUrl(PropGiftSender.specialPropListPath);
            roomSocketManager.setOrderWholeUrl(PropGiftSender.specialPropOrderPath);
        }

        if (LiveUiSdk.getCurrentModule().equals("my")) {
            giftDataManager.setBagListPath(BagGiftPresenter.specialBagListPath);
        }

        if (LiveUiSdk.getCurrentModule().equals("my")) {
            balanceManager.setApiPath(BalanceManager.specialAccountUrl);
        }


        // Each call starts that manager's first load; for BalanceManager it fetches the balance.
        roomSocketManager.decreasePoolSize();
        giftDataManager.decreasePoolSize();
        balanceManager.decreasePoolSize();
        return this;
    }

    public void release() {
        // Callers still holding the old instance keep its managers; only the fragment is cleared
        // on it.
        sInstance = null;
        fragment = null;
    }

    public void setRoomListener(RoomChangeListener listener) {
        roomListener = listener;
    }

    /**
     * Returns this so the call can be chained with setup.
     */
    public LiveRoomManager setUserState(LiveUserState userState) {
        this.userState = userState;
        return this;
    }
}
