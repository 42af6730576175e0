/*
 * Fills the "Me" tab of a fragment from the locally stored user and keeps its balance fresh. The
 * constructor binds the views, attaches a route to each entry row, shows the stored user, starts a
 * balance request and registers a lifecycle observer that shows the user again on every ON_RESUME.
 * A balance request writes the new value into the stored user and into the label, so a later
 * showUser call displays it too. handleCache recolors the page for a skin.
 */
package com.cyvaza.courtship.user.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import syvelio.app.base.cache.BaseCache;
import syvelio.mage.jump.route.RouteJump;
import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.ApiPath;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.ImageLoader;
import com.cyvaza.courtship.user.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;

/**
 * 描述："我的"页：头像、昵称、ID 和钻石余额，以及编辑资料、我的认证、邀请好友、如何成为牵线主持人、设置、关于我们的入口。
 * 余额在创建时取一次；收到余额变化的通知（onLiveEvent）时再取。页面每次回到前台时重新显示用户。
 */
public class UserCenterPresenter {

    private final Fragment fragment;

    private final View rootView;

    private final ImageView avatarView;

    private final TextView nicknameView;

    private final TextView uidView;

    private final TextView balanceView;

    public UserCenterPresenter(Fragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
        avatarView = (ImageView) rootView.findViewById(R.id.user_center_avatar);
        nicknameView = (TextView) rootView.findViewById(R.id.user_center_nickname);
        uidView = (TextView) rootView.findViewById(R.id.user_center_uid);
        balanceView = (TextView) rootView.findViewById(R.id.user_center_balance);
        bindEntry(R.id.user_center_edit_profile, "ImprovePersonalInfoActivity");
        bindEntry(R.id.user_center_verification, "MyVerificationActivity");
        bindEntry(R.id.user_center_invitation, "MyInvitationActivity");
        bindEntry(R.id.user_center_match_maker, "HowToBeMatchMakerActivity");
        bindEntry(R.id.user_center_settings, "SettingsActivity");
        bindEntry(R.id.user_center_about, "AboutUsActivity");
        showUser();
        loadBalance();
        // shown again each time the tab comes back (a nickname changed on another page)
        fragment.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            // Only redisplays the stored data; it does not request the balance again.
            if (event == Lifecycle.Event.ON_RESUME) showUser();
        });
    }

    private void bindEntry(int id, final String route) {
        View entry = rootView.findViewById(id);
        // A layout without this row is tolerated; the entry is just not bound.
        if (entry != null) {
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteJump.create(route).go(fragment);
                }
            });
        }
    }

    /** 显示当前用户（本地保存的资料） */
    public void showUser() {
        UserInfoBean user = UserInfoDao.getInstance().getUserInfo();
        // With no stored user, the views keep whatever they showed before.
        if (user == null) {
            return;
        }
        nicknameView.setText(user.getNickname());
        // A null uid shows as "ID: " with nothing after it.
        uidView.setText("ID: " + (user.getUid() == null ? "" : user.getUid()));
        // A null balance leaves the previous balance text in place, for example one set by
        // loadBalance.
        if (user.getBalance() != null) {
            balanceView.setText(formatBalance(user.getBalance()));
        }
        ImageLoader.getInstance().load(fragment, user.getAvatarUrl(), R.drawable.cs_icon_default_avatar_man, avatarView);
    }

    /** 余额变化的通知 */
    public void onLiveEvent() {
        loadBalance();
    }

    public void loadBalance() {
        final UserInfoBean user = UserInfoDao.getInstance().getUserInfo();
        // Skips the request when no user is stored or the fragment has no context, such as before
        // it is attached.
        if (user == null || fragment.getContext() == null) {
            return;
        }
        ApiClient.create(fragment.getContext(), ApiPath.ACCOUNT_INFO)
                .withCommonParams()
                .addParam("fields", "balance")
                .setRequestDesc("我的余额")
                .bindFragment(fragment)
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            // A missing balance field becomes "0"; the value is stored as the
                            // string the server sent and is formatted only for display.
                            String balance = new JSONObject(data).optString("balance", "0");
                            user.setBalance(balance);
                            // Saving the updated user lets showUser on the next resume show this
                            // balance instead of an older one.
                            UserInfoDao.getInstance().saveUserInfo(user);
                            balanceView.setText(formatBalance(balance));
                        } catch (JSONException ignored) {
                        }
                    }
                });
    }

    /** 余额取整显示，如 "128.6" 显示为 "129 钻石" */
    static String formatBalance(String balance) {
        try {
            // DecimalFormat("0") drops the fraction using its default half-even rounding, so
            // "128.5" gives "128" and "129.5" gives "130". Text that is not a number falls through
            // to "0 钻石".
            return new DecimalFormat("0").format(Double.parseDouble(balance)) + " 钻石";
        } catch (NumberFormatException e) {
            return "0 钻石";
        }
    }

    /** 换肤：页面背景和文字颜色 */
    public void handleCache(BaseCache cache) {
        if (cache == null) {
            return;
        }
        rootView.setBackgroundColor(cache.getPageBackgroundColor());
        nicknameView.setTextColor(cache.getTextColor());
        uidView.setTextColor(cache.getSecondaryTextColor());
        balanceView.setTextColor(cache.getTextColor());
    }
}
