/*
 * Reuses the whole one-key login flow of OneKeyLoginPresenter, which starts from its constructor,
 * and supplies its own openPhoneLogin for the phone-login link on the auth page.
 */
package app.solvidor.ui;

import syvelio.app.base.activities.ABActivity;

import app.batch.factory.CmdJump;
import app.util.ActivityUtils;

/**
 * Fallback 一键登录
 */
public class OneKeyFallbackPresenter extends OneKeyLoginPresenter {

    private static final String TAG4 = "ShanYanLogin";

    public OneKeyFallbackPresenter(ABActivity activity) {
        super(activity);
    }

    /**
     * 跳转至 FS手机号码登录页面
     */
    @Override
    public void openPhoneLogin() {

        if (ActivityUtils.isActivityInvalid(activity))
            return;

        // Runs only when ActivityUtils does not report the host as invalid.
        CmdJump.createJumpFromCmd("FSPhoneLoginActivity").startActivity(activity);

    }

}
