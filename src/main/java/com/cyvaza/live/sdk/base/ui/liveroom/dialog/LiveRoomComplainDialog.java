/*
 * Shows an in-room report dialog: the user picks one of five report types, then submitting fetches
 * a list of violation screenshots from the room's report-list loader, uploads them one at a time,
 * and posts the report with the returned image codes. Control passes through callbacks rather than
 * return values. onClick starts loadSnapshots, whose loader callback fills pendingImages and calls
 * uploadNextImage. Each ImageUploader result re-enters uploadNextImage until the queue drains,
 * then submitComplaint sends the report and dismisses. dismiss nulls fragment, user and both
 * collections, so a late upload callback stops at submitComplaint's early return.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.mage.utils.JsonUtils;
import syvelio.mage.util.StringUtils;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomActivity;
import com.cyvaza.live.sdk.base.ui.liveroom.LiveRoomFragment;
import com.cyvaza.live.sdk.base.ui.liveroom.bean.ComplainImage;
import com.cyvaza.live.sdk.base.ui.liveroom.presenter.ComplainSubmitter;
import com.cyvaza.live.sdk.base.ui.liveroom.presenter.module.ReportListLoader;
import com.cyvaza.live.sdk.base.ui.utils.ImageUploader;
import com.cyvaza.live.sdk.base.ui.utils.LoadingDialog;
import com.cyvaza.live.sdk.base.ui.utils.ToastUtils;
import com.cyvaza.live.sdk.base.ui.utils.UploadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间内举报对话框
 */

public class LiveRoomComplainDialog extends LiveBaseDialog implements View.OnClickListener, ImageUploader.UploadCallback {

    /**
     * Host fragment. It supplies the activity context and resources and, when it is a
     * LiveRoomFragment, the room controller. dismiss sets it to null, and later callbacks test for
     * that.
     */
    private Fragment fragment;

    /**
     * Its id is sent first in the report and is the id checked by getUserStatus. dismiss sets it
     * to null.
     */
    private LiveUser user;

    private ImageView closeButton; // 关闭按钮

    private RadioGroup reportTypeGroup; // 举报类型单选框group
    private RadioButton advertisingButton; // 广告欺骗
    private RadioButton pornographicButton; // 淫秽色情
    private RadioButton abuseButton; // 骚扰谩骂
    private RadioButton politicsButton; // 反动政治
    private RadioButton otherButton; // 其他内容

    private Button submitButton; // 提交按钮

    /**
     * Screenshots still to upload, in FIFO order; poll takes the head and returns null when empty.
     * Each submit refills it.
     */
    private ImageUploader imageUploader; // 图片上传工具
    // 需要上传的图片
    private ConcurrentLinkedQueue<ComplainImage> pendingImages;
    // 已经上传好的图片
    private List<ComplainImage> uploadedImages;

    private LoadingDialog loadingDialog;

    /**
     * May be null. It is notified after the report result arrives, once the dialog has been
     * dismissed.
     */
    private final LiveRoomComplainDialog.ComplainCallback callback;

    /**
     * The dialog calls onComplainFinished, whose default forwards to onComplainDone, so an
     * implementer may override either one.
     */
    public interface ComplainCallback {
        /** The report went out (the user card's name for it). */
        void onComplainDone();

        default void onComplainFinished() {
            onComplainDone();
        }
    }

    /**
     * Takes its context from fragment.getActivity(), so the fragment must be attached when the
     * dialog is built.
     */
    public LiveRoomComplainDialog(@NonNull Fragment fragment, LiveUser user, LiveRoomComplainDialog.ComplainCallback callback) {
        super(fragment.getActivity(), R.style.live_ui_base_PurchaseGurardDialog);
        this.fragment = fragment;
        this.user = user;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_base_room_complain_dialog);
        initViews();
        initUploader();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        closeButton = findViewById(R.id.live_room_complain_close); // 窗口关闭按钮

        reportTypeGroup = findViewById(R.id.live_room_radiogroup);
        advertisingButton = findViewById(R.id.live_room_advertising_fraud); // 举报类型 广告欺骗
        pornographicButton = findViewById(R.id.live_room_pornographic_fraud); // 举报类型 淫秽色情
        abuseButton = findViewById(R.id.live_room_abuse_fraud); // 举报类型 骚扰谩骂
        politicsButton = findViewById(R.id.live_room_politics_fraud); // 举报类型 反动政治
        otherButton = findViewById(R.id.live_room_other_fraud); // 举报类型 其他内容

        submitButton = findViewById(R.id.live_room_complain_submit); // 提交按钮

        // 监听单选框变化设置举报类型
        reportTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // RadioGroup only toggles check state, so each change restyles all five buttons. The
            // checked one gets the checked background, the BubbleStyler tint and the theme text
            // colour; the rest return to the normal background and grey text. This handler is also
            // the only place that makes submit clickable again.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //选择类型后恢复按钮
                submitButton.setClickable(true);
                //设置提交按钮的可用样式
                submitButton.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_room_complain_submit_bg));
                submitButton.setTextColor(fragment.getResources().getColor(R.color.live_ui_base_color_ffffff));
                BubbleStyler.tintButton(submitButton);
                if (advertisingButton.isChecked()) {
                    advertisingButton.setBackgroundResource(R.drawable.live_ui_base_room_complain_radiobutton_checked_bg);
                    BubbleStyler.tintChecked(advertisingButton, getContext());
                    advertisingButton.setTextColor(LiveSdkManager.getInstance().getThemeColor()); // 如果被选中，设置主题色的文字
                } else {
                    advertisingButton.setBackgroundResource(R.drawable.live_ui_base_room_complain_radiobutton_normal_bg);
                    advertisingButton.setTextColor(getContext().getResources().getColor(R.color.live_ui_base_color_555555));
                }

                if (pornographicButton.isChecked()) {
                    pornographicButton.setBackgroundResource(R.drawable.live_ui_base_room_complain_radiobutton_checked_bg);
                    BubbleStyler.tintChecked(pornographicButton, getContext());
                    pornographicButton.setTextColor(LiveSdkManager.getInstance().getThemeColor());
                } else {
                    pornographicButton.setBackgroundResource(R.drawable.live_ui_base_room_complain_radiobutton_normal_bg);
                    pornographicButton.setTextColor(getContext().getResources().getColor(R.color.live_ui_base_color_555555));
                }

                if (abuseButton.isChecked()) {
                    abuseButton.setBackgroundResource(R.drawable.live_ui_base_room_complain_radiobutton_checked_bg);
                    BubbleStyler.tintChecked(abuseButton, getContext());
                    abuseButton.setTextColor(LiveSdkManager.getInstance().getThemeColor());
                } else {
                    abuseButton.setBackgroundResource(R.drawable.live_ui_base_room_complain_radiobutton_normal_bg);
                    abuseButton.setTextColor(getContext().getResources().getColor(R.color.live_ui_base_color_555555));
                }

                if (politicsButton.isChecked()) {
                    politicsButton.setBackgroundResource(R.drawable.live_ui_base_room_complain_radiobutton_checked_bg);
                    BubbleStyler.tintChecked(politicsButton, getContext());
                    politicsButton.setTextColor(LiveSdkManager.getInstance().getThemeColor());
                } else {
                    politicsButton.setBackgroundResource(R.drawable.live_ui_base_room_complain_radiobutton_normal_bg);
                    politicsButton.setTextColor(getContext().getResources().getColor(R.color.live_ui_base_color_555555));
                }

                if (otherButton.isChecked()) {
                    otherButton.setBackgroundResource(R.drawable.live_ui_base_room_complain_radiobutton_checked_bg);
                    BubbleStyler.tintChecked(otherButton, getContext());
                    otherButton.setTextColor(LiveSdkManager.getInstance().getThemeColor());
                } else {
                    otherButton.setBackgroundResource(R.drawable.live_ui_base_room_complain_radiobutton_normal_bg);
                    otherButton.setTextColor(getContext().getResources().getColor(R.color.live_ui_base_color_555555));
                }
            }
        });

        closeButton.setOnClickListener(this);
        // Submit starts non-clickable, so a report type has been checked before getReportType can
        // run.
        submitButton.setOnClickListener(this);

        //选择举报类型之前，按钮不可点击
        submitButton.setClickable(false);
    }

    /**
     * Creates both image collections and registers this dialog as the uploader's callback;
     * onCreate runs it before any click can reach onClick.
     */
    private void initUploader() {
        pendingImages = new ConcurrentLinkedQueue<>();
        uploadedImages = new ArrayList<>();
        imageUploader = new ImageUploader();
        imageUploader.setCallback(this);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == submitButton) {
            // Submit stays blocked until the next radio change, so a second tap can't start a
            // parallel upload chain. Both collections are emptied so images from an earlier
            // attempt aren't sent twice.
            submitButton.setClickable(false);
            // 如果原来已经上传过，清空原来的数据,每次点击提交都要重新获取图片
            if (uploadedImages != null && !uploadedImages.isEmpty()) {
                uploadedImages.clear();
            }
            if (pendingImages != null && !pendingImages.isEmpty()) {
                pendingImages.clear();
            }
            // 获取违规截屏图片，上传至服务器，拿到这些数据，然后再请求举报接口
            loadSnapshots();
        }
    }

    /**
     * 请求接口，获取需要上传违规截屏的图片。
     */
    private void loadSnapshots() {
        // Only a LiveRoomActivity exposes the report-list loader; with any other host activity no
        // list is requested and nothing further happens.
        if (fragment.getActivity() instanceof LiveRoomActivity) {
            // 可以获取截屏图片，开始请求 直播间内举报列表，获取需要上传的图片数据
            ((LiveRoomActivity) fragment.getActivity()).getRoomFragment().getController().getReportListLoader().loadReportList(new ReportListLoader.ListCallback() {
                @Override
                public void onReportListLoaded(JSONArray data) {
                    // Each entry becomes a ComplainImage, queued in array order, and an entry that
                    // fails to parse is skipped. With an empty array the queue stays empty and
                    // uploadNextImage submits at once without images.
                    int len = data.length();
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            ComplainImage image = new ComplainImage();
                            try {
                                JSONObject obj = data.getJSONObject(i);
                                // 每张截图都关联对应用户的uid
                                String uid = JsonUtils.getString("uid", obj);
                                String snapshotPath = JsonUtils.getString("snapshotPath", obj);
                                image.setUid(uid);
                                image.setSnapshotPath(snapshotPath);
                                pendingImages.offer(image);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // 开始上传图片，没有图片时直接请求举报接口
                    uploadNextImage();
                }
            });
        }
    }

    /**
     * 把需要上传的直播房间内违规截屏图片提交给服务器
     */
    private void uploadNextImage() {
        // Uploads only the head of the queue. The next upload is started from onImageUploaded or
        // onUploadFailed, so uploads run strictly one after another.
        if (pendingImages != null && !pendingImages.isEmpty()) {
            ComplainImage image =        pendingImages.poll();
            if (image != null && !StringUtils.isEmpty(image.getSnapshotPath())) {
                File fileImg = new File(image.getSnapshotPath());
                imageUploader.upload(image, com.cyvaza.live.sdk.base.ui.http.HttpRequest.resolve("hylive/file/uploadCommon"), fileImg, "1", fragment.getActivity());
            } else {
                // 任务异常情况，直接请求举报接口
                Log.d("LiveRoomComplainDialog", "任务异常情况，直接请求举报接口-1");
                // A polled entry without a snapshot path ends the chain. The report goes out with
                // whatever has uploaded so far, and entries still queued are not uploaded.
                submitComplaint();
            }
        } else {
            // 任务异常情况，直接请求举报接口
            Log.d("LiveRoomComplainDialog", "任务异常情况，直接请求举报接口-2");
            submitComplaint();
        }
    }

    /**
     * 遍历已上传的图片，取得uid和imgCode拼装成一个json数组
     */
    private String buildImageInfoJson() {
        // Returns an empty string, not "[]", when nothing has uploaded. Example: two successful
        // uploads give [{"uid":"7","imgCode":"c1"},{"uid":"9","imgCode":"c2"}], in
        // upload-completion order.
        if (uploadedImages == null || uploadedImages.isEmpty()) {
            return "";
        }
        JSONArray resultJson = new JSONArray();
        try {
            for (int i = 0; i < uploadedImages.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("uid", uploadedImages.get(i).getUid());
                obj.put("imgCode", uploadedImages.get(i).getImgCode());
                resultJson.put(obj);
            }
        } catch (JSONException e) {
            // Any put failure drops the whole array, and the report is sent with an empty string.
            e.printStackTrace();
            return "";
        }
        return resultJson.toString();
    }

    /**
     * 提交举报信息
     */
    private void submitComplaint() {
        if (fragment == null || user == null) {
            // Dismissed before the uploads finished; nothing is submitted.
            return;
        }
        // liveImgInfo 为 {uid, imgCode} 组成的json数组，没有上传图片时为空字符串。
        // uid为违规截屏是某人的uid，imgCode为上传图片后服务器返回的图片标识。

        String liveImgInfo = buildImageInfoJson();
        Log.d("LiveRoomComplainDialog", "liveImgInfo >>>>>>>> " + liveImgInfo);
        String reportType = getReportType();
        String userStatus = getUserStatus();
        // Arguments go in this order: user id, anchor id, type code, room id, status code, image
        // JSON. The result arrives asynchronously in onSubmitResult.
        new ComplainSubmitter().submit(fragment, user.getUserId(), getTargetUserId(), reportType, getRoomId(), userStatus, liveImgInfo, new ComplainSubmitter.SubmitCallback() {
            @Override
            public void onSubmitResult(String error) {
                if (fragment == null) {
                    // Dismissed before the result arrived; no toast is shown.
                } else if (!StringUtils.isEmpty(error)) {
                    ToastUtils.showToast(fragment.getActivity(), error);
                } else {
                    ToastUtils.showToast(fragment.getActivity(), "举报成功");
                }
                // Runs after the toast because dismiss nulls fragment, which the toast needs for
                // its activity. The callback below fires whether or not an error was shown.
                dismiss();
                if (callback != null) {
                    callback.onComplainFinished();
                }
            }
        });
    }

    private String getUserStatus() {
        // 在线为1，骚扰嫌疑为3，其余为2；不在直播间Fragment中时为0
        String status = "0";
        if (fragment instanceof LiveRoomFragment) {
            LiveRoomFragment roomFragment = (LiveRoomFragment) fragment;
            boolean isAnchorOnline = roomFragment.getController().isOnline(user.getUserId());
            boolean isHarassmentSuspect = roomFragment.getController().isHarassmentSuspect(user.getUserId());
            // Online is tested first, so a user who is online and also a suspect gets "1". Offline
            // and suspect gives "3"; offline and not suspect gives "2".
            status = isAnchorOnline ? "1" : isHarassmentSuspect ? "3" : "2";
        }
        return status;
    }

    private String getReportType() {
        // Matches the checked button's displayed text, so editing these labels in the layout
        // changes the code sent. "骚扰谩骂" gives "3", and unmatched text gives "".
        RadioButton checkChildButton = findViewById(reportTypeGroup.getCheckedRadioButtonId());
        String strReport = checkChildButton.getText().toString();
        return strReport.equals("广告欺骗") ? "1" :
                strReport.equals("淫秽色情") ? "2" :
                        strReport.equals("骚扰谩骂") ? "3" :
                                strReport.equals("反动政治") ? "4" :
                                        strReport.equals("其他内容") ? "5" : "";
    }

    private String getRoomId() {
        // Room id and anchor id both come from the room controller; outside a LiveRoomFragment
        // each is sent as an empty string.
        if (fragment instanceof LiveRoomFragment) {
            return ((LiveRoomFragment) fragment).getController().getRoomInfo().getLiveRoomId();
        }
        return "";
    }

    private String getTargetUserId() {
        if (fragment instanceof LiveRoomFragment) {
            return ((LiveRoomFragment) fragment).getController().getRoomInfo().getAnchorUser().getUserId();
        }
        return "";
    }

    /**
     * Uploader callback that shows the loading overlay; onUploadFailed, onUploadCancelled or
     * dismiss hides it.
     */
    @Override
    public void onComplainSubmitted() {
        showLoading();
    }

    @Override
    public void onImageUploaded(UploadItem item, String code) {
        Log.d("LiveRoomComplainDialog", "urlCode >>>>>>" + code);
        // 上传图片成功，此处返回这个图片的标识
        if (uploadedImages != null) {
            // Cast back to ComplainImage, the type uploadNextImage hands to upload, so the uid
            // stays paired with the returned code.
            ComplainImage image = (ComplainImage) item;
            image.setImgCode(code);
            uploadedImages.add(image);
            if (pendingImages != null && !pendingImages.isEmpty()) {
                // 如果不为空，说明需要继续上传图片
                uploadNextImage();
            } else {
                // 如果为空了，说明全部的图片数据都已经上传完成了，此时继续请求接口
                Log.d("LiveRoomComplainDialog", "成功提交举报图片");
                submitComplaint();
            }
        } else {
            // 任务异常情况，直接请求举报接口
            Log.d("LiveRoomComplainDialog", "任务异常情况，直接请求举报接口-4");
            // Reached only after dismiss has nulled the list; submitComplaint then returns at once
            // because fragment is null too.
            submitComplaint();
        }
    }

    @Override
    public void onUploadFailed(String msg) {
        hideLoading();
        // The failed image is not added to uploadedImages. The chain moves to the next queued
        // image, or submits with only the successful uploads.
        if (pendingImages != null && !pendingImages.isEmpty()) {
            // 如果不为空，说明需要继续上传图片
            uploadNextImage();
        } else {
            // 任务异常情况，直接请求举报接口
            Log.d("LiveRoomComplainDialog", "任务异常情况，直接请求举报接口-5");
            submitComplaint();
        }
    }

    /**
     * Only hides the overlay; the upload chain is not resumed and nothing is submitted.
     */
    @Override
    public void onUploadCancelled() {
        hideLoading();
    }

    public void showLoading() {
        // Created on first use and reused by later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(fragment.getActivity());
        }
        loadingDialog.showProgress();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hideProgress();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Nulling these stops in-flight work. submitComplaint returns early, the result handler
        // skips its toast, and upload callbacks see null collections.
        fragment = null;
        user = null;

        if (pendingImages != null) {
            pendingImages.clear();
            pendingImages = null;
        }
        if (uploadedImages != null) {
            uploadedImages.clear();
            uploadedImages = null;
        }

        if (loadingDialog != null) {
            loadingDialog.hideProgress();
            loadingDialog = null;
        }
    }
}
