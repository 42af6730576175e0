/*
 * Keeps the user's account balance and reports each change in two ways: to registered
 * DataSetObservable observers, then as a local broadcast carrying the balance, sent only while
 * LiveRoomManager holds a fragment. The balance is fetched by POST from apiPath.
 * fetchAccountBalance routes the special path to fetchBalance, which reads the field balance; any
 * other path reads accountBalance. Each successful fetch also records lastBalance, which stays at
 * -1 until the first one. decreasePoolSize and refresh start a fetch, while reset and onDestroy
 * only zero the balance.
 */
package live.gift.bag;

import android.content.Intent;
import android.database.DataSetObservable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import org.json.JSONException;
import org.json.JSONObject;

import app.live.net.LiveHttpRequest;
import app.live.net.LiveResponseHandler2;
import app.live.net.RequestFactory;
import app.live.room.presenter.LiveEventHandler;
import live.room.state.LiveRoomManager;

public class BalanceManager extends DataSetObservable implements LiveEventHandler {
    public static String accountUrl = "hwroom/api/current/account";

    public static String specialAccountUrl = "server-center/api-huacong/api/special/current/account";

    public double balance = 0;
    /**
     * -1 marks that no fetch has succeeded yet; onDestroy and reset leave this value unchanged.
     */
    private double lastBalance = -1;
    private String apiPath = "hwroom/api/current/account";

    public double getBalance() {
        return balance;
    }

    public double getLastBalance() {
        return lastBalance;
    }

    /**
     * Sets the value directly, without the zero clamp that addBalance applies, then notifies.
     */
    public void setBalance(double balance) {
        this.balance = balance;
        notifyChanged();
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    /**
     * Clamps at zero, e.g. a balance of 5 with amount -8 gives -3, which is stored as 0.
     */
    public void addBalance(int amount) {
        balance += amount;
        if (balance < 0) {
            balance = 0;
        }
        notifyChanged();
    }


    @Override
    public void notifyChanged() {
        super.notifyChanged();
        // Observers are notified even when no fragment is set; only the broadcast is skipped,
        // because it needs the fragment's context.
        if (LiveRoomManager.getInstance().getFragment() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("balance", balance);
        intent.setAction("com.cyvaza.live.sdk.action.update.balance");
        LocalBroadcastManager.getInstance(LiveRoomManager.getInstance().getFragment().getContext()).sendBroadcast(intent);
    }

    @Override
    public boolean handleEvent(LiveEvent liveEvent) {
        return false;
    }

    @Override
    public void init() {

    }

    @Override
    public void getPoolSize() {

    }

    @Override
    public void decreasePoolSize() {
        // LiveRoomManager.setup calls this right after creating the manager, so it starts the
        // first balance request.
        fetchAccountBalance();
    }

    /** Asks the server for the balance again (the observers hear of it). */
    public void refresh() {
        fetchAccountBalance();
    }

    /** The last balance the server told, -1 while none came yet. */
    public double getBalanceStatus() {
        return lastBalance;
    }

    /** Drops the known balance (after a payment), so the next fetch tells the new one. */
    public void release() {
        reset();
    }

    @Override
    public void reset() {
        onDestroy();
        init();
    }

    @Override
    public void onDestroy() {
        balance = 0;
    }

    public void fetchBalance() {
        LiveHttpRequest req = (LiveHttpRequest) RequestFactory.newPostAt(apiPath).withFragment(LiveRoomManager.getInstance().getFragment()).setRequestDesc("更新用户账户余额");
        req.send(new LiveResponseHandler2() {
            @Override
            public void onSuccess(LiveHttpRequest liveHttpRequest, JSONObject jsonObject) {
                try {
                    // getDouble throws before the assignment when the field is missing, so a bad
                    // response leaves balance and lastBalance unchanged and sends no notification.
                    balance = jsonObject.getDouble("balance");
                    lastBalance = updateLastBalance(BalanceManager.this, balance);
                    notifyChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void fetchAccountBalance() {
        // The special endpoint answers with a different field name, so it has its own response
        // handler.
        if (specialAccountUrl.equals(apiPath)) {
            fetchBalance();
            return;
        }

        LiveHttpRequest req = (LiveHttpRequest) RequestFactory.newPostAt(apiPath).withFragment(LiveRoomManager.getInstance().getFragment()).setRequestDesc("更新用户账户余额");
        req.send(new LiveResponseHandler2() {
            @Override
            public void onSuccess(LiveHttpRequest liveHttpRequest, JSONObject jsonObject) {
                try {
                    balance = jsonObject.getDouble("accountBalance");
                    lastBalance = updateLastBalance(BalanceManager.this, balance);
                    notifyChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets lastBalance and returns the same value, so the callbacks can assign it in one
     * expression.
     */
    public static double updateLastBalance(BalanceManager balanceManager, double d) {
        balanceManager.lastBalance = d;
        return d;
    }
}
