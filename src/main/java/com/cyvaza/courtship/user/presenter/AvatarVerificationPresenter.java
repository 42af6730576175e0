/*
 * Runs the avatar-verification page. The constructor binds the views, loads the current avatar,
 * wires the submit button and shows the current status. submit first checks for a real avatar,
 * then disables the button and posts the avatar URL. On success the answer is stored through
 * MyVerificationPresenter.keepServerUser, and the returned user is shown again; on error the
 * button is enabled again. The layout must contain the state and submit views, and a current user
 * must exist, because they are used without checks.
 */
package com.cyvaza.courtship.user.presenter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.ImageLoader;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;
import com.cyvaza.courtship.user.R;

/**
 * 描述：头像认证：显示当前头像和认证状态（isAvatarAuth：1 已认证、2 审核中，其余未认证），把当前头像提交认证
 * （默认头像不能提交）；提交后状态为审核中。
 */
public class AvatarVerificationPresenter {

    public static final String AVATAR_AUTH_PATH = "/hnlive/user/avatarAuth";

    private final Activity activity;

    private final TextView state;

    private final TextView submit;

    public AvatarVerificationPresenter(Activity activity) {
        this.activity = activity;
        TitleBar.setUp(activity, "头像认证");
        state = activity.findViewById(R.id.lib_user_avatar_verification_state);
        submit = activity.findViewById(R.id.lib_user_avatar_verification_submit);
        // The current user is dereferenced at once, so this constructor requires a logged-in user.
        UserInfoBean user = CurrentUserManager.getInstance().getCurrentUser();
        ImageLoader.getInstance().load(activity, user.getAvatarUrl(), R.drawable.cs_icon_default_avatar_man,
                (ImageView) activity.findViewById(R.id.lib_user_avatar_verification_avatar));
        submit.setOnClickListener(v -> submit());
        show(user);
    }

    private void show(UserInfoBean user) {
        String auth = user.getIsAvatarAuth();
        state.setText("1".equals(auth) ? "已认证" : "2".equals(auth) ? "审核中" : "未认证");
        // The button is enabled only when the status is neither "1" nor "2"; "0", null or any
        // other value allows a submission.
        submit.setEnabled(!"1".equals(auth) && !"2".equals(auth));
    }

    private void submit() {
        UserInfoBean user = CurrentUserManager.getInstance().getCurrentUser();
        // A default avatar (isDefAvatar 1) or an empty URL is rejected before any request is sent.
        if (user.getIsDefAvatar() == 1 || user.getAvatarUrl() == null || user.getAvatarUrl().isEmpty()) {
            ToastUtil.show(activity, "请先上传本人真实头像");
            return;
        }
        // The button is disabled before sending so that repeated taps cannot post twice. On
        // success, show decides its state; only the error path in onFinish enables it again.
        submit.setEnabled(false);
        ApiClient.create(activity, AVATAR_AUTH_PATH)
                .withCommonParams()
                .addParam("avatarUrl", user.getAvatarUrl())
                .setRequestDesc("头像认证")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            // For example, an answer whose isAvatarAuth is "2" shows "审核中" and
                            // keeps the button disabled.
                            show(MyVerificationPresenter.keepServerUser(new JSONObject(data)));
                        } catch (JSONException e) {
                            ToastUtil.show(activity, "认证信息解析失败");
                        }
                        // This line is outside the try, so the toast also follows the
                        // parse-failure toast.
                        ToastUtil.show(activity, "已提交，请等待审核");
                    }

                    @Override
                    public void onFinish(String error) {
                        // Enabling the button again lets the user retry after a failed request.
                        if (error != null) {
                            submit.setEnabled(true);
                            ToastUtil.show(activity, error);
                        }
                    }
                });
    }
}
