/*
 * Maps numeric error codes shared between page and native code to Chinese messages, and pushes
 * errors into the page. The message table is a static HashMap filled on first use by
 * checkErrorMap, which getErrorMessage and getErrorObject call before touching it.
 * reportJsSdkError builds an error object, then posts a javascript: URL that calls onJYException
 * with its code and message on the WebView's thread.
 */
package com.cyvaza.live.sdk.base.ui.livewebview.browser.javascript.error;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * 功能描述：WebView与Native之间错误对应的编码表
 */
public class LiveJavaScriptError {

    // 不可能发生的异常
    public static final int BH_ERROR_CODE_CAN_REACH = -1;

    // 录音时间过短
    public static final int BH_ERROR_CODE_TIME_SHORT = 1000;

    // 录音失败
    public static final int BH_ERROR_CODE_RECORD_FAIL = 1001;

    // 文件上传失败
    public static final int BH_ERROR_CODE_UPLOAD_FAIL = 1002;

    // 获取图片失败
    public static final int BH_ERROR_CODE_IMAGE_GET = 1003;

    // 图片预览失败
    public static final int BH_ERROR_CODE_IMAGE_PRE = 1004;

    // 语音权限被拒绝
    public static final int BH_ERROR_CODE_VOICE_DENIED = 1005;

    // 相册操作被拒绝
    public static final int BH_ERROR_CODE_ALBUM_DENIED = 1006;

    // 相机操作被拒绝
    public static final int BH_ERROR_CODE_CAMERA_DENIED = 1007;

    // 录音取消
    public static final int BH_ERROR_CODE_RECORD_CANCEL = 1008;

    // 选择图片取消
    public static final int BH_ERROR_CODE_IMAGE_CANCEL = 1009;

    // 用于装载错误编码的map
    private static HashMap<Integer, String> errorMap;

    /**
     * 功能描述：Lazy loading错误表
     */
    private static void checkErrorMap() {
        // Runs its body once; later calls see a non-null map and return. The codes covered are -1
        // and 1000 through 1009.
        if (errorMap == null) {
            errorMap = new HashMap<>();
            errorMap.put(BH_ERROR_CODE_CAN_REACH, "不可能发生的异常");
            errorMap.put(BH_ERROR_CODE_TIME_SHORT, "录音时间过短");
            errorMap.put(BH_ERROR_CODE_RECORD_FAIL, "录音失败");
            errorMap.put(BH_ERROR_CODE_UPLOAD_FAIL, "文件上传失败");
            errorMap.put(BH_ERROR_CODE_IMAGE_GET, "获取图片失败");
            errorMap.put(BH_ERROR_CODE_IMAGE_PRE, "图片预览失败");
            errorMap.put(BH_ERROR_CODE_VOICE_DENIED, "语音权限被拒绝");
            errorMap.put(BH_ERROR_CODE_ALBUM_DENIED, "相册操作被拒绝");
            errorMap.put(BH_ERROR_CODE_CAMERA_DENIED, "相机操作被拒绝");
            errorMap.put(BH_ERROR_CODE_RECORD_CANCEL, "用户取消录音");
            errorMap.put(BH_ERROR_CODE_IMAGE_CANCEL, "用户取消选取图片");
        }
    }

    /**
     * 功能描述：获取错误编码提示信息
     */
    public static String getErrorMessage(int errorCode) {
        checkErrorMap(); // 检查是否处于未初始化状态
        // Unknown codes, e.g. 2000, yield an empty string rather than null.
        if (errorMap.containsKey(errorCode)) {
            return errorMap.get(errorCode);
        }
        return "";
    }

    /**
     * 功能描述：直接拿到一个错误用对象
     */
    public static LiveJsSdkError getErrorObject(int errorCode) {
        // Makes sure the table exists before the error object is built.
        checkErrorMap();
        return new LiveJsSdkError(errorCode);
    }

    /**
     * 功能描述：直接向Jsbridge抛出一个错误信息
     */
    public static void reportJsSdkError(final WebView webView, final int errorCode) {
        final LiveJsSdkError error = getErrorObject(errorCode);
        // A null WebView drops the report without any message.
        if (webView != null && error != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Both values go inside single-quoted JavaScript string literals, e.g.
                    // onJYException('1001','录音失败'), so the page receives the code as a string.
                    webView.loadUrl("javascript:onJYException('" + error.getCode() + "','" + error.getMessage() + "')");
                }
            });
        }
    }
}
