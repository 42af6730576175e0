/*
 * Runs the profile-setup form. A TextWatcher on the nickname and age fields, and both sex buttons,
 * call updateSubmit, which enables submit only when isComplete holds and nothing is pending.
 * submit sends nickname, sex and the parsed age. On success it writes these values into the stored
 * UserInfoBean from UserInfoDao, applies userStatus and avatarUrl from the response, saves the
 * user and opens the main page. All failure callbacks go through failed, which clears the
 * submitting flag and shows the message.
 */
package com.cyvaza.courtship.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.dao.UserInfoDao;
import com.cyvaza.courtship.lib.framework.net.ApiConstants;
import com.cyvaza.courtship.lib.framework.net.RequestFactory;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.login.R;
import com.cyvaza.courtship.main.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：首次登录后完善资料（昵称、性别、年龄）。
 * <p>
 * 三项都填好（昵称 1~12 个字，年龄 18~80）后可提交；提交成功后更新当前用户（userStatus 变为 2），
 * 进入主页并广播 action_login_user_set_up_success（关闭登录页）。性别提交后不可修改。
 */
public class UserDataSetUpPresenter {

    /**
     * Inclusive age bounds checked by parseAge; MAX_NICKNAME limits the trimmed nickname length in
     * isComplete.
     */
    public static final int MIN_AGE = 18;
    public static final int MAX_AGE = 80;
    public static final int MAX_NICKNAME = 12;

    private final Activity activity;

    private final EditText nicknameEdit;

    private final EditText ageEdit;

    private final TextView maleView;

    private final TextView femaleView;

    private final TextView submitView;

    /** "m" 男，"f" 女，未选为 null */
    private String sex;

    /**
     * True while the setup request is pending; keeps submit disabled against double submission.
     */
    private boolean submitting;

    public UserDataSetUpPresenter(Activity activity, View rootView) {
        this.activity = activity;
        nicknameEdit = (EditText) rootView.findViewById(R.id.setup_nickname_edit);
        ageEdit = (EditText) rootView.findViewById(R.id.setup_age_edit);
        maleView = (TextView) rootView.findViewById(R.id.setup_sex_male);
        femaleView = (TextView) rootView.findViewById(R.id.setup_sex_female);
        submitView = (TextView) rootView.findViewById(R.id.setup_submit);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmit();
            }
        };
        nicknameEdit.addTextChangedListener(watcher);
        ageEdit.addTextChangedListener(watcher);
        maleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSex("m");
            }
        });
        femaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSex("f");
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Pre-fills the nickname from the stored user when there is one; sex and age are not
        // pre-filled.
        UserInfoBean user = UserInfoDao.getInstance().getUserInfo();
        if (user != null && user.getNickname() != null) {
            nicknameEdit.setText(user.getNickname());
        }
        // Computed after pre-filling, so a stored nickname alone still leaves submit disabled
        // until sex and age are set.
        updateSubmit();
    }

    private void selectSex(String sex) {
        this.sex = sex;
        // Only the chosen button is marked selected, so the two act as a radio pair.
        maleView.setSelected("m".equals(sex));
        femaleView.setSelected("f".equals(sex));
        updateSubmit();
    }

    /** @return 年龄，不是 18~80 的整数时为 -1 */
    static int parseAge(String text) {
        try {
            // Trims before parsing: " 25 " gives 25, while "17", "81", "25.5" or empty text give
            // -1.
            int age = Integer.parseInt(text.trim());
            return age >= MIN_AGE && age <= MAX_AGE ? age : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String nickname() {
        return nicknameEdit.getText().toString().trim();
    }

    private boolean isComplete() {
        String name = nickname();
        // Length counts chars of the trimmed text: 12 Chinese characters pass, 13 fail. Age only
        // needs to be positive, since parseAge returns -1 when it is out of range.
        return name.length() > 0 && name.length() <= MAX_NICKNAME && sex != null
                && parseAge(ageEdit.getText().toString()) > 0;
    }

    private void updateSubmit() {
        submitView.setEnabled(!submitting && isComplete());
    }

    private void submit() {
        // Shows which fields are needed instead of sending an incomplete form.
        if (!isComplete()) {
            Toast.makeText(activity, "请填写昵称、性别和年龄（18~80岁）", Toast.LENGTH_SHORT).show();
            return;
        }
        submitting = true;
        updateSubmit();
        // The values are captured in finals so that the success callback saves exactly what was
        // sent, even if the fields change meanwhile.
        final String name = nickname();
        final int age = parseAge(ageEdit.getText().toString());
        final String submitSex = sex;
        RequestFactory.create(activity, ApiConstants.USER_SET_UP)
                .addParam("nickname", name)
                .addParam("sex", submitSex)
                .addParam("age", age)
                .setRequestDesc("完善资料")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        UserInfoBean user = UserInfoDao.getInstance().getUserInfo();
                        // Without a stored user the response cannot be applied, so this goes
                        // through onFail, which re-enables the form.
                        if (user == null) {
                            onFail("登录已失效，请重新登录");
                            return;
                        }
                        user.setNickname(name);
                        user.setSex(submitSex);
                        user.setAge(String.valueOf(age));
                        // Status is set to 2 in case the response has no userStatus; a value in
                        // the response overrides it.
                        user.setUserStatus(2);
                        try {
                            JSONObject json = new JSONObject(data);
                            // Both response fields are optional. Unparsable data keeps the values
                            // set above, and the flow still continues.
                            if (json.has("userStatus")) user.setUserStatus(json.getInt("userStatus"));
                            if (json.has("avatarUrl")) user.setAvatarUrl(json.getString("avatarUrl"));
                        } catch (JSONException ignored) {
                        }
                        // Saved before the main page starts, because its match tab reads the
                        // stored user's sex.
                        UserInfoDao.getInstance().saveUserInfo(user);
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        // The broadcast is sent after the main page is started, and then this
                        // screen closes.
                        activity.sendBroadcast(new Intent("action_login_user_set_up_success"));
                        activity.finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        failed(msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        failed(msg);
                    }

                    @Override
                    public void onError(String msg) {
                        failed(msg);
                    }
                });
    }

    private void failed(String msg) {
        submitting = false;
        updateSubmit();
        // No toast is shown once the activity is closing. A null or empty message falls back to a
        // generic text.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, msg == null || msg.isEmpty() ? "提交失败，请重试" : msg, Toast.LENGTH_SHORT).show();
        }
    }
}
