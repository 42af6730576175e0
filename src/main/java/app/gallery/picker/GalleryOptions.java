/*
 * Holds the settings for one photo pick session and starts the album, camera and crop flows that
 * use them. Instances come from create() and are set up through chained setters. needCrop and
 * maxCount are coupled: cropping forces a single pick, and a count above one turns cropping off.
 * Album and crop entry points first call GalleryResultNotifier, then publish this instance in a
 * static pickSession field. The camera path asks for permissions and captures into the cache
 * folder. It then crops or compresses the photo and appends it to GalleryPhotoList.
 */
package app.gallery.picker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.gallery.FlowersPhotoFunctionType;
import com.cyvaza.live.flowers.framework.gallery.activities.FlowersGalleryBaseActivity;

import flower.dialog.CenteredDialog;
import app.imagecache.DiskCacheUtils;
import app.imagecache.capture.PhotoPickListener;
import app.imagecache.model.CaptureResult;
import app.imagecache.model.GalleryPhoto;
import app.imagecache.model.GalleryPhotoList;
import app.live.util2.FileUtils;
import app.live.util2.ToastUtils;
import app.base.CacheManager;
import app.core.log.Logger2;
import app.batch.factory.BatchFactory;
import app.util.StringUtils;
import app.gallery.image.ImageCompressor;
import app.dialog.factory.DialogFactory;
import page.callback.PageCallback;
import permission.request.PermissionRequest;
import app.ui.listener.ClickListener;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

/**
 * ------------------ 完整图片选取工具 -------------------
 * <p>
 * 有以下功能：
 * <p>
 * 1.从相册中选取文件、拍照、
 * <p>
 * 2.该工具支持裁剪功能
 * <p>
 * 3.该工具支持多图模式
 * <p>
 * 4.该组件上支持进行判断：判断图片的大小，判断该图片是否为指定大小，判断该图片是否忽略，判断该图片是否为期望类型。
 */
public class GalleryOptions {

    // 无值，用来判定没有任何自定义的值
    public static final int NO_VALUE = -1;
    public static final int DEFAULT_REQUEST_CODE = 0x00000C29;
    // 现行圖片大小上限
    public static final int DEFAULT_SIZE_LIMIT = 2500;
    public static final String EXT_PNG = "png";
    public static final String EXT_JPG = "jpg";
    public static final String EXT_JPEG = "jpeg";
    public static final String EXT_GIF = "gif";
    // 底层自动创建的图片缓存路径
    public static final String CACHE_DIR = CacheManager.getInstance().getCachePath("gallery_cache");

    // 图片裁剪需要用到的比例
    public static final Pair RATIO_SQUARE = new Pair<>(1, 1);
    public static final Pair RATIO_4_3 = new Pair<>(4, 3);
    public static final Pair RATIO_16_9 = new Pair<>(16, 9);

    /**
     * File types to skip. Null means none were set, and toString prints it as {}.
     */
    private String[] ignoreTypes = null;

    /**
     * Expected file types. Null means none were set, and toString prints it as {}.
     */
    private String[] expectFileTypes = null;

    private String extraText = "";

    /**
     * Listener stored by the WithListener entry points. The crop methods without a listener
     * parameter call createCropIntent on it, so one of the WithListener calls must have run first.
     */
    private PhotoPickListener listener;

    // 最少选取图片的数量
    private int minCount = 0;

    // 图片裁剪的比例
    private Pair cropRatio = RATIO_SQUARE;

    // 自定义的比例
    private Pair customRatio = null;

    // 最多选取图片的数量
    private int maxCount = 1;

    // 最大高度
    private int maxHeight = NO_VALUE;

    // 最大宽度
    private int maxWidth = NO_VALUE;

    // 最大裁剪高度
    private int maxCropHeight = NO_VALUE;

    // 最大裁剪宽度
    private int maxCropWidth = NO_VALUE;

    // 最小高度
    private int minHeight = NO_VALUE;

    // 最小宽度
    private int minWidth = NO_VALUE;

    // 最小裁剪高度
    private int minCropHeight = NO_VALUE;

    // 最小裁剪宽度
    private int minCropWidth = NO_VALUE;

    // 图片大小上限
    private int sizeLimit = DEFAULT_SIZE_LIMIT;

    // 是否使用相机
    private boolean cameraEnabled = true;

    // 是否使用相册
    private boolean albumEnabled = true;

    // 是否需要裁剪
    private boolean needCrop = false;

    // 是否使用缓存
    private boolean useCache = true;

    // 是否使用全新的返回设置
    private boolean useNewResult = true;

    // 图片储存的路径
    private String savePath = CACHE_DIR;

    /**
     * Whether ignored file types get a hint. It defaults to true and is read back through
     * isHintIgnore.
     */
    private boolean hintIgnore = true;

    /**
     * Private, so instances come only from create().
     */
    private GalleryOptions() {
    }

    public static GalleryOptions create() {

        return new GalleryOptions();

    }

    /**
     * 最多选取图片的数量，默认为1
     */
    public GalleryOptions setMaxCount(int count) {

        this.maxCount = count;

        // A multi-pick turns cropping off, so order matters. setCropRatio then setMaxCount(3) ends
        // with needCrop false and maxCount 3. The reverse order ends with maxCount 1.
        if (this.maxCount > 1) {

            this.setNeedCrop(false);

        }

        return this;

    }

    /**
     * 设置最大裁剪高度
     */
    public GalleryOptions setMaxCropHeight(int maxCropHeight) {

        this.maxCropHeight = maxCropHeight;

        return this;

    }

    /**
     * 图片裁剪的比例
     */
    public GalleryOptions setCropRatio(Pair ratio) {

        // Choosing a ratio turns cropping on, which also resets maxCount to 1.
        this.setNeedCrop(true);

        this.cropRatio = ratio;

        return this;

    }

    /**
     * 自定义的比例
     */
    public GalleryOptions setCustomRatio(Pair ratio) {

        this.customRatio = ratio;

        // Setting a custom ratio also turns cropping on and pins maxCount to 1. cropRatio is left
        // as it was.
        this.setNeedCrop(true);

        return this;

    }

    /**
     * 设置最大裁剪宽度
     */
    public GalleryOptions setMaxCropWidth(int maxCropWidth) {

        this.maxCropWidth = maxCropWidth;

        return this;

    }

    /**
     * 设置最多允许图片的高度
     */
    public GalleryOptions setMaxHeight(int maxHeight) {

        this.maxHeight = maxHeight;

        return this;

    }

    /**
     * 设置最多允许图片的宽度
     */
    public GalleryOptions setMaxWidth(int maxWidth) {

        this.maxWidth = maxWidth;

        return this;

    }

    /**
     * 最少选取图片的数量，默认为0
     */
    public GalleryOptions setMinCount(int count) {

        // Negative counts are clamped to 0, so -2 becomes 0.
        this.minCount = count < 0 ? 0 : count;

        return this;

    }

    /**
     * 设置最小裁剪高度
     */
    public GalleryOptions setMinCropHeight(int minCropHeight) {

        this.minCropHeight = minCropHeight;

        return this;

    }

    /**
     * 设置最小裁剪宽度
     */
    public GalleryOptions setMinCropWidth(int minCropWidth) {

        this.minCropWidth = minCropWidth;

        return this;

    }

    /**
     * 设置最小允许图片的高度
     */
    public GalleryOptions setMinHeight(int minHeight) {

        this.minHeight = minHeight;

        return this;

    }

    /**
     * 设置最小允许图片的宽度
     */
    public GalleryOptions setMinWidth(int minWidth) {

        this.minWidth = minWidth;

        return this;

    }

    /**
     * 指定期望的图片格式
     */
    public GalleryOptions setExpectFileTypes(String[] types) {

        this.expectFileTypes = types;
        return this;

    }

    /**
     * 是否为忽略的文件类型进行提示，默认为true
     */
    public GalleryOptions setHintIgnore(boolean hint) {

        hintIgnore = hint;

        return this;

    }

    /**
     * 设置需要忽略的文件类型
     */
    public GalleryOptions setIgnoreTypes(String[] types) {

        ignoreTypes = types;

        return this;

    }

    /**
     * Asks for camera and both storage permissions through the activity, and takes a photo only
     * when all are granted.
     */
    public void requestPermissionsAndTakePhoto(@NonNull final MageActivity activity, @NonNull final PhotoPickListener listener, final boolean isUpload) {

        String permissions[] = {android.Manifest.permission.CAMERA,

                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,

                android.Manifest.permission.READ_EXTERNAL_STORAGE};

        final PermissionRequest permissionRequest = new PermissionRequest(permissions) {

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {

                // On denial the listener gets an empty path array, so the caller still receives a
                // selection callback, with nothing in it.
                listener.onPathsSelected(new String[0]);

                activity.showToast("权限被拒绝", Toast.LENGTH_SHORT);

            }

            @Override
            public void allPermissionGranted() {

                // takePhotoWith delegates to the private takePhoto on this instance.
                takePhotoWith(GalleryOptions.this, activity, listener, isUpload);

            }

        };

        // 当用户在权限提示弹窗中点击“取消按钮”时，不关闭页面
        permissionRequest.setClosePageWhenDeniedDialogCancelBtnClicked(false);

        activity.checkAndRequest(permissionRequest);

    }

    /**
     * 设置图片大小上限
     */
    public GalleryOptions setSizeLimit(int kb) {

        this.sizeLimit = kb;

        return this;

    }

    /**
     * 设置图片存储的路径
     */
    public GalleryOptions setSavePath(String path) {

        // Stored for getSavePath. takePhoto itself writes under CACHE_DIR.
        this.savePath = path;

        return this;

    }

    /**
     * 设置额外的提示文字
     */
    public GalleryOptions setExtraText(String extraText) {

        this.extraText = extraText;

        return this;

    }

    /**
     * 是否需要进行剪切
     */
    public GalleryOptions setNeedCrop(boolean needCrop) {

        this.needCrop = needCrop;

        if (this.needCrop) {

            // Turning crop on pins maxCount to 1. Turning it off leaves maxCount unchanged.
            this.maxCount = 1;

        }

        return this;

    }

    // 是否能使用相机
    public GalleryOptions setCameraEnabled(boolean cameraEnabled) {

        this.cameraEnabled = cameraEnabled;

        return this;

    }

    // 是否能使用相册
    public GalleryOptions setAlbumEnabled(boolean albumEnabled) {

        this.albumEnabled = albumEnabled;

        return this;

    }

    /**
     * 是否使用缓存
     */
    public GalleryOptions setUseCache(boolean useCache) {

        this.useCache = useCache;

        return this;

    }

    /**
     * 是否开启新的返回方式
     */
    public GalleryOptions setUseNewResult(boolean useNewResult) {

        this.useNewResult = useNewResult;

        return this;

    }

    /**
     * 显示图片选取的提示框
     */
    public void showPhotoChooser(@NonNull final MageActivity activity, String title, @NonNull final PhotoPickListener listener, final boolean isUpload) {

        // Two-item dialog: index 0 takes a photo and index 1 opens the album. An empty or null
        // title falls back to the default text.
        DialogFactory

                .newItemsDialog(activity)
                .setItems(
                        new String[]{"拍照", "相册"},

                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                switch (which) {

                                    case 0:

                                        // cameraEnabled is cleared on this instance before the
                                        // camera flow, and it stays cleared for later uses of the
                                        // same options.
                                        GalleryOptions.this.setCameraEnabled(false);

                                        GalleryOptions.this.requestPermissionsAndTakePhoto(activity, listener, isUpload);

                                        break;

                                    case 1:

                                        GalleryOptions.this.openAlbumWithListener(activity, listener);

                                        break;

                                }

                            }

                        }

                )
                .setTitle(StringUtils.isEmptyOrNull(title) ? "上传照片" : title)
                .setCancelable(true)
                .show(300);

    }

    /**
     * 显示图片选取的底部提示框
     */
    public void showPopupMenu(@NonNull final MageActivity activity, String title, @NonNull final PhotoPickListener listener, final boolean isUpload, final FlowersPhotoFunctionType type) {

        // Inflates the bottom-sheet layout. Its title text and four click targets are wired up
        // below.
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_choose_photo, null);
        TextView titleText = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView photoHintText = (TextView) view.findViewById(R.id.tv_dialog_content);
        TextView cancelButton = (TextView) view.findViewById(R.id.tv_dialog_cancel);
        LinearLayout hintLayout = (LinearLayout) view.findViewById(R.id.ll_dialog_choose_photo_hint);
        View headPhotoLayout = view.findViewById(R.id.ll_dialog_head_photo_layout);
        View choosePhotoLayout = view.findViewById(R.id.ll_dialog_choose_photo_layout);
        View takePhotoLayout = view.findViewById(R.id.ll_dialog_take_photo_layout);

        titleText.setText(title);

        // The dialog is full width and as tall as its content.
        final CenteredDialog dialog = new CenteredDialog(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, view, R.style.MageSimpleDialog);

        Window w = dialog.getWindow();

        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,

                ViewGroup.LayoutParams.WRAP_CONTENT));

        w.setWindowAnimations(R.style.MageDialogFromDown);

        w.setLayout(activity.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();

        // Gravity is set on the window after show(), which places the sheet at the bottom of the
        // screen.
        w.setGravity(Gravity.BOTTOM);

        dialog.setCanceledOnTouchOutside(true);

        // One listener serves every row. It dismisses the dialog first, then branches on the
        // clicked view's id. The close row matches no branch, so it only dismisses.
        ClickListener clicks = new ClickListener() {

            @Override
            public void onViewClick(View v) {

                dialog.dismiss();

                if (v.getId() == R.id.ll_dialog_choose_photo_value) {

                    // The album and camera rows both stop with a toast when storage is not ready,
                    // and no listener method is called.
                    if (!FileUtils.isStorageReady(activity)) {

                        ToastUtils.showToastText(activity, "请插入SD卡后重试");

                        return;

                    }

                    GalleryOptions.this.openAlbumWithListener(activity, listener);

                } else if (v.getId() == R.id.ll_dialog_take_photo_value) {

                    if (!FileUtils.isStorageReady(activity)) {

                        ToastUtils.showToastText(activity, "请插入SD卡后重试");

                        return;

                    }

                    GalleryOptions.this.setCameraEnabled(false);

                    GalleryOptions.this.requestPermissionsAndTakePhoto(activity, listener, isUpload);

                } else if (v.getId() == R.id.tv_dialog_cancel) {

                    // Cancel tells the listener the sheet was dismissed. The close row does not.
                    listener.onDismiss();

                }

            }

        };

        view.findViewById(R.id.ll_dialog_close).setOnClickListener(clicks);

        view.findViewById(R.id.ll_dialog_choose_photo_value).setOnClickListener(clicks);

        view.findViewById(R.id.ll_dialog_take_photo_value).setOnClickListener(clicks);

        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(clicks);

    }

    public void showChooserWithResId(@NonNull final MageActivity activity, @StringRes int resId, @NonNull final PhotoPickListener listener, final boolean isUpload) {

        // Resolves the string resource into the title and opens the album-first chooser.
        this.showAlbumChooser(activity, activity.getString(resId), listener, isUpload);

    }

    public void showAlbumChooser(@NonNull final MageActivity activity, String title, @NonNull final PhotoPickListener listener, final boolean isUpload) {

        // Same dialog as showPhotoChooser with the order reversed: index 0 is the album and 1 is
        // the camera. The title is used as given, with no default.
        DialogFactory
                .newItemsDialog(activity)
                .setItems(
                        new String[]{"相册", "拍照"},

                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                switch (which) {

                                    case 0:

                                        GalleryOptions.this.openAlbumWithListener(activity, listener);

                                        break;

                                    case 1:

                                        GalleryOptions.this.setCameraEnabled(false);

                                        GalleryOptions.this.requestPermissionsAndTakePhoto(activity, listener, isUpload);

                                        break;

                                }

                            }

                        }

                )
                .setTitle(title)
                .setCancelable(true)
                .show(300);

    }

    /**
     * 打开相册
     */
    public void openAlbum(Activity activity) {

        // notifyResultIfNeeded always returns true, after clearing GalleryPhotoList when
        // useNewResult is set, so this body always runs.
        if (GalleryResultNotifier.notifyResultIfNeeded(this)) {

            // pickSession is a single static slot, so the most recent call on any options instance
            // replaces what is stored there.
            FlowersGalleryBaseActivity.pickSession = this;

            // Builds the album page from its id through BatchFactory and launches it from the
            // activity.
            BatchFactory.create("albums_2480001").startFromActivity(activity);

        }

    }

    /**
     * 打开相册
     */
    public void openAlbumWithListener(Activity activity, PhotoPickListener listener) {

        if (GalleryResultNotifier.notifyResultIfNeeded(this)) {

            // The listener is stored before the page starts, replacing any earlier one.
            this.listener = listener;

            FlowersGalleryBaseActivity.pickSession = this;

            BatchFactory.create("albums_2480001").startFromActivity(activity);

        }

    }

    /**
     * 打开相册
     */
    public void openAlbumInFragment(Fragment fragment) {

        if (GalleryResultNotifier.notifyResultIfNeeded(this)) {

            FlowersGalleryBaseActivity.pickSession = this;

            // Launches the same album page from the fragment.
            BatchFactory.create("albums_2480001").startFromFragment(fragment);

        }

    }

    /**
     * 打开相册
     */
    public void openAlbumInFragmentWithListener(Fragment fragment, PhotoPickListener listener) {

        if (GalleryResultNotifier.notifyResultIfNeeded(this)) {

            this.listener = listener;

            FlowersGalleryBaseActivity.pickSession = this;

            BatchFactory.create("albums_2480001").startFromFragment(fragment);

        }

    }

    /**
     * 打开裁剪页面
     */
    public void startCropActivity(Activity activity, String path) {

        // An empty or null path returns before pickSession or the shared list is touched.
        if (StringUtils.isEmptyOrNull(path)) {

            return;

        }

        if (GalleryResultNotifier.notifyResultIfNeeded(this)) {

            FlowersGalleryBaseActivity.pickSession = this;

            // Uses the stored listener to build the crop intent, then starts it without asking for
            // a result.
            activity.startActivity(this.listener.createCropIntent(activity, path).getIntent());

        }

    }

    /**
     * 打开裁剪页面
     */
    public void startCropActivityWithListener(Activity activity, String path, PhotoPickListener listener) {

        if (StringUtils.isEmptyOrNull(path)) {

            return;

        }

        if (GalleryResultNotifier.notifyResultIfNeeded(this)) {

            // The given listener replaces the stored one before the crop intent is built from it.
            this.listener = listener;

            FlowersGalleryBaseActivity.pickSession = this;

            activity.startActivity(this.listener.createCropIntent(activity, path).getIntent());

        }

    }

    /**
     * 打开裁剪页面
     */
    public void startCropInFragment(Fragment fragment, String path) {

        if (StringUtils.isEmptyOrNull(path)) {

            return;

        }

        if (GalleryResultNotifier.notifyResultIfNeeded(this)) {

            FlowersGalleryBaseActivity.pickSession = this;

            // fragment.getActivity() supplies the context for the crop intent, so the fragment
            // must be attached.
            fragment.startActivity(this.listener.createCropIntent(fragment.getActivity(), path).getIntent());

        }

    }

    /**
     * 打开裁剪页面
     */
    public void startCropInFragmentWithListener(Fragment fragment, String path, PhotoPickListener listener) {

        if (StringUtils.isEmptyOrNull(path)) {

            return;

        }

        if (GalleryResultNotifier.notifyResultIfNeeded(this)) {

            // The given listener replaces the stored one before the crop intent is built from it.
            this.listener = listener;

            FlowersGalleryBaseActivity.pickSession = this;

            fragment.startActivity(this.listener.createCropIntent(fragment.getActivity(), path).getIntent());

        }

    }

    /**
     * Goes straight to the permission request and camera; the album is not offered.
     */
    public void pick(MageActivity activity, PhotoPickListener listener, boolean isUpload) {

        this.requestPermissionsAndTakePhoto(activity, listener, isUpload);

    }

    /**
     * 打印该实例的配置参数
     */
    public GalleryOptions logOptions() {

        // Logs a header line, then every setting that toString includes.
        Logger2.info("------CSFGalleryOptions-------");

        Logger2.info(this.toString());

        return this;

    }

    /**
     * Static bridge to the private takePhoto, called from the permission callback.
     */
    public static void takePhotoWith(final GalleryOptions gallery, final MageActivity activity, final PhotoPickListener listener, final boolean isUpload) {

        gallery.takePhoto(activity, listener, isUpload);

    }

    private void takePhoto(final MageActivity activity, final PhotoPickListener listener, boolean isUpload) {

        // Prepares CACHE_DIR. A plain file at that path is deleted so the directory can be
        // created.
        File dir = new File(CACHE_DIR);

        if (!dir.isDirectory()) {

            dir.delete();

        }

        if (!dir.exists()) {

            dir.mkdirs();

        }

        // Timestamped names keep successive captures apart. Two captures in the same millisecond
        // would share a file.
        File dest = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");

        final File photoFile = dest;

        CaptureResult result = listener.createCaptureIntent(activity, isUpload, photoFile, false);

        final CaptureResult captureResult = result;

        // The callback is registered before the capture starts, so the result can reach it. It
        // acts only on the capture's own request code.
        activity.addActivityResultCallback(new PageCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                super.onActivityResult(requestCode, resultCode, data);

                if (requestCode == captureResult.getRequestCode()) {

                    // A cancel notifies the listener and returns early.
                    if (resultCode == Activity.RESULT_CANCELED) {

                        listener.onCancel();

                        return;

                    }

                    // If the camera wrote no file, nothing is reported to the listener.
                    if (!photoFile.exists()) {

                        return;

                    }

                    // With cropping on, the path goes to the crop page along with this listener.
                    // Otherwise the photo goes through compression.
                    if (GalleryOptions.this.isNeedCrop()) {

                        GalleryOptions.this.startCropActivityWithListener(activity, photoFile.getAbsolutePath(), listener);

                    } else {

                        // With useNewResult set, the shared list is cleared so this photo replaces
                        // earlier picks.
                        if (GalleryOptions.readUseNewResult(GalleryOptions.this)) {

                            GalleryPhotoList.clear();

                        }

                        GalleryPhoto photo = new GalleryPhoto();

                        photo.setPath(photoFile.getAbsolutePath());

                        // A media-scanner broadcast for the new file lets the system gallery index
                        // it.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + photoFile.getAbsolutePath())));

                        GalleryOptions.this.compressResult(activity, listener, photo);

                    }

                    // The callback is removed only after a matching result that was not a cancel
                    // and produced a file.
                    activity.removeActivityResultCallback(this);

                }

            }

        });

        // Starts the capture with the intent and request code the listener built.
        activity.startActivityForResult(result.getIntent(), result.getRequestCode());

    }

    /**
     * Checks the photo's size and, when it is over the limits, stores the path of a compressed
     * copy. Then the photo is added to GalleryPhotoList and the listener may be told.
     */
    public void compressResult(final MageActivity activity, final PhotoPickListener listener, final GalleryPhoto photo) {

        // Observable.just emits this one photo. subscribeOn(io) runs the map step on the IO
        // scheduler, and observeOn moves the completion step to the main thread.
        Observable.just(photo)
                .subscribeOn(Schedulers.io())
                .map(new Func1<GalleryPhoto, GalleryPhoto>() {
                    @Override
                    public GalleryPhoto call(GalleryPhoto photo) {

                        try {

                            Logger2.debug("CSFGalleryOptions", "-----返回结果检查------");

                            File sourceFile = new File(photo.getPath());

                            // Reads the bounds through DiskCacheUtils, with index 0 as width and
                            // index 1 as height.
                            int[] bounds = DiskCacheUtils.getImageBounds(photo.getPath());

                            int width = bounds[0];

                            int height = bounds[1];

                            Logger2.debug("CSFGalleryOptions", "--->width = " + width + " , height = " + height);
                            Logger2.debug("CSFGalleryOptions", "--->fileSize = " + sourceFile.length());

                            // Both limits must hold for the photo to stay as is. With the default
                            // NO_VALUE of -1, no real image size passes, so the photo is
                            // compressed.
                            if (width <= getMaxWidth() && height <= getMaxHeight()) {

                                Logger2.debug("CSFGalleryOptions", "--->判定：合法");

                            } else {

                                Logger2.debug("CSFGalleryOptions", "--->判定：需要压缩");

                                // 需要压缩

                                ImageCompressor compressor = new ImageCompressor(sourceFile, DiskCacheUtils.createImageFile(activity));

                                // Output goes to a file from DiskCacheUtils.createImageFile, and a
                                // directory there gets a new file inside it. The sample size
                                // depends only on the source bounds, not on maxWidth or maxHeight.
                                File targetFile = compressor.compress();

                                Logger2.debug("CSFGalleryOptions", "--->压缩后路径 ：" + targetFile.getAbsolutePath());

                                bounds = DiskCacheUtils.getImageBounds(targetFile.getAbsolutePath());

                                Logger2.debug("CSFGalleryOptions", "--->压缩后 : width = " + bounds[0] + " , height = " + bounds[1]);
                                Logger2.debug("CSFGalleryOptions", "--->压缩后 : fileSize = " + targetFile.length());

                                // The original path is kept, and the compressed path is stored
                                // alongside it.
                                photo.setCompressPath(targetFile.getAbsolutePath());

                            }

                        } catch (IOException e) {

                            // On a read or write failure the photo is returned without a
                            // compressed path, so the flow still completes.
                            e.printStackTrace();

                        }

                        return photo;

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {

                        // Runs on the main thread once the single item is done. The photo is added
                        // even when compression failed.
                        GalleryPhotoList.add(photo);

                        // When useCache is off, the listener gets the whole list now. Otherwise no
                        // callback happens here.
                        if (!GalleryOptions.readUseCache(GalleryOptions.this)) {

                            listener.onPhotosSelected(GalleryPhotoList.getPhotos());

                        }

                    }
                })
                .subscribe();

    }

    /**
     * 判断是否需要进行剪切
     */
    public boolean isNeedCrop() {

        return this.needCrop;

    }

    // 是否能使用相机
    public boolean isCameraEnabled() {

        return this.cameraEnabled;

    }

    // 是否能使用相册
    public boolean isAlbumEnabled() {

        return this.albumEnabled;

    }

    public boolean isHintIgnore() {

        return this.hintIgnore;

    }

    /**
     * Static form of isUseCache, read from inside the anonymous callbacks.
     */
    public static boolean readUseCache(GalleryOptions calls) {

        return calls.useCache;

    }

    /**
     * Static form of isUseNewResult, read from inside the capture callback.
     */
    public static boolean readUseNewResult(GalleryOptions calls) {

        return calls.useNewResult;

    }

    /**
     * 判断是否开启缓存
     */
    public boolean isUseCache() {

        return this.useCache;

    }

    /**
     * 判断新的返回方式
     */
    public boolean isUseNewResult() {

        return this.useNewResult;

    }

    @Override
    public String toString() {

        // Lists the settings one per line. It leaves out cameraEnabled, albumEnabled, useCache,
        // sizeLimit, savePath and customRatio.
        StringBuilder sb = new StringBuilder();

        sb.append("maxCount = " + this.maxCount + "\n");
        sb.append("minCount = " + this.minCount + "\n");
        sb.append("needCrop = " + this.needCrop + "\n");
        sb.append("useNewResult = " + this.useNewResult + "\n");

        sb.append("ignoreType = " + this.arrayToString(this.ignoreTypes) + "\n");
        sb.append("hintIgnore = " + this.hintIgnore + "\n");
        sb.append("expectFileType = " + this.arrayToString(this.expectFileTypes) + "\n");

        sb.append("maxWidth = " + this.maxWidth + "\n");
        sb.append("maxHeight = " + this.maxHeight + "\n");
        sb.append("minWidth = " + this.minWidth + "\n");
        sb.append("minHeight = " + this.minHeight + "\n");

        sb.append("maxCropWidth = " + this.maxCropWidth + "\n");
        sb.append("maxCropHeight = " + this.maxCropHeight + "\n");
        sb.append("minCropWidth = " + this.minCropWidth + "\n");
        sb.append("minCropHeight = " + this.minCropHeight + "\n");
        sb.append("cropRatio = " + this.cropRatio.toString() + "\n");

        return sb.toString();

    }

    private String arrayToString(String[] array) {

        StringBuilder sb = new StringBuilder();

        // A null array prints as {}, as does an empty one. For example, {"png","jpg"} prints as
        // {png,jpg}.
        if (array == null) {

            sb.append("{}");

            return sb.toString();

        }

        sb.append("{");

        for (int i = 0; i < array.length; i++) {

            if (i != 0) {

                sb.append(",");

            }

            sb.append(array[i]);

        }

        sb.append("}");

        return sb.toString();

    }

    public PhotoPickListener getListener() {

        return listener;

    }

    public int getMaxHeight() {

        return this.maxHeight;

    }

    public int getMaxWidth() {

        return this.maxWidth;

    }

    public int getMinHeight() {

        return this.minHeight;

    }

    public int getSizeLimit() {

        return this.sizeLimit;

    }

    public int getMinWidth() {

        return this.minWidth;

    }

    public int getMaxCount() {

        return maxCount;

    }

    public int getMaxCropHeight() {

        return maxCropHeight;

    }

    public int getMaxCropWidth() {

        return maxCropWidth;

    }

    public int getMinCount() {

        return minCount;

    }

    public int getMinCropHeight() {

        return minCropHeight;

    }

    public int getMinCropWidth() {

        return minCropWidth;

    }

    public String[] getIgnoreTypes() {

        return ignoreTypes;

    }

    public String[] getExpectFileTypes() {

        return expectFileTypes;

    }

    public Pair getCropRatio() {

        return cropRatio;

    }

    public Pair getCustomRatio() {

        return customRatio;

    }

    public String getSavePath() {

        return savePath;

    }

}
