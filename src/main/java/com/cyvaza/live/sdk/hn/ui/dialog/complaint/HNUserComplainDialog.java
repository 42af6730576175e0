/*
 * Lets a viewer report a user from inside a live room. BaseCache fills a recycler list of reasons,
 * the viewer picks one, and submit gathers the room's report snapshots, uploads them one at a time
 * through ImageUploader, then sends the complaint with the returned image codes. The upload chain
 * runs through callbacks: uploadNextImage polls uploadQueue, each success adds to imageList, and
 * an empty queue or a blank snapshot path leads to submitComplaint. submitComplaint dismisses the
 * dialog. dismiss clears the selection, empties and nulls both collections and closes the loading
 * dialog, so callbacks that arrive later submit nothing.
 */
package com.cyvaza.live.sdk.hn.ui.dialog.complaint;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.mage.utils.JsonUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.liveroom.component.report.ReportListLoader;
import com.cyvaza.live.sdk.base.ui.utils.ImageUploader;
import com.cyvaza.live.sdk.base.ui.utils.LoadingDialog;
import com.cyvaza.live.sdk.base.ui.utils.UploadItem;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.dialog.complaint.model.ComplaintImage;
import com.cyvaza.live.sdk.hn.ui.dialog.complaint.model.ComplaintItem;
import com.cyvaza.live.sdk.hn.ui.dialog.complaint.listener.ComplaintDataListener;
import com.cyvaza.live.sdk.hn.ui.dialog.complaint.listener.ComplaintItemListener;
import com.cyvaza.live.sdk.hn.ui.dialog.complaint.listener.ComplaintResultListener;
import com.cyvaza.live.sdk.hn.ui.fxwrxq.sevenroom.HNFxSevenLiveRoomActivity;
import com.cyvaza.live.sdk.hn.ui.liveroom.HNLiveRoomActivity;
import com.cyvaza.live.sdk.hn.ui.sevenroom.HNSevenLiveRoomActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, upload, data and result listener, so every asynchronous path comes back
 * into this instance's fields.
 */
public class HNUserComplainDialog extends LiveBaseDialog implements View.OnClickListener, ImageUploader.UploadCallback, ComplaintDataListener, ComplaintItemListener, ComplaintResultListener {
    private ImageView complainCloseButton;
    private Button complainSubmitButton;
    private RecyclerView complaintRecyclerView;
    private ComplaintItem selectedItem;
    private HNComplaintDialogAdapter adapter;
    /**
     * Loads the reason list and performs the submit, reporting back through the data and result
     * listener methods below.
     */
    private BaseCache presenter;

    private ImageUploader uploader;
    /**
     * Snapshots still waiting to upload. It is filled from the report list on submit, drained by
     * one entry per upload callback, and set to null by dismiss.
     */
    private ConcurrentLinkedQueue<ComplaintImage> uploadQueue;
    /**
     * Snapshots that uploaded successfully, each carrying its returned image code; buildImageJson
     * serialises this list.
     */
    private List<ComplaintImage> imageList;

    private Activity activity;
    /**
     * Defaults for the two-argument constructor: sourceId "0" and an empty remark are passed
     * unchanged to the submit call.
     */
    private String sourceId = "0";
    private String remark = "";
    private String reportedUserId;

    private LoadingDialog loadingDialog;

    public HNUserComplainDialog(@NonNull Activity activity, String reportedUserId) {
        super(activity,R.style.live_hn_purchase_gurard_dialog);
        this.activity = activity;
        this.reportedUserId = reportedUserId;
    }

    public HNUserComplainDialog(@NonNull Activity activity, String reportedUserId, String sourceId, String remark) {
        super(activity,R.style.live_hn_purchase_gurard_dialog);
        this.activity = activity;
        this.reportedUserId = reportedUserId;
        this.sourceId = sourceId;
        this.remark = remark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android only accepts window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_hn_complain_dialog);

        // Views are built before initData so the adapter already exists when BaseCache delivers
        // items to onItemsLoaded.
        initViews();
        initData();
    }

    private void initViews() {
        complainCloseButton = findViewById(R.id.complain_close);
        complainSubmitButton = findViewById(R.id.complain_submit);

        complainCloseButton.setOnClickListener(this);
        complainSubmitButton.setOnClickListener(this);

        // Submit stays disabled until a reason is picked; onItemClick enables it and
        // resetSubmitButton disables it again.
        complainSubmitButton.setClickable(false);

        complaintRecyclerView = findViewById(R.id.complaint_content_container);
        complaintRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new HNComplaintDialogAdapter(activity);
        complaintRecyclerView.setAdapter(adapter);

        adapter.setListener(this);
    }

    private void initData() {
        // Listeners are attached before init so the results of loading reach this dialog.
        presenter = new BaseCache();
        presenter.setDataListener(this);
        presenter.setResultListener(this);
        presenter.init(activity);

        uploadQueue = new ConcurrentLinkedQueue<>();
        imageList = new ArrayList<>();

        uploader = new ImageUploader();
        uploader.setUploadCallback(this);
    }

    @Override
    public void onItemsLoaded(List<ComplaintItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void onLoadError(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(int position, View view) {
        complainSubmitButton.setClickable(true);
        complainSubmitButton.setBackground(activity.getResources().getDrawable(R.drawable.live_hn_complain_submit_bg));
        complainSubmitButton.setTextColor(activity.getResources().getColor(R.color.live_ui_base_color_ffffff));

        // Single selection: the clicked item is marked, every other selected item is cleared, and
        // the whole list is redrawn. selectedItem keeps the reference that submitComplaint reads.
        List<ComplaintItem> items = adapter.getItems();

        selectedItem = items.get(position);
        selectedItem.setSelected(true);

        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (position != i && items.get(i).isSelected()) {
                items.get(i).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.complain_close) {
            resetSubmitButton();
            this.dismiss();
        } else if (v.getId() == R.id.complain_submit) {
            // Disabled at once so repeated taps do not start a second upload chain. Leftovers from
            // an earlier attempt are dropped before collecting.
            complainSubmitButton.setClickable(false);
            if (imageList != null && !imageList.isEmpty()) {
                imageList.clear();
            }
            if (uploadQueue != null && !uploadQueue.isEmpty()) {
                uploadQueue.clear();
            }
            collectImages();
        }
    }

    // 获取直播间截图，逐张上传后再提交举报
    private void collectImages() {
        // Each of the three room activity types exposes the same report loader. For any other host
        // type no branch runs, so no upload or submit starts.
        if (activity instanceof HNLiveRoomActivity) {
            HNLiveRoomActivity liveRoomActivity = (HNLiveRoomActivity) activity;
            liveRoomActivity.getRoomFragment().getRoomManager().getReportLoader().loadReports(new ReportListLoader.ListCallback() {
                @Override
                public void onReportListLoaded(JSONArray reportList) {
                    // Each entry becomes a ComplaintImage holding its uid and snapshotPath. An
                    // entry that fails to parse is logged and skipped, and the rest are still
                    // queued.
                    int reportSize = reportList.length();
                    if (reportSize > 0) {
                        for (int i = 0; i < reportSize; i++) {
                            ComplaintImage complaintImage = new ComplaintImage();
                            try {
                                JSONObject jsonObject = reportList.getJSONObject(i);
                                String imgId = JsonUtils.getString("uid", jsonObject);
                                String snapshotPath = JsonUtils.getString("snapshotPath", jsonObject);
                                complaintImage.setUid(imgId);
                                complaintImage.setSnapshotPath(snapshotPath);

                                uploadQueue.offer(complaintImage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Runs even for an empty list; uploadNextImage then finds the queue empty and
                    // submits without images.
                    uploadNextImage();
                }
            });
        } else if (activity instanceof HNSevenLiveRoomActivity) {
            HNSevenLiveRoomActivity sevenLiveRoomActivity = (HNSevenLiveRoomActivity) activity;
            sevenLiveRoomActivity.getRoomFragment().getRoomManager().getReportLoader().loadReports(new ReportListLoader.ListCallback() {
                @Override
                public void onReportListLoaded(JSONArray reportList) {
                    int reportSize = reportList.length();
                    if (reportSize > 0) {
                        for (int i = 0; i < reportSize; i++) {
                            ComplaintImage complaintImage = new ComplaintImage();
                            try {
                                JSONObject jsonObject = reportList.getJSONObject(i);
                                String imgId = JsonUtils.getString("uid", jsonObject);
                                String snapshotPath = JsonUtils.getString("snapshotPath", jsonObject);
                                complaintImage.setUid(imgId);
                                complaintImage.setSnapshotPath(snapshotPath);

                                uploadQueue.offer(complaintImage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    uploadNextImage();
                }
            });
        } else if (activity instanceof HNFxSevenLiveRoomActivity) {
            HNFxSevenLiveRoomActivity sevenLiveRoomActivity = (HNFxSevenLiveRoomActivity) activity;
            sevenLiveRoomActivity.getRoomFragment().getRoomManager().getReportLoader().loadReports(new ReportListLoader.ListCallback() {
                @Override
                public void onReportListLoaded(JSONArray reportList) {
                    int reportSize = reportList.length();
                    if (reportSize > 0) {
                        for (int i = 0; i < reportSize; i++) {
                            ComplaintImage complaintImage = new ComplaintImage();
                            try {
                                JSONObject jsonObject = reportList.getJSONObject(i);
                                String imgId = JsonUtils.getString("uid", jsonObject);
                                String snapshotPath = JsonUtils.getString("snapshotPath", jsonObject);
                                complaintImage.setUid(imgId);
                                complaintImage.setSnapshotPath(snapshotPath);

                                uploadQueue.offer(complaintImage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    uploadNextImage();
                }
            });
        }
    }

    /**
     * One upload runs at a time. The next call comes from onUploadSuccess or onUploadFailed, not
     * from a loop.
     */
    private void uploadNextImage() {
        if (uploadQueue == null || uploadQueue.isEmpty()) {
            submitComplaint();
            return;
        }

        ComplaintImage image = uploadQueue.poll();
        // A polled entry with a blank path ends the chain: submitComplaint runs with whatever is
        // already in imageList, and entries still queued are not uploaded.
        if (image != null && !StringUtils.isEmpty(image.getSnapshotPath())) {
            File file = new File(image.getSnapshotPath());
            // The image object is passed along, and onUploadSuccess casts the returned UploadItem
            // back to ComplaintImage to attach its code.
            uploader.upload(image, com.cyvaza.live.sdk.base.ui.http.HttpRequest.resolve("hnlive/file/uploadCommon"), file, "1", activity);
        } else {
            submitComplaint();
        }
    }

    private void submitComplaint() {
        // Null after dismiss. Because submitComplaint itself dismisses, any later call in the same
        // chain, or a late callback, returns here and sends nothing.
        if (selectedItem == null) {
            return;
        }
        String imgCode = buildImageJson();
        // The reason id is sent as a string along with its text; imgCode is "" when no image
        // uploaded.
        presenter.submit(activity, reportedUserId, String.valueOf(selectedItem.getId()), remark, selectedItem.getContent(), sourceId, imgCode);
        this.dismiss();
    }

    /**
     * For two uploads it returns [{"uid":"a","imgCode":"x"},{"uid":"b","imgCode":"y"}]. With no
     * uploads, or if building fails, it returns an empty string rather than "[]".
     */
    private String buildImageJson() {
        if (imageList == null || imageList.isEmpty()) {
            return "";
        }

        JSONArray imgArray = new JSONArray();

        try {
            for (int i = 0; i < imageList.size(); i++) {
                JSONObject imgObject = new JSONObject();
                imgObject.put("uid", imageList.get(i).getUid());
                imgObject.put("imgCode", imageList.get(i).getImgCode());
                imgArray.put(imgObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return imgArray.toString();
    }

    @Override
    public void dismiss() {
        // State is cleared after the window closes. With the collections nulled, later upload
        // callbacks treat the queue as empty and reach submitComplaint, which returns because
        // selectedItem is null.
        super.dismiss();
        selectedItem = null;
        if (uploadQueue != null) {
            uploadQueue.clear();
            uploadQueue = null;
        }
        if (imageList != null) {
            imageList.clear();
            imageList = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Returns the button to its disabled grey look and clears every selection, redrawing only when
     * the list has items.
     */
    private void resetSubmitButton() {
        complainSubmitButton.setClickable(false);
        complainSubmitButton.setBackground(activity.getResources().getDrawable(R.drawable.live_hn_complain_submit_none_bg));
        complainSubmitButton.setTextColor(activity.getResources().getColor(R.color.live_ui_base_color_aaaaaa));

        List<ComplaintItem> items = adapter.getItems();
        if (!items.isEmpty()) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (items.get(i).isSelected()) {
                    items.get(i).setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubmitResult(String errorMessage) {
        // An empty or null message means success; otherwise the returned message is shown as is.
        if (TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show because the first show runs onCreate, which creates the button
        // and adapter used here. Each reopening therefore starts with no reason selected and
        // submit disabled.
        resetSubmitButton();
    }

    /**
     * 图片上传开始
     */
    @Override
    public void onUploadStart() {
        showLoading();
    }

    /**
     * 图片上传成功
     *
     * @param uploadItem 已上传的图片
     * @param imgCode    上传后返回的图片编码
     */
    @Override
    public void onUploadSuccess(UploadItem uploadItem, String imgCode) {
        // imageList is null once the dialog has been dismissed; the image is then dropped and
        // submitComplaint returns early.
        if (imageList != null) {
            ComplaintImage complaintImage = (ComplaintImage) uploadItem;
            complaintImage.setImgCode(imgCode);
            imageList.add(complaintImage);
            // Submits after the last image, otherwise starts the next upload. uploadNextImage
            // would reach the same submit on an empty queue.
            if (uploadQueue == null || uploadQueue.isEmpty()) {
                submitComplaint();
                return;
            }
            uploadNextImage();
        } else {
            submitComplaint();
        }
    }

    /**
     * 图片上传失败
     *
     * @param errorMessage 错误消息
     */
    @Override
    public void onUploadFailed(String errorMessage) {
        // A failed image is left out of imageList. The chain moves to the next snapshot, so one
        // failure does not stop the complaint from being sent.
        hideLoading();
        if (uploadQueue == null || uploadQueue.isEmpty()) {
            submitComplaint();
            return;
        }
        uploadNextImage();
    }

    /**
     * 图片上传结束
     */
    @Override
    public void onUploadFinished() {
        // Only hides the spinner; the instance is kept for reuse by showLoading.
        hideLoading();
    }

    /**
     * Created on first use and reused afterwards; only dismiss releases it.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
