/*
 * Reward claim outcomes; RoundInfoController calls one per non-null response.
 */
package app.redpacket.callback;

/**
 * 类说明：红包领取状态回调
 **/
public interface RewardStateCallback {
    void onRewardSuccess();

    void onRewardFailure();
}
