/*
 * Lets page script pick an image and upload images. chooseImage checks that the page URL is
 * allowed and requests camera and storage permissions, then shows a sheet that starts the camera
 * or the album. The result comes back through the PageCallback registered in the constructor. It
 * resolves a file path and gives it to executeImageCompress, which reports a path to
 * onChooseImageEnd, compressing first when a side exceeds 1080. The upload methods send multipart
 * requests through uploadMediaFile, only to one https prefix, and report results to page functions
 * or through LiveJavaScriptError. openCamera sets uri and cameraSavePath, and the camera branch of
 * the result callback reads them.
 */
package com.cyvaza.common.live.web.browser.javascript;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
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

import com.cyvaza.common.live.web.browser.LiveWebJSBrowser;
import com.cyvaza.common.live.web.browser.javascript.error.LiveJavaScriptError;
import com.tencent.smtt.sdk.WebView;

import app.core.CoreManager;
import app.core.log.Logger2;
import app.net.BaseConversion;
import app.util.lifecycle.NetRequest;
import net.zalrefen.LiveResponseResult;
import net.zalrefen.TokenExpiryHandler;
import app.token.TokenStore;
import app.util.AppUtils;
import app.util.DeviceUtil;
import app.util.JsonUtils;
import app.util.StringUtils;
import app.dialog.factory.DialogFactory;
import app.overlay.OnItemClickListener;
import app.overlay.OverlayPanel;
import page.callback.PageCallback;
import permission.request.PermissionRequest;
import browser.adapter.CameraGalleryAdapter;
import app.webview.util.UriPathResolver;
import live.sdk.common.base.web.util.compress.CompressListener;
import live.sdk.common.base.web.util.compress.ImageCompressor;
import app.ui.util.ToastUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传javascript接口
 */
public class LiveImageJS extends JSTemplate {
    public static final String TAG = "Image_JS";

    /**
     * These values double as the startActivityForResult request codes, which is how the result
     * callback tells camera results from album results.
     */
    private static final int PHOTO_PICKER_TYPE_CAMERA = 1;
    private static final int PHOTO_PICKER_TYPE_FILE = 2;

    private Uri uri; // 拍照后的原图地址


    private File cameraSavePath;

    public LiveImageJS(LiveWebJSBrowser browser, WebView webView) {
        // Adds an upload host to the browser's URL list only when the list exists, then registers
        // the result callback once for this instance.
        super(browser, webView);

        // 注册白名单
        if(browser.getUrlList() != null){
            browser.getUrlList().add("http://h5.app.example");
        }

        // 处理WebView拍照和图库选择后的回调
        browser.registerResultCallback(new PageCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                String result = "";
                // A result that is cancelled, not RESULT_OK, or has another request code leaves
                // result empty, so nothing is sent to the page.
                if(requestCode == PHOTO_PICKER_TYPE_CAMERA && resultCode == Activity.RESULT_OK) {
                    // From API 24 the uri is a FileProvider content URI, which has no file path,
                    // so the saved File is used instead. Older versions use a file URI, whose
                    // encoded path is the file path.
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        result = String.valueOf(cameraSavePath);
                    } else {
                        result = uri.getEncodedPath();
                    }
                    Log.d(TAG,"拍照返回图片路径:" + result) ;
                } else if(requestCode == PHOTO_PICKER_TYPE_FILE && resultCode == Activity.RESULT_OK) {
                    // Resolves the picked content URI to a file path. An empty result shows a
                    // toast and skips compression.
                    result = UriPathResolver.resolvePath(browser, data.getData());

                    Log.d(TAG, "图库返回图片路径:" + result);
                    if(StringUtils.isEmptyOrNull(result)){
                        ToastUtils.show(Toast.makeText(browser,"请从相册中选取",Toast.LENGTH_SHORT));
                    }
                }

                if (!StringUtils.isEmptyOrNull(result)) {
                    // 执行图片压缩
                    executeImageCompress(result);
                }
            }
        });
    }

    @Override
    public String getJSName() {
        return "JYImage";
    }


    /**
     * Opens a picker for any image MIME type. Its result returns with request code 2.
     */
    private void goPhotoAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        browser.startActivityForResult(intent, PHOTO_PICKER_TYPE_FILE);
    }

    private void openCamera() {
        // Saves the photo in the external storage root as "<current millis>.jpg". Both branches
        // below set uri before the camera starts, so the result callback can read it.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must equal the package name plus ".livesdk.fileProvider" as declared
            // for a FileProvider, otherwise getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(browser,
                    MageApplication.appContext.getPackageName()
                            + ".livesdk.fileProvider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        browser.startActivityForResult(intent, PHOTO_PICKER_TYPE_CAMERA);
    }

    /**
     * Adds the same five device parameters that uploadMediaFile sends and returns the same request
     * for chaining. It takes the context from CoreManager's Application rather than from the
     * browser.
     */
    public NetRequest addPublicParams(NetRequest request) {
        Application application = CoreManager.getInstance().getApplication();
        request.addParam("bd", DeviceUtil.getBrand()) // 参数固定，品牌
                .addParam("ver", AppUtils.getVersionName(application))  // 版本号
                .addParam("dd", DeviceUtil.getModel()) // 参数固定，机型）
                .addParam("osv", DeviceUtil.getOsVersion()) // 系统版本
                .addParam("dc", DeviceUtil.getAndroidId(application));
        return request;
    }

    /**
     * JYImage.chooseImage()
     * <p>
     * 描述：打开图片选择器。<br>
     */
    @JavascriptInterface
    public void chooseImage() {
        Logger2.debug(TAG, "Js--> JYImage.chooseImage()");
        // Each bridge method checks isUrlAllowed first. A denied call is logged and returns
        // without any callback to the page.
        if(!browser.isUrlAllowed()){
            Logger2.debug(TAG, "Js--> 需要域名认证!");
            return;
        }

        // Posting runs the permission request, and the sheet shown after it, from the view's
        // queue.
        webView.post(new Runnable() {
            @Override
            public void run() {
                String[] permissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };

                // The sheet appears only when all three permissions are granted. Any denial shows
                // a single toast that mentions only the camera.
                PermissionRequest permissionRequest= new PermissionRequest(permissions){
                    @Override
                    public void allPermissionGranted() {
                        chooseLocalImage();
                    }
                    @Override
                    public void onPermissionDenied(String[] permissionItems) {
                        browser.showToast("请打开相机权限",Toast.LENGTH_SHORT);
                    }
                };
                browser.checkAndRequest(permissionRequest);
            }
        });
    }

    /**
     * Position 0 starts the camera and any other position opens the album. The panel is dismissed
     * after either choice.
     */
    public void chooseLocalImage() {
        // 弹出拍照框
        DialogFactory.newItemDialog(browser, 2).setPosition(Gravity.BOTTOM).setAdapter(new CameraGalleryAdapter(browser, true)).setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(OverlayPanel overlayPanel, Object o, View view, int position) {
                if (position == 0) {
                    openCamera();
                } else {
                    goPhotoAlbum();
                }
                overlayPanel.dismiss();
            }
        }).build().show();
    }


    /**
     * JYImage.commonUploadImage()
     *
     * 描述：通用图片上传。<br>
     */
    @JavascriptInterface
    public void commonUploadImage(String imgData, String localPath, boolean isShowLoading, String src, String callback) {
        Logger2.debug(TAG, "Js--> JYImage.commonUploadImageWithSrc(): path = " + localPath + " , showProgress = " + isShowLoading + " , src = " + src);
        if(!browser.isUrlAllowed()){
            Logger2.debug(TAG, "Js--> 需要域名认证!");
            return;
        }
        // Calls the five-argument overload with imgData as the upload URL and callback as the
        // multipart field name for the file. The upload therefore runs only when imgData starts
        // with the allowed prefix, and src is sent as "type".
        uploadMediaFile(imgData, callback, src, localPath, new BaseConversion() {
            @Override
            public boolean beforeDoConversion(NetRequest request, String responseString) {
                browser.showLoading();
                return true;
            }

            @Override
            public void dataConversion(NetRequest request, String responseString) {
                browser.dismissLoading();
                // JSONObject.quote turns the raw response into a JavaScript string literal,
                // escaping quotes and backslashes. For example, {"a":1} becomes "{\"a\":1}".
                browser.runJavascript("javascript:onJssdkCommonImageUploaded(" + JSONObject.quote(responseString) + ")");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                browser.dismissLoading();
                // 回调JS函数
                Logger2.debug(TAG, "Js--> JYImage.commonUploadImage.uploadFail()");
                // On failure the loading view is hidden and code 1002 is reported to the page,
                // instead of calling the success function.
                LiveJavaScriptError.reportJsSdkError(webView, 1002);
            }
        });
    }

    /**
     * JYImage.commonUploadImageWithSrc()
     *
     * 描述：通用图片上传。<br>
     */
    @JavascriptInterface
    public void commonUploadImageWithSrc(String url, String localPath, boolean isShowLoading, String src) {
        Logger2.debug(TAG, "Js--> JYImage.commonUploadImageWithSrc(): path = " + localPath + " , showProgress = " + isShowLoading + " , src = " + src);
        if(!browser.isUrlAllowed()){
            Logger2.debug(TAG, "Js--> 需要域名认证!");
            return;
        }
        // Uses the four-argument overload, so the file is sent under "img". This path never calls
        // showLoading, but it does dismiss loading on success and on error.
        uploadMediaFile(url, src, localPath, new BaseConversion() {
            @Override
            public boolean beforeDoConversion(NetRequest request, String responseString) {
                return true;
            }

            @Override
            public void dataConversion(NetRequest request, String responseString) {
                browser.dismissLoading();
                browser.runJavascript("javascript:onImageCommonUploaded(" + JSONObject.quote(responseString) + ")");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                browser.dismissLoading();
                // 回调JS函数
                Logger2.debug(TAG, "Js--> JYImage.commonUploadImageWithSrc.uploadFail()");
                LiveJavaScriptError.reportJsSdkError(webView, 1002);
            }
        });
    }


    /**
     * With inJustDecodeBounds only the dimensions are read, and no pixels are allocated. If
     * decoding fails, both dimensions are -1, which passes the check below, so the unchanged path
     * is sent.
     */
    public void executeImageCompress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path,options);
        Logger2.debug("Coder", "Bitmap.width = " + options.outWidth);
        Logger2.debug("Coder", "Bitmap.height = " + options.outHeight);

        // Both sides must be at most 1080 to skip compression. For example, 1080x720 is sent as
        // is, while 1200x800 is compressed.
        if(options.outWidth <= 1080 && options.outHeight <= 1080) {
            browser.runJavascript("javascript:onChooseImageEnd('" + path + "')");
            return;
        }

        // Compression runs through ImageCompressor's listener. On success the page gets the new
        // file's path, and on error it gets the original path, so either outcome ends in
        // onChooseImageEnd.
        ImageCompressor.with(browser).load(new File(path)).setListener(new CompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                Logger2.debug("Coder", "压缩后文件路径＝" + file.getAbsolutePath());
                // Decodes the compressed file's bounds again only to log its new size.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(),options);
                Logger2.debug("Coder", "Bitmap.width = " + options.outWidth);
                Logger2.debug("Coder", "Bitmap.height = " + options.outHeight);
                browser.runJavascript("javascript:onChooseImageEnd('" + file.getAbsolutePath() + "')");
            }

            @Override
            public void onError(Throwable e) {
                browser.runJavascript("javascript:onChooseImageEnd('" + path + "')");
            }
        }).start();
    }


    /**
     * JYImage.previewLocalImage()
     *
     * 描述：预览本地图片。<br>
     */
    @JavascriptInterface
    public void previewLocalImage(String path) {
        Logger2.debug(TAG, "Js--> JYImage.previewLocalImage(): path = " + path);
        if(!browser.isUrlAllowed()){
            Logger2.debug(TAG, "Js--> 需要域名认证!");
        }
    }

    /**
     * JYImage.previewNetworkImage()
     *
     * 描述：预览网络图片。<br>
     */
    @JavascriptInterface
    public void previewNetworkImage(String url) {
        Logger2.debug(TAG, "Js--> JYImage.previewNetworkImage(): url = " + url);
        if(!browser.isUrlAllowed()){
            Logger2.debug(TAG, "Js--> 需要域名认证!");
        }
    }

    /**
     * JYImage.uploadImage()
     *
     * 描述：业务图片上传。<br>
     */
    @JavascriptInterface
    public void uploadImage(String path, boolean isShowLoading) {
        Logger2.debug(TAG, "Js--> JYImage.uploadImage(): path = " + path + " , showProgress = " + isShowLoading);
        if(!browser.isUrlAllowed()){
            Logger2.debug(TAG, "Js--> 需要域名认证!");
            return;
        }
        // Delegates with an empty src. The URL check runs again inside uploadImageWithSrc.
        uploadImageWithSrc(path, isShowLoading, "");
    }

    /**
     * JYImage.uploadImageWithSrc()
     *
     * 描述：业务图片上传。<br>
     *
     * 补充说明：<br>
     * 成功回调函数：onImageUploaded(String imgUrl);<br>
     *
     * 失败时通过 LiveJavaScriptError.reportJsSdkError 上报错误代码
     */
    @JavascriptInterface
    public void uploadImageWithSrc(String path, boolean isShowLoading, String src) {
        Logger2.debug(TAG, "Js--> JYImage.uploadImageWithSrc(): path = " + path + " , showProgress = " + isShowLoading + " , src = " + src);
        if(!browser.isUrlAllowed()){
            Logger2.debug(TAG, "Js--> 需要域名认证!");
            return;
        }
        // Uses a fixed endpoint that passes the prefix check in uploadMediaFile. The handler below
        // parses the JSON envelope and calls back the page.
        uploadMediaFile("https://h5.app.example/setup/uploadImg?", src, path, new TokenExpiryHandler<NetRequest>() {

            // Reads "url" from the response's data object and passes it to onImageUploaded in
            // single quotes.
            public void conversion(NetRequest request, JSONObject json) {

                String imgUrl = JsonUtils.getString("url", json);

                Logger2.debug(LiveImageJS.TAG, "Js--> JYImage.uploadImageWithSrc.uploadSuccess(): imgUrl = " + imgUrl);
                browser.runJavascript("javascript:onImageUploaded('" + imgUrl + "')");
            }

            @Override
            public void dataConversion(NetRequest request, String responseString) {
                // A retCode of 1 goes to conversion and any other code goes to onError. After
                // that, "next" decides whether to show a toast with msg (1) or build a dialog from
                // data.link (2).
                int next = 0;
                int retCode = 0;

                try {
                    JSONObject JObject = new JSONObject(responseString);
                    retCode = JsonUtils.getInt("retCode", JObject);
                    String msg = JsonUtils.getString("msg", JObject);
                    JSONObject json = JsonUtils.getJsonObject(JObject, "data");
                    if (retCode == 1) {
                        //成功
                        conversion(request, json);
                    } else {
                        //有错误码
                        onError(retCode, msg);
                    }

                    // "next" is read after the success or error branch, so a toast or dialog can
                    // follow either outcome.
                    next = JsonUtils.getInt("next", JObject);

                    //next为1吐司提示
                    if (next == 1) {
                        Context context = MageApplication.appContext;
                        if (context != null) {
                            ToastUtils.show(Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT));
                        }
                    }

                    //next为2对话框提示
                    if (next == 2) {
                        JSONObject link = JsonUtils.getJsonObject(json, "link");
                        String title = JsonUtils.getString("title", link);
                        String msgText = JsonUtils.getString("msg", link);
                        JSONArray actionArr = JsonUtils.getJsonArray(link, "actions");
                        // The dialog is built only when "actions" has exactly one element. That
                        // action's title labels a positive button whose click handler is empty.
                        if (actionArr.length() == 1) {
                            JSONObject action = (JSONObject) actionArr.get(0);
                            DialogFactory.newMessageDialog(getRequest().getContext())
                                    .setTitle(title).setMessage(msgText).setCancelable(true).setPositiveButton(JsonUtils.getString("title", action), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }).setWidth(350);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // retCode keeps the value parsed before the failure, or 0 if the response text
                    // was not JSON at all.
                    onError(retCode, "数据解析失败!");
                }

            }

            @Override
            public void onError(int errCode, String errMsg) {
                // 回调JS函数
                Logger2.debug(LiveImageJS.TAG, "Js--> JYImage.uploadImageWithSrc.uploadFail()");
                LiveJavaScriptError.reportJsSdkError(webView, 1002);
            }

            @Override
            public LiveResponseResult responseAnalysis(NetRequest request, String response) {
                // The result starts out successful. Only a retCode of -401, while a request is
                // attached, marks it failed with code 100. A missing retCode counts as 0, and a
                // response that is not JSON stays successful.
                LiveResponseResult responseResult = new LiveResponseResult();
                responseResult.setSuccess(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int retCode = 0;
                    if(jsonObject.has("retCode")) {
                        retCode = JsonUtils.getInt("retCode", jsonObject);
                    }
                    if(retCode == -401 && getRequest() != null) {
                        responseResult.setCode(100); // token有误
                        responseResult.setSuccess(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return responseResult;
            }
        });
    }


    /**
     * Returns silently, with no callback, when url is empty or does not start with the allowed
     * https prefix. Otherwise it uploads the file at path under "img" along with the cached short
     * token and device parameters. src is not sent.
     */
    public void uploadMediaFile(String url, String src, String path, BaseConversion dataConversion) {
        if (StringUtils.isEmptyOrNull(url) || !url.startsWith("https://h5.app.example/")) {
            return;
        }

        new NetRequest<>()
                .setMethod("UPLOAD")
                .setContext(browser)
                .setDescription("浏览器上传文件")
                .setUrl(url)
                .addParam("token", TokenStore.getShortToken().getCachedVersionCode())
                .addParam("bd", DeviceUtil.getBrand()) // 品牌
                .addParam("ver", AppUtils.getVersionName(browser))  // 版本号
                .addParam("dd", DeviceUtil.getModel()) //机型）
                .addParam("osv", DeviceUtil.getOsVersion()) // 系统版本
                .addParam("dc", DeviceUtil.getAndroidId(browser))
                .addFile("img", new File(path))
                .execute(dataConversion);
    }

    /**
     * Uses the same guard and parameters as the four-argument overload, but the caller picks the
     * file's field name, and src is sent as "type".
     */
    public void uploadMediaFile(String url, String fieldName, String src, String path, BaseConversion dataConversion) {
        if (StringUtils.isEmptyOrNull(url) || !url.startsWith("https://h5.app.example/")) {
            return;
        }
        new NetRequest<>()
                .setMethod("UPLOAD")
                .setContext(browser)
                .setDescription("浏览器上传文件")
                .setUrl(url)
                .addParam("token", TokenStore.getShortToken().getCachedVersionCode())
                .addParam("bd", DeviceUtil.getBrand()) // 品牌
                .addParam("ver", AppUtils.getVersionName(browser))  // 版本号
                .addParam("dd", DeviceUtil.getModel()) //机型）
                .addParam("osv", DeviceUtil.getOsVersion()) // 系统版本
                .addParam("dc", DeviceUtil.getAndroidId(browser))
                .addFile(fieldName, new File(path))
                .addParam("type", src)
                .execute(dataConversion);
    }
}
