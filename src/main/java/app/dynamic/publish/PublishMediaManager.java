/*
 * Configures the in-page media picker view and enforces selection rules on the shared
 * SelectionManager singleton. It forwards each selection change to the activity's input panel
 * through its onSelectionChanged. The constructor needs the picker view from the root view first.
 * It then sets the listeners and the default album, and registers a local broadcast receiver for
 * the camera-open and preview-delete actions. Because the selection lives in a singleton, release
 * must run when the page ends, so the receiver and the selection do not outlive it.
 */
package app.dynamic.publish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.live.flowers.dynamic.R;
import com.cyvaza.live.flowers.dynamic.activity.publish.PublishDynamicActivity;
import com.cyvaza.live.flowers.dynamic.bean.DynamicFSMediaBean;
import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaAlbum;
import com.cyvaza.live.flowers.photoalbum.beans.FS_MediaElement;
import com.cyvaza.live.flowers.photoalbum.options.FS_MediaElementOptions;
import com.cyvaza.live.flowers.photoalbum.view.FS_MediaElementView;

import app.imagecache.capture.PhotoPickListener;
import app.imagecache.model.GalleryPhoto;
import app.gallery.picker.GalleryOptions;
import app.photo.callback.SelectionListener;
import app.live.module.core.photo.preview.MediaEditDialog;
import app.live.module.core.photo.preview.listener.MediaPreviewListener;
import app.live.module.core.photo.preview.listener.MediaViewListener;
import app.photo.loader.SelectionManager;

import app.core.log.Logger;
import app.util.ActivityUtils;

import java.util.ArrayList;

public class PublishMediaManager {


    private PublishDynamicActivity activity;

    private FS_MediaElementView mediaView;

    /**
     * Shared listener handed to each MediaEditDialog; its overrides only defer to the base class.
     */
    private MediaViewListener mediaListener;

    public PublishMediaManager(PublishDynamicActivity activity, View rootView) {
        this.activity = activity;
        mediaView = rootView.findViewById(R.id.flowers_dynamic_publish_image_media_view);

        // Minimum image width is 500. Video play duration is bounded from 5,000 to 60,000 ms, that
        // is 5 to 60 seconds.
        mediaView.setImageMinWidth(500);
        mediaView.setSelectColor(Color.BLACK);
        mediaView.setMediaMinPlayDuring(5 * 1000);
        mediaView.setMediaMaxPlayDuring(60 * 1000);

        // These calls all use mediaView, so it must be assigned before them.
        initListeners();
        initAlbum();
        registerListener();
    }

    private void registerListener() {
        IntentFilter filter = new IntentFilter();
        // These two action strings are the ones mediaReceiver compares, case-insensitively.
        filter.addAction("com.media.open.fs.camera.broadcast");
        filter.addAction("com.cyvaza.flower.dynamic.publish.preview.delete");
        LocalBroadcastManager.getInstance(activity).registerReceiver(mediaReceiver, filter);
    }

    private void initAlbum() {
        FS_MediaAlbum album = new FS_MediaAlbum(); // 默认的相册
        album.setDefault(true);
        album.setId("-1");
        album.setName("全部相册");

        // Made visible here, so the picker shows as soon as the manager is built.
        mediaView.setVisibility(View.VISIBLE);
        FS_MediaElementOptions mediaOptions = new FS_MediaElementOptions(album, 3);
        mediaOptions.setImageEnabled(true);
        mediaOptions.setVideoEnabled(true);
        mediaView.setOptions(mediaOptions);
    }

    private void initListeners() {
        // 媒体选择器的事件监听器
        mediaListener = new MediaViewListener() {
            @Override
            public void onEdit() {
                super.onEdit();
            }

            @Override
            public void onConfirm() {
                super.onConfirm();
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
            }
        };
        // 媒体预览
        mediaView.setPreviewListener(new MediaPreviewListener() {
            @Override
            public void onPreview(FS_MediaElement element) {
                Logger.info("即将预览：" + element.toString());
                // Opens the element in an edit dialog that shows only the confirm and edit
                // actions.
                MediaEditDialog.with(element)
                        .setConfirmText("确定")
                        .setShowDelete(false)
                        .setEditText("编辑")
                        .setShowEdit(true)
                        .setShowConfirm(true)
                        .setShowDownload(false)
                        .setShowSelect(false)
                        .setShowIndex(false)
                        .setListener(mediaListener)
                        .show(activity);
            }
        });

        // 媒体选择的事件监听器
        SelectionManager.getInstance().setListener(new SelectionListener() {
            // Mixing is judged only by the first selected element. Images are refused if the first
            // selection is not an image or 9 are already chosen; for example, a tenth image is
            // refused. A video is accepted into an empty selection and refused if the first
            // selection is an image or one item is already chosen, so at most one video can be
            // selected.
            @Override
            public boolean canSelect(FS_MediaElement element, ArrayList<FS_MediaElement> selectionMediaList) {
                if (element.isImage()) {
                    // 图片只能选择图片
                    if (selectionMediaList.size() > 0) {
                        // 已经选择了媒体
                        if (!selectionMediaList.get(0).isImage()) {
                            activity.showToast("图片和视频不能混选哦", Toast.LENGTH_SHORT);
                            return false;
                        }
                        // The count check is repeated in the empty-list branch, and there it can
                        // never be true.
                        if (selectionMediaList.size() == 9) {
                            activity.showToast("最多选择9张哦", Toast.LENGTH_SHORT);
                            return false;
                        }
                    } else {
                        if (selectionMediaList.size() == 9) {
                            activity.showToast("最多选择9张哦", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                } else if (element.isVideo()) {
                    // 视频
                    if (selectionMediaList.size() == 0) {
                        if (selectionMediaList.size() == 1) {
                            activity.showToast("最多选择1个哦", Toast.LENGTH_SHORT);
                            return false;
                        }
                    } else {
                        // 已经选择了媒体
                        if (selectionMediaList.get(0).isImage()) {
                            activity.showToast("图片和视频不能混选哦", Toast.LENGTH_SHORT);
                            return false;
                        }
                        if (selectionMediaList.size() == 1) {
                            activity.showToast("最多选择1个哦", Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                }

                return true;
            }

            @Override
            public boolean canDeselect(FS_MediaElement element, ArrayList<FS_MediaElement> selectionMediaList) {
                // Deselection is always allowed, with no limits.
                return true;
            }

            @Override
            public void onSelectionChanged(FS_MediaElement element, ArrayList<FS_MediaElement> selectionMediaList, boolean isRemoved) {
                Logger.info("onSelectionChanged: isRemoved = " + isRemoved + " , 剩余" + selectionMediaList.size() + "  path" + element.getPath());

                // Changes are forwarded only while the activity is usable and has an input panel;
                // otherwise the singleton's selection changes without updating the model.
                if (activity != null && !ActivityUtils.isActivityInvalid(activity)
                        && activity.getInputPanel() != null) {

                    activity.getInputPanel().onSelectionChanged(isRemoved, element);
                }
            }

            @Override
            public void onClear() {
                // Redraws the picker when the selection manager is cleared.
                mediaView.refreshSelection();
            }
        });
    }

    /**
     * Redraws the picker's selection marks after items are removed from outside it, as done by the
     * close button and the delete broadcast.
     */
    public void clearPreview() {
        if (mediaView != null) {
            mediaView.refreshSelection();
        }
    }

    /**
     * 处理打开相机与预览删除的本地广播
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 如果为空，则直接返回
            if (intent == null) {
                return;
            }

            if ("com.media.open.fs.camera.broadcast".equalsIgnoreCase(intent.getAction())) {
                //如果activity是空的，或者已经销毁了
                if (ActivityUtils.isActivityInvalid(activity) || activity == null) {
                    return;
                }

                Logger.log("LLL", " FlowersGalleryOptions ");

                // Picks one photo of at least 400 by 400, excluding the gif type, with caching,
                // cropping, camera and album turned off.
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
                        .pick(activity, new PhotoPickListener() {

                            @Override
                            public void onCancel() {
                                super.onCancel();
                            }

                            @Override
                            public void onPhotosSelected(ArrayList<GalleryPhoto> photos) {
                                super.onPhotosSelected(photos);
                                // A null or empty result is ignored, and only index 0 is used
                                // because the maximum count is 1.
                                if (photos != null && photos.size() > 0) {
                                    FS_MediaElement element = new FS_MediaElement();
                                    element.setPath(photos.get(0).getPath());
                                    // The chosen path is wrapped in a new element and given to the
                                    // picker view to load and select.
                                    mediaView.loadMediaWithSelection(element);

                                    Logger.log("LLL", " result.get(0).getCompressPath()  " + photos.get(0).getCompressPath());
                                    Logger.log("LLL", " result.get(0).getPath()  " + photos.get(0).getPath());
                                }
                            }
                        }, true);

            } else if ("com.cyvaza.flower.dynamic.publish.preview.delete".equalsIgnoreCase(intent.getAction())) {
                // 删除选择中的媒体
                DynamicFSMediaBean media = (DynamicFSMediaBean) intent.getSerializableExtra("imageData");
                // Order: remove the media from the shared selection, redraw the picker, then
                // update the input panel's model and view.
                if (media != null) {
                    SelectionManager.getInstance().remove(media);
                    clearPreview();
                    activity.getInputPanel().refreshMediaItem(media);
                }
            }
        }
    };


    /**
     * The receiver is unregistered whenever the activity is set. Clearing the view and the
     * shared SelectionManager stops the selection from carrying into the next use of the picker.
     */
    public void release() {

        // Unregistering needs the activity as the context that was used to register.
        if (mediaReceiver != null) {
            if (activity != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mediaReceiver);
            }
        }
        if (mediaView != null) {
            // Clears both the view and the singleton, so neither keeps the selection once the page
            // ends.
            mediaView.clearSelection();
            SelectionManager.getInstance().clear();
        }
    }

}
