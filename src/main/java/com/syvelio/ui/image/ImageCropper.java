/*
 * Crops one image, given by the "path" intent extra, and returns the result through the image
 * picker. onCreate puts that image as the only entry in SelectedItems, makes sure the picker's
 * save directory exists and names the output "crop_" plus the source file name. startCrop then
 * sets the aspect ratio, loads the source and registers the save listener. Choosing the save menu
 * item writes the crop, and the listener replaces the entry's path with the saved file, delivers
 * the selection, clears the picker, broadcasts ACTION_PICK_DONE and finishes. onCreate and
 * startCrop read ImagePicker.instance without a null check, so a picker must be active when this
 * screen opens.
 */
package com.syvelio.ui.image;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import syvelio.framework.activity.MageActivity;

import com.syvelio.ui.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.ui.statusbar.StatusBarUtil;
import lib.image.picker.broadcast.BroadcastActions;
import app.picker.model.SelectedItem;
import app.picker.store.SelectedItems;
import app.picker.ui.ImagePicker;

import java.io.File;

public class ImageCropper extends MageActivity {

    private File croppedFile;
    private File sourceFile;

    // 控件
    private CropImageView cropView;

    private Toolbar toolbar;

    private void startCrop() {
        // Each ratio value is turned into text and parsed back, so both must print as whole
        // numbers: for example 16 and 9 give a 16:9 frame, while text that is not an integer
        // throws NumberFormatException.
        cropView.setAspectRatio(
                Integer.valueOf(ImagePicker.instance.getCropRatio().first + ""),
                Integer.valueOf(ImagePicker.instance.getCropRatio().second + ""));
        cropView.setImageUriAsync(Uri.fromFile(sourceFile));
        // The listener is registered before any save can start, because saving is triggered only
        // from the menu.
        cropView.setOnSaveCroppedImageCompleteListener(new CropImageView.OnSaveCroppedImageCompleteListener() {
            @Override
            public void onSaveCroppedImageComplete(CropImageView view, Uri uri, Exception error) {
                // On an error or a missing uri the screen stays open and the selection keeps the
                // source path.
                if (error != null || uri == null) {
                    return;
                }
                // Index 0 is the single item added in onCreate; its title now holds the cropped
                // file's path.
                SelectedItems.getItems().get(0).setTitle(uri.getPath());
                if (ImagePicker.instance.getCallback() != null) {
                    ImagePicker.instance.getCallback().onItemsSelected(SelectedItems.getItems());
                }
                ImagePicker.instance = null;
                // 广播结束事件
                sendBroadcast(new Intent(BroadcastActions.ACTION_PICK_DONE));
                // The ACTION_PICK_DONE broadcast also closes the other picker screens registered
                // for it.
                finish();
            }
        });
    }

    public Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_image_cropper);

        cropView = findViewById(R.id.cropper);

        // 加载工具栏
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (ImagePicker.instance != null) {
            // 设置工具栏
            toolbar.setBackgroundColor(ImagePicker.instance.getToolbarColor());
            toolbar.setTitleTextColor(ImagePicker.instance.getToolbarTextColor());
            Drawable navigationIcon = tintDrawable(
                    toolbar.getNavigationIcon(),
                    ColorStateList.valueOf(ImagePicker.instance.getToolbarTextColor()));
            navigationIcon.mutate();
            toolbar.setNavigationIcon(navigationIcon);
            StatusBarUtil.setColor(this, ImagePicker.instance.getStatusbarColor(), 0);
        }
        setTitle(R.string.ui_cropper_title);

        // The extra is used unchecked as the source path for the crop.
        String imagePath = getIntent().getStringExtra("path");

        SelectedItem item = new SelectedItem();
        item.setTitle(imagePath);
        // Clearing before adding leaves exactly one item, which is the entry the save listener
        // later reads at index 0.
        SelectedItems.clear();
        SelectedItems.add(item);

        sourceFile = new File(item.getTitle());
        File saveDir = new File(ImagePicker.instance.getSaveDir());
        // If a plain file sits at the save path, it is deleted and a directory is created in its
        // place; an existing directory is kept as it is.
        if (saveDir.exists()) {
            if (!saveDir.isDirectory()) {
                saveDir.delete();
                saveDir.mkdirs();
            }
        } else {
            saveDir.mkdirs();
        }
        // For example, a source file /x/photo.jpg is saved as crop_photo.jpg in the picker's save
        // directory.
        croppedFile = new File(ImagePicker.instance.getSaveDir(), "crop_" + sourceFile.getName());
        startCrop();
    }

    //======================================================================
    //
    //                  创建选项
    //
    //======================================================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cropper, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //======================================================================
    //
    //                  菜单项
    //
    //======================================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving through home finishes without calling the picker callback, and SelectedItems
            // keeps the source item.
            finish();
        } else if (item.getItemId() == R.id.save_crop) {
            // Saves as JPEG at quality 100 to croppedFile; the result is handled by the listener
            // registered in startCrop.
            cropView.saveCroppedImageAsync(Uri.fromFile(croppedFile), Bitmap.CompressFormat.JPEG, 100);
        }
        return super.onOptionsItemSelected(item);
    }
}
