/*
 * Turns a command code and a JSON parameter string into an action. Each public send method wraps
 * its arguments in a CommandParams, and executeCommand logs that object and branches on the code.
 * Code 1 opens a page through PageLinkRouter, and code 4 starts a dial view for a phone number.
 * Codes 3 and 5 and any unmatched code do nothing. Both acting branches need an activity or a
 * fragment; a context alone leads to no action.
 */
package browser.command;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.core.CoreManager;
import app.core.log.Logger2;
import app.webview.util.PageLinkRouter;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指令管理器
 */
public class CommandProcessor {

    public static final String TAG = "LiveCmdProcessor";

    /**
     * 常量：页面路由
     */
    public static final String CMD_ROUTE = "1";

    /**
     * 保留
     */
    public static final String CMD_RESERVED_3 = "3";

    /**
     * 常量：拨打电话
     */
    public static final String CMD_CALL_PHONE = "4";

    /**
     * 保留
     */
    public static final String CMD_RESERVED_5 = "5";

    /**
     * Int ids become their decimal string, so 4 becomes "4" and matches CMD_CALL_PHONE.
     */
    public static void sendCommandById(Context context, int cmdID, String liveCmdParamsJson) {
        sendCommand(context, "" + cmdID, liveCmdParamsJson);
    }

    public static void sendCommand(Context context, String cmd, String liveCmdParamsJson) {
        // Only the context is set here, and no branch of executeCommand reads it.
        dispatchCommand(null, null, context, cmd, liveCmdParamsJson);
    }

    public static void sendActivityCommandById(MageActivity activity, int cmdID, String liveCmdParamsJson) {
        sendActivityCommand(activity, "" + cmdID, liveCmdParamsJson);
    }

    public static void sendActivityCommand(MageActivity activity, String cmd, String liveCmdParamsJson) {
        dispatchCommand(activity, null, null, cmd, liveCmdParamsJson);
    }

    public static void sendFragmentCommandById(MageFragment mageFragment, int cmdID, String liveCmdParamsJson) {
        sendFragmentCommand(mageFragment, "" + cmdID, liveCmdParamsJson);
    }

    public static void sendFragmentCommand(MageFragment mageFragment, String cmd, String liveCmdParamsJson) {
        dispatchCommand(null, mageFragment, null, cmd, liveCmdParamsJson);
    }

    /**
     * 直接使用CommandProcessor执行指令
     *
     * @param commandParams 命令参数
     */
    public static void processCommand(CommandParams commandParams) {
        // Runs caller-built params as they are, so the caller decides which of activity, fragment
        // and context to fill.
        executeCommand(commandParams);
    }

    /**
     * 解析指令并分发指令
     */
    private static void dispatchCommand(MageActivity activity, MageFragment fragment, Context appContext, String cmd, String liveCmdParamsJson) {
        // Builds fresh params on each call, so the extras stay null.
        CommandParams params = new CommandParams();
        params.setActivity(activity);
        params.setFragment(fragment);
        params.setContext(appContext);
        params.setCmd(cmd);
        params.setParams(liveCmdParamsJson);
        executeCommand(params);
    }

    /**
     * 处理指令
     */
    private static void executeCommand(CommandParams params) {
        Logger2.i("processCmd():  params = " + params.toString());

        // Codes are compared as strings with equals, so " 1" or "01" match nothing and are
        // ignored.
        String cmdTmp = params.getCmd();

        if (cmdTmp.equals(CMD_ROUTE)) {
            // 页面路由
            try {
                // A malformed JSON string throws JSONException, which is printed and dropped, so
                // no page opens. When both activity and fragment are set, the activity is used.
                JSONObject jsonObject = new JSONObject(params.getParams());
                if (params.getActivity() != null) {
                    PageLinkRouter.openPage(params.getActivity(), jsonObject);
                } else if (params.getFragment() != null) {
                    PageLinkRouter.openPageInFragment(params.getFragment(), jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (cmdTmp.equals(CMD_RESERVED_3)) {
            // 保留
        } else if (cmdTmp.equals(CMD_CALL_PHONE)) {
            // 拨打电话
            try {
                JSONObject jsonObject = new JSONObject(params.getParams());
                // optString gives an empty string when phoneNum is absent, so the URI is then just
                // "tel:".
                String phoneNumber = jsonObject.optString("phoneNum");
                Logger2.log("Coder", "JY_CMD_CALL_PHONE.phoneNum=" + phoneNumber);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber));
                // The NEW_TASK flag is set on the intent. The activity is tried first, then the
                // fragment's host activity through requireActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (params.getActivity() != null && params.getActivity() instanceof MageActivity) {
                    params.getActivity().startActivity(intent);
                } else if (params.getFragment() != null && params.getFragment() instanceof MageFragment) {
                    params.getFragment().requireActivity().startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (cmdTmp.equals(CMD_RESERVED_5)) {
            // 保留
        }

    }

    /**
     * 广播指令
     */
    private static void broadcastIntent(Activity activity, Fragment fragment, Context appContext, Intent intent) {
        Context mContext = activity;
        if (mContext == null) {
            if (fragment != null) mContext = fragment.getContext();
            else if (appContext != null) mContext = appContext;
            else mContext = CoreManager.getInstance().getApplication();
        }
        if (mContext == null) return;
        mContext.sendBroadcast(intent);
    }
}
