/*
 * Lets the current user edit the text stored under loveTypeDetails. A live counter shows the
 * editor's length out of MAX_LENGTH, and saving sends the trimmed text to the modify endpoint. The
 * constructor wires the counter watcher and the save button, shows the counter once, and then
 * starts the info request. That reply fills the editor only while it is still empty. A successful
 * save copies the new text into the locally stored current user, when there is one, and then
 * closes the page.
 */
package com.cyvaza.courtship.user.presenter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;
import com.cyvaza.courtship.user.R;

import org.json.JSONObject;

/**
 * 描述：我的理想型（loveTypeDetails，别人的资料页里显示为交友宣言）：打开时取我现在写的；保存时提交（1~MAX_LENGTH 个字），
 * 成功后更新本地的当前用户并关闭页面
 */
public class IdealTypePresenter {

    public static final String INFO_PATH = "/hnlive/user/info";

    public static final String MODIFY_PATH = "/hnlive/user/modify";

    /**
     * The counter shows the raw length with spaces, but save checks the trimmed length. So " a "
     * shows as 3 on screen and is accepted as 1 character.
     */
    public static final int MAX_LENGTH = 100;

    private final Activity activity;

    private final EditText input;

    private final TextView count;

    public IdealTypePresenter(Activity activity) {
        this.activity = activity;
        TitleBar.setUp(activity, "我的理想型");
        input = activity.findViewById(R.id.lib_user_ideal_type_input);
        count = activity.findViewById(R.id.lib_user_ideal_type_count);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs for the setText in load, so the counter follows both typing and
                // the loaded text.
                showCount();
            }
        });
        activity.findViewById(R.id.lib_user_ideal_type_save).setOnClickListener(v -> save());
        // The watcher fires only on changes, so this call sets the first value. An empty editor
        // shows "0/100".
        showCount();
        load();
    }

    private void showCount() {
        count.setText(input.getText().length() + "/" + MAX_LENGTH);
    }

    private void load() {
        ApiClient.create(activity, INFO_PATH)
                .withCommonParams()
                .setRequestDesc("我的理想型")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            // what the user typed in the meantime is kept
                            if (input.getText().length() == 0) {
                                // optString gives an empty string when the key is missing, which
                                // leaves the editor empty. The cursor is moved to the end so that
                                // typing continues after the loaded text.
                                input.setText(new JSONObject(data).optString("loveTypeDetails"));
                                input.setSelection(input.getText().length());
                            }
                        } catch (Exception e) {
                            // A malformed reply is only logged, and the editor keeps whatever it
                            // held.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void save() {
        final String text = input.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected. So is any text of 101 or more
        // characters after trimming. In both cases a toast is shown and no request is sent.
        if (text.isEmpty() || text.length() > MAX_LENGTH) {
            ToastUtil.show(activity, "理想型需为1~" + MAX_LENGTH + "个字");
            return;
        }
        ApiClient.create(activity, MODIFY_PATH)
                .withCommonParams()
                .addParam("loveTypeDetails", text)
                .setRequestDesc("保存我的理想型")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        UserInfoBean user = CurrentUserManager.getInstance().getCurrentUser();
                        // The local copy changes only after the server has accepted the text. With
                        // no stored user, the toast and the page close still happen.
                        if (user != null) {
                            user.setLoveTypeDetails(text);
                            CurrentUserManager.getInstance().setUser(user);
                        }
                        ToastUtil.show(activity, "已保存");
                        activity.finish();
                    }

                    @Override
                    public void onFinish(String error) {
                        // Only a non-null error is shown, and the page stays open so the user can
                        // try again.
                        if (error != null) {
                            ToastUtil.show(activity, error);
                        }
                    }
                });
    }
}
