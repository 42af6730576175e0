/*
 * Activity that shows all device media in a grid once storage permissions are granted, and
 * enforces the pick rules for images and videos. onCreate configures the grid view and asks for
 * the read and write storage permissions. Only when both are granted does it build an all-album
 * option set and hand it to the view. Selection rules and the confirm-button count come from a
 * listener registered on the shared SelectionManager, and previews open in an edit dialog. A local
 * broadcast from the camera entry launches a single-photo picker, and its result is added to the
 * grid as selected.
 */
package com.cyvaza.live.flowers.photoalbum.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaAlbum;
import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaElement;
import com.cyvaza.live.flowers.photoalbum.options.FS_MediaElementOptions;
import com.cyvaza.live.flowers.photoalbum.view.FS_MediaElementView;

import app.gallery.picker.GalleryOptions;
import app.imagecache.capture.PhotoPickListener;
import app.imagecache.model.GalleryPhoto;
import app.live.module.core.photo.preview.MediaEditDialog;
import app.live.module.core.photo.preview.listener.MediaPreviewListener;
import app.live.module.core.photo.preview.listener.MediaViewListener;
import app.core.log.Logger2;
import app.photo.callback.SelectionListener;
import app.photo.loader.SelectionManager;
import permission.request.PermissionRequest;

import java.util.ArrayList;

/**
 * 描述：
 * 检查是否有浏览权限，获得权限后展示全部相册。
 */
public class FS_MediaBrowser extends MageActivity implements View.OnClickListener {

    public static final String CLASS_NAME = FS_MediaBrowser.class.getName();

    /**
     * Only the all-granted callback loads the album; the denied callback leaves the grid without
     * options.
     */
    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private FS_MediaElementView elementView;

    private TextView confirmButton;

    private MediaViewListener actionListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fs_photo_browser);

        elementView = findViewById(R.id.fs_photo_browser_ev);
        findViewById(R.id.fs_action_bar_back_btn).setOnClickListener(this);
        confirmButton = findViewById(R.id.fs_photo_browser_confirm_btn);
        confirmButton.setOnClickListener(this);
        // onIntentResult matches the same action string, and both must stay identical or the
        // camera entry will no longer open the picker.
        registerLocalBroadcastActions("com.media.open.fs.camera.broadcast");

        elementView.setImageMinWidth(500);
        elementView.setSelectColor(Color.BLACK);
        // 媒体播放时间限制。
        // 最小6秒，最大30秒。
        elementView.setMediaMinPlayDuring(6000);
        elementView.setMediaMaxPlayDuring(30000);
        PermissionRequest permissionRequest = new PermissionRequest(permissions) {
            @Override
            public void allPermissionGranted() {
                onPermissionsGranted(FS_MediaBrowser.this);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {

            }
        };

        // Each override only delegates to super; the listener reaches every preview dialog through
        // getActionListener.
        actionListener = new MediaViewListener() {

            @Override
            public void onShow() {
                super.onShow();
            }

            @Override
            public void onHide() {
                super.onHide();
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
            }
        };
        // The grid receives its options only through the granted callback, so until permission is
        // granted it has nothing to show.
        checkAndRequest(permissionRequest);

        elementView.setPreviewListener(new MediaPreviewListener() {
            @Override
            public void onPreview(FS_MediaElement preview) {
                Logger2.info("即将预览：" + preview.toString());
                // A new dialog is built for each preview; it shows delete and check controls but
                // has editing and deleting turned off.
                MediaEditDialog.newInstance(preview)
                        .setConfirmText("确定")
                        .setShowDone(false)
                        .setEditText("编辑")
                        .setShowDelete(true)
                        .setShowCheck(true)
                        .setShowTitle(false)
                        .setCanEdit(false)
                        .setCanDelete(false)
                        .setViewListener(getActionListener(FS_MediaBrowser.this))
                        .show(FS_MediaBrowser.this);
            }
        });

        // Selection state lives in the SelectionManager singleton; this listener decides whether
        // each pick is allowed and keeps the confirm button's count in step.
        SelectionManager.getInstance().setListener(new SelectionListener() {

            @Override
            public void onClear() {
                getElementView(FS_MediaBrowser.this).refreshSelection();
            }

            @Override
            public boolean canSelect(FS_MediaElement element, ArrayList<FS_MediaElement> selected) {
                /* 分为两种情况
                 *
                 * 1、选中的是视频。
                 * 视频不能混选。
                 * 视频最多选择1个。
                 *
                 * 2、选中的是图片。
                 * 图片不能跟视频混选。
                 * 图片最多选择9个。
                 *
                 */
                if (element.isVideo()) {
                    // A video is accepted when nothing is selected. Otherwise it is refused if the
                    // first selected item is an image or if one item is already selected, so at
                    // most one video can be chosen. Example: with one video selected, tapping a
                    // second video shows the one-item toast and returns false.
                    if (0 == selected.size()) {
                        if (1 == selected.size()) {
                            showToast("最多选择1个哦", Toast.LENGTH_SHORT);
                            return false;
                        }
                    } else {
                        if (selected.get(0).isImage()) {
                            showToast("图片和视频不能混选哦", Toast.LENGTH_SHORT);
                            return false;
                        }

                        if (1 == selected.size()) {
                            showToast("最多选择1个哦", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                } else if (element.isImage()) {
                    // Only the first selected item's type is checked, which is enough because
                    // these rules never let a mixed list form. Example: with nine images selected
                    // a tenth image is refused with the nine-picture toast, while with eight
                    // selected the ninth passes.
                    if (0 < selected.size()) {
                        if (!selected.get(0).isImage()) {
                            showToast("图片和视频不能混选哦", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (9 == selected.size()) {
                            showToast("最多选择9张哦", Toast.LENGTH_SHORT);
                            return false;
                        }
                    } else if (9 == selected.size()) {
                        showToast("最多选择9张哦", Toast.LENGTH_SHORT);
                        return false;
                    }
                }
                // Elements that are neither video nor image fall through to true, as does every
                // allowed case above.
                return true;
            }

            @Override
            public boolean canDeselect(FS_MediaElement element, ArrayList<FS_MediaElement> selected) {
                return true;
            }

            @Override
            public void onSelectionChanged(FS_MediaElement element, ArrayList<FS_MediaElement> selected, boolean isRemoved) {
                if (selected != null && selected.size() != 0) {
                    // With three items selected the button reads '确定(3)'; an empty or null list
                    // restores the plain label.
                    getConfirmButton(FS_MediaBrowser.this).setText("确定(" + selected.size() + ")");
                } else {
                    getConfirmButton(FS_MediaBrowser.this).setText("确定");
                }
                Logger2.info("onSelectionChanged: isRemoved = " + isRemoved + " , 剩余" + (selected == null ? 0 : selected.size()));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupAllAlbum() {
        FS_MediaAlbum album = new FS_MediaAlbum();
        album.setAllAlbum(true);
        album.setId("-1");
        album.setName("全部相册");
        // The view is made visible only here, after permission is granted, and its options turn on
        // the camera cell and per-item checkboxes.
        elementView.setVisibility(View.VISIBLE);
        FS_MediaElementOptions options = new FS_MediaElementOptions(album, 3);
        options.setShowCamera(true);
        options.setShowCheckBox(true);
        elementView.setOptions(options);
    }

    @Override
    public void onIntentResult(String action, Intent data) {
        super.onIntentResult(action, data);
        if ("com.media.open.fs.camera.broadcast".equals(action)) {
            // Picker options: at most one photo, at least 400 by 400 pixels, GIFs ignored, no
            // cache and no crop, with the picker's own camera and album entries disabled.
            GalleryOptions.create()
                    .setUseCache(false)
                    .setUseNewResult(true)
                    .setNeedCrop(false)
                    .setCameraEnabled(false)
                    .setAlbumEnabled(false)
                    .setMaxCount(1)
                    .setMinWidth(400)
                    .setMinHeight(400)
                    .setIgnoreTypes(new String[]{"gif"})
                    .pick(this, new PhotoPickListener() {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                        }

                        @Override
                        public void onPhotosSelected(ArrayList<GalleryPhoto> list) {
                            super.onPhotosSelected(list);
                            // Only the first returned photo is used, which matches the max count
                            // of one; an empty or null list leaves the grid unchanged.
                            if (list != null && list.size() > 0) {
                                // 把拍摄后的图片作为一个媒体元素
                                FS_MediaElement photo = new FS_MediaElement();
                                photo.setPath(list.get(0).getPath());
                                // 把照片选中
                                getElementView(FS_MediaBrowser.this).loadMediaWithSelection(photo);
                            }
                        }
                    }, true);
        }
    }

    /**
     * 描述：
     * 得到图片浏览器控件。
     *
     *
     */
    public static FS_MediaElementView getElementView(FS_MediaBrowser ui) {
        return ui.elementView;
    }

    /**
     * 描述：
     * 得到确认按钮
     *
     */
    public static TextView getConfirmButton(FS_MediaBrowser ui) {
        return ui.confirmButton;
    }

    /**
     * 描述：
     * 用户同意了权限，执行该方法
     *
     */
    public static void onPermissionsGranted(FS_MediaBrowser activity) {
        // Called from the permission request's all-granted callback; this is the only path that
        // gives the grid its options.
        activity.setupAllAlbum();
    }

    public static MediaViewListener getActionListener(FS_MediaBrowser activity) {
        return activity.actionListener;
    }

    @Override
    public void onClick(View v) {
        // Back and confirm both set RESULT_OK and close the screen; no result intent with the
        // chosen items is set here.
        if (v.getId() == R.id.fs_action_bar_back_btn) {
            // 表示点击了返回按钮
            setResult(Activity.RESULT_OK);
            finish();
        } else if (v.getId() == R.id.fs_photo_browser_confirm_btn) {
            // 点击了确认按钮。
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
