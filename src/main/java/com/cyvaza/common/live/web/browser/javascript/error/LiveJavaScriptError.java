/*
 * Defines integer error codes for the JavaScript bridge, maps each to a Chinese description and
 * reports errors back to page script. The code-to-text table is built lazily by checkErrorMap.
 * Every public method calls checkErrorMap, directly or through getErrorObject, before anything
 * reads the table. reportJsSdkError wraps a code in a LiveJsSdkError and calls the page's
 * onJYException function on the WebView's thread.
 */
package com.cyvaza.common.live.web.browser.javascript.error;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public class LiveJavaScriptError {

    /**
     * 录音时间过短
     */
    public static final int BH_ERROR_CODE_TIME_SHORT = 1000;

    /**
     * SDK的语音录制操作失败
     */
    public static final int BH_ERROR_CODE_RECORD_FAIL = 1001;

    /**
     * 文件上传失败
     */
    public static final int BH_ERROR_CODE_UPLOAD_FAIL = 1002;

    /**
     * SDK获取图片文件失败
     */
    public static final int BH_ERROR_CODE_IMAGE_GET = 1003;

    /**
     * SDK图片文件预览失败
     */
    public static final int BH_ERROR_CODE_IMAGE_PRE = 1004;

    /**
     * 语音操作权限控制失败
     */
    public static final int BH_ERROR_CODE_VOICE_DENIED = 1005;

    /**
     * 相册操作权限控制失败
     */
    public static final int BH_ERROR_CODE_ALBUM_DENIED = 1006;

    /**
     * 相机操作权限控制失败
     */
    public static final int BH_ERROR_CODE_CAMERA_DENIED = 1007;

    /**
     * 用户选择放弃语音录制
     */
    public static final int BH_ERROR_CODE_RECORD_CANCEL = 1008;

    /**
     * 用户选择放弃照片选择
     */
    public static final int BH_ERROR_CODE_IMAGE_CANCEL = 1009;

    /**
     * 默认状态码：不可能发生
     */
    public static final int BH_ERROR_CODE_CAN_REACH = -1;

    /**
     * 错误码-错误描述
     */
    private static HashMap<Integer, String> errorMap;

    private static void checkErrorMap() {
        // The table is filled only while it is still null, so each entry is put once and later
        // calls only test the field. The eleven codes are distinct, so no entry overwrites
        // another.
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

    ///////////////////////////////////////////////////////////////////
    //
    // 提供错误工具方法
    //
    ///////////////////////////////////////////////////////////////////

    /**
     * 根据错误码获取错误信息，未知错误码返回空字符串
     */
    public static String getErrorMessage(int errorCode) {
        checkErrorMap();

        // An unknown code returns an empty string rather than null. For example, 1005 gives
        // "语音权限被拒绝", while 42 gives "".
        if (errorMap.containsKey(errorCode)) {
            return errorMap.get(errorCode);
        } else {
            return "";
        }
    }

    /**
     * @param errorCode 将错误码转换成错误结构体
     */
    public static LiveJsSdkError getErrorObject(int errorCode) {
        // The table is filled before LiveJsSdkError is constructed.
        checkErrorMap();
        return new LiveJsSdkError(errorCode);
    }

    /**
     * 提交JSSDK错误
     *
     * @param webView   webview，为null时不上报
     * @param errorCode 错误码
     */
    public static void reportJsSdkError(final WebView webView, int errorCode) {
        final LiveJsSdkError error = getErrorObject(errorCode);

        // A null webView skips reporting entirely.
        if (webView != null && error != null) {
            // The JavaScript runs on the WebView's thread. For code 1005 the page receives
            // onJYException('1005', message), with both values passed as single-quoted strings.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // 触发WebView的错误监听回调事件
                    webView.loadUrl("javascript:onJYException('" + error.getCode() + "','" + error.getMessage() + "')");
                }
            });
        }
    }

}
