package com.cyvaza.courtship.lib.framework.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.courtship.R;
import com.cyvaza.courtship.lib.framework.gallery.bean.UploadImage;
import com.cyvaza.courtship.lib.framework.gallery.config.GalleryConfig;
import com.cyvaza.courtship.lib.framework.gallery.util.GalleryResults;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import app.imagecache.DiskCacheUtils;

/**
 * The CS album page's crop page (CSFAlbums opens it in single mode with the extra "path"): the picture in a frame of
 * the use's aspect (GalleryConfig); confirming saves the cropped part as a JPEG in the image cache, hands the picture
 * to the use's callback (in single mode) and tells the album page ("com.baihe.gallery.crop.completed" with srcPath,
 * compressPath, resultPath), then closes; cancelling tells it "com.baihe.gallery.crop.cancel" with srcPath.
 */
public class CSF_ImageCropper extends CSFGalleryBaseActivity {

    public static final String ACTION_CROP_COMPLETED = "com.baihe.gallery.crop.completed";

    public static final String ACTION_CROP_CANCEL = "com.baihe.gallery.crop.cancel";

    private CropImageView cropView;

    private String sourcePath;

    private boolean saving;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fs_image_cropper);
        sourcePath = getIntent().getStringExtra("path");
        if (sourcePath == null || !new File(sourcePath).exists()) {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropView = findViewById(R.id.fs_cropper_view);
        GalleryConfig config = options != null ? options : new GalleryConfig();
        cropView.setAspectRatio(config.getAspectX(), config.getAspectY());
        cropView.setImageUriAsync(Uri.fromFile(new File(sourcePath)));
        cropView.setOnSaveCroppedImageCompleteListener((view, uri, error) -> {
            saving = false;
            if (error != null || uri == null) {
                Toast.makeText(CSF_ImageCropper.this, "裁剪失败", Toast.LENGTH_SHORT).show();
                return;
            }
            deliver(uri.getPath());
        });
        findViewById(R.id.fs_cropper_cancel).setOnClickListener(v -> {
            LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent(ACTION_CROP_CANCEL).putExtra("srcPath", sourcePath));
            finish();
        });
        findViewById(R.id.fs_cropper_confirm).setOnClickListener(v -> {
            if (saving) {
                return;
            }
            saving = true;
            File target = new File(DiskCacheUtils.getCacheDir(this), "crop_" + System.currentTimeMillis() + ".jpg");
            cropView.saveCroppedImageAsync(Uri.fromFile(target), Bitmap.CompressFormat.JPEG, 90);
        });
    }

    /** In single mode the cropped picture is the use's result; the album page hears of it either way. */
    private void deliver(String croppedPath) {
        GalleryConfig config = options;
        boolean single = config != null && config.getMaxCount() == 1;
        if (single && config.getCallback() != null) {
            if (config.shouldClearResults()) {
                GalleryResults.clearResults();
            }
            UploadImage image = new UploadImage();
            image.setSourcePath(sourcePath);
            image.setCompressPath(croppedPath);
            image.setResultPath(croppedPath);
            GalleryResults.addResult(image);
            config.getCallback().onResult(GalleryResults.getResults());
        }
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent(ACTION_CROP_COMPLETED)
                .putExtra("srcPath", sourcePath).putExtra("compressPath", croppedPath).putExtra("resultPath", croppedPath));
        if (single && options == config) {
            options = null;
        }
        finish();
    }
}
