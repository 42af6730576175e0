package com.cyvaza.live.flowers.framework.gallery.activities;

import android.net.Uri;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.cyvaza.live.flowers.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;

import app.gallery.picker.GalleryOptions;
import app.imagecache.DiskCacheUtils;
import app.imagecache.capture.PhotoPickListener;
import app.imagecache.model.GalleryPhoto;
import app.imagecache.model.GalleryPhotoList;
import app.util.StringUtils;

/**
 * The flowers gallery's crop page (started by PhotoPickListener.createCropIntent and FlowersAlbums
 * with the extra "path"): it shows the picture in a frame of the session's crop ratio; confirming
 * saves the cropped part as a JPEG in the image cache and hands it, as the photo's crop path, to the
 * session's listener (onPhotosSelected), then closes. Cancelling tells the listener onCancel.
 */
public class FlowersImageCropper extends FlowersGalleryBaseActivity {

    private CropImageView cropView;
    private String sourcePath;
    private GalleryOptions session;
    private boolean saving;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fs_image_cropper);
        // The session that started the crop; it is kept here, since the static one may be replaced.
        session = pickSession;
        sourcePath = getIntent().getStringExtra("path");
        if (StringUtils.isEmptyOrNull(sourcePath) || !new File(sourcePath).exists()) {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        cropView = findViewById(R.id.fs_cropper_view);
        Pair ratio = session != null && session.getCropRatio() != null ? session.getCropRatio() : GalleryOptions.RATIO_SQUARE;
        cropView.setAspectRatio(Integer.parseInt(ratio.first + ""), Integer.parseInt(ratio.second + ""));
        cropView.setImageUriAsync(Uri.fromFile(new File(sourcePath)));
        cropView.setOnSaveCroppedImageCompleteListener(new CropImageView.OnSaveCroppedImageCompleteListener() {
            @Override
            public void onSaveCroppedImageComplete(CropImageView view, Uri uri, Exception error) {
                saving = false;
                if (error != null || uri == null) {
                    Toast.makeText(FlowersImageCropper.this, "裁剪失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                deliver(uri.getPath());
            }
        });

        findViewById(R.id.fs_cropper_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickListener listener = session == null ? null : session.getListener();
                if (listener != null) {
                    listener.onCancel();
                }
                finish();
            }
        });
        findViewById(R.id.fs_cropper_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saving) {
                    return;
                }
                saving = true;
                File target = new File(DiskCacheUtils.getCacheDir(FlowersImageCropper.this),
                        "crop_" + System.currentTimeMillis() + ".jpg");
                cropView.saveCroppedImageAsync(Uri.fromFile(target), android.graphics.Bitmap.CompressFormat.JPEG, 90);
            }
        });
    }

    /** Hands the cropped picture to the session's listener and closes. */
    private void deliver(String croppedPath) {
        GalleryPhoto photo = new GalleryPhoto();
        photo.setPath(sourcePath);
        photo.setCropPath(croppedPath);
        photo.setCompressPath(croppedPath);
        GalleryPhotoList.add(photo);
        PhotoPickListener listener = session == null ? null : session.getListener();
        if (listener != null) {
            ArrayList<GalleryPhoto> photos = GalleryPhotoList.getPhotos();
            listener.onPhotosSelected(photos);
            listener.onPathsSelected(new String[]{croppedPath});
        }
        if (pickSession == session) {
            pickSession = null;
        }
        finish();
    }
}
