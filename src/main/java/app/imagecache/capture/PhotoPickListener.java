/*
 * Callback base for the photo picker. The selection, cancel and dismiss hooks are empty, so a
 * subclass overrides only the ones it needs, and two adapter methods route other entry points into
 * those hooks. It also builds the intents the picker launches: a camera capture intent that writes
 * into a given file, and a crop intent for the in-app cropper. Each intent is wrapped in a
 * CaptureResult.
 */
package app.imagecache.capture;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.cyvaza.live.flowers.framework.gallery.activities.FlowersImageCropper;

import app.imagecache.model.CaptureResult;
import app.imagecache.model.GalleryPhoto;

import java.io.File;
import java.util.ArrayList;

/**
 * 图库功能
 */
public class PhotoPickListener {
    /**
     * 在用户选择好了图片的时候，会回传这个方法
     *
     * @param list 返回已经选择好的图库objects
     */
    public void onPhotosSelected(ArrayList<GalleryPhoto> list) {

    }

    /**
     * 当用户取消图片选择时
     */
    public void onCancel() {

    }

    /**
     * 在用户选择好了图片的时候，会回传这个方法
     *
     * @param photoPaths 选中图片的路径
     */
    public void onPathsSelected(String[] photoPaths) {

    }

    /** onPhotosSelected under the name the album pages call. */
    public void onPicked(ArrayList<GalleryPhoto> list) {
        // Forwarding here means a subclass that overrides onPhotosSelected also receives results
        // that arrive through onPicked.
        onPhotosSelected(list);
    }

    /** Storage permission refused on the album page: told like GalleryOptions' own refusal (onPathsSelected). */
    public void onPermissionDenied(String[] permissions) {
        // A refusal reaches listeners as an empty path array, so an onPathsSelected override sees
        // zero paths rather than a separate denial; the permissions argument is not read.
        onPathsSelected(new String[0]);
    }

    /**
     * 点击了取消按钮
     */
    public void onDismiss() {

    }

    /**
     * 创建拍照Intent，拍照结果写入newFile
     */
    public CaptureResult createCaptureIntent(Context context, boolean useFrontCamera, File newFile, boolean isN) {

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 是否使用前置摄像头
        if (useFrontCamera) {
            // This extra is set only when the front camera is requested; its value 1 asks for the
            // front-facing lens.
            captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        //判断是7.0还是6.0
        if (Build.VERSION.SDK_INT < 24) { // 适配android7.0
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newFile));
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, newFile.getAbsolutePath());
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }

        CaptureResult result = new CaptureResult();
        result.setIntent(captureIntent);
        // Fixed request code carried with the capture intent; results from createCropIntent leave
        // it at 0.
        result.setRequestCode(3113);

        return result;
    }

    /**
     * 创建裁切Intent
     */
    public CaptureResult createCropIntent(Context context, String cropFilePath) {

        // 跳转裁切
        Intent cropIntent = new Intent();

        // The cropper activity receives the source file under the extra "path" and a true
        // "justCrop" flag.
        cropIntent.putExtra("path", cropFilePath);
        cropIntent.putExtra("justCrop", true);
        cropIntent.setClass(context, FlowersImageCropper.class);

        // No request code is set, so getRequestCode returns the default 0 for crop results.
        CaptureResult result = new CaptureResult();
        result.setIntent(cropIntent);

        return result;
    }
}
