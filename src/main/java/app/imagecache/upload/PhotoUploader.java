/*
 * Lets the user choose one image through the gallery picker, then sends it as a multipart upload.
 * Progress is shown in a loading dialog and outcomes go to an UploadCallback. Both start methods
 * store the callback and function type in fields, which the picker listener and the response
 * handler read when they fire later; a second start before the first upload finishes overwrites
 * them. On a selection, the header and common types upload the cropped file, and any other type
 * only reports the picked path. After any server reply or failure the uploaded file is deleted and
 * the dialog closed. On success the returned id is decrypted and passed to onUploaded, and for
 * avatars it is also stored on the cached user info.
 */
package app.imagecache.upload;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import syvelio.app.base.activities.ABActivity;
import syvelio.framework.MageApplication;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.gallery.FlowersPhotoFunctionType;

import app.util.JsonUtils;
import app.util.StringUtils;

import app.live.util2.AesCipher;
import app.live.util2.FileUtils;
import app.live.util2.ToastUtils;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;

import app.util.lifecycle.NetRequest;

import app.gallery.picker.GalleryOptions;

import app.imagecache.model.GalleryPhoto;
import app.imagecache.capture.PhotoPickListener;

import app.base.core.dialog.LoadingDialog;

import live.userinfo.cache.UserInfoCache;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来选择并上传图片的对象
 **/
public class PhotoUploader {

    /**
     * Set by each start method and read later by the picker listener and the response handler, not
     * at the time of the call.
     */
    private UploadCallback callback;
    private FlowersPhotoFunctionType functionType;
    /**
     * uploadFile requires this to be non-null; the picker listeners create it just before calling
     * uploadFile.
     */
    private LoadingDialog loadingDialog;
    /**
     * Starts as true; only startUpload changes it, and only openPicker reads it.
     */
    private boolean cropEnabled = true;
    /**
     * Sent to the picker as extra text; only startUpload sets it, so startHeaderUpload passes
     * whatever value is already held, which is null on a fresh instance.
     */
    private String photoTag;

    /**
     * 启动本地的图片选择（头像），并且上传
     */
    public void startHeaderUpload(@NonNull final ABActivity activity, @NonNull UploadCallback callback,String title,String sid) {

        this.callback = callback;
        // Fixing the type to the avatar type sends the listener below into its first branch, which
        // uploads the cropped file.
        functionType = FlowersPhotoFunctionType.UPLOAD_HEADER;

        // Requests a mandatory 1:1 crop of at least 320x320 on a single photo, with gif files
        // skipped.
        GalleryOptions.create()
                .setUseNewResult(true)
                .setNeedCrop(true)
                .setCameraEnabled(false)
                .setAlbumEnabled(false)
                .setCropRatio(new Pair<>(1, 1))
                .setMinCropHeight(320)
                .setMinCropWidth(320)
                .setIgnoreTypes(new String[]{"gif"})
                .setMaxCount(1)
                .setExtraText(photoTag)
                .setIgnoreTypes(new String[]{"gif"})
                .showPhotoChooser(activity, TextUtils.isEmpty(title) ? "上传头像" : title, new PhotoPickListener() {
                    @Override
                    public void onPhotosSelected(ArrayList<GalleryPhoto> photos) {
                        super.onPhotosSelected(photos);
                        // A null or empty list becomes an error carrying the no-photo tip; nothing
                        // is uploaded.
                        if (photos != null && photos.size() > 0) {
                            // Must exist before uploadFile, which sets its message and shows it
                            // immediately.
                            loadingDialog = new LoadingDialog(activity);
                            if(functionType == FlowersPhotoFunctionType.UPLOAD_HEADER) {
                                // The cropped file is both what gets uploaded and what
                                // finishWithMessage deletes once the request ends.
                                uploadFile(photos.get(0).getCropPath(),sid, activity, functionType.getCode());
                            }else if(functionType == FlowersPhotoFunctionType.UPLOAD_COMMON)
                            {
                                uploadFile(photos.get(0).getCropPath(),sid, activity, functionType.getCode());
                            }else {
                                // Any other type skips the upload and hands back the original
                                // picked path.
                                PhotoUploader.this.callback.onPicked(photos.get(0).getPath());
                            }

                        } else {
                            PhotoUploader.this.callback.onError(activity.getString2(R.string.gallery_not_select_any_photo_tip));
                        }
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        // Closing the chooser is reported to the callback as a cancel; the
                        // picker's own onCancel reports nothing.
                        PhotoUploader.this.callback.onCancel();
                    }
                },true);
    }

    /**
     * 启动本地的图片选择，并且上传
     */
    public void startUpload(@NonNull final ABActivity activity, @NonNull UploadCallback callback, String photoTag, String title,String sid, FlowersPhotoFunctionType functionType, boolean cropEnabled) {
        this.callback = callback;

        // A dialog left over from an earlier upload is closed before the fields are replaced.
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
            loadingDialog = null;
        }

        this.photoTag = photoTag;
        this.functionType = functionType;
        this.cropEnabled = cropEnabled;

        openPicker(activity, title,sid);
    }

    private void openPicker(final ABActivity activity, String title,String sid) {

        GalleryOptions galleryOptions = GalleryOptions.create()
                .setUseNewResult(true)
                .setNeedCrop(true)
                .setCameraEnabled(false)
                .setAlbumEnabled(false)
                .setCropRatio(new Pair<>(1, 1))
                .setMinCropHeight(320)
                .setMinCropWidth(320)
                .setIgnoreTypes(new String[]{"gif"})
                .setMaxCount(1);

        if(cropEnabled) {
            galleryOptions.setNeedCrop(false)
                    .setCropRatio(new Pair<>(1, 1))
                    .setMinCropHeight(320)
                    .setMinCropWidth(320)
                    .setMinWidth(320)
                    .setMinHeight(320);
        }
        // Unlike the avatar flow, this uses a popup menu and also passes the caller's functionType
        // to the picker.
        galleryOptions
                .setExtraText(photoTag)
                .setIgnoreTypes(new String[]{"gif"})
                .showPopupMenu(activity,TextUtils.isEmpty(title) ? "上传头像" : title, new PhotoPickListener() {
                    @Override
                    public void onPhotosSelected(ArrayList<GalleryPhoto> photos) {
                        super.onPhotosSelected(photos);
                        if (photos != null && photos.size() > 0) {
                            loadingDialog = new LoadingDialog(activity);
                            // Here functionType comes from the caller, so the pick-only branch
                            // below can be reached.
                            if(functionType == FlowersPhotoFunctionType.UPLOAD_HEADER) {
                                uploadFile(photos.get(0).getCropPath(),sid, activity, functionType.getCode());
                            }else if(functionType == FlowersPhotoFunctionType.UPLOAD_COMMON)
                            {
                                uploadFile(photos.get(0).getCropPath(),sid, activity, functionType.getCode());
                            }else {
                                PhotoUploader.this.callback.onPicked(photos.get(0).getPath());
                            }

                        } else {
                            PhotoUploader.this.callback.onError(activity.getString2(R.string.gallery_not_select_any_photo_tip));
                        }
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        // As in the avatar flow, only dismissal reaches the callback as a cancel.
                        PhotoUploader.this.callback.onCancel();
                    }
                }, true, functionType);
    }

    /**
     * 根据图片地址，向指定的网络地址上传文件
     *
     * @param path           图片的路径
     * @param activity       窗口实例，包外补充参数
     * @param flowersUploadType 上传的图片类型
     */
    public void uploadFile(final String path,String sid, final ABActivity activity, String flowersUploadType) {
        // The dialog is shown before the request is built, so it stays visible until
        // finishWithMessage closes it.
        loadingDialog.setMessage("正在上传...");
        loadingDialog.showSafely(activity);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        String acs = FlowersPhotoFunctionType.UPLOAD_COMMON.getCode();

        // Builds a multipart request bound to the activity. The image goes in the "file" part, and
        // the stored function type's label is used as the request description.
        NetRequest netRequest = ApiClient.uploadRequest("server-center/api-huacong/api/user_info/upload")
                .bind(activity)
                .setRequestDesc(functionType.getLabel())
                .addFile("file", new File(path))
                .addParam("type", acs)
                .asMultipart();

        try {
            // Added only for a non-empty sid: a sid of 42 sends extraParams as a JSON string
            // holding operation "update" and id "42".
            if(!StringUtils.isEmptyOrNull(sid))
            {
                JSONObject jsonArray = new JSONObject();
                jsonArray.put("operation","update");//update:修改
                jsonArray.put("id",sid);
                netRequest.addParam("extraParams",jsonArray.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every handler below ends with finishWithMessage, so the dialog closes and the local file
        // is removed whatever the outcome.
        netRequest.send(new JsonResponseHandler() {
                    @Override
                    public void onNetworkError(String errMsg) {
                        // Only network errors also show a toast, and it goes to whatever activity
                        // is current rather than the bound one.
                        finishWithMessage(loadingDialog, path);

                        ToastUtils.showToastTextSafe(MageApplication.getCurrentActivity(), errMsg);
                        callback.onError(errMsg);
                    }

                    @Override
                    public void onOtherResponse(int code, String msg, JSONObject dataArr) {
                        finishWithMessage(loadingDialog, path);
                        // For other response codes, only the server message reaches the callback;
                        // the code and the data are dropped.
                        callback.onError(msg);
                    }

                    @Override
                    public void onRequestError(String errMsg) {
                        finishWithMessage(loadingDialog, path);
                        callback.onError(errMsg);
                    }

                    @Override
                    public void onUnknownError(String errMsg) {
                        finishWithMessage(loadingDialog, path);
                        callback.onError(errMsg);
                    }

                    @Override
                    public void onSuccess(int code, String msg, JSONObject dataArr, JSONObject extraObj) {
                        // A success with null data calls no callback method; only the dialog and
                        // the file are cleaned up.
                        if (dataArr != null) {
                            // The response's "sid" value is Base64 text that is AES-decrypted with
                            // a fixed key string into the picture id.
                            final String pictureId = AesCipher.decryptBase64(JsonUtils.getString("sid", dataArr), "YOUR_SID_AES_KEY");

                            callback.onUploaded(pictureId);

                            // Only avatar uploads update the cached user's avatar id, and only
                            // when user info is present in the cache.
                            if(functionType == FlowersPhotoFunctionType.UPLOAD_HEADER && UserInfoCache.getInstance().getUserInfo()!=null) {
                                UserInfoCache.getInstance().getUserInfo().setAvatarId(pictureId);
                            }
                        }

                        // Cleanup runs after the callbacks, so onUploaded runs while the dialog is
                        // still showing and the file is still on disk.
                        finishWithMessage(loadingDialog, path);
                    }
                });
    }

    /**
     * Static, so it works only on the dialog it is given: it deletes the file at path, then closes
     * that dialog.
     */
    private static void finishWithMessage(final LoadingDialog loadingDialog, String path) {
        FileUtils.deleteFile(path);

        loadingDialog.dismissSafely();
    }
}
