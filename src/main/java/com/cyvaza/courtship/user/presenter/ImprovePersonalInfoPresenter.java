/*
 * Edits eight profile fields kept in parallel arrays, where index i of INPUT_IDS, FIELDS and
 * LABEL_IDS describes the same field. load fills each input and records the server value in
 * loaded. save adds only the fields whose trimmed input differs from loaded to one modify request.
 * On success, the reply is merged into the stored user through
 * MyVerificationPresenter.keepServerUser. Clicking the nickname input opens the name page, and
 * onResume copies the stored nickname back afterwards. Two other rows open the ideal-type and
 * mate-selection pages.
 */
package com.cyvaza.courtship.user.presenter;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import syvelio.app.base.skin.AppSkin;
import syvelio.mage.jump.route.RouteJump;
import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.net.request.ApiRequest;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;
import com.cyvaza.courtship.user.R;

import org.json.JSONObject;

/**
 * 描述：完善个人资料：昵称、年龄、身高、学历、职业、收入、婚姻状况、城市。打开时取我现在的资料；
 * 保存时检查后提交改过的项，成功后把服务端的资料并入本地的当前用户并关闭页面。
 * 点昵称进入修改昵称页（回来时显示改好的昵称），"我的理想型""择偶要求"进入各自的页面
 */
public class ImprovePersonalInfoPresenter {

    public static final String INFO_PATH = "/hnlive/user/info";

    public static final String MODIFY_PATH = "/hnlive/user/modify";

    /** 输入框 id 与服务端字段一一对应 */
    private static final int[] INPUT_IDS = {R.id.lib_user_improve_nickname, R.id.lib_user_improve_age,
            R.id.lib_user_improve_height, R.id.lib_user_improve_education, R.id.lib_user_improve_professional,
            R.id.lib_user_improve_income, R.id.lib_user_improve_mate_status, R.id.lib_user_improve_city};

    /**
     * The order must match INPUT_IDS and LABEL_IDS. Index 0 must stay "nickname", because the
     * constructor's click handler and onResume address that field by index 0.
     */
    private static final String[] FIELDS = {"nickname", "age", "height", "education", "professional",
            "income", "mateStatus", "cityName"};

    private static final int[] LABEL_IDS = {R.id.lib_user_improve_nickname_label, R.id.lib_user_improve_age_label,
            R.id.lib_user_improve_height_label, R.id.lib_user_improve_education_label,
            R.id.lib_user_improve_professional_label, R.id.lib_user_improve_income_label,
            R.id.lib_user_improve_mate_status_label, R.id.lib_user_improve_city_label};

    private final Activity activity;

    private final EditText[] inputs = new EditText[INPUT_IDS.length];

    /** 服务端现在的值，保存时只提交改过的项 */
    private final String[] loaded = new String[INPUT_IDS.length];

    public ImprovePersonalInfoPresenter(Activity activity) {
        this.activity = activity;
        TitleBar.setUp(activity, "完善个人资料");
        for (int i = 0; i < INPUT_IDS.length; i++) {
            inputs[i] = activity.findViewById(INPUT_IDS[i]);
        }
        activity.findViewById(R.id.lib_user_improve_save).setOnClickListener(v -> save());
        // inputs[0] is the nickname field because FIELDS[0] is "nickname".
        inputs[0].setOnClickListener(v -> RouteJump.create("ModifyNameActivity").go(activity));
        activity.findViewById(R.id.lib_user_improve_ideal_type).setOnClickListener(
                v -> RouteJump.create("IdealTypeActivity").go(activity));
        activity.findViewById(R.id.lib_user_improve_mate_selection).setOnClickListener(
                v -> RouteJump.create("MateSelectionActivity").go(activity));
        load();
    }

    /** 回到本页：修改昵称页已在服务端改好昵称，显示当前用户的昵称 */
    public void onResume() {
        UserInfoBean user = CurrentUserManager.getInstance().getCurrentUser();
        // The field is replaced only after the profile has been loaded. loaded[0] is updated as
        // well, so a nickname already changed on the name page is not sent again as a change on
        // save.
        if (loaded[0] != null && user != null && user.getNickname() != null) {
            loaded[0] = user.getNickname();
            inputs[0].setText(loaded[0]);
        }
    }

    /** 换肤：标签用皮肤的主文字色，输入用第二文字色，页面用皮肤的背景色 */
    public void update(AppSkin<? extends AppSkin<?>> skin) {
        // With a null skin the current colours are left as they are.
        if (skin == null) {
            return;
        }
        activity.findViewById(R.id.lib_user_improve_root).setBackgroundColor(skin.getPageBackgroundColor());
        // Index i pairs a label with its input, so both id arrays must have the same length and
        // order.
        for (int i = 0; i < LABEL_IDS.length; i++) {
            ((TextView) activity.findViewById(LABEL_IDS[i])).setTextColor(skin.getTextColor());
            inputs[i].setTextColor(skin.getSecondaryTextColor());
        }
    }

    private void load() {
        ApiClient.create(activity, INFO_PATH)
                .withCommonParams()
                .setRequestDesc("个人资料")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            show(new JSONObject(data));
                        } catch (Exception e) {
                            e.printStackTrace();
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

    private void show(JSONObject json) {
        for (int i = 0; i < FIELDS.length; i++) {
            // optString returns "" for a missing key. After one successful load, every loaded
            // entry is therefore non-null.
            loaded[i] = json.optString(FIELDS[i]);
            inputs[i].setText(loaded[i]);
        }
    }

    private void save() {
        // All changed fields go into this one request. If validation fails or nothing changed, the
        // method returns before send is called.
        ApiRequest request = ApiClient.create(activity, MODIFY_PATH).withCommonParams();
        int changed = 0;
        for (int i = 0; i < FIELDS.length; i++) {
            String value = inputs[i].getText().toString().trim();
            // Before any load, a null entry counts as empty, so only non-empty inputs count as
            // changes. Example: loaded "25" and input " 25 " trims to "25", which is equal, so the
            // field is skipped.
            if (value.equals(loaded[i] == null ? "" : loaded[i])) {
                continue;
            }
            // The nickname rule is checked only when the nickname changed. Example: loaded "abc"
            // and a cleared input gives "" and the toast. A 13-character name is also rejected,
            // and the request is abandoned.
            if ("nickname".equals(FIELDS[i]) && (value.isEmpty() || value.length() > 12)) {
                ToastUtil.show(activity, "昵称需为1~12个字");
                return;
            }
            request.addParam(FIELDS[i], value);
            changed++;
        }
        // changed counts the added fields. Zero means every input matched its loaded value.
        if (changed == 0) {
            ToastUtil.show(activity, "资料没有改动");
            return;
        }
        request.setRequestDesc("保存个人资料")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            // The server's reply overwrites matching keys of the stored user. If
                            // parsing fails it is only logged, and the success toast and page
                            // close still follow.
                            MyVerificationPresenter.keepServerUser(new JSONObject(data));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ToastUtil.show(activity, "资料已保存");
                        activity.finish();
                    }

                    @Override
                    public void onFinish(String error) {
                        if (error != null) {
                            ToastUtil.show(activity, error);
                        }
                    }
                });
    }
}
