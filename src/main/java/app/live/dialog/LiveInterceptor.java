/*
 * Decides whether a room state type is handled here and dispatches it. Type live_1102 forwards the
 * uid and eventId from the JSON to the live room presenter's event handler, while interceptor_1007
 * parses the JSON into a dialog and shows it. The known types live in a static list that the first
 * isRegistered call fills. handleActivity and handleFragment are the two entry points, and both
 * reach the same dialog path for the interceptor type.
 */
package app.live.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

import app.live.util2.GoLinkUtil;
import app.util.JsonUtils;

import com.cyvaza.common.live.sdk.fl.ui.liveroom.activity.FLLiveRoomActivity;
import com.cyvaza.common.live.sdk.fl.ui.liveroom.fragment.FLLiveRoomFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房态拦截器 -- 用来处理房态跳转的业务
 */
public class LiveInterceptor {
    
    /**
     * Filled by registerTypes only while empty, so the first lookup seeds it once.
     */
    private static ArrayList<String> registeredTypes = new ArrayList<>();
    private static HashMap<String, AppCompatDialog> dialogs = new HashMap<>();

    public static final String TYPE_INTERCEPTOR = "interceptor_1007";
    public static final String TYPE_LIVE = "live_1102";
    
    // 注册所有的类型，后面如果有新、就在这里进行注册
    private static void registerTypes() {
        registeredTypes.add(TYPE_LIVE);
        registeredTypes.add(TYPE_INTERCEPTOR);
    }
    
    /**
     * @param context 渲染这个Dialog需要的上下文
     * @param jsonObject 原始数据
     */
    public static void showInterceptDialog(final Context context, final JSONObject jsonObject) {
        try {

            // Parsing, or building the jump JSON below, may throw JSONException; the catch then
            // shows no dialog at all.
            final DialogInfo dialogInfo = DialogParser.parse(jsonObject);

            String button2 = "";
            String button1 = "";
            JSONObject action1Json = null;

            // The second action becomes the positive button, and its jump string must itself be
            // JSON text for GoLinkUtil; e.g. actions [{title:"Cancel"},{title:"Go",jump:"{...}"}]
            // give a negative "Cancel" and a positive "Go".
            if (dialogInfo.actions.size() > 1) {
                button2 = dialogInfo.actions.get(1).title;
                action1Json = new JSONObject(dialogInfo.actions.get(1).jump);
            }

            if (dialogInfo.actions.size() > 0) {
                button1 = dialogInfo.actions.get(0).title;
            }

            // Anonymous listeners can only capture effectively final locals, and action1Json is
            // reassigned above, so a final copy is taken.
            final JSONObject jumpJson = action1Json;

            new AlertDialog.Builder(context)
                    .setMessage(dialogInfo.msg)
                    .setPositiveButton(button2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Finishing the whole Activity when possible also removes the dialog;
                            // any other context just dismisses it before the jump runs.
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            } else {
                                dialog.dismiss();
                            }
                            GoLinkUtil.handleGoJson(context, jumpJson);
                        }
                    })
                    .setNegativeButton(button1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    })
                    .show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public static boolean isRegistered(String type) {
        if (registeredTypes.size() == 0) {
            registerTypes();
        }
        for (String item : registeredTypes) {
            if (type.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the same result as isRegistered: any registered type counts as intercepted.
     */
    public static boolean isIntercepted(String type) {
        if (isRegistered(type)) {
            return true;
        }
        return false;
    }

    /**
     * Expects an FLLiveRoomActivity for live_1102, because it is cast to reach the room presenter;
     * unknown types do nothing, and the handler gets an empty string as its third argument.
     */
    public static void handleActivity(final Activity activity, final String type, final JSONObject jsonObject) {
        if (TYPE_LIVE.equals(type)) {
            final String uid = JsonUtils.getString("uid", jsonObject);
            final String eventId = JsonUtils.getString("eventId", jsonObject);
            FLLiveRoomActivity liveRoomActivity = (FLLiveRoomActivity) activity;
            liveRoomActivity.getLiveRoomFragment().getPresenter().getEventHandler().handleEvent(uid, eventId, "");
        } else if (TYPE_INTERCEPTOR.equals(type)) {
            showInterceptDialog(activity, jsonObject);
        }
    }
    
    public static void handleFragment(final Fragment fragment, final String type, final JSONObject jsonObject) {
        if (TYPE_LIVE.equals(type)) {
            final String uid = JsonUtils.getString("uid", jsonObject);
            final String eventId = JsonUtils.getString("eventId", jsonObject);
            FLLiveRoomFragment activity = (FLLiveRoomFragment) fragment;
            activity.getSelf().getPresenter().getEventHandler().handleEvent(uid, eventId, "");
        } else if (TYPE_INTERCEPTOR.equals(type)) {
            // Uses the fragment's host Activity as the dialog context, so either button click
            // finishes that Activity.
            showInterceptDialog(fragment.getActivity(), jsonObject);
        }
    }

}
