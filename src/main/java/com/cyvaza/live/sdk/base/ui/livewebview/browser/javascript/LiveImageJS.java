/*
 * Lets page scripts pick a local image and upload it. chooseImage gets camera and storage
 * permissions, then chooseLocalImage shows a picker that starts the camera or the gallery for a
 * result. The handler registered in the constructor turns that result into a file path.
 * executeImageCompress shrinks large images, reports the final path to the page's onChooseImageEnd
 * and records it in chosenImagePaths. The upload methods accept only recorded paths and only URLs
 * under HttpRequest's base URL, post the file, and answer through page callbacks. openCamera
 * writes cameraSavePath and uri, and the camera result reads them, so a second capture started
 * before the first result overwrites them.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import syvelio.framework.MageApplication;
import syvelio.framework.activity.permission.PermissionCallback;
import syvelio.framework.activity.result.ActivityResultHandler;
import syvelio.framework.dialog.DialogFactory;
import syvelio.framework.dialog.base.MageDialog;
import syvelio.framework.dialog.base.OnItemClickListener;
import syvelio.mage.log.Logger;
import syvelio.mage.net.HttpCallback;
import syvelio.mage.net.request.BaseRequest;
import syvelio.mage.utils.JsonUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.framework.compress.CompressCallback;
import com.cyvaza.live.sdk.base.ui.framework.compress.ImageCompressor;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.base.ui.livewebview.adapter.PickerDialogAdapter;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.LiveWebJSBrowser;
import com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript.error.LiveJavaScriptError;
import com.cyvaza.live.sdk.base.ui.utils.FilePathUtils;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * 图片 JS专用
 */

public class LiveImageJS extends JSTemplate {

    public static final String TAG = "Image_JS";
    /**
     * 拍照
     */
    private static final int PHOTO_PICKER_TYPE_CAMERA = 0x01;
    /**
     * 相册图库取
     */
    private static final int PHOTO_PICKER_TYPE_FILE = 0x02;
    /**
     * 相机拍照保存路径
     */
    private File cameraSavePath;        //相机拍照保存路径
    /**
     * Output URI handed to the camera by openCamera; the result handler reads its encoded path
     * below API 24, where it is a file URI.
     */
    private Uri uri;
    /**
     * 已通过 onChooseImageEnd 返回给页面的本地图片路径
     */
    private final Set<String> chosenImagePaths = Collections.synchronizedSet(new HashSet<String>());


    public LiveImageJS(LiveWebJSBrowser browser, WebView webView) {
        super(browser, webView);

        // 添加HOST解锁
        if (browser.getSchemeList() != null) {
            // 添加接口专用的Domain
            browser.getSchemeList().add("http://apph5.example");
        }

        // Both request codes arrive here. Any other code, or a result other than RESULT_OK, leaves
        // url empty, so the check at the end skips compression and the page hears nothing.
        browser.registerActivityResultHandler(new ActivityResultHandler() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);

                String url = "";
                if (requestCode == PHOTO_PICKER_TYPE_CAMERA && resultCode == Activity.RESULT_OK) {         //图片来自相机的拍摄
                    // From API 24 uri is a FileProvider content URI whose path is not a filesystem
                    // path, so the saved File is used; below that, uri is a file URI and its path
                    // is the file's path.
                    if (Build.VERSION.SDK_INT >= 24) {
                        url = String.valueOf(cameraSavePath);
                    } else {
                        //相机拍照保存的图片路径
                        url = uri.getEncodedPath();
                    }
                    Log.d(TAG, "拍照返回图片路径:" + url);
                } else if (requestCode == PHOTO_PICKER_TYPE_FILE && resultCode == Activity.RESULT_OK) {       //图片来自相册的选择


                    //获取相册选择文件的路径
                    url = FilePathUtils.getPath(browser, data.getData());
                    Log.d(TAG, "图库返回图片路径:" + url);

                    // An empty gallery path only shows a toast; url stays empty, so no compression
                    // follows.
                    if (StringUtils.isEmpty(url)) {
                        //文件路径为空,可能为微信图片
                        Toast.makeText(browser, "请从相册中选取", Toast.LENGTH_SHORT).show();
                    }

                }
                if (!StringUtils.isEmpty(url)) {
                    //获取路径成功 进行压缩
                    executeImageCompress(url);
                }
            }
        });

    }

    // 选择本地图片
    @JavascriptInterface
    public void chooseImage() {
        Logger.debug(TAG, "Js--> JYImage.chooseImage()");

        // Every bridge method here returns without effect when browser.checkScheme() is false; the
        // check runs on the calling thread before any work is posted.
        if (!browser.checkScheme()) {
            Logger.debug(TAG, "Js--> 需要域名认证!");
            return;
        }

        // Posted to the WebView's queue so the permission request, and the dialog it may open,
        // start on its UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // All three must be granted before the picker opens; denying any of them, storage
                // included, shows the same camera-permission toast.
                String permissions[] = {Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                PermissionCallback permissionCallback = new PermissionCallback(permissions) {
                    @Override
                    public void onPermissionDenied(String[] denyPermissions) {
                        browser.showToast("请打开相机权限", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void allPermissionGranted() {
                        chooseLocalImage();
                    }

                };
                browser.requestPermission(permissionCallback);
            }
        });


    }

    // 预览本地图片
    @JavascriptInterface
    public void previewLocalImage(String path) {
        Logger.debug(TAG, "Js--> JYImage.previewLocalImage(): path = " + path);

        if (!browser.checkScheme()) {
            Logger.debug(TAG, "Js--> 需要域名认证!");
            return;
        }

    }

    // 预览网络图片
    @JavascriptInterface
    public void previewNetworkImage(String url) {
        Logger.debug(TAG, "Js--> JYImage.previewNetworkImage(): url = " + url);

        if (!browser.checkScheme()) {
            Logger.debug(TAG, "Js--> 需要域名认证!");
            return;
        }

    }

    // 上传图片
    @JavascriptInterface
    public void uploadImage(String path, boolean showProgress) {
        Logger.debug(TAG, "Js--> JYImage.uploadImage(): path = " + path + " , showProgress = " + showProgress);

        if (!browser.checkScheme()) {
            Logger.debug(TAG, "Js--> 需要域名认证!");
            return;
        }
        // Delegates with an empty src, so the path passes the scheme check a second time and then
        // the chosen-path check.
        uploadImageWithSrc(path, showProgress, "");

    }

    // 上传图片
    @JavascriptInterface
    public void uploadImageWithSrc(final String path, final boolean showProgress,String src) {
        Logger.debug(TAG, "Js--> JYImage.uploadImageWithSrc(): path = " + path + " , showProgress = " + showProgress + " , src = " + src);

        if (!browser.checkScheme()) {
            Logger.debug(TAG, "Js--> 需要域名认证!");
            return;
        }
        // Only a path earlier reported through onChooseImageEnd is accepted; any other path, even
        // an existing file, returns without a callback to the page.
        if (!isChosenImage(path)) {
            Logger.debug(TAG, "Js--> 图片路径不是用户选取的图片!");
            return;
        }
        // The upload URL is HttpRequest's resolution of a fixed relative path, and the 4-argument
        // uploadMediaFile sends the file in the img field.
        uploadMediaFile(com.cyvaza.live.sdk.base.ui.http.HttpRequest.resolve("setup/uploadImg?"), src, path, new ApiCallback() {
            @Override
            public void onError(int errorType, String error) {
                Logger.debug(TAG, "Js--> JYImage.uploadImageWithSrc.uploadFail()");
                LiveJavaScriptError.reportJsSdkError(webView, 1002);
            }

            @Override
            public void conversion(UploadRequest request, JSONObject data) {
                // On success, the response's url field goes to the page's onImageUploaded inside
                // single quotes.
                String imgUrl = JsonUtils.getString("url", data);
                Logger.debug(TAG, "Js--> JYImage.uploadImageWithSrc.uploadSuccess(): imgUrl = " + imgUrl);
                browser.evaluateJs("javascript:onImageUploaded('" + imgUrl + "')");
            }

        });

    }

    @JavascriptInterface
    public void commonUploadImageWithSrc(String url,String path,boolean showProgress,String src) {
        Logger.debug(TAG, "Js--> JYImage.commonUploadImageWithSrc(): path = " + path + " , showProgress = " + showProgress + " , src = " + src);

        if (!browser.checkScheme()) {
            Logger.debug(TAG, "Js--> 需要域名认证!");
            return;
        }
        if (!isChosenImage(path)) {
            Logger.debug(TAG, "Js--> 图片路径不是用户选取的图片!");
            return;
        }

        // Unlike uploadImageWithSrc, the URL comes from the page, but uploadMediaFile still drops
        // it unless it starts with HttpRequest's base URL.
        uploadMediaFile(url, src, path, new HttpCallback() {
            @Override
            public void dataConversion(BaseRequest request, final String data) {
                // Loading is dismissed only when the SDK is set to show loading, on success and on
                // error alike.
                if (LiveSdkManager.getInstance().isShowLoading()) {
                    browser.dismissLoading();
                }

                // The raw response text passes through JSONObject.quote, so it reaches
                // onImageCommonUploaded as one JavaScript string literal even if it contains
                // quotes.
                browser.evaluateJs("javascript:onImageCommonUploaded(" + JSONObject.quote(data) + ")");
            }

            @Override
            public boolean beforeDoConversion(BaseRequest request, String data) {
                return true;
            }

            @Override
            public void onError(int errorType, String error) {
                if (LiveSdkManager.getInstance().isShowLoading()) {
                    browser.dismissLoading();
                }
                Logger.debug(TAG, "Js--> JYImage.commonUploadImageWithSrc.uploadFail()");
                LiveJavaScriptError.reportJsSdkError(webView, 1002);
            }

        });
    }

    @JavascriptInterface
    public void commonUploadImage(String url,String path,boolean showProgress,String src,String param) {
        Logger.debug(TAG, "Js--> JYImage.commonUploadImageWithSrc(): path = " + path + " , showProgress = " + showProgress + " , src = " + src);

        if (!browser.checkScheme()) {
            Logger.debug(TAG, "Js--> 需要域名认证!");
            return;
        }
        if (!isChosenImage(path)) {
            Logger.debug(TAG, "Js--> 图片路径不是用户选取的图片!");
            return;
        }

        // The 5-argument overload uses param as the multipart field name for the file, so the page
        // chooses the field that its upload URL reads.
        uploadMediaFile(url, param,src, path, new HttpCallback() {
            @Override
            public void dataConversion(BaseRequest request, final String data) {
                if (LiveSdkManager.getInstance().isShowLoading()) {
                    browser.dismissLoading();
                }

                // Same quoting as above, but the result goes to onJssdkCommonImageUploaded,
                // letting the page tell the two upload calls apart.
                browser.evaluateJs("javascript:onJssdkCommonImageUploaded(" + JSONObject.quote(data) + ")");
            }

            @Override
            public boolean beforeDoConversion(BaseRequest request, String data) {
                return true;
            }

            @Override
            public void onError(int errorType, String error) {
                if (LiveSdkManager.getInstance().isShowLoading()) {
                    browser.dismissLoading();
                }
                Logger.debug(TAG, "Js--> JYImage.commonUploadImage.uploadFail()");
                LiveJavaScriptError.reportJsSdkError(webView, 1002);
            }

        });
    }

    /**
     * 选择本地图片
     */
    public void chooseLocalImage() {
        //弹出框
        DialogFactory.create(browser, 2)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(new PickerDialogAdapter(browser, true))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(MageDialog dialog, Object itemObj, View view, int position) {
                        // Position 0 starts the camera and every other position the gallery; the
                        // dialog closes after the activity is launched.
                        if (position == 0) {
                            //拍照
                            openCamera();
                        } else {
                            //从相册选取
                            goPhotoAlbum();
                        }
                        dialog.dismiss();
                    }
                }).build().show();

    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Named by the current time in milliseconds at the root of external storage, so each
        // capture gets a new file and replaces the previous cameraSavePath.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath()
                + "/"
                + System.currentTimeMillis()
                + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //android7.0以上
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24, handing a file URI to another app throws FileUriExposedException. A
            // content URI from the FileProvider with authority package name plus
            // .livesdk.fileProvider is used instead, and read access is granted.
            uri = FileProvider.getUriForFile(browser,
                    MageApplication.instance.getPackageName() + ".livesdk.fileProvider",
                    cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        // With EXTRA_OUTPUT the camera writes the photo to this location, which is why the result
        // handler takes the path from these fields and not from the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        //设置Action为拍照
        browser.startActivityForResult(intent, PHOTO_PICKER_TYPE_CAMERA);
    }


    /**
     * 开相册选取照片
     */
    private void goPhotoAlbum() {
        // The picked image's URI comes back as the result Intent's data, which the handler turns
        // into a path with FilePathUtils.
        Intent intent = new Intent();
        //设置Action类型为获取并且设置数据的type为image
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        //启动系统图片选择器
        browser.startActivityForResult(intent, PHOTO_PICKER_TYPE_FILE);
    }

    /**
     * 对图片进行压缩
     */
    public void executeImageCompress(final String path) {

        // Decoding bounds only reads the dimensions without loading pixels. For a file that cannot
        // be decoded both are -1, so it skips compression and its path is reported as is.
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);
        Logger.debug("Coder", "Bitmap.width = " + option.outWidth);
        Logger.debug("Coder", "Bitmap.height = " + option.outHeight);

        // Either side above 1080 triggers compression: 4000x3000 or 720x1280 is compressed, while
        // 1080x1080 or 1080x720 is reported unchanged.
        if (option.outWidth > 1080 || option.outHeight > 1080) {
            ImageCompressor.with(browser)
                    // 传入要压缩的图片
                    .load(new File(path))
                    .setCallback(new CompressCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            Logger.debug("Coder", "压缩后文件路径＝" + file.getAbsolutePath());
                            BitmapFactory.Options option = new BitmapFactory.Options();
                            option.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(file.getAbsolutePath(), option);
                            Logger.debug("Coder", "Bitmap.width = " + option.outWidth);
                            Logger.debug("Coder", "Bitmap.height = " + option.outHeight);

                            // The compressed file's path is recorded and sent, not the original's,
                            // so the page must upload exactly this path.
                            chosenImagePaths.add(file.getAbsolutePath());
                            browser.evaluateJs("javascript:onChooseImageEnd('" + file.getAbsolutePath() + "')");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // If compression fails, the original path is recorded and reported
                            // instead, so the page still gets an image.
                            chosenImagePaths.add(path);
                            browser.evaluateJs("javascript:onChooseImageEnd('" + path + "')");
                        }
                    })
                    .start();
        } else {
            chosenImagePaths.add(path);
            browser.evaluateJs("javascript:onChooseImageEnd('" + path + "')");
        }

    }

    /**
     * 判断路径是否为用户选取后返回给页面的图片
     */
    private boolean isChosenImage(String path) {
        // Exact string match against recorded paths; a null path, or a differently written path to
        // the same file, is rejected.
        return path != null && chosenImagePaths.contains(path);
    }


    /**
     * 设置上传的路径与文件，文件字段固定为 img
     */
    public void uploadMediaFile(String url, String fileKey, String filePath, HttpCallback callback) {
        // An empty URL, or one outside HttpRequest's base URL, returns before sending. The
        // callback never runs, so the page receives neither success nor error.
        if (StringUtils.isEmpty(url) || !url.startsWith(HttpRequest.getBaseUrl())) {
            return;
        }

        UploadRequest request = (UploadRequest) HttpRequest.create()
                .bind(browser)
                .setRequestDesc("浏览器上传文件")
                .setUrl(url)
                .addFile("img", new File(filePath));
        request.send(callback);
    }

    /**
     * 设置上传的路径与文件
     */
    public void uploadMediaFile(String url, String fieldKey, String fileKey, String filePath, HttpCallback callback) {
        if (StringUtils.isEmpty(url) || !url.startsWith(HttpRequest.getBaseUrl())) {
            return;
        }

        // Same base-URL check as the 4-argument form, but the multipart field name is fieldKey
        // instead of the fixed img.
        UploadRequest request = (UploadRequest) HttpRequest.create()
                .bind(browser)
                .setRequestDesc("浏览器上传文件")
                .setUrl(url)
                .addFile(fieldKey, new File(filePath));
        request.send(callback);
    }
    @Override
    public String getJSName() {
        // Matches the name registerActions binds this class under; that call passes its own
        // literal, so both must change together.
        return "JYImage";
    }
}
