package com.cyvaza.live.sdk.base.ui.common.intercepter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.cyvaza.live.sdk.base.ui.common.action.ActionDispatcher;
import com.cyvaza.live.sdk.base.ui.common.intercepter.data.PayLayerDataSource;
import com.cyvaza.live.sdk.base.ui.common.intercepter.data.RechargeDataSource;
import com.cyvaza.live.sdk.base.ui.common.intercepter.layer.LiveCommonTipsButtonLayer;
import com.cyvaza.live.sdk.base.ui.common.intercepter.layer.LivePayLayer;
import com.cyvaza.live.sdk.base.ui.common.intercepter.layer.LiveRechargePanel;
import com.cyvaza.live.sdk.base.ui.common.intercepter.model.TipsButtonData;
import com.cyvaza.live.sdk.base.ui.common.intercepter.recharge.RechargeInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The live SDK's intercept layers: a server answer (or a page's JS) names a layer code in "go" and
 * its content in "link"; the layer is shown unless one of that code is already showing.
 * <ul>
 * <li>{@value #LAYER_RECHARGE}: the recharge panel (LiveRechargePanel)</li>
 * <li>{@value #LAYER_PAY}: the pay layer (LivePayLayer); a bare code asks the server for its content</li>
 * </ul>
 * Tips layers (LiveCommonTipsButtonLayer) are shown with showLayer(activity, data).
 */
public final class InterceptorUtils {

    private static final String TAG = "InterceptorUtils";

    /** 充值拦截层 */
    public static final String LAYER_RECHARGE = "live_1107";
    /** 充值弹窗 */
    public static final String LAYER_PAY = "charge_layer_1000";

    /** Codes and ids of the layers showing now. */
    private static final Set<String> SHOWING = new HashSet<>();

    private InterceptorUtils() {
    }

    /** True for a layer code that this SDK shows itself. */
    public static boolean isInterceptCode(String go) {
        return LAYER_RECHARGE.equals(go) || LAYER_PAY.equals(go);
    }

    /**
     * Shows the layer of that code with its content (the "link" object of the action, or the action
     * itself). Returns false for a code that is no layer; true when the layer is shown or already
     * showing.
     */
    public static boolean showLayer(Activity activity, String go, JSONObject content) {
        if (activity == null || activity.isFinishing() || !isInterceptCode(go)) {
            return false;
        }
        if (LAYER_PAY.equals(go) && (content == null || !content.has("products"))) {
            // a bare code: the server's intercept answer gives the layer with its products
            try {
                new RechargeInterceptor().intercept(activity, new JSONObject().put("type", go));
            } catch (JSONException ignored) {
            }
            return true;
        }
        synchronized (SHOWING) {
            if (SHOWING.contains(go)) {
                return true;
            }
            SHOWING.add(go);
        }
        if (LAYER_RECHARGE.equals(go)) {
            new LiveRechargePanel(activity, RechargeDataSource.fromJson(go, content)).show();
        } else {
            new LivePayLayer(activity, PayLayerDataSource.fromJson(go, content)).show();
        }
        return true;
    }

    /** Shows a tips layer. */
    public static void showLayer(Activity activity, TipsButtonData data) {
        if (activity == null || activity.isFinishing() || data == null) {
            return;
        }
        new LiveCommonTipsButtonLayer(activity, data).show();
    }

    /**
     * Carries out an action {"go":..,"link":..}: a layer code shows its layer, anything else goes
     * to ActionDispatcher.
     */
    public static boolean dispatch(Activity activity, JSONObject action) {
        if (action == null) {
            return false;
        }
        String go = action.optString("go", "");
        if (isInterceptCode(go)) {
            JSONObject link = action.optJSONObject("link");
            return showLayer(activity, go, link != null ? link : action);
        }
        return ActionDispatcher.dispatch(activity, action);
    }

    /** A layer of that id was shown. */
    public static void onLayerShown(String id) {
        if (!TextUtils.isEmpty(id)) {
            synchronized (SHOWING) {
                SHOWING.add(id);
            }
        }
    }

    /** A layer of that id was closed. */
    public static void onLayerDismissed(String id) {
        release(id);
    }

    /** The layer of that code was closed: another one may be shown. */
    public static void notifyDismissed(String key) {
        release(key);
    }

    /** Forgets the layer (code or id), so it may be shown again. */
    public static void release(String key) {
        if (key == null) {
            return;
        }
        synchronized (SHOWING) {
            if (!SHOWING.remove(key)) {
                Log.d(TAG, "no layer showing for " + key);
            }
        }
    }

    /** True while a layer of that code or id is showing. */
    public static boolean isShowing(String key) {
        synchronized (SHOWING) {
            return SHOWING.contains(key);
        }
    }
}
