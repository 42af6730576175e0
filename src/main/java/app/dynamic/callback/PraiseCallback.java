/*
 * Reports that a like succeeded, with its reward data, or that it failed.
 */
package app.dynamic.callback;

import com.cyvaza.live.flowers.dynamic.bean.PraiseRewardBean;

/**
 * 点赞回调
 */
public interface PraiseCallback {

    void OnPraiseSuccess(PraiseRewardBean rewardBean);

    void OnPraiseFail();

}
