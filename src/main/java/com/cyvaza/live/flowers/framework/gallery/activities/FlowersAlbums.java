/*
 * Lets the user pick photos from device albums: an album list first, then the media of one album,
 * with a preview dialog and an optional crop or edit step. The static pickSession decides the
 * mode. A max count of 1 fills the single GalleryPhoto singleResult through crop or compression.
 * Larger counts gather a selection in the SelectionManager singleton and compress each item off
 * the main thread. Edit and crop screens report back through local broadcasts handled by
 * editReceiver. Each successful submit appends to the shared GalleryPhotoList, calls the session
 * listener once, nulls pickSession and broadcasts ACTION_CLOSE, which makes onReceiveBroadcast
 * finish the activity.
 */
package com.cyvaza.live.flowers.framework.gallery.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.framework.view.media.MediaAlbumsView;
import syvelio.framework.view.media.MediaElementView;
import syvelio.mage.media.beans.MediaAlbum;
import syvelio.mage.media.beans.MediaElement;
import syvelio.mage.media.options.MediaAlbumOptions;
import syvelio.mage.media.options.MediaElementOptions;

import app.common.gallery.action.GalleryActions;
import app.imagecache.DiskCacheUtils;
import app.gallery.image.ImageCompressor;
import app.imagecache.model.GalleryPhoto;
import app.imagecache.model.GalleryPhotoList;
import app.core.log.Logger2;
import app.media.listener.SelectionListener;
import app.media.picker.ElementPicker;
import app.media.query.SelectionManager;
import support.ui.compress.FileCompressor;
import support.ui.media.preview.MediaPreview;
import support.ui.media.preview.listener.MediaAlbumSelectedListener;
import support.ui.media.preview.listener.PickerCallback;
import support.ui.media.preview.listener.PreviewListener;
import permission.request.PermissionRequest;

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

public class FlowersAlbums extends FlowersGalleryBaseActivity implements View.OnClickListener
{
    /**
     * 日志的标签
     */
    private static final String LOG_TAG = "photoPicker";
    /**
     * Used as both the title and the back button: onCreate binds it to the left title-bar button,
     * and onClick treats a tap on it as back.
     */
    private TextView titleView;
    /**
     * Right title-bar button that submits. Its label shows the confirm text while the selection is
     * non-empty and is empty otherwise.
     */
    private TextView confirmView;
    private MediaAlbumsView albumsView;
    private MediaElementView elementsView;
    private LinearLayout elementsLayout;

    private RelativeLayout bottomBar;
    private TextView previewButton;

    /**
     * Registered in onCreate. Receiving either action makes onReceiveBroadcast call finish.
     */
    public String[] finishActions = new String[]
            {
                    GalleryActions.ACTION_CLOSE,
                    GalleryActions.ACTION_FINISH,
            };

    /**
     * Requested in onCreate. The album list loads only after all of these are granted.
     */
    public String[] storagePermissions = new String[]
            {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

    /**
     * True when the session's max count is exactly 1. It chooses between the single-result paths
     * (startCrop, compressAndSubmit) and the multi-select paths (preview dialog,
     * compressSelected).
     */
    private boolean singleMode = false;


    private PickerCallback pickerCallback;

    /**
     * Non-null while a preview page is shown. onElementSelected ignores taps until onDismiss
     * clears it, so only one preview dialog opens at a time.
     */
    private MediaElement currentElement;

    /**
     * Created only in single mode and null in multi mode. The crop-completed branch of
     * editReceiver uses this null check to tell the two modes apart.
     */
    private GalleryPhoto singleResult;
    /**
     * Last album opened by showAlbum. The receiver reloads it after an edit or crop, and the
     * preview button reads its bucket id.
     */
    private MediaAlbum currentAlbum;

    /**
     * Registered with LocalBroadcastManager in onCreate for the edit action and the two crop
     * actions, and unregistered in onDestroy.
     */
    private BroadcastReceiver editReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && "com.miai.image.edit.bhf".equals(intent.getAction()))
            {
                // A value of 1 means the edit succeeded and 2 means it was abandoned. A missing
                // extra reads as -1, and any other value is ignored.
                int actionType = intent.getIntExtra("action", -1);
                if (actionType == 1)
                {
                    // 编辑成功了
                    // 判断是否是单选或者是多选，根据情况保存编辑后的图片
                    String originPath = intent.getStringExtra("srcPath");
                    String destPath = intent.getStringExtra("desPath");
                    if (singleMode)
                    {
                        // With cropping, the edited file becomes the crop path. Without it, the
                        // edited file serves as both the original and the compressed path, so it
                        // is not compressed again.
                        if (pickSession.isNeedCrop())
                        {
                            singleResult.setCropPath(destPath);
                        }
                        else
                        {
                            singleResult.setPath(destPath);
                            singleResult.setCompressPath(destPath);
                        }
                    }
                    else
                    {
                        // Reloads the open album with a replacement, so the selection held by
                        // originPath moves to the edited file at destPath.
                        showAlbum(currentAlbum, true, originPath, destPath);
                    }
                }

                else if (actionType == 2)
                {
                    // 编辑被放弃
                    // 如果是单选的话，就解散图库
                    if (singleMode)
                    {
                        // An abandoned edit ends a single pick as a cancel. In multi mode the
                        // gallery stays open with its selection unchanged.
                        if (pickSession.getListener() != null)
                        {
                            pickSession.getListener().onCancel();
                        }
                        finish();
                    }
                }
            }

            else if (intent != null && intent.getAction().equals("com.baihe.gallery.crop.completed"))
            {
                //剪裁成功
                String originPath = intent.getStringExtra("srcPath");//源路径
                String compressPath = intent.getStringExtra("compressPath");//压缩后的路径
                String resultPath = intent.getStringExtra("resultPath");//裁剪后的路径
                // A non-null singleResult means single mode. Its three paths take the source,
                // compressed and cropped files from the broadcast extras.
                if (singleResult != null)
                {
                    singleResult.setPath(originPath);
                    singleResult.setCompressPath(compressPath);
                    singleResult.setCropPath(resultPath);

                    // When the session has the camera enabled, the activity stays open after the
                    // crop is stored.
                    if (!pickSession.isCameraEnabled())
                    {
                        //如果不存在从相机剪裁时，结束回调
                        finish();
                    }
                }
                else
                {
                    //多选模式
                    showAlbum(currentAlbum, true, originPath, resultPath);
                    // Multi mode swaps the cropped file into the selection and sets the confirm
                    // label, as onSelectionChanged does for a non-empty selection.
                    confirmView.setText(R.string.gallery_confirm);
                }
            }

            else if (intent != null && intent.getAction().equals("com.baihe.gallery.crop.cancel"))
            {
                //取消剪裁
                //判断是单选还是多选，单选finish，多选取消选中状态
                if (!singleMode)
                {
                    //多选模式
                    String originPath = intent.getStringExtra("srcPath");
                    // This undoes the selection of the image whose crop was cancelled. The first
                    // element whose getPath() equals originPath is toggled; if none matches, nothing
                    // changes.
                    int index = -1;
                    List<MediaElement> elements = ElementPicker.getInstance().getElements();
                    for (int i = 0; i < elements.size(); i++)
                    {
                        MediaElement element = elements.get(i);
                        if (originPath.equals(element.getPath()))
                        {
                            index = i;
                            break;
                        }
                    }

                    if (index != -1)
                    {
                        ElementPicker.getInstance().toggleSelection(index);
                    }
                }
                else
                {
                    // A cancelled crop in single mode ends the pick as a cancel. In multi mode
                    // only the cropped image's selection is undone.
                    if (pickSession.getListener() != null)
                    {
                        pickSession.getListener().onCancel();
                    }
                    finish();
                }
            }
        }
    };

    /**
     * 用户选中了某个相册
     *
     * @param album
     */
    private void selectAlbum(MediaAlbum album)
    {
        // Entry point from the album list. It shows the album plainly, with no path replacement.
        showAlbum(album, false, null, null);
    }

    /**
     * 显示某个相册
     *
     * @param album 需要查看的相册
     */
    private void showAlbum(MediaAlbum album, boolean isShowCropPath, String originPath, String corpPath)
    {
        currentAlbum = album;
        // Switches from the album list to the element grid. onBackPressed reverses this by
        // checking which layout is visible.
        titleView.setText(album.getDisplayName());

        // 显示相册布局
        elementsLayout.setVisibility(View.VISIBLE);
        // 隐藏相册列表
        albumsView.setVisibility(View.GONE);

        // 加载某个相册中的元素
        MediaElementOptions options = new MediaElementOptions(album, 1);
        // Checkboxes appear only in multi mode. In single mode every tap goes through the preview
        // listener into onElementSelected.
        options.setCheckable(!singleMode);
        if (isShowCropPath)
        {
            // Asks the element view to swap originPath's selection for corpPath. Used after an
            // edit or crop so the selection points at the new file.
            options.setReplaceSelection(originPath, corpPath);
        }
        elementsView.loadMedia(options);
    }

    /**
     * 压缩图片，并且提交
     */
    private void compressAndSubmit()
    {
        // Without a listener there is nobody to report to, so nothing is compressed or submitted.
        if (pickSession.getListener() == null)
        {
            return;
        }
        // With isUseNewResult, photos accumulated in GalleryPhotoList by earlier picks are
        // dropped, so only this pick is reported. Otherwise it is appended to them.
        if( pickSession.isUseNewResult()){
            GalleryPhotoList.clear();
        }
        Observable.just(singleResult)
                .doOnSubscribe(new Action0()
                {
                    @Override
                    public void call()
                    {
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                //执行操作放到IO线程中
                .observeOn(Schedulers.io())
                //转换数值
                .map(new Func1<GalleryPhoto, String>()
                {
                    @Override
                    public String call(GalleryPhoto photo)
                    {
                        // Runs on the IO thread. It compresses the chosen file into the disk cache
                        // directory. On IOException the error is logged and the compressed path
                        // keeps whatever value it already had.
                        File originFile = new File(photo.getPath());
                        try
                        {
                            File desFile = new FileCompressor(originFile, DiskCacheUtils.getCacheDir(getActivityContext())).compress();
                            Logger2.debug(LOG_TAG, "压缩后的：" + desFile.getAbsolutePath());
                            photo.setCompressPath(desFile.getAbsolutePath());
                        }
                        catch (IOException e)
                        {
                            Log.i(LOG_TAG, "压缩报错-->" + e.getMessage());
                            e.printStackTrace();
                        }

                        return photo.getResult();
                    }
                })
                //执行完毕后的操作都放到主线程中
                .observeOn(AndroidSchedulers.mainThread())
                //执行完毕
                .doOnCompleted(new Action0()
                {
                    @Override
                    public void call()
                    {
                        // This runs back on the main thread. The listener is called once, then the
                        // static session is cleared and ACTION_CLOSE, one of the finish actions onReceiveBroadcast
                        // handles, is broadcast.
                        GalleryPhotoList.add(singleResult);
                        pickSession.getListener().onPicked(GalleryPhotoList.getPhotos());
                        pickSession = null;
                        sendBroadcast(new Intent(GalleryActions.ACTION_CLOSE));
                    }
                })
                //直接执行
                .subscribe();
    }

    /**
     * 用户点击选中了某个元素
     *
     * @param element 元素
     */
    private void onElementSelected(MediaElement element, boolean isClickPreview)
    {
        // Returns while a preview dialog is showing, so repeated taps do not stack dialogs.
        if (currentElement != null)
        {
            return;
        }

        if (singleMode)
        {
            // Single mode with cropping opens the cropper, and the result arrives later through
            // editReceiver. Without cropping or camera, the tapped photo is submitted at once.
            // With the camera enabled and no crop, a tap does nothing here.
            if (pickSession.isNeedCrop())
            {
                //开启剪裁
                startCrop(element);
            }
            else if (!pickSession.isCameraEnabled())
            {
                singleResult.setPath(element.getPath());

                compressAndSubmit();
            }
        }
        else
        {
            // Multi mode opens a preview dialog tied to pickerCallback. isClickPreview is true
            // when the bottom preview button opened it, so the dialog starts in the selected
            // state.
            Logger2.info("即将预览：" + element.toString());
            // 弹出预览的弹窗
            MediaPreview
                    .from(element)
                    .setPositiveText(getString2(R.string.gallery_confirm))
                    .setShowCheckbox(false)
                    .setNegativeText(getString2(R.string.gallery_cancel))
                    .setShowHeader(true)
                    .setShowNumber(true)
                    .setEnableSelect(true)
                    .setShowIndicator(true)
                    .setSelected(isClickPreview) // 这里如果被选中了，那么就要应该显示
                    .setListener(pickerCallback)
                    .show(this);
        }
    }

    @Override
    public void onReceiveBroadcast(String intentAction, Intent intent)
    {
        // Either finish action closes this screen, including the ACTION_CLOSE that both submit
        // paths broadcast.
        if (intentAction.equals(GalleryActions.ACTION_CLOSE) || intentAction.equals(GalleryActions.ACTION_FINISH))
        {
            finish();
        }
    }

    /**
     * 压缩并且提交选中的内容
     */
    public void compressSelected()
    {
        // Returns silently when no listener is set. Otherwise the current selection is compressed
        // and submitted with a loading indicator shown.
        if (pickSession.getListener() == null)
        {
            return;
        }

        // Snapshot of the selection across all albums. An empty list completes at once, so the
        // listener gets GalleryPhotoList unchanged.
        ArrayList<MediaElement> value = SelectionManager.getInstance().getElements();
        final ArrayList<GalleryPhoto> selected = new ArrayList<>();
        showLoading();
        Observable.from(value)
                .subscribeOn(Schedulers.io())
                .doOnError(new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        throwable.printStackTrace();
                        Log.i(LOG_TAG, "doOnError-->" + throwable.getMessage());
                    }
                })
                //转换数值
                .map(new Func1<MediaElement, MediaElement>()
                {
                    @Override
                    public MediaElement call(MediaElement photo)
                    {
                        File originFile = new File(photo.getPath());
                        try
                        {
                            // On IOException the element keeps its earlier getCompressPath() value, which is
                            // then used as the compressed path in the next step.
                            File desFile = new ImageCompressor(originFile, DiskCacheUtils.getCacheDir(getActivityContext())).compress();
                            Logger2.debug(LOG_TAG, "压缩后的：" + desFile.getAbsolutePath());
                            photo.setCompressPath(desFile.getAbsolutePath());
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        return photo;
                    }
                })
                .map(new Func1<MediaElement, GalleryPhoto>()
                {
                    @Override
                    public GalleryPhoto call(MediaElement photo)
                    {
                        // Each result is a fresh GalleryPhoto carrying only the original and
                        // compressed paths.
                        GalleryPhoto result = new GalleryPhoto();
                        result.setCompressPath(photo.getCompressPath());
                        result.setPath(photo.getPath());
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0()
                {
                    @Override
                    public void call()
                    {
                        Log.i(LOG_TAG, "call doOnCompleted ");
                        // Runs on the main thread after every onNext has filled selected, and
                        // before the subscriber's onCompleted dismisses the loading view. On error
                        // this block is skipped: pickSession is kept and only the loading view is
                        // dismissed.
                        GalleryPhotoList.addAll(selected);
                        pickSession.getListener().onPicked(GalleryPhotoList.getPhotos());
                        pickSession = null;
                        sendBroadcast(new Intent(GalleryActions.ACTION_CLOSE));
                    }
                })
                .subscribe(new Subscriber<GalleryPhoto>()
                {
                    @Override
                    public void onNext(GalleryPhoto uri)
                    {
                        selected.add(uri);
                    }

                    @Override
                    public void onCompleted()
                    {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.i(LOG_TAG, "call onError finishLoading");
                        dismissLoading();
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void finish()
    {
        // After finishing, selection state is cleared in both views. The null checks cover the
        // views not yet being bound.
        super.finish();

        if (elementsView != null)
        {
            elementsView.clearSelection();
        }

        if (albumsView != null)
        {
            albumsView.clearSelection();
        }
    }

    @Override
    public void onBackPressed()
    {
        // 先判断处于哪个布局
        // OK，如果处于相册列表中，就关闭
        // 如果处于相册内部，就返回相册列表
        if (elementsLayout.getVisibility() == View.VISIBLE)
        {
            elementsLayout.setVisibility(View.GONE);
            albumsView.setVisibility(View.VISIBLE);
            albumsView.refresh();
        }
        else if (albumsView.getVisibility() == View.VISIBLE)
        {
            // pickSession may already be null here, because a submit nulls it before the close
            // broadcast arrives.
            if (pickSession != null && pickSession.getListener() != null)
            {
                pickSession.getListener().onCancel();
            }

            pickSession = null;
            finish();
        }
    }

    @Override
    public void onClick(View view)
    {
        // The left button is titleView itself, so it behaves like the back key.
        if (view.getId() == R.id.yh_aaa_title_layout_textview_left_btn)
        {
            onBackPressed();
        }
        else if (view.getId() == R.id.yh_aaa_title_layout_textview_right_btn)
        {
            // The minimum is checked against GalleryPhotoList plus the current selection.
            if (GalleryPhotoList.getCount() + SelectionManager.getInstance().getElements().size() < pickSession.getMinCount())
            {
                showToast("最少要选" + pickSession.getMinCount() + "张", Toast.LENGTH_SHORT);
                return;
            }

            if (singleMode)
            {
                // Single mode submits whatever path singleResult currently holds. Multi mode
                // compresses the selection.
                compressAndSubmit();
            }
            else
            {
                compressSelected();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_aaa_activity_gallery_albums);
        enableImmersiveStatusBar();
        setImmersiveStatusBarColor(Color.WHITE);
        // 标题栏的返回按钮和确定按钮
        titleView = findViewById(R.id.yh_aaa_title_layout_textview_left_btn);
        titleView.setText(R.string.gallery_albums_list);
        titleView.setOnClickListener(this);

        confirmView = findViewById(R.id.yh_aaa_title_layout_textview_right_btn);
        confirmView.setOnClickListener(this);

        // 监听结束性动作
        registerBroadcastActions(finishActions);

        // Same three actions that editReceiver distinguishes. They travel through
        // LocalBroadcastManager, not the global broadcasts used for ACTION_CLOSE.
        IntentFilter intentFilter = new IntentFilter("com.miai.image.edit.bhf");
        intentFilter.addAction("com.baihe.gallery.crop.completed");
        intentFilter.addAction("com.baihe.gallery.crop.cancel");
        LocalBroadcastManager.getInstance(this).registerReceiver(editReceiver, intentFilter);

        // 相册列表
        albumsView = findViewById(R.id.yh_aaa_gallery_albums_list);
        elementsView = findViewById(R.id.yh_aaa_gallery_media_elements);
        elementsLayout = findViewById(R.id.yh_aaa_gallery_elements_layout);

        bottomBar = findViewById(R.id.yh_aaa_activtty_gallery_bottom_bar);
        previewButton = findViewById(R.id.yh_aaa_activity_gallery_preview_btn);
        // Stays disabled until onSelectionChanged reports at least one selected element.
        previewButton.setEnabled(false);

        // 设置初始的状态
        albumsView.setVisibility(View.VISIBLE);
        // 相册布局
        elementsLayout.setVisibility(View.INVISIBLE);

        // 判断是否是单一模式
        singleMode = pickSession.getMaxCount() == 1;
        // 根据最大值确定是否是单选模式
        // 如果是单选，就显示单选的逻辑，否则显示多选
        if (singleMode)
        {
            // Each visit starts with an empty single result. The bottom bar is hidden because the
            // preview button exists only for multi mode.
            singleResult = new GalleryPhoto();
            bottomBar.setVisibility(View.GONE);
        }
        else
        {
            singleResult = null;
            bottomBar.setVisibility(View.VISIBLE);
            previewButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // 需要预览被选中的图片
                    int selectCount = SelectionManager.getInstance().getSelectedCount(currentAlbum.getBucketId());
                    if (selectCount > 0)
                    {
                        MediaElement element = SelectionManager.getInstance().getElements().get(0);
                        onElementSelected(element, true);
                    }
                }
            });
        }

        // 清空所有选中状态
        SelectionManager.getInstance().clear();
        // Installs this activity as the singleton's only listener, after the clear above drops
        // selections left from earlier visits.
        SelectionManager.getInstance().setListener(new SelectionListener()
        {
            @Override
            public void onRefresh()
            {
                elementsView.refresh();
                albumsView.refresh();
            }

            @Override
            public void onSelectionChanged(MediaElement element, ArrayList<MediaElement> elements, boolean isRemoved)
            {
                Logger2.info("onSelectionChanged: isRemoved = " + isRemoved + " , 剩余" + elements.size());
                if (elements.size() > 0)
                {
                    confirmView.setText(R.string.gallery_confirm);

                    if (!singleMode)
                    {
                        previewButton.setEnabled(true);
                        // The label shows the count, e.g. three selected items show 3 in
                        // parentheses.
                        previewButton.setText("预览(" + elements.size() + ")");
                    }
                }
                else
                {
                    confirmView.setText("");
                    previewButton.setEnabled(false);
                }
            }

            @Override
            public boolean canSelect(MediaElement element, ArrayList<MediaElement> elements)
            {
                // Refuses a new selection once the count equals the max. For example, with a max
                // of 9 and 9 selected, a toast is shown and false is returned.
                if (elements.size() == pickSession.getMaxCount())
                {
                    showToast("最多选" + pickSession.getMaxCount() + "张", Toast.LENGTH_SHORT);
                    return false;
                }
                else
                {
                    return true;
                }
            }

            @Override
            public boolean canUnselect(MediaElement element, ArrayList<MediaElement> elements)
            {
                // Deselecting is always allowed.
                return true;
            }
        });

        // 监听
        albumsView.setMediaAlbumSelectedListener(new MediaAlbumSelectedListener()
        {
            @Override
            public void onAlbumSelected(MediaAlbum album)
            {
                // 选中了某个相册
                selectAlbum(album);
            }
        });

        // Any tap in the element grid, checked or not, is routed to onElementSelected as a
        // non-button preview.
        elementsView.setPreviewListener(new PreviewListener()
        {
            @Override
            public void onPreview(MediaElement element)
            {
                // 以任何形式预览了图片，都有可能是被选中的状态
                onElementSelected(element, false);
            }
        });

        // 预览弹窗的回调
        pickerCallback = new PickerCallback()
        {
            @Override
            public void onDismiss()
            {
                super.onDismiss();
                // Clearing this lets the next tap in the grid open a preview again.
                currentElement = null;
            }

            @Override
            public void onPageSelected(int index)
            {
                super.onPageSelected(index);
                // Tracks the page shown, looking it up by index in ElementPicker's element list.
                currentElement = ElementPicker.getInstance().getElementAt(index);
            }

            @Override
            public void onSelected()
            {
                super.onSelected();
            }

            @Override
            public void onConfirm()
            {
                super.onConfirm();
                // Confirming in the preview submits the whole selection, not just the previewed
                // page.
                compressSelected();
            }
        };

        // The album list loads only once every storage permission is granted. A denial is
        // forwarded to the session listener and the activity stays open.
        checkAndRequest(new PermissionRequest(storagePermissions)
        {
            @Override
            public void allPermissionGranted()
            {
                // 开始显示相册列表
                showAlbumList();
            }

            @Override
            public void onPermissionDenied(String[] strings)
            {
                if (pickSession.getListener() != null)
                {
                    pickSession.getListener().onPermissionDenied(strings);
                }
            }
        });
    }

    private void startCrop(MediaElement element)
    {
        if (pickSession.isNeedCrop())
        {
            // Skips cropping when the tapped file equals singleResult's origin path. Otherwise
            // FlowersImageCropper receives the path, and its result returns through the crop
            // broadcasts.
            if (!element.getPath().equals(singleResult.getOriginPath()))
            {
                Intent intent = new Intent();
                intent.setClass(this, FlowersImageCropper.class);
                intent.putExtra("path", element.getPath());
                startActivity(intent);
            }
        }
    }

    /**
     * 显示图片列表
     */
    private void showAlbumList()
    {
        // 传入title，图标，描述，查看相册
        titleView.setText("相册列表");
        // 开始显示相册列表
        albumsView.setVisibility(View.VISIBLE);
        // 相册内部隐藏
        elementsLayout.setVisibility(View.GONE);
        // 开始传入相册数据并且显示
        MediaAlbumOptions options = new MediaAlbumOptions(1)
                // 显示图标
                .setShowAllAlbum(true)
                // 相册名称
                .setAllAlbumsText("全部相册")
                // 图标
                .setCountColor(getResColor(R.color.gallery_common_gray))
                // 背景颜色
                .setNameColor(getResColor(R.color.gallery_common_gray))
                // 已选相册
                .setSelectedColor(getResColor(R.color.gallery_common_green))

                .setCountFormat("[共%1d张]")
                .setSelectedFormat("已选%1d张");

        // Called only after permissions are granted. Returning from an album later refreshes this
        // list instead of reloading it.
        albumsView.loadAlbums(options);
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no edit or crop broadcast reaches a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(editReceiver);
    }
}
