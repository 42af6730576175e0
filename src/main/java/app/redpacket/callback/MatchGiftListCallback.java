/*
 * Delivers SignInDialogConfig entries with a message, or a failure; onSuccess and onError forward
 * to onSignListLoaded and onFailed.
 */
package app.redpacket.callback;

import flower.model.SignInDialogConfig;

import java.util.List;

/**
 * 类说明：获取礼物列表回调
 **/
public interface MatchGiftListCallback {
    void onSignListLoaded(List<SignInDialogConfig> signInDialogConfigList, String message);

    default void onSuccess(List<SignInDialogConfig> signInDialogConfigList, String message) { onSignListLoaded(signInDialogConfigList, message); }

    void onFailed(String errorMessage);

    default void onError(String errorMessage) { onFailed(errorMessage); }
}
