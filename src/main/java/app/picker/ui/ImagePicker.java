/*
 * Configures and launches image picking from the album, the camera or the cropper. A caller gets a
 * fresh picker from create(), which also replaces the static instance, then chains setters for
 * counts, size limits, crop ratio, file types and colours, and then opens a source. The camera
 * path runs checkCameraPermission and then takePhoto, which registers a result callback on the
 * MageActivity before it starts the capture intent. That callback either crops after a short delay
 * or puts the photo into SelectedItems and reports it. Crop and count settings are coupled:
 * turning cropping on forces maxCount to 1, and a maxCount above 1 turns cropping off.
 */
package app.picker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import syvelio.framework.activity.MageActivity;

import com.syvelio.ui.image.AlbumList;
import com.syvelio.ui.image.ImageCropper;

import app.dialog.factory.DialogFactory;
import app.core.log.Logger2;
import app.media.listener.ScanCallback;
import app.media.state.Selection2;
import app.picker.model.SelectedItem;
import app.picker.store.SelectedItems;
import app.util.StringUtils;

import page.callback.PageCallback;
import permission.request.PermissionRequest;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * 媒体选择
 *
 */
public class ImagePicker {

    /**
     * Marks a size or crop limit as not set; every limit field starts at this value.
     */
    public static final int UNSET = -1;

    public final static String EXT_PNG = "png";
    public final static String EXT_JPG = "jpg";
    public final static String EXT_JPEG = "jpeg";
    public final static String EXT_GIF = "gif";

    /**
     * Built once when the class loads, from the external storage root; takePhoto writes photos
     * here and saveDir defaults to it.
     */
    public final static String CACHE_DIR = Environment.getExternalStorageDirectory() + "/syvelio";

    /**
     * Passed to startActivityForResult for the capture and matched again in the result callback,
     * which does nothing for any other code.
     */
    public static final int REQUEST_CODE_CAMERA = 3113;

    /**
     * Crop ratios are raw Pairs whose first and second values are the two ratio terms;
     * RATIO_SQUARE is the default cropRatio.
     */
    public final static Pair RATIO_SQUARE = new Pair(1, 1);

    public final static Pair RATIO_4_3 = new Pair(4, 3);

    public final static Pair RATIO_16_9 = new Pair(16, 9);

    /**
     * Wait in milliseconds that cropAfterDelay puts in before it opens the cropper.
     */
    private int delayMillis = 10;

    /**
     * setNeedCrop and setMaxCount keep this consistent with maxCount; when true, camera photos go
     * to the cropper instead of straight to the callback.
     */
    private boolean needCrop = false;

    // 是否启用新结果逻辑
    private boolean useNewResult = true;

    // 最大图片宽度
    private int maxWidth = UNSET;

    // 最大图片高度
    private int maxHeight = UNSET;

    // 最小图片宽度
    private int minWidth = UNSET;

    // 最小图片高度
    private int minHeight = UNSET;

    // 最大裁剪宽度
    private int maxCropWidth = UNSET;

    // 最大裁剪高度
    private int maxCropHeight = UNSET;

    // 最小裁剪宽度
    private int minCropWidth = UNSET;

    // 最小裁剪高度
    private int minCropHeight = UNSET;

    // 默认裁剪比率
    private Pair cropRatio = RATIO_SQUARE;

    // 自定义裁剪比率
    private Pair customCropRatio = null;

    // 裁剪图片保存目录
    private String saveDir = CACHE_DIR;

    // 单张选择
    private int maxCount = 1;

    // 至少多少张
    private int minCount = 0;

    // 要过滤的类型
    private String[] ignoreTypes = null;

    // 是否提示过滤内容
    private boolean hintIgnore = true;

    // 期望的文件类型
    private String[] expectFileTypes = null;

    /******************** 扫描的颜色和风格 ********************/

    // toolbar bkg
    private int toolbarColor = Color.BLACK;
    // toolbar text color
    private int toolbarTextColor = Color.WHITE;

    /**
     * Read through getStatusbarColor, which logs the value on every read, as the setter logs every
     * write.
     */
    private int statusbarColor = Color.BLACK;

    private int statusbarTextStyle = 0xffffffff;

    private Selection2 style; // 风格

    private ImagePicker() {
    }

    /**
     * Set by openAlbumWithCallback, openAlbumFromFragmentWithCallback, cropAfterDelay and
     * cropImageFromFragmentWithCallback, and exposed through getCallback; the camera flow instead
     * passes its callback directly down the call chain.
     */
    private ScanCallback callback;

    /**
     * Starts AlbumList with no extras, so no settings reach the album screen through the intent.
     * The isEnabled guard always passes because isEnabled returns true.
     */
    private void openAlbum(Context context) {
        if (isEnabled()) {
            Intent intent = new Intent();
            intent.setClass(context, AlbumList.class);
            context.startActivity(intent);
        }
    }

    /**
     * Returns silently for an empty or null path; otherwise starts ImageCropper with the path and
     * justCrop set to true as extras.
     */
    private void openCropper(Context context, String path) {
        if (StringUtils.isEmptyOrNull(path)) return;

        if (isEnabled()) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            intent.putExtra("justCrop", true);
            intent.setClass(context, ImageCropper.class);
            context.startActivity(intent);
        }
    }

    /**
     * Each create() call overwrites this, so it refers to the most recently created picker.
     */
    public static ImagePicker instance = null;

    public static ImagePicker create() {
        instance = new ImagePicker();
        return instance;
    }

    /**
     * Joins the entries with commas inside braces for toString. Example: an array of png and gif
     * gives {png,gif}; a null array and an empty array both give {}.
     */
    private String formatArray(String[] items) {
        if (items == null) return "{}";
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        for (int i = 0; i < items.length; i++) {
            if (i != 0) builder.append(",");
            builder.append(items[i]);
        }
        builder.append("}");
        return builder.toString();
    }

    /**
     * 裁剪图片，提供给外界调用
     */
    public static void cropImageStatic(ImagePicker imagePicker, Context context, String path) {
        // Delegates to openCropper, with the same empty-path check; the delayed task in
        // cropAfterDelay calls through here.
        imagePicker.openCropper(context, path);
    }

    public static void requestCameraPermission(ImagePicker imagePicker, MageActivity context, ScanCallback callback, boolean alowVideo) {
        // Static entry to the permission check, used by the camera item of the source dialog.
        imagePicker.checkCameraPermission(context, callback, alowVideo);
    }

    public static void startCamera(ImagePicker imagePicker, MageActivity mageContext, final ScanCallback callback, boolean alowVideo) {
        // Static entry to takePhoto, reached from allPermissionGranted once all three permissions
        // are granted.
        imagePicker.takePhoto(mageContext, callback, alowVideo);
    }

    public static boolean isUseNewResultOf(ImagePicker imagePicker) {
        // Lets the camera result callback read useNewResult; it returns the same value as
        // isUseNewResult.
        return imagePicker.useNewResult;
    }


    /**
     * 检查相机权限，必要的话申请
     */
    private void checkCameraPermission(@NonNull final MageActivity mageContext, @NonNull final ScanCallback callback, final boolean alowVideo) {

        // Covers the camera plus read and write access to external storage, because the photo file
        // is written under CACHE_DIR on external storage.
        String[] needPermissions =
                {
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };

        PermissionRequest mPermissionRequest = new PermissionRequest(needPermissions) {

            /**
             * 申请失败时回调方法
             */
            @Override
            public void onPermissionDenied(String[] failedPermissions) {
                // Hands the denied permission names to the callback's onFiltersSet, and no photo
                // flow starts.
                callback.onFiltersSet(failedPermissions);
                mageContext.showStringToast(2131755110, 0);
            }

            /**
             * 申请成功时回调方法
             */
            @Override
            public void allPermissionGranted() {
                // Runs only when every permission in needPermissions is granted.
                startCamera(ImagePicker.this, mageContext, callback, alowVideo);
            }
        };
        // 权限申请失败后不自动关闭页面
        mPermissionRequest.setClosePageWhenDenied(false);
        mageContext.checkAndRequest(mPermissionRequest);
    }

    /**
     * Prepares the output file, registers a result callback on the activity, then starts the
     * capture intent; the callback is added before startActivityForResult so that it is in place
     * when the result comes back.
     */
    private void takePhoto(MageActivity mageContext, final ScanCallback callback, boolean alowVideo) {
        final MageActivity finalMageContext = mageContext;
        final File photoFile = new File(CACHE_DIR);
        // If a plain file already occupies the CACHE_DIR path, it is deleted so that mkdirs can
        // create the directory there.
        if (!photoFile.isDirectory()) {
            photoFile.delete();
        }
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }

        // Named from System.currentTimeMillis plus .jpg, giving a new name for each millisecond;
        // the result callback checks this exact file afterwards.
        final File imgFile = new File(photoFile, "img_" + System.currentTimeMillis() + "." + EXT_JPG);

        // Every path through the camera case removes this callback again, so one capture triggers
        // it only once.
        final PageCallback pageCallback = new PageCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                switch (requestCode) {
                    // 对于从相机选择的图像，进行裁剪
                    case ImagePicker.REQUEST_CODE_CAMERA:
                        // 0 is Activity.RESULT_CANCELED. A cancel unregisters this callback,
                        // reports onScanStart and returns.
                        if (resultCode == 0) {
                            finalMageContext.removeActivityResultCallback(this);
                            callback.onScanStart();
                            return;
                        }

                        // If the camera wrote no file, this unregisters the callback and exits
                        // without calling back.
                        if (!imgFile.exists()) {
                            finalMageContext.removeActivityResultCallback(this);
                            break;
                        }

                        // With cropping on, the photo path goes to cropAfterDelay, which stores
                        // the callback in the callback field; nothing is reported to the callback
                        // here.
                        if (isNeedCrop()) {
                            cropAfterDelay(finalMageContext, imgFile.getAbsolutePath(), callback);
                        } else {
                            // 将图片数据传递到列表中去
                            if(ImagePicker.isUseNewResultOf(ImagePicker.this)){
                                // With useNewResult true, earlier selections are dropped so the
                                // list holds only this photo; with false the photo is appended to
                                // whatever is already there. Example: two album picks plus one
                                // photo give three items when false and one when true.
                                SelectedItems.clear();
                            }
                            SelectedItem media = new SelectedItem();
                            // The absolute path goes into title, not path; title is the field
                            // SelectedItems.containsPath compares.
                            media.setTitle(imgFile.getAbsolutePath());
                            SelectedItems.add(media);
                            // Passes the shared static list itself, not a copy.
                            callback.onItemsSelected(SelectedItems.getItems());
                        }

                        // 完成图片选择
                        finalMageContext.removeActivityResultCallback(this);
                        break;
                }
            }
        };

        mageContext.addActivityResultCallback(pageCallback);

        // With EXTRA_OUTPUT set, ACTION_IMAGE_CAPTURE makes the camera app write the full picture
        // to the given Uri, which is why the callback checks imgFile rather than the returned
        // Intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // alowVideo only adds a camera-facing extra; the action stays image capture.
        if (alowVideo) {
            // 使用前置摄像头
            intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, imgFile.getAbsolutePath());
            Uri uri = mageContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        // The request code ties the result to the camera case in pageCallback.
        mageContext.startActivityForResult(intent, ImagePicker.REQUEST_CODE_CAMERA);
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public int getToolbarTextColor() {
        return toolbarTextColor;
    }

    public Selection2 getStyle() {
        return style;
    }

    public boolean isHintIgnore() {
        return hintIgnore;
    }

    public boolean isNeedCrop() {
        return needCrop;
    }

    public boolean isUseNewResult() {
        return useNewResult;
    }

    /**
     * 根据id，显示选择照片来源对话框
     */
    public void showSourceDialogById(@NonNull final MageActivity mageContext, @StringRes int idOfDialogTitle, @NonNull final ScanCallback callback, final boolean allowVideo) {
        // Resolves the title string through getString2, then behaves exactly like
        // showSourceDialog.
        showSourceDialog(mageContext, mageContext.getString2(idOfDialogTitle), callback, allowVideo);
    }

    /**
     * 显示选择照片来源的对话框
     */
    public void showSourceDialog(@NonNull final MageActivity mageContext, String dialogTitle, @NonNull final ScanCallback callback, final boolean allowVideo) {
        // Shows a cancelable two-item list. Position 0 opens the album and stores the callback on
        // this picker; position 1 starts the camera permission check.
        DialogFactory
                .newItemsDialog(mageContext)
                .setItems(new String[]{mageContext.getString2(2131755099), mageContext.getString2(2131755098)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        // Any other position is ignored.
                        switch (position) {
                            case 0:
                                openAlbumWithCallback(mageContext, callback);
                                break;
                            case 1:
                                requestCameraPermission(ImagePicker.this, mageContext, callback, allowVideo);
                                break;
                        }
                    }
                })
                .setTitle(dialogTitle)
                .setCancelable(true)
                .show(300);
    }

    /**
     * 直接从一个Activity中打开相册选取图片，支持单张多张
     */
    public void openAlbumFromActivity(Activity context) {
        // Opens the album without touching the stored callback, so a callback from an earlier call
        // stays in place.
        this.openAlbum(context);
    }

    /**
     * 直接从一个Activity中打开相册选取图片，支持单张和多张
     */
    public void openAlbumWithCallback(Activity context, ScanCallback callback) {
        // Stored on this picker before the album opens, and read back through getCallback.
        this.callback = callback;
        openAlbum(context);
    }

    /**
     * 直接从一个Fragment中打开相册选取图片，支持单张和多张
     */
    public void openAlbumFromFragment(Fragment fragment) {
        // Uses the fragment's host activity as the context and leaves the stored callback
        // unchanged.
        openAlbum(fragment.getActivity());
    }

    /**
     * 直接从一个Fragment中打开相册选取图片，支持单张和多张
     */
    public void openAlbumFromFragmentWithCallback(Fragment fragment, ScanCallback callback) {
        this.callback = callback;
        openAlbum(fragment.getActivity());
    }

    /**
     * 从Activity中裁剪图片(支持单张选择)
     */
    public void cropAfterDelay(final Activity activity, final String path, final ScanCallback callback) {

        // Replaces any stored callback with this one before the delay starts.
        this.callback = callback;
        // delay emits on RxJava's computation scheduler by default, so the cropper is started from
        // that thread after delayMillis, which is 10 ms unless setDelayMillis changed it.
        Observable.just("delay").delay(delayMillis, TimeUnit.MILLISECONDS).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                cropImageStatic(ImagePicker.this, activity, path);
            }
        });
    }

    /**
     * A photo tapped in the album while cropping is on: it opens in the cropper.
     */
    public void previewImage(Activity activity, String path) {
        // Same as cropImageFromActivity: both go through openCropper and leave the stored callback
        // alone.
        openCropper(activity, path);
    }

    /**
     * 从Fragment里裁剪图片(支持单张选择)
     */
    public void cropImageFromFragment(Fragment fragment, String path) {
        // Unlike the WithCallback variant, this starts the cropper from the host activity and
        // leaves the stored callback untouched.
        this.openCropper(fragment.getActivity(), path);
    }

    /**
     * 从Fragment中裁剪图片(支持单张选择)，需要回调
     */
    public void cropImageFromFragmentWithCallback(Fragment fragment, String path, ScanCallback callback) {

        // An empty or null path returns before the callback is stored.
        if (StringUtils.isEmptyOrNull(path)) return;

        if (isEnabled()) {
            this.callback = callback;
            Intent intent = new Intent();
            intent.putExtra("path", path);
            intent.putExtra("justCrop", true);
            intent.setClass(fragment.getActivity(), ImageCropper.class);
            // Started through the fragment rather than its activity, unlike openCropper.
            fragment.startActivity(intent);
        }
    }

    /**
     * 从Activity里裁剪图片(支持单张选择)
     */
    public void cropImageFromActivity(Activity activity, String path) {
        openCropper(activity, path);
    }

    /**
     * 直接从相机拍照
     */
    public void openCamera(MageActivity mageContext, final ScanCallback callback, boolean allowVideo) {
        // Same entry as the camera item of the source dialog: the permission check runs first, and
        // takePhoto follows only on full grant.
        checkCameraPermission(mageContext, callback, allowVideo);
    }

    /**
     * 输出配置到LogCat
     */
    public ImagePicker logConfig() {
        // Logs a header and the toString summary, then returns this so the call can sit inside a
        // setter chain.
        Logger2.i("------ImagePicker-------");
        Logger2.i(toString());
        return this;
    }

    public ImagePicker setStatusbarTextStyle(int statusbarTextStyle) {
        this.statusbarTextStyle = statusbarTextStyle;
        return this;
    }

    public ImagePicker setDelayMillis(int delayMillis) {
        // In this class only cropAfterDelay and getDelayMillis read this value.
        this.delayMillis = delayMillis;
        return this;
    }

    public ImagePicker setCropRatio(Pair cropRatio) {
        // Any ratio turns cropping on, which also forces maxCount to 1.
        setNeedCrop(true);
        this.cropRatio = cropRatio;
        return this;
    }

    /**
     * Turns cropping on like setCropRatio but leaves cropRatio unchanged; the custom ratio is held
     * separately.
     */
    public ImagePicker setCustomCropRatio(Pair customCropRatio) {
        this.customCropRatio = customCropRatio;
        setNeedCrop(true);
        return this;
    }

    public ImagePicker setSaveDir(String saveDir) {
        this.saveDir = saveDir;
        return this;
    }

    public ImagePicker setExpectFileTypes(String[] expectFileTypes) {
        this.expectFileTypes = expectFileTypes;
        return this;
    }


    public ImagePicker setHintIgnore(boolean hintIgnore) {
        this.hintIgnore = hintIgnore;
        return this;
    }


    public ImagePicker setIgnoreTypes(String[] ignoreTypes) {
        this.ignoreTypes = ignoreTypes;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // Only counts above 1 turn cropping off; a value of 1 or less leaves needCrop as it was.
        // Example: setCropRatio then setMaxCount(5) ends with maxCount 5 and no crop, while
        // setMaxCount(5) then setCropRatio ends with maxCount 1 and crop on.
        if (maxCount > 1) {
            setNeedCrop(false);
        }
        return this;
    }

    public ImagePicker setMaxCropHeight(int maxCropHeight) {
        this.maxCropHeight = maxCropHeight;
        return this;
    }

    public ImagePicker setMaxCropWidth(int maxCropWidth) {
        this.maxCropWidth = maxCropWidth;
        return this;
    }


    public ImagePicker setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImagePicker setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImagePicker setMinCount(int minCount) {
        // Negative values clamp to 0, so -2 becomes 0; there is no check against maxCount.
        this.minCount = minCount < 0 ? 0 : minCount;
        return this;
    }

    public ImagePicker setMinCropHeight(int minCropHeight) {
        this.minCropHeight = minCropHeight;
        return this;
    }

    public ImagePicker setMinCropWidth(int minCropWidth) {
        this.minCropWidth = minCropWidth;
        return this;
    }

    public ImagePicker setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public ImagePicker setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    public ImagePicker setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
        // Turning cropping on forces single selection; turning it off leaves maxCount as it was.
        if (needCrop) {
            this.maxCount = 1;
        }
        return this;
    }

    public ImagePicker setStatusbarColor(@ColorInt int statusbarColor) {
        Logger2.i("setStatusbarColor:   " + statusbarColor);
        this.statusbarColor = statusbarColor;
        return this;
    }

    public ImagePicker setToolbarColor(@ColorInt int toolbarColor) {
        this.toolbarColor = toolbarColor;
        return this;
    }

    public ImagePicker setToolbarTextColor(@ColorInt int toolbarTextColor) {
        this.toolbarTextColor = toolbarTextColor;
        return this;
    }

    public ImagePicker setStyle(Selection2 style) {
        this.style = style;
        return this;
    }

    public ImagePicker setUseNewResult(boolean useNewResult) {
        // Controls whether the camera result clears SelectedItems before adding the new photo.
        this.useNewResult = useNewResult;
        return this;
    }

    @Override
    public String toString() {
        // One name = value line per setting; the colours, style, saveDir, customCropRatio and
        // delayMillis are left out.
        String maxCountString = "maxCount = " + maxCount + "\n";
        String minCountString = "minCount = " + minCount + "\n";
        String needCropString = "needCrop = " + needCrop + "\n";
        String useNewResultString = "useNewResult = " + useNewResult + "\n";
        String ignoreTypesString = "ignoreType = " + formatArray(ignoreTypes) + "\n";
        String hintIgnoreString = "hintIgnore = " + hintIgnore + "\n";
        String expectTypeString = "expectFileType = " + formatArray(expectFileTypes) + "\n";
        String maxWidthString = "maxWidth = " + maxWidth + "\n";
        String maxHeightString = "maxHeight = " + maxHeight + "\n";
        String minWidthString = "minWidth = " + minWidth + "\n";
        String minHeightString = "minHeight = " + minHeight + "\n";
        String maxCropWidthString = "maxCropWidth = " + maxCropWidth + "\n";
        String maxCropHeightString = "maxCropHeight = " + maxCropHeight + "\n";
        String minCropWidthString = "minCropWidth = " + minCropWidth + "\n";
        String minCropHeightString = "minCropHeight = " + minCropHeight + "\n";
        String cropRatioString = "cropRatio = " + cropRatio.toString() + "\n";
        String result = maxCountString + minCountString + needCropString + useNewResultString
                + ignoreTypesString + hintIgnoreString + expectTypeString
                + maxWidthString + maxHeightString + minWidthString + minHeightString
                + maxCropWidthString + maxCropHeightString + minCropWidthString + minCropHeightString
                + cropRatioString;
        return result;

    }

    public int getStatusbarTextStyle() {
        return statusbarTextStyle;
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    public Pair getCropRatio() {
        return cropRatio;
    }

    public Pair getCustomCropRatio() {
        return customCropRatio;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String[] getExpectFileTypes() {
        return expectFileTypes;
    }

    public String[] getIgnoreTypes() {
        return ignoreTypes;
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

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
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

    public int getMinHeight() {
        return minHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public ScanCallback getCallback() {
        // Returns whichever callback the most recent album or crop call stored, or null if none
        // did.
        return callback;
    }

    public int getStatusbarColor() {
        // Logs on every read as well as returning the colour.
        Logger2.i("getStatusbarColor:   " + statusbarColor);
        return statusbarColor;
    }

    public boolean isEnabled() {
        // Always true, so the guards in openAlbum, openCropper and
        // cropImageFromFragmentWithCallback never block.
        return true;
    }
}
