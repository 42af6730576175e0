package app.redpacket.callback;

import flower.model.SignInDialogConfig;

import java.util.List;

/**
 * 类说明：获取礼物列表回调
 **/
public interface MatchGiftListCallback {
    void onSuccess(List<SignInDialogConfig> signInDialogConfigList, String message);

    void onError(String errorMessage);
}
