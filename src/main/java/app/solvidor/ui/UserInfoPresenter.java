/*
 * Drives a profile form: it binds the form views, handles their clicks through onClick3 and
 * submits the profile. Back sends a local broadcast and closes the screen. The avatar opens a
 * pick-and-crop flow, the shuffle icon fills in a random nickname, and the birthday field opens a
 * wheel picker. Submit validates the form, then chains the requests: modifyUserInfo first, and on
 * its success both loadUserInfo and submitInviteCode start. loadUserInfo then hides the progress,
 * opens the main module, broadcasts login success and finishes the activity. The uid comes from
 * the launching intent's userId extra, and without it submit does nothing.
 */
package app.solvidor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.activities.ABActivity;
import syvelio.framework.view.image.CircleImageView;

import com.cyvaza.courtship.fs_login.R;
import com.cyvaza.live.flowers.resource.widget.wheelwidget.FlowersThreeWheelDialog;

import core.ui.base.listener.ClickListener;

import app.util.ActivityUtils;
import app.util.StringUtils;
import app.jump.IntentExtras;
import app.batch.factory.ModuleJump;
import app.solvidor.callback.NickNameCallback;

import app.live.util2.ToastUtils;
import app.live.util2.SpmReporter;
import app.live.util2.ImageLoader;
import app.imagecache.upload.PhotoUploader;
import app.imagecache.upload.UploadCallback;
import live.userinfo.bean.UserInfo;
import f.l.c.c.g.k.callback.UserInfoCallback;
import f.l.c.c.g.k.callback.ModifyUserInfoCallback;
import f.l.c.c.g.k.callback.InviteRecordCallback;
import f.l.c.c.g.k.api.HuacongApi;

import java.util.HashMap;
import java.util.Map;

public class UserInfoPresenter extends ClickListener {
    private HuacongApi profileApi;
    private LoginRequests loginApi;
    private ABActivity activity;
    private CircleImageView avatarView;
    private ImageView randomNickIcon;
    private EditText nicknameInput;
    private TextView birthdayView;
    private RadioGroup genderGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private EditText inviteCodeInput;
    private Button submitButton;
    private ImageView backButton;
    /**
     * Local path of the last cropped avatar. It starts empty and only the crop callback sets it.
     */
    private String avatarPath = "";
    /**
     * Taken from the launching intent. It stays null when the activity was invalid or had no
     * intent, and then submitProfile and loadUserInfo return early.
     */
    private String userId;
    public UserInfoPresenter(ABActivity activity, View parent) {
        this.activity = activity;
        loginApi = new LoginRequests();
        profileApi = new HuacongApi();

        if (!ActivityUtils.isActivityInvalid(activity)) {
            if (activity.getIntent() != null) {
                userId = IntentExtras.getString("userId", activity.getIntent());

            }
        }

        // parent must contain every id that bindViews looks up, because listeners are attached to
        // those views without null checks.
        bindViews(parent);
    }

    private void showBirthdayPicker(final Activity context, String itemDesc) {
        final FlowersThreeWheelDialog wheelDialog = new FlowersThreeWheelDialog(context, itemDesc);
        wheelDialog.setConfirmListener(new FlowersThreeWheelDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String constellation, String year, String month, String day) {
                // Joins the picked parts as year-month-day, so 1995, 06, 12 gives 1995-06-12. The
                // parts are used as plain strings, so any zero padding must come from the dialog.
                String date = String.format("%1$s-%2$s-%3$s", year, month, day);
                if (!ActivityUtils.isViewNull(birthdayView)) {
                    // The dark colour marks a chosen value; the gender buttons use the same colour
                    // when selected.
                    birthdayView.setTextColor(Color.parseColor("#333333"));
                    birthdayView.setText(date);
                }
                // The dialog is dismissed even when the birthday view is missing.
                wheelDialog.dismiss();
            }
        });

        wheelDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelDialog.dismiss();
            }
        });
        wheelDialog.setTitleText("请选择生日", "");
        wheelDialog.show();
    }


    private void bindViews(View parent) {
        backButton = parent.findViewById(R.id.user44_back);
        avatarView = parent.findViewById(R.id.user44_img);
        randomNickIcon = parent.findViewById(R.id.user44_shuf);
        nicknameInput = parent.findViewById(R.id.user44_nick);
        birthdayView = parent.findViewById(R.id.user44_tv_bir);
        genderGroup = parent.findViewById(R.id.user44_rg);
        maleButton = parent.findViewById(R.id.user44_m);
        femaleButton = parent.findViewById(R.id.user44_w);
        inviteCodeInput = parent.findViewById(R.id.user44_code);
        submitButton = parent.findViewById(R.id.post_edit);
        // The shuffle icon is hidden here, so its click branch runs only if the icon is made
        // visible again.
        randomNickIcon.setVisibility(View.GONE);


        backButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        randomNickIcon.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Only the text colours change here: the checked button turns dark and the other turns
        // light grey. Any other checked id leaves both colours unchanged.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.user44_m == checkedId) {
                    maleButton.setTextColor(Color.parseColor("#333333"));
                    femaleButton.setTextColor(Color.parseColor("#CBCBCB"));
                } else if (R.id.user44_w ==checkedId) {
                    maleButton.setTextColor(Color.parseColor("#CBCBCB"));
                    femaleButton.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
    }

    @Override
    public void onClick3(View clickView){


        // Compares the view id against each handled id in turn; any other id is ignored.
        if (R.id.user44_back == clickView.getId()) {
            if (!ActivityUtils.isActivityInvalid(activity)) {
                // The local broadcast is sent before finish, while the activity is still usable as
                // the context for LocalBroadcastManager.
                Intent intent = new Intent();
                intent.setAction("shan_yan_init_one_key");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                activity.finish();
            }

        } else if (R.id.user44_img == clickView.getId()) {
            // Only onCropped acts: it shows the cropped file locally. Picking, cancel, errors and
            // the upload response are all ignored.
            UploadCallback callback = new UploadCallback() {
                @Override
                public void onUploaded(String uploadResponse) {
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onPicked(String filePath) {

                }

                @Override
                public void onCropped(String filePath) {
                    // An empty path or a missing avatar view leaves both avatarPath and the
                    // displayed image unchanged.
                    if (StringUtils.isEmptyOrNull(filePath)) {
                        return;
                    }

                    if (ActivityUtils.isViewNull(avatarView)) {
                        return;
                    }

                    avatarPath = filePath;
                    ImageLoader.getInstance().loadImageForActivity(activity, filePath, R.drawable.bg_default_nor_6x, avatarView);
                }

                @Override
                public void onError(String errorMessage) {

                }
            };
            new PhotoUploader().startHeaderUpload(activity, callback, "上传头像", "-100");


        } else if (R.id.user44_shuf == clickView.getId()) {
            if (loginApi != null) {
                // On error the nickname field is left as it was, and no message is shown.
                loginApi.fetchRandomNickname(activity, new NickNameCallback() {
                    @Override
                    public void onNickName(String nickname) {
                        if (!ActivityUtils.isViewNull(nicknameInput)) {
                            nicknameInput.setText(nickname);
                        }
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            }

        } else if (R.id.user44_tv_bir == clickView.getId()) {


            // Passes the field's current text, which is either the placeholder or an earlier
            // choice, to the picker.
            String birthday = "";
            if (!ActivityUtils.isViewNull(birthdayView)) {
                birthday = birthdayView.getText().toString();
            }
            showBirthdayPicker(activity, birthday);
        } else if (R.id.post_edit == clickView.getId()) {
            // Validation shows its own toast on failure, so nothing is sent and no progress
            // appears.
            if (!validateForm()) {
                return;
            }
            submitProfile();
        }

    }


    private void showProgress() {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        activity.showLoading();
    }

    private void hideProgress() {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        activity.dismissLoading();
    }

    /**
     * Checks nickname, then birthday, then gender, and stops at the first empty one, so at most
     * one toast appears. The invite code is optional.
     */
    private boolean validateForm() {
        if (StringUtils.isEmptyOrNull(getNickname())) {
            ToastUtils.showToastTextSafe(activity,"昵称不能为空！");
            return false;
        }

        if (StringUtils.isEmptyOrNull(getBirthday())) {
            ToastUtils.showToastTextSafe(activity,"生日不能为空！");
            return false;
        }

        if (StringUtils.isEmptyOrNull(getGender())) {
            ToastUtils.showToastTextSafe(activity,"性别不能为空！");
            return false;
        }

        return true;
    }

    /**
     * 提交资料
     */
    private void submitProfile() {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }

        // A missing uid aborts silently: no toast and no progress indicator.
        if (StringUtils.isEmptyOrNull(userId)) {
            return;
        }

        if (profileApi != null) {
            // Each field is added only when non-empty. After validateForm, nickname, gender and
            // birthday are always present, while invite_code may be missing.
            Map<String, String> paramDict = new HashMap<>();
            paramDict.put("uid", userId);

            if (!StringUtils.isEmptyOrNull(getNickname())) {
                paramDict.put("nick_name", getNickname());
            }

            if (!StringUtils.isEmptyOrNull(getGender())) {
                paramDict.put("gender", getGender());
            }

            if (!StringUtils.isEmptyOrNull(getBirthday())) {
                paramDict.put("birthday", getBirthday());
            }

            if (!StringUtils.isEmptyOrNull(getInviteCode())) {
                paramDict.put("invite_code", getInviteCode());
            }


            // Progress is shown only once the request is about to go out. It is hidden again in
            // onError below or in loadUserInfo's callbacks.
            showProgress();

            profileApi.modifyUserInfo(activity, paramDict, new ModifyUserInfoCallback() {
                @Override
                public void onSuccess() {
                    // Both follow-up requests start without waiting for each other, and the invite
                    // code result does not affect navigation.
                    loadUserInfo();


                    //填写邀请码
                    submitInviteCode();


                }

                @Override
                public void onError(String message) {
                    if (activity != null) {
                        app.ui.util.ToastUtils.showShortToast(activity, message);
                    }
                    // On failure the user stays on the form with the server message, and can
                    // submit again.
                    hideProgress();

                }
            });
        }
    }

    /**
     * Sends the invite code on its own after the profile update. An empty code skips the call, and
     * both outcomes are ignored.
     */
    private void submitInviteCode() {
        String inviteCode = getInviteCode();
        if (StringUtils.isEmptyOrNull(inviteCode)) {
            return;
        }

        if (profileApi != null) {
            profileApi.saveInviteRecord(activity, inviteCode, "", new InviteRecordCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(String error) {
                }
            });
        }
    }

    private String getNickname() {
        if (ActivityUtils.isViewNull(nicknameInput)) {
            return "";
        }

        return nicknameInput.getText().toString();
    }


    private String getAvatarPath() {
        return avatarPath;
    }

    /**
     * The male button maps to "0" and the female button to "1". With neither checked the result is
     * "", which validateForm rejects.
     */
    private String getGender() {
        String gender = "";
        if (ActivityUtils.isViewNull(genderGroup)) {
            return "";
        }

        if (R.id.user44_m == genderGroup.getCheckedRadioButtonId()) {
            gender = "0";
        } else if (R.id.user44_w == genderGroup.getCheckedRadioButtonId()) {
            gender = "1";
        }

        return gender;
    }

    /**
     * Returns "" when the view is missing or still shows the placeholder, so an unpicked birthday
     * fails validation instead of being sent as text.
     */
    private String getBirthday() {
        if (ActivityUtils.isViewNull(birthdayView)) {
            return "";
        }

        String birthday = birthdayView.getText().toString();
        // 未选择时显示的占位文字
        if ("生日".equals(birthday)) {
            return "";
        }

        return birthday;
    }

    private String getInviteCode() {
        if (ActivityUtils.isViewNull(inviteCodeInput)) {
            return "";
        }

        return inviteCodeInput.getText().toString();
    }

    /*
     * 查询用户信息，成功后进入主页
     */
    private void loadUserInfo() {
        if (profileApi != null) {

            if (StringUtils.isEmptyOrNull(userId)) {
                return;
            }

            // The returned UserInfo is not used; success only acts as the signal to leave the
            // form.
            profileApi.queryUserInfoWithFields(activity, userId, true, new UserInfoCallback() {
                @Override
                public void onSuccess(UserInfo userInfoBean) {
                    // If the activity became invalid in the meantime, nothing happens, and that
                    // includes leaving the progress shown.
                    if (!ActivityUtils.isActivityInvalid(activity)) {

                        // The invite field is read again here, so a code typed after submit would
                        // suppress this event.
                        if (StringUtils.isEmptyOrNull(getInviteCode())){
                            SpmReporter.reportEvent8Extended(activity,"no_invite_code_018","注册完成未填邀请码","");
                        }
                        hideProgress();
                        // Order matters: hide progress, open the main module, broadcast
                        // action_login_success, and only then finish, so the activity is still
                        // valid as the context for the start and the broadcast.
                        ModuleJump.createByModuleId("Flowers_Main")
                                .startActivity(activity);
                        Intent intent = new Intent("action_login_success");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        activity.finish();
                    }
                }

                @Override
                public void onError(String message) {
                    // On error only the progress is hidden; the form stays open and submit can be
                    // retried.
                    hideProgress();
                }
            });
        }
    }

}
