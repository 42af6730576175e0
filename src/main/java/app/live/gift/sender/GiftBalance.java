/*
 * Observable holder of the gift balance. Each change made through setBalance or addBalance
 * notifies the registered data-set observers and then sends a local broadcast carrying the new
 * value in the "balance" extra, but only while the fragment is attached to a context. GiftSender
 * sets the balance from the server's account balance after each successful send.
 */
package app.live.gift.sender;

import android.content.Intent;
import android.database.DataSetObservable;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.framework.fragment.MageFragment;

/**
 * 礼物余额，变更时发送余额广播
 */
public class GiftBalance extends DataSetObservable {

    /**
     * 信息缓存
     */
    public double balance = 0;                // 当前余额
    private double lastBalance = -1;           // 上一次余额

    private MageFragment fragment;

    /**
     * The fragment may be null; notifyChanged then skips the broadcast but still notifies
     * observers.
     */
    public GiftBalance(MageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 获取当前余额
     */
    /** The balance (getBalance). */
    public double getAmount() {
        return getBalance();
    }

    public double getBalance() {
        return balance;
    }

    /**
     * 获取上一次余额
     */
    public double getLastBalance() {
        return lastBalance;
    }

    /**
     * 刷新余额
     */
    public void refresh() {
        reset();
    }

    public void reset(){

    }

    /**
     * 设置余额 刷新列表
     */
    public void setBalance(double balance) {
        this.balance = balance;
        notifyChanged();
    }

    /**
     * 追加余额 刷新列表
     */
    public void addBalance(int addBalance) {
        // The sum is clamped at zero: a balance of 5 with addBalance(-8) ends at 0, not -3.
        this.balance += addBalance;
        if (this.balance < 0) {
            this.balance = 0;
        }
        // 刷新余额
        notifyChanged();
    }

    @Override
    public void notifyChanged() {
        // Observers are told first, then the broadcast goes out with the already updated balance
        // field.
        super.notifyChanged();
        // 发送余额变更广播
        Fragment fragment = this.fragment;
        if (fragment != null && fragment.getContext() != null) {
            Intent intent = new Intent();
            intent.putExtra("balance", balance);
            intent.setAction("com.cyvaza.live.sdk.action.update.balance");
            LocalBroadcastManager.getInstance(this.fragment.getContext()).sendBroadcast(intent);
        }
    }
}
