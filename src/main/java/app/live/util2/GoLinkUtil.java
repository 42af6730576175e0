/*
 * Starts page jumps from a "go" code plus optional JSON payloads, and finds the next step in a
 * page flow. Jumps are built with BatchFactory.ofString(go) and started from an Activity, a
 * Fragment or a plain Context. The JSON entry points (handleGoJson, jumpByJson,
 * jumpByJsonInFragment) read "go" and "link" and hand codes registered with LiveInterceptor to it.
 * Other codes go to dispatchGoLink, openGoLinkInActivity or openGoLinkInFragment, which turn each
 * payload's "link" into a "url" field or an extra JSON object and attach them all through a
 * MultiJsonBatch. The code "-1" finishes the host Activity where there is one and only logs where
 * there is a bare Context; the class keeps no state between calls.
 */
package app.live.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import syvelio.mage.pages.beans.Page;

import app.util.StringUtils;
import app.util.JsonUtils;
import app.util.AppUtils;
import app.jump.IntentExtras;
import app.batch.factory.CustomJump;
import app.batch.factory.BatchFactory;
import app.batch.impl.MultiJsonBatch;
import app.core.log.Logger2;
import app.live.dialog.LiveInterceptor;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoLinkUtil {


    // --------------------------------------------------------------
    //
    // 打印日志相关
    //
    // --------------------------------------------------------------
    public static final String TAG = "Flowers_GoLinkUtil";


    // --------------------------------------------------------------
    //
    // 获取下个页面相关
    //
    // --------------------------------------------------------------
    public static String getNextPage(Intent intent, String pageId) {

        // 如果 pageId 为 null 则不处理
        if (StringUtils.isEmptyOrNull(pageId)) return null;

        // Returns the getPageId() value of the step after the first step whose getPageId() equals
        // pageId. If the getPageId() values are A, B, C, then pageId B gives C. C gives null, and
        // so does an id that is not in the list.
        String nextPageId = null;
        // Every element of the "page_step" extra is cast to Page, so any other element type raises
        // ClassCastException; a missing or empty list skips the search and returns null.
        ArrayList pageStep = IntentExtras.getList("page_step", intent);

        if (pageStep != null && pageStep.size() > 0) {
            // -99 marks "not found"; the check below only needs it to be negative, since real
            // indexes start at 0.
            int currentPageIndex = -99;
            for (int i = 0; i < pageStep.size(); i++) {
                Page page = (Page) pageStep.get(i);
                if (pageId.equals(page.getPageId())) {
                    currentPageIndex = i;
                    break;
                }
            }
            if (currentPageIndex < 0) {
                return nextPageId;
            } else {
                currentPageIndex += 1;
                // The bounds check is why the last step yields null instead of reading past the
                // end of the list.
                if (currentPageIndex < pageStep.size()) {
                    Page nextPage = (Page) pageStep.get(currentPageIndex);
                    nextPageId = nextPage.getPageId();
                }
            }
        }

        return nextPageId;
    }




    // --------------------------------------------------------------
    //
    // 特殊跳转解析相关
    //
    // --------------------------------------------------------------


    /**
     * 判断go是不是特殊的跳转
     */
    public static boolean isSpecialGo(String go) {
        // Callers treat a true result as "LiveInterceptor handles this jump", so BatchFactory is
        // never used for registered codes on those paths.
        if (LiveInterceptor.isRegistered(go)) {
            return true;
        }
        return false;
    }


    // --------------------------------------------------------------
    //
    // 跳转模块
    //
    // --------------------------------------------------------------

    /**
     * 校验跳转的go是否有效，目前总是返回true
     */
    public static boolean isGoValid(String go) {
        return true;
    }

    private static JSONObject buildGoJson(String go, String uid, String roomName) throws JSONException {
        // go must be a decimal integer, because a non-numeric string throws NumberFormatException,
        // which is not a JSONException. For example go "12" and uid "u1" give
        // {"go":12,"link":{"uid":"u1"}}.
        int intGo = Integer.parseInt(go);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("go", intGo);

        JSONObject linkJson = new JSONObject();
        linkJson.put("uid", uid);

        jsonObject.put("link", linkJson);
        return jsonObject;
    }

    /**
     * 跳转到指定页面
     *
     * @param activity
     * @param go
     */
    public static void startGoLink(Activity activity, String go, String uid, String roomName) throws JSONException {
        // Going through jumpByJson means registered codes still reach LiveInterceptor.
        // JSONException from building the payload propagates, while jumpByJson's boolean result is
        // dropped.
        jumpByJson(activity, buildGoJson(go, uid, roomName));
    }

    /**
     * 打开指定页面，带参数
     *
     * @param context
     * @param go
     */
    public static void dispatchGoLink(Context context, String go, JSONObject... jsonObjects) {

        // jsonObjects must not be a null array, because its length is read here with no null
        // check. Only the first payload is logged.
        Logger2.log(TAG, "processGoLink(): go = " + go + " , jsonObject = " + (jsonObjects.length > 0 ? jsonObjects[0] : null));

        // There is no Activity to close when only a Context is given, so "-1" just ends the call
        // without a jump.
        if ("-1".equals(go)) {
            Logger2.log(TAG, "processGoLink(): go = -1 , 无法跳转!");
            return;
        }

        ArrayList<JSONObject> jsonList = new ArrayList<>();

        // 开始组装json数据
        if (jsonObjects.length > 0) {
            try {

                // Each payload is added before its link is inspected, so a parsed link object
                // follows its parent. For example [{"go":5,"link":"{\"id\":1}"}] becomes [payload,
                // {"id":1}].
                for (JSONObject object : jsonObjects) {
                    jsonList.add(object);
                    String link = JsonUtils.getString("link", object);

                    if (!StringUtils.isEmptyOrNull(link)) {

                        if (URLUtil.isValidUrl(link)) {
                            // This writes into the caller's object, so the caller sees the added
                            // "url" key after the call.
                            object.put("url", link);
                        } else if (JsonUtils.isJsonObject(link)) {
                            jsonList.add(new JSONObject(link));
                        }
                    }
                }

            } catch (JSONException e) {
                // A JSONException ends the loop early, but the objects gathered so far are still
                // attached and the jump still starts.
                e.printStackTrace();
            }

        }

        // go校验
        if (!isGoValid(go)) {
            return;
        }

        CustomJump customJump = BatchFactory.ofString(go);

        // With no payloads the list is empty and the jump starts with no batch processor.
        if (jsonList.size() > 0) {
            customJump.addBatchProcessor(new MultiJsonBatch(jsonList));
        }

        customJump.startContext(context);

    }

    /**
     * 我们自己和服务器定义的跳转逻辑
     *
     * @param context
     * @param jsonObject
     */
    public static void handleGoJson(Context context, JSONObject jsonObject) {

        Logger2.log(TAG, "processGoLink(): jsonObject = " + jsonObject);

        try {

            String go = JsonUtils.getString("go", jsonObject);

            String link = JsonUtils.getString("link", jsonObject);

            // Registered codes are intercepted only when the context is an Activity; with any
            // other Context they fall through to the normal dispatch below.
            if (isSpecialGo(go) && context instanceof Activity) {
                // new JSONObject(link) throws when link is not JSON text; the catch below then
                // drops the jump entirely.
                LiveInterceptor.handleActivity((Activity) context, go, new JSONObject(link));
                return;
            }

            if (!StringUtils.isEmptyOrNull(link)) {

                if (JsonUtils.isJsonObject(link)) {
                    // A JSON link is passed as a second payload next to the original object.
                    dispatchGoLink(context, go, jsonObject, new JSONObject(link));
                } else if (URLUtil.isValidUrl(link)) {
                    // A URL link is copied to "url" here before dispatch, and dispatchGoLink
                    // copies it again from the same "link" key.
                    jsonObject.put("url", link);
                    dispatchGoLink(context, go, jsonObject);
                } else {
                    dispatchGoLink(context, go, jsonObject);
                }
            } else {
                dispatchGoLink(context, go, jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开指定页面不带回调，带一个参数
     *
     * @param fragment
     * @param go
     */
    public static void startGoLinkInFragment(Fragment fragment, String go, String uid, String roomName) throws JSONException {
        // This goes straight to openGoLinkInFragment, without the isSpecialGo check that
        // startGoLink gets through jumpByJson. With one payload it always takes the payload path
        // there.
        openGoLinkInFragment(fragment, go, buildGoJson(go, uid, roomName));
    }

    /**
     * 打开跳转页面。发起了跳转返回true，否则返回false。
     *
     * @param activity
     * @param go
     * @param jsonObjects
     * @return
     */
    public static boolean goLink(Activity activity, String go, JSONObject... jsonObjects) {
        // the flowers dialogs' name for openGoLinkInActivity
        return openGoLinkInActivity(activity, go, jsonObjects);
    }

    public static boolean openGoLinkInActivity(Activity activity, String go, JSONObject... jsonObjects) {

        Logger2.log(TAG, "processGoLink(): go = " + go + " , jsonObject = " + jsonObjects);

        // "-1" closes the hosting Activity and returns false, because no jump was started.
        if ("-1".equals(go)) {
            Logger2.log(TAG, "processGoLink(): go = -1 , 关闭当前载体!");
            activity.finish();
            return false;
        }

        ArrayList<JSONObject> jsonList = new ArrayList<>();

        // 开始组装json数据
        if (jsonObjects != null && jsonObjects.length > 0) {

            try {
                for (JSONObject object : jsonObjects) {
                    jsonList.add(object);
                    String link = JsonUtils.getString("link", object);

                    if (!StringUtils.isEmptyOrNull(link)) {
                        if (URLUtil.isValidUrl(link)) {
                            object.put("url", link);
                        } else if (JsonUtils.isJsonObject(link)) {
                            jsonList.add(new JSONObject(link));
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // go校验
            if (!isGoValid(go)) {
                return false;
            }

            CustomJump customJump = BatchFactory.ofString(go);

            if (jsonList.size() > 0) {
                customJump.addBatchProcessor(new MultiJsonBatch(jsonList));
            }

            customJump.startActivity(activity);

            // true means the jump was started, not that the target page opened.
            return true;

        } else {
            return openGoPageInActivity(activity, go);
        }

    }

    public static boolean jumpByJson(Activity activity, JSONObject jsonObject) {

        Logger2.log(TAG, "processGoLink(): jsonObject = " + jsonObject);

        try {

            String go = JsonUtils.getString("go", jsonObject);

            String link = JsonUtils.getString("link", jsonObject);

            if (isSpecialGo(go)) {
                // An Activity is guaranteed here, so unlike handleGoJson there is no instanceof
                // check. A non-JSON link throws and leads to the false return below.
                LiveInterceptor.handleActivity(activity, go, new JSONObject(link));
                return true;
            }

            if (!StringUtils.isEmptyOrNull(link)) {

                if (JsonUtils.isJsonObject(link)) {
                    // Each branch returns the result of openGoLinkInActivity, so the caller learns
                    // whether a jump was started.
                    return openGoLinkInActivity(activity, go, jsonObject, new JSONObject(link));
                } else if (URLUtil.isValidUrl(link)) {
                    jsonObject.put("url", link);
                    return openGoLinkInActivity(activity, go, jsonObject);
                } else {
                    return openGoLinkInActivity(activity, go, jsonObject);
                }

            } else {
                return openGoLinkInActivity(activity, go, jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON failure, including a link that cannot be parsed for an intercepted code, is
            // reported as no jump.
            return false;
        }
    }

    /**
     * 打开跳转页面。发起了跳转返回true，否则返回false。
     *
     * @param fragment
     * @param go
     * @param jsonObjects
     */
    public static boolean openGoLinkInFragment(Fragment fragment, String go, JSONObject... jsonObjects) {

        Logger2.log(TAG, "processGoLink(): go = " + go + " , jsonObject = " + (jsonObjects.length > 0 ? jsonObjects[0] : null));

        if ("-1".equals(go)) {
            Logger2.log(TAG, "processGoLink(): go = -1 , 关闭当前载体!");
            // "-1" finishes the fragment's activity and reports false.
            fragment.getActivity().finish();
            return false;
        }

        ArrayList<JSONObject> jsonList = new ArrayList<>();

        // 开始组装json数据
        if (jsonObjects.length > 0) {

            try {
                for (JSONObject object : jsonObjects) {
                    jsonList.add(object);
                    String link = JsonUtils.getString("link", object);

                    if (!StringUtils.isEmptyOrNull(link)) {

                        if (URLUtil.isValidUrl(link)) {
                            object.put("url", link);
                        } else if (JsonUtils.isJsonObject(link)) {
                            jsonList.add(new JSONObject(link));
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // go校验
            if (!isGoValid(go)) {
                return false;
            }

            CustomJump customJump = BatchFactory.ofString(go);

            if (jsonList.size() > 0) {
                customJump.addBatchProcessor(new MultiJsonBatch(jsonList));
            }

            // The jump is started through the fragment rather than its Activity.
            customJump.startFragment(fragment);

            return true;

        } else {
            // Empty payloads fall back to openGoPageInFragment, which also consults
            // LiveInterceptor.
            return openGoPageInFragment(fragment, go);
        }

    }

    public static boolean jumpByJsonInFragment(Fragment fragment, JSONObject jsonObject) {

        Logger2.log(TAG, "processGoLink(): jsonObject = " + jsonObject);

        try {

            String go = JsonUtils.getString("go", jsonObject);

            String link = JsonUtils.getString("link", jsonObject);

            if (isSpecialGo(go)) {
                // Registered codes go to the fragment handler with the parsed link and count as a
                // started jump.
                LiveInterceptor.handleFragment(fragment, go, new JSONObject(link));
                return true;
            }

            if (!StringUtils.isEmptyOrNull(link)) {

                if (JsonUtils.isJsonObject(link)) {
                    // A JSON link is sent as a second payload next to the original object.
                    return openGoLinkInFragment(fragment, go, jsonObject, new JSONObject(link));
                } else if (URLUtil.isValidUrl(link)) {
                    jsonObject.put("url", link);
                    return openGoLinkInFragment(fragment, go, jsonObject);
                } else {
                    return openGoLinkInFragment(fragment, go, jsonObject);
                }

            } else {
                return openGoLinkInFragment(fragment, go, jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures report false, the same as a jump that never started.
            return false;
        }

    }

    /**
     * 打开指定页面带回调
     *
     * @param activity
     * @param go
     * @param getWay
     */
    public static void goLinkForResult(Activity activity, String go, int getWay) {

        Logger2.log(TAG, "processGoLinkOnlyForPage(): go = " + go);

        // "-1" finishes the Activity and never starts a request for a result.
        if ("-1".equals(go)) {
            Logger2.log(TAG, "processGoLinkOnlyForPage(): go = -1 , 关闭当前载体!");
            activity.finish();
            return;
        }

        // go校验
        if (!isGoValid(go)) {
            return;
        }

        // Registered codes get a null payload and never use getWay.
        if (isSpecialGo(go)) {
            LiveInterceptor.handleActivity(activity, go, null);
            return;
        }

        // getWay is passed through as the second argument of startActivityForResult, so the result
        // comes back to this Activity under that value.
        BatchFactory.ofString(go).startActivityForResult(activity, getWay);

    }

    /**
     * Unlike openGoPageInActivity, this path never consults LiveInterceptor, so registered codes
     * go through BatchFactory like any other code.
     */
    public static void openGoPage(Context context, String go) {

        Logger2.log(TAG, "processGoLinkOnlyForPage(): go = " + go);

        if ("-1".equals(go)) {
            Logger2.log(TAG, "processGoLinkOnlyForPage(): go = -1 , 无法跳转!");
            return;
        }

        // go校验
        if (!isGoValid(go)) {
            return;
        }

        BatchFactory.ofString(go).startContext(context);
    }

    /**
     * 打开指定页面不带回调
     *
     * @param activity
     * @param go
     */
    public static boolean openGoPageInActivity(Activity activity, String go) {

        Logger2.log(TAG, "processGoLinkOnlyForPage(): go = " + go);

        if ("-1".equals(go)) {
            Logger2.log(TAG, "processGoLinkOnlyForPage(): go = -1 , 关闭当前载体!");
            activity.finish();
            return false;
        }

        // go校验
        if (!isGoValid(go)) {
            return false;
        }

        // The interceptor receives null because this path has no link payload.
        if (isSpecialGo(go)) {
            LiveInterceptor.handleActivity(activity, go, null);
            return true;
        }

        BatchFactory.ofString(go).startActivity(activity);
        return true;
    }

    /**
     * 打开指定页面不带回调
     *
     * @param fragment
     * @param go
     */
    public static boolean openGoPageInFragment(Fragment fragment, String go) {

        Logger2.log(TAG, "processGoLinkOnlyForPage(): go = " + go);

        if ("-1".equals(go)) {
            Logger2.log(TAG, "processGoLinkOnlyForPage(): go = -1 , 关闭当前载体!");
            // "-1" finishes the fragment's host Activity, so the fragment must still be attached.
            fragment.getActivity().finish();
            return false;
        }

        // go校验
        if (!isGoValid(go)) {
            return false;
        }

        if (isSpecialGo(go)) {
            LiveInterceptor.handleFragment(fragment, go, null);
            return true;
        }

        BatchFactory.ofString(go).startFragment(fragment);
        return true;
    }

    /**
     * 打开指定页面不带回调,带参数
     *
     * @param activity
     * @param go
     * @param paramsMap
     */
    public static void openGoLinkWithParams(Activity activity, String go, Map<String, String> paramsMap) {
        // There is no "-1" handling and no interceptor check here. paramsMap must not be null, and
        // each entry becomes a string extra on the jump.
        CustomJump customJump = BatchFactory.ofString(go);
        for (String key : paramsMap.keySet()) {
            customJump.putString(key, paramsMap.get(key));
        }
        customJump.startActivity(activity);
    }

    public static void openGoLinkWithParamsInContext(Context context, String go, Map<String, String> paramsMap) {
        // This is the same as openGoLinkWithParams, but started from a plain Context.
        CustomJump customJump = BatchFactory.ofString(go);
        for (String key : paramsMap.keySet()) {
            customJump.putString(key, paramsMap.get(key));
        }
        customJump.startContext(context);
    }

    /**
     * 打开指定页面不带回调,带参数
     *
     * @param fragment
     * @param go
     * @param paramsMap
     */
    public static void openGoLinkWithParamsInFragment(Fragment fragment, String go, Map<String, String> paramsMap) {
        CustomJump customJump = BatchFactory.ofString(go);
        for (String key : paramsMap.keySet()) {
            customJump.putString(key, paramsMap.get(key));
        }
        customJump.startFragment(fragment);
    }

    /**
     * 打开指定页面带回调
     *
     * @param activity
     * @param go
     * @param getWay
     * @param paramsMap
     */
    public static void openGoLinkForResultWithParams(Activity activity, String go, int getWay, Map<String, String> paramsMap) {
        CustomJump jump = BatchFactory.ofString(go);
        // A null map is allowed here and simply adds no extras before the result request.
        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                jump.putString(key, paramsMap.get(key));
            }
        }
        jump.startActivityForResult(activity, getWay);
    }

    /**
     * 打开指定页面带回调
     *
     * @param fragment
     * @param go
     * @param getWay
     * @param paramsMap
     */
    public static void openGoLinkForResultInFragment(Fragment fragment, String go, int getWay, Map<String, String> paramsMap) {
        CustomJump jump = BatchFactory.ofString(go);
        // A null map adds no extras; getWay is handed to startFragmentForResult.
        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                jump.putString(key, paramsMap.get(key));
            }
        }
        jump.startFragmentForResult(fragment, getWay);
    }

    /**
     * 打开外部链接
     *
     * @param context
     * @param url
     */
    private static void openExternalUrl(Context context, String url) {
        // A null or empty url does nothing.
        if (StringUtils.isEmptyOrNull(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        // The view intent is only started when AppUtils.canOpen approves the parsed Uri.
        if (AppUtils.canOpen(context, uri)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

}
