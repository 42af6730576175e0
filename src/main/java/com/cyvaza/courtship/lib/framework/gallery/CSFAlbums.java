/*
 * Runs an image picker screen that switches between a list of albums and the elements of one
 * album, then hands the picked images to the callback in the shared static options. onCreate finds
 * the views, wires the selection, album, preview and viewer listeners, and registers a local
 * receiver for edit and crop results; the album list is loaded from allPermissionGranted once
 * storage access is granted. Selection state lives in the SelectionManager singleton, and its
 * listener keeps the top-right button and the preview count in step. Both submit paths compress
 * files on an io thread, add them to GalleryResults on the main thread, call onResult, null
 * options and send ACTION_PICK_DONE. A maxCount of 1 selects single mode, where a tap leads to
 * cropping or to an immediate submit instead of the preview viewer.
 */
package com.cyvaza.courtship.lib.framework.gallery;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.courtship.R;

import syvelio.framework.view.media.MediaAlbumsView;
import syvelio.framework.view.media.MediaElementView;
import support.ui.media.preview.MediaPreview;
import support.ui.media.preview.listener.PickerCallback;
import app.ui.widget.media.listener.MediaAlbumSelectedListener;
import app.ui.widget.media.listener.MediaElementPreviewListener;
import app.media.picker.ElementPicker;
import app.media.query.SelectionManager;
import app.media.listener.SelectionListener;
import app.core.log.Logger2;
import permission.request.PermissionRequest;
import support.ui.compress.FileCompressor;
import syvelio.mage.media.beans.MediaAlbum;
import syvelio.mage.media.beans.MediaElement;
import syvelio.mage.media.options.MediaAlbumOptions;
import syvelio.mage.media.options.MediaElementOptions;

import com.cyvaza.courtship.lib.framework.gallery.bean.UploadImage;
import app.gallery.image.ImageCompressor;
import com.cyvaza.courtship.lib.framework.gallery.util.GalleryResults;
import com.cyvaza.courtship.lib.framework.gallery.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 相册页
 */
public class CSFAlbums extends CSFGalleryBaseActivity implements View.OnClickListener {
    // ========================
    //
    // 属性
    //
    // ========================
    private static final String TAG = "photoPicker";

    /**
     * fields for mapping view in layout
     */
    // 导航栏标题
    private TextView titleView;
    // 导航栏右侧文本
    private TextView rightButton;
    // 相册列表视图
    private MediaAlbumsView albumsView;
    // 相册内元素列表
    private MediaElementView elementView;
    // 图片预览器高亮选中联动
    private PickerCallback previewCallback;
    // 预览中的图片元素
    private MediaElement previewingElement;
    // 当前被浏览的相册
    private MediaAlbum currentAlbum;
    // 相册元素区域
    private LinearLayout elementArea;
    /**
     * Holds the preview button; it is shown in multi mode and set to GONE in single mode.
     */
    private RelativeLayout bottomArea;
    private TextView previewSelectionView;
    /**
     * Single-mode pick shared by crop, edit and submit. It is created in findMediaViews only when
     * maxCount is 1 and left null otherwise, so the crop-completed branch of the receiver uses its
     * nullness to tell the two modes apart.
     */
    private UploadImage uploadImage;

    /**
     * The two close actions that onReceiveBroadcast compares against; either one finishes the
     * screen.
     */
    String[] closeActions = new String[]{lib.image.picker.broadcast.BroadcastActions.ACTION_PICK_DONE, lib.image.picker.broadcast.BroadcastActions.ACTION_CLOSE};
    /**
     * Both storage permissions are requested together before any album is loaded.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // 是否单张模式
    private boolean singleMode = false;

    // ========================
    //
    // 系统方法
    //
    // ========================
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_framework_image_gallery_albums);
        setStatusBarLightMode();
        setStatusBarColor(Color.WHITE);

        // 查找视图
        titleView = (TextView) findViewById(R.id.topbar_title);
        // This title is replaced with a fixed album-list title once showAlbumList runs after the
        // permissions are granted.
        titleView.setText(R.string.bhf_image_gallery_all_albums);
        // A tap on the title acts as back (see onClick), so it steps out of an album or cancels
        // the picker.
        titleView.setOnClickListener(this);

        rightButton = (TextView) findViewById(R.id.topbarrightBtn);
        rightButton.setOnClickListener(this);

        // Passes the same actions that onReceiveBroadcast checks, so a pick-done broadcast sent
        // from either submit path closes this screen.
        registerBroadcastActions(closeActions);

        //注册广播接收器
        IntentFilter filter = new IntentFilter("com.miai.image.edit.bhf");
        filter.addAction("com.baihe.gallery.crop.completed");
        filter.addAction("com.baihe.gallery.crop.cancel");
        // The receiver stays registered until onDestroy unregisters it, so edit and crop results
        // can arrive while the cropper activity is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        //直接设置查找视图
        findMediaViews();

        //注册选中监听器
        registSelectedListener();

        // 注册相册列表的点击监听
        registListSelectedListener();

        //注册预览图片的监听器
        registPreviewListener();

        //注册预览照片时的选中监听
        registPreviewSelectedListener();
        // The permission request comes last because allPermissionGranted calls showAlbumList,
        // which uses albumsView and elementArea. Those views are found in findMediaViews above,
        // and the listeners registered above also dereference them.
        checkAndRequest(new PermissionRequest(permissions) {
            @Override
            public void onPermissionDenied(String[] permissions) {
                // options is the static config from the base class. A denial is only forwarded to
                // its callback when one is set, and no albums are loaded.
                if (options.getCallback() != null) {
                    options.getCallback().onPermissionDenied(permissions);
                }
            }

            @Override
            public void allPermissionGranted() {
                showAlbumList();
            }
        });
    }


    /**
     * 找到负责媒体展示的视图
     */
    private void findMediaViews() {
        albumsView = findViewById(R.id.media_albums);

        elementView = findViewById(R.id.media_elements);

        elementArea = (LinearLayout) findViewById(R.id.element_area);
        bottomArea = (RelativeLayout) findViewById(R.id.bottom_area);
        previewSelectionView = (TextView) findViewById(R.id.preview_selection);
        // Stays disabled until onSelectionChanged sees a non-empty selection in multi mode.
        previewSelectionView.setEnabled(false);
        albumsView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps its layout space; showAlbumList later sets it to GONE.
        elementArea.setVisibility(View.INVISIBLE);
        // With maxCount 1 the screen runs in single mode. Any other value, including 0, gives
        // multi mode with checkable elements and the preview button.
        singleMode = options.getMaxCount() == 1;
        if (singleMode) {
            // Single mode reuses this one object across crop, edit and submit. Multi mode builds a
            // fresh UploadImage for each element in submitMultiResult instead.
            uploadImage = new UploadImage();
            bottomArea.setVisibility(View.GONE);
        } else {
            uploadImage = null;
            bottomArea.setVisibility(View.VISIBLE);
            previewSelectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preview opens only when the count looked up for currentAlbum is above zero.
                    // It starts at the first selected element and marks it selected.
                    if (SelectionManager.getInstance().getSelectedCount(currentAlbum.getBucketId()) > 0) {
                        MediaElement mediaElement = SelectionManager.getInstance().getElements().get(0);
                        showPreview(mediaElement, true);
                    }
                }
            });
        }
    }

    /**
     * 注册选中监听器
     */
    private void registSelectedListener() {

        // 注销媒体选择缓存器的监听
        SelectionManager.getInstance().release();

        // 注册媒体选择缓存器的监听
        SelectionManager.getInstance().setListener(new SelectionListener() {
            @Override
            public boolean canSelect(MediaElement elem, ArrayList<MediaElement> selection) {
                // Rejects a new pick once the selection already holds maxCount items. For example,
                // with maxCount 9 and 9 already selected, a tenth tap shows the toast and returns
                // false.
                if (selection.size() == options.getMaxCount()) {
                    // 提示不能继续选超过 count 张
                    showToast("最多选" + options.getMaxCount() + "张", 0);
                    return false;
                }
                return true;
            }

            @Override
            public boolean canDeselect(MediaElement elem, ArrayList<MediaElement> selection) {
                // Deselection is never refused.
                return true;
            }

            @Override
            public void onSelectionChanged(MediaElement elem, ArrayList<MediaElement> selection, boolean isRemoved) {

                Logger2.log("onSelectionChanged: isRemoved = " + isRemoved + " , 剩余" + selection.size());
                // The button shows the finish label while anything is selected and an empty string
                // otherwise. It stays clickable either way, and onClick still checks the minimum
                // count.
                if (selection.size() > 0) {
                    rightButton.setText(R.string.bhf_image_picker_select_finish);
                    // In single mode the preview button stays disabled and hidden, so only the
                    // finish label changes.
                    if (!singleMode) {
                        previewSelectionView.setEnabled(true);
                        previewSelectionView.setText("预览(" + selection.size() + ")");
                    }
                } else {
                    rightButton.setText("");
                    // Disabling also covers single mode, where it was never enabled.
                    previewSelectionView.setEnabled(false);
                }
            }

            // Both lists are refreshed so they redraw against the emptied selection.
            @Override
            public void onSelectionCleared() {

                // 相册内元素列表刷新
                elementView.refresh();

                // 相册列表刷新
                albumsView.refresh();
            }
        });
    }

    /**
     * 注册相册展示列表的视图监听
     */
    private void registListSelectedListener() {
        // 注册相册列表的点击事件的监听
        albumsView.setMediaAlbumSelectedListener(new MediaAlbumSelectedListener() {
            @Override
            public void onMediaAlbumSelected(MediaAlbum album) {
                // Opening an album never passes edit paths; see openAlbum.
                CSFAlbums.this.openAlbum(album);
            }
        });
    }

    /**
     * 注册 预览图片的监听器
     */
    private void registPreviewListener() {
        // 注册相册内元素列表的监听
        elementView.setPreviewListener(new MediaElementPreviewListener() {
            @Override
            public void onPreview(MediaElement element) {
                // A grid tap opens the preview unselected. In single mode showPreview sends it to
                // the cropper or straight to submit instead.
                CSFAlbums.this.showPreview(element, false);
            }
        });
    }

    /**
     * 预览时的选中事件监听，不仅要处理UI，还要处理选中业务
     */
    private void registPreviewSelectedListener() {
        // Built once in onCreate and only handed to MediaPreview in multi mode.
        previewCallback = new PickerCallback() {
            @Override
            public void onConfirm() {
                // 预览器内点击完成，提交多选结果
                super.onConfirm();
                // Confirming in the viewer submits the whole SelectionManager selection, not just
                // the element being viewed.
                submitMultiResult();
            }

            @Override
            public void onSelected() {
                super.onSelected();
                // 正在预览
                MediaElement elem = previewingElement;
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                // Clearing previewingElement lets showPreview open again. If it stayed set, every
                // later preview tap would return early.
                previewingElement = null;
            }

            @Override
            public void onPageSelected(int eid) {
                super.onPageSelected(eid);
                // Tracks the page being shown by its id. Being non-null also makes showPreview
                // ignore new taps while the viewer is open.
                previewingElement = ElementPicker.getInstance().getElementAt(eid);
            }
        };
    }


    /**
     * 打开相册列表，显示相册列表视图并隐藏元素列表
     */
    private void showAlbumList() {

        titleView.setText("相册列表");

        albumsView.setVisibility(View.VISIBLE);
        // GONE here, unlike the INVISIBLE set in findMediaViews, so the album list takes the full
        // area.
        elementArea.setVisibility(View.GONE);
        // 制作相册列表视图的配置文件
        MediaAlbumOptions mao = new MediaAlbumOptions(1)
                .setShowAllAlbum(true)
                .setAllAlbumsText("全部相册")
                .setCountColor(getResColor(R.color.color_757575))
                .setNameColor(getResColor(R.color.color_757575))
                .setSelectedColor(getResColor(R.color.primary))
                .setCountFormat("[共%1d张]")
                .setSelectedFormat("已选%1d张");

        // 初始化相册列表视图
        albumsView.loadAlbums(mao);

    }

    /**
     * 打开相册
     *
     * @param album 传一个 album 进来，打开相册内照片
     */
    private void openAlbum(MediaAlbum album) {
        // With no edit paths, loadAlbum does not call setReplaceSelection.
        loadAlbum(album, false, null, null);
    }

    /**
     * 展示相册内容
     *
     * @param album        传一个 album 进来，打开相册内照片
     * @param fromImageEdit 是否是从图片编辑页返回
     * @param srcPath       图片编辑"原图"
     * @param desPath       图片编辑"编辑"
     */
    private void loadAlbum(MediaAlbum album, boolean fromImageEdit, String srcPath, String desPath) {

        // currentAlbum is read later by the preview button and by the edit and crop receivers to
        // reload the same album. It stays null until an album has been opened.
        currentAlbum = album;

        titleView.setText(album.getDisplayName());

        elementArea.setVisibility(View.VISIBLE);
        albumsView.setVisibility(View.GONE);

        MediaElementOptions meo = new MediaElementOptions(album, 1);

        // 如果是多选界面，那么就进行多选
        meo.setCheckable(!singleMode);

        if (fromImageEdit) {
            // Only the edit and crop receivers reach this branch, passing the original path and
            // the edited or cropped path.
            meo.setReplaceSelection(srcPath, desPath);
        }

        elementView.loadMedia(meo);
    }

    @Override
    public void finish() {
        // The null checks let finish() run even if findMediaViews never assigned the views.
        // Releasing here also applies when a broadcast triggers the finish.
        super.finish();
        // 释放相册和底部图片
        if (elementView != null) {
            elementView.release();
        }
        if (albumsView != null) {
            albumsView.release();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from onCreate; finish alone does not unregister it.
        super.onDestroy();

        // 反注册
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View view) {
        // The title doubles as the back control.
        if (view.getId() == R.id.topbar_title) {
            onBackPressed();
        } else if (view.getId() == R.id.topbarrightBtn) {

            // The minimum counts what GalleryResults holds plus the live selection. With minCount
            // 1 and nothing stored or selected, the button only shows the message.
            if (GalleryResults.getResultCount() + SelectionManager.getInstance().getElements().size() < options.getMinCount()) {
                showToast("最少要选" + options.getMinCount() + "张", 0);
                return;
            }

            // The mode is fixed in findMediaViews. Single mode submits uploadImage, and multi mode
            // submits the current SelectionManager elements.
            if (singleMode) {
                submitSingleResult();
            } else {
                submitMultiResult();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps out of an open album to the album list first. Only from the album list does
        // it cancel and finish.
        if (elementArea.getVisibility() == View.VISIBLE) {
            elementArea.setVisibility(View.GONE);
            albumsView.setVisibility(View.VISIBLE);
            // Refreshes the album list so it reflects selection changes made inside the album.
            albumsView.refresh();
        } else if (albumsView.getVisibility() == View.VISIBLE) {
            // options may already be null after a submit or an earlier back press, so it is
            // checked before the callback is read.
            if(options != null && options.getCallback() != null){
                options.getCallback().onCancel();
            }
            options = null;
            finish();
        }
    }

    @Override
    public void onReceiveBroadcast(String action, Intent result) {
        // Any other action reaching this method is ignored.
        if (action.equals(lib.image.picker.broadcast.BroadcastActions.ACTION_PICK_DONE) || action.equals(lib.image.picker.broadcast.BroadcastActions.ACTION_CLOSE)) {
            finish();
        }
    }


    /**
     * 显示图片预览
     *
     * @param element 当前媒体元素 element，并且默认选中
     */
    private void showPreview(MediaElement element, boolean isSelected) {
        // previewingElement is set by the preview callback on onPageSelected and cleared on onDismiss. While it
        // is non-null, further taps are ignored, so only one preview is open at a time.
        if (previewingElement != null) {
            return;
        }
        // Single mode never opens the viewer. With crop enabled the element goes to the cropper;
        // with crop and beauty both disabled it is submitted at once; with crop disabled and
        // beauty enabled nothing happens here.
        if (singleMode) {
            if (options.isCropEnabled()) {
                openCropper(element);
            } else if (!options.isBeautyEnabled()) {//不用裁切的话，返回图片路径
                // Source and compress path both start as the picked file. submitSingleResult then
                // compresses from getCompressPath().
                uploadImage.setSourcePath(element.getPath());
                uploadImage.setCompressPath(element.getPath());
                submitSingleResult();
            }
        } else {
            Logger2.log("即将预览：" + element.toString());
            // isSelected is true when the preview button opens the viewer and false for a grid
            // tap. The viewer's positive button leads to onConfirm.
            MediaPreview.from(element)
                    .setPositiveText(getString2(R.string.bhf_image_picker_select_finish))
                    .setShowCheckbox(false)
                    .setNegativeText(getString2(R.string.bhf_image_picker_beauty))
                    .setShowHeader(true)
                    .setShowNumber(true)
                    .setEnableSelect(true)
                    .setShowIndicator(true)
                    .setSelected(isSelected)
                    .setListener(previewCallback)
                    .show(CSFAlbums.this);
        }
    }

    /**
     * 打开裁切页，编辑图片
     */
    private void openCropper(MediaElement mediaElement) {
        // Skips opening the cropper when the element's path matches the source already recorded
        // from a crop, so tapping the same image again does nothing. uploadImage is non-null here
        // because this method is only reached in single mode.
        if (options.isCropEnabled() && !mediaElement.getPath().equals(uploadImage.getSourcePath())) {
            Intent intent = new Intent();
            // The cropper gets the path extra. Its outcome comes back as the crop-completed or
            // crop-cancel broadcast handled by receiver.
            intent.setClass(this, CSF_ImageCropper.class);
            intent.putExtra("path", mediaElement.getPath());
            startActivity(intent);
        }
    }

    /**
     * 多选时提交结果
     */
    public void submitMultiResult() {
        // Without a callback nothing is compressed or delivered.
        if (options.getCallback() != null) {
            ArrayList<MediaElement> images = SelectionManager.getInstance().getElements();
            // results is filled by onNext on the main thread and read in doOnCompleted. Every
            // onNext is delivered before completion, so the list is complete when it is read.
            final ArrayList<UploadImage> results = new ArrayList<>();
            // Emission starts on the subscribing thread; compression and mapping run after the
            // switch to an io thread, and collecting and delivery run back on the main thread.
            Observable.from(images)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                        }
                    })
                    .observeOn(Schedulers.io())
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // This only logs. An error ends the stream, so doOnCompleted never
                            // runs, no result is delivered and the screen stays open.
                            logError(throwable);
                        }

                        void logError(Throwable e) {
                            e.printStackTrace();
                        }
                    })
                    .map(new Func1<MediaElement, MediaElement>() {
                        @Override
                        public MediaElement call(MediaElement mediaElement) {
                            return compressElement(mediaElement);
                        }

                        // When the file is over compressLimit, setCompressPath() gets the compressed file's
                        // path; otherwise it gets the element's own path (getPath()). On IOException the
                        // element passes through with setCompressPath() not called, so getCompressPath() keeps its earlier
                        // value.
                        MediaElement compressElement(MediaElement mediaElement) {
                            File newFile;
                            File oldFile = new File(mediaElement.getPath());
                            try {
                                if (ImageUtils.needsCompress(mediaElement.getPath(), options.getCompressLimit())) {
                                    newFile = new ImageCompressor(oldFile, ImageUtils.getCompressParams(getActivityContext())).compress();
                                    Logger2.log(TAG, "压缩后的：" + newFile.getAbsolutePath());
                                    mediaElement.setCompressPath(newFile.getAbsolutePath());
                                } else {
                                    Logger2.log(TAG, "不用压缩的：" + mediaElement.getPath());
                                    mediaElement.setCompressPath(mediaElement.getPath());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return mediaElement;
                        }
                    })
                    .map(new Func1<MediaElement, UploadImage>() {
                        @Override
                        public UploadImage call(MediaElement mediaElement) {
                            return toUploadImage(mediaElement);
                        }

                        UploadImage toUploadImage(MediaElement mediaElement) {
                            UploadImage uploadImage = new UploadImage();
                            uploadImage.setCompressPath(mediaElement.getCompressPath());
                            uploadImage.setSourcePath(mediaElement.getPath());
                            return uploadImage;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            // Results are appended to what GalleryResults already holds. options
                            // is nulled only after the callback has read it. The broadcast uses
                            // the first close action, which onReceiveBroadcast answers with
                            // finish().
                            GalleryResults.addResults(results);
                            options.getCallback().onResult(GalleryResults.getResults());
                            options = null;
                            sendBroadcast(new Intent(lib.image.picker.broadcast.BroadcastActions.ACTION_PICK_DONE));
                        }
                    })
                    .subscribe(new Subscriber<UploadImage>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Errors are only printed, and the callback is not told.
                            throwable.printStackTrace();
                        }

                        @Override
                        public void onNext(UploadImage uploadImage) {
                            collect(uploadImage);
                        }

                        void collect(UploadImage uploadImage) {
                            results.add(uploadImage);
                        }
                    });

        }
    }

    /**
     * 单选时提交结果
     */
    private void submitSingleResult() {
        if (options.getCallback() != null) {
            // When shouldClearResults is true, earlier stored picks are dropped so only this image
            // is delivered; otherwise it is appended to them.
            if (options.shouldClearResults()) {
                GalleryResults.clearResults();
            }
            // Compression works on uploadImage's compress path. The mapped string is not consumed,
            // because doOnCompleted reads uploadImage itself.
            Observable.just(uploadImage)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .map(new Func1<UploadImage, String>() {
                        @Override
                        public String call(UploadImage image) {
                            return compressImage(image);
                        }

                        String compressImage(UploadImage image) {
                            File newFile;
                            File oldFile = new File(image.getCompressPath());
                            try {
                                if (ImageUtils.needsCompress(image.getCompressPath(), options.getCompressLimit())) {
                                    newFile = new FileCompressor(oldFile, ImageUtils.getCompressParams(getActivityContext())).compress();
                                    Logger2.log(TAG, "压缩后的：" + newFile.getAbsolutePath());
                                    // The compressed file replaces the compress path on the shared
                                    // uploadImage, which is what doOnCompleted stores.
                                    image.setCompressPath(newFile.getAbsolutePath());
                                } else {
                                    Logger2.log(TAG, "不用压缩的：" + image.getCompressPath());
                                    image.setCompressPath(image.getCompressPath());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return image.getResultPath();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(new Action0() {
                        @Override
                        public void call() {
                            // Stores the same uploadImage that was compressed above, so the
                            // callback sees the path set on the io thread. observeOn orders that
                            // write before this read.
                            GalleryResults.addResult(uploadImage);
                            options.getCallback().onResult(GalleryResults.getResults());
                            options = null;
                            sendBroadcast(new Intent(lib.image.picker.broadcast.BroadcastActions.ACTION_PICK_DONE));
                        }
                    })
                    .subscribe();
        }
    }

    /**
     * Handles three local broadcasts: edit finished, crop completed and crop cancelled. Each
     * branch splits on singleMode.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //图片编辑成功后，刷新图片集状态,并选中图片编辑后的图片
            if (intent != null && "com.miai.image.edit.bhf".equals(intent.getAction())) {
                // action 1 is a finished edit with paths and 2 an edit left unchanged. A missing
                // extra gives -1, which matches neither branch.
                int action = intent.getIntExtra("action", -1);
                if (action == 1) {//正常编辑结束
                    String srcPath = intent.getStringExtra("srcPath");
                    String desPath = intent.getStringExtra("desPath");
                    if (singleMode) {
                        // With crop enabled, only the result path takes the edited file and the
                        // crop's source and compress paths stay. Without crop, the edited file
                        // becomes both source and compress input for submitSingleResult.
                        if (options.isCropEnabled()) {
                            uploadImage.setResultPath(desPath);
                        } else {
                            uploadImage.setSourcePath(desPath);
                            uploadImage.setCompressPath(desPath);
                        }
                    } else {
                        // Multi mode reloads the current album and passes both paths on to
                        // setReplaceSelection.
                        loadAlbum(currentAlbum, true, srcPath, desPath);
                    }
                } else if (action == 2) {//编辑结束,未编辑
                    // In multi mode an unchanged edit does nothing; in single mode it cancels the
                    // whole pick.
                    if (singleMode) {
                        if (options.getCallback() != null) {
                            options.getCallback().onCancel();
                        }
                        finish();
                    }
                }
            } else if (intent != null && intent.getAction().equals("com.baihe.gallery.crop.completed")) {//图片裁剪结束，有压缩
                String srcPath = intent.getStringExtra("srcPath");
                String compressPath = intent.getStringExtra("compressPath");
                String resultPath = intent.getStringExtra("resultPath");

                // A non-null uploadImage means single mode. There the three crop paths are stored,
                // and the screen finishes directly when beauty is disabled; otherwise it stays
                // open.
                if (uploadImage != null) {
                    uploadImage.setSourcePath(srcPath);
                    uploadImage.setCompressPath(compressPath);
                    uploadImage.setResultPath(resultPath);
                    if (!options.isBeautyEnabled()) {//编辑结束，无美化
                        finish();
                    }
                } else {
                    // Multi mode reloads currentAlbum with srcPath and resultPath. It also sets
                    // the finish label directly instead of waiting for onSelectionChanged.
                    loadAlbum(currentAlbum, true, srcPath, resultPath);
                    rightButton.setText(R.string.bhf_image_picker_select_finish);
                }
            } else if (intent != null && intent.getAction().equals("com.baihe.gallery.crop.cancel")) {//图片裁剪中，点击叉时，原图未改动
                // In multi mode, the element whose getPath() equals srcPath is looked up in the shown elements,
                // and its selection is toggled by index. With no match the index stays -1 and
                // nothing is called.
                if (!singleMode) {
                    String srcPath = intent.getStringExtra("srcPath");
                    List<MediaElement> meList = ElementPicker.getInstance().getElements();
                    int index = -1;
                    for (int i = 0; i < meList.size(); i++) {
                        MediaElement mediaElement = meList.get(i);
                        if (srcPath.equals(mediaElement.getPath())) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        ElementPicker.getInstance().toggleSelection(index);
                    }
                } else {
                    // Single mode treats a cancelled crop as cancelling the whole pick.
                    if (options.getCallback() != null) {
                        options.getCallback().onCancel();
                    }
                    finish();
                }
            }
        }
    };
}
