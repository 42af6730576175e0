/*
 * Shows the avatar and phone verification states and opens the matching verification page. The
 * constructor first renders the stored current user, so the page is filled before any reply. Then
 * load fetches the info and passes it to keepServerUser, which merges and saves it, and the result
 * is rendered. For LifecycleOwner activities, an observer renders from the stored user again on
 * every ON_RESUME. keepServerUser is package-visible and is also used by
 * ImprovePersonalInfoPresenter.
 */
package com.cyvaza.courtship.user.presenter;

import android.app.Activity;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import syvelio.app.base.skin.BaseCache;
import syvelio.mage.jump.route.RouteJump;
import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;
import com.cyvaza.courtship.user.R;

/**
 * 描述：我的认证：头像认证和手机认证的状态（isAvatarAuth：1 已认证、2 审核中，其余未认证；phoneVerified 为 1 时显示
 * 已认证的手机号 protectPhone），点击进入对应的认证页。打开时从服务端取一次最新资料，回到页面时按本地资料刷新。
 */
public class MyVerificationPresenter {

    public static final String INFO_PATH = "/hnlive/user/info";

    private final Activity activity;

    private final TextView avatarState;

    private final TextView phoneState;

    public MyVerificationPresenter(Activity activity) {
        this.activity = activity;
        TitleBar.setUp(activity, "我的认证");
        avatarState = activity.findViewById(R.id.lib_user_my_verification_avatar_state);
        phoneState = activity.findViewById(R.id.lib_user_my_verification_phone_state);
        activity.findViewById(R.id.lib_user_my_verification_avatar)
                .setOnClickListener(v -> RouteJump.create("AvatarVerificationActivity").go(activity));
        // Phone status is read from the stored user at click time. A verified phone only shows a
        // toast and does not open the page.
        activity.findViewById(R.id.lib_user_my_verification_phone).setOnClickListener(v -> {
            if (isPhoneVerified(CurrentUserManager.getInstance().getCurrentUser())) {
                ToastUtil.show(activity, "手机号已认证");
            } else {
                RouteJump.create("PhoneAuthenticationActivity").go(activity);
            }
        });
        // Activities that are not LifecycleOwner get no refresh on resume. They are rendered only
        // here and after load.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    show(CurrentUserManager.getInstance().getCurrentUser());
                }
            });
        }
        show(CurrentUserManager.getInstance().getCurrentUser());
        load();
    }

    /** 换肤：状态文字用皮肤的次要文字色 */
    public void onSkinChanged(BaseCache<BaseCache<?>> skin) {
        if (skin != null) {
            avatarState.setTextColor(skin.getSecondaryTextColor());
            phoneState.setTextColor(skin.getSecondaryTextColor());
        }
    }

    private void load() {
        ApiClient.create(activity, INFO_PATH)
                .withCommonParams()
                .setRequestDesc("我的认证信息")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            // The merged user becomes the stored current user and is the one
                            // rendered.
                            show(keepServerUser(new JSONObject(data)));
                        } catch (JSONException e) {
                            ToastUtil.show(activity, "认证信息解析失败");
                        }
                    }

                    @Override
                    public void onFinish(String error) {
                        if (error != null) {
                            ToastUtil.show(activity, error);
                        }
                    }
                });
    }

    /** 服务端的资料并入本地的当前用户（token 等本地字段保留）并保存 */
    static UserInfoBean keepServerUser(JSONObject server) throws JSONException {
        UserInfoBean local = CurrentUserManager.getInstance().getCurrentUser();
        JSONObject merged = UserInfoDao.toJson(local);
        // Server keys overwrite local ones, and keys missing from the reply keep their local
        // values. Example: local {k:"x", nickname:"a"} and server {nickname:"b", isAvatarAuth:"1"}
        // merge to {k:"x", nickname:"b", isAvatarAuth:"1"}.
        for (Iterator<String> it = server.keys(); it.hasNext(); ) {
            String key = it.next();
            merged.put(key, server.get(key));
        }
        UserInfoBean user = UserInfoDao.fromJson(merged);
        // Saved before returning, so later reads of the current user see the merged data.
        CurrentUserManager.getInstance().setUser(user);
        return user;
    }

    private void show(UserInfoBean user) {
        // Only the strings "1" and "2" are recognised. Any other value, null included, shows 未认证.
        if ("1".equals(user.getIsAvatarAuth())) {
            avatarState.setText("已认证");
        } else if ("2".equals(user.getIsAvatarAuth())) {
            avatarState.setText("审核中");
        } else {
            avatarState.setText("未认证");
        }
        if (isPhoneVerified(user)) {
            String phone = user.getProtectPhone();
            // The phone is appended after a space only when it is non-empty.
            phoneState.setText(phone == null || phone.isEmpty() ? "已认证" : "已认证 " + phone);
        } else {
            phoneState.setText("未认证");
        }
    }

    static boolean isPhoneVerified(UserInfoBean user) {
        return "1".equals(user.getPhoneVerified());
    }
}
