/*
 * Edits the nickname. The constructor fills the editor from the stored current user and puts the
 * cursor at the end. save checks that the trimmed name has 1 to 12 characters and sends it as
 * nickname. On success it writes the name into the stored user and closes the page.
 * ImprovePersonalInfoPresenter.onResume reads that stored nickname when its page resumes.
 */
package com.cyvaza.courtship.user.presenter;

import android.app.Activity;
import android.widget.EditText;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean;
import com.cyvaza.courtship.lib.framework.db.user.CurrentUserManager;
import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;
import com.cyvaza.courtship.user.R;

/**
 * 描述：修改昵称：输入框里是当前昵称；保存时提交（1~12 个字），成功后更新本地的当前用户并关闭页面
 */
public class ModifyNamePresenter {

    public static final String MODIFY_PATH = "/hnlive/user/modify";

    private final Activity activity;

    private final EditText input;

    public ModifyNamePresenter(Activity activity) {
        this.activity = activity;
        TitleBar.setUp(activity, "修改昵称");
        input = activity.findViewById(R.id.lib_user_modify_name_input);
        // Read straight from the stored current user. A null nickname leaves the editor empty.
        String current = CurrentUserManager.getInstance().getCurrentUser().getNickname();
        if (current != null) {
            input.setText(current);
            input.setSelection(input.getText().length());
        }
        activity.findViewById(R.id.lib_user_modify_name_save).setOnClickListener(v -> save());
    }

    private void save() {
        final String name = input.getText().toString().trim();
        // The length counts Java chars. Example: "  abc  " trims to "abc" (3) and passes, while 13
        // characters are rejected. A character stored as a surrogate pair counts as 2.
        if (name.isEmpty() || name.length() > 12) {
            ToastUtil.show(activity, "昵称需为1~12个字");
            return;
        }
        ApiClient.create(activity, MODIFY_PATH)
                .withCommonParams()
                .addParam("nickname", name)
                .setRequestDesc("修改昵称")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        UserInfoBean user = CurrentUserManager.getInstance().getCurrentUser();
                        // The stored nickname changes only after the server has accepted it, so a
                        // failed request leaves it as it was.
                        user.setNickname(name);
                        CurrentUserManager.getInstance().setUser(user);
                        ToastUtil.show(activity, "昵称已修改");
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
