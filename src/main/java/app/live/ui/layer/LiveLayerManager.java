/*
 * Keeps a static registry that turns server layer data into intercept request models and tracks
 * the recharge dialogs built from them. createLayer picks a parser by layer key, attachPanel
 * builds a LiveRechargePanel for an InterceptRequest and stores it in the panels map under its
 * tag, and showLayer and dismissLayer look dialogs up by that tag. The list of known layer IDs is
 * filled lazily on the first containsLayerKey call. All state is static, so it is shared across
 * every caller in the process.
 */
package app.live.ui.layer;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.layer.LiveRechargePanel;

import app.core.log.Logger2;
import app.live.intercept.request.InterceptRequest;
import app.live.intercept.request.InterceptRequestBase;
import app.live.ui.layer.parse.recharge.RechargeLayerParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 拦截层管理器
 */

public class LiveLayerManager {
    /**
     * 初始化拦截层ID
     */
    private static void initLayerIds() {
        // Called only while LAYER_IDS is empty, so each ID is added once.
        LAYER_IDS.add(LIVE_LAYER_ID); // 充值拦截层
        LAYER_IDS.add(CHARGE_LAYER_ID); // 充值弹窗
    }

    /**
     * 将对应的拦截层显示到界面上
     *
     * @param context 当前界面
     * @param layer   层模型
     */
    public static void attachPanel(Context context, InterceptRequestBase layer) {
        if (layer instanceof InterceptRequest) { // 充值拦截层
            // The context must be a MageActivity, otherwise this cast throws ClassCastException.
            LiveRechargePanel rechargePanel = new LiveRechargePanel((MageActivity) context, (InterceptRequest) layer);
            layer.setTag(LiveRechargePanel.class.getName());
            // The tag is always the panel class name, so a new recharge panel replaces any earlier
            // one in the map.
            panels.put(layer.getTag(), rechargePanel);
        }
    }

    /**
     * 初始化数据
     */
    private static ArrayList<String> LAYER_IDS = new ArrayList<>();

    /**
     * 拦截层ID， 用于分辨拦截层的类别。
     */
    public static final String LIVE_LAYER_ID = "live_1107";            // 充值拦截层
    public static final String CHARGE_LAYER_ID = "charge_layer_1000";  // 充值弹窗
    public static final String CODE_500001 = "500001";
    public static final String CODE_500006 = "500006";

    /**
     * 保存当前的拦截层
     */
    private static HashMap<String, AppCompatDialog> panels = new HashMap<>(); // 充值拦截

    /**
     * Both known keys go through the same recharge parser; any other key yields null, and a null
     * key throws NullPointerException.
     */
    public static InterceptRequestBase createLayer(String key, JSONObject jsonObject) throws JSONException {
        if (key.equals(LIVE_LAYER_ID)) {
            return new RechargeLayerParser().parseRechargeLayer(jsonObject);
        } else if (key.equals(CHARGE_LAYER_ID)) {
            // 充值弹窗
            return new RechargeLayerParser().parseRechargeLayer(jsonObject);
        }
        return null;
    }


    /**
     * Returns true when the dialog stored under the LiveRechargePanel class name is showing;
     * entries under other keys are not examined.
     */
    public static boolean isPanelShowing() {
        if (panels != null && panels.size() > 0) {
            for (int i = 0; i < panels.size(); i++) {
                if (panels.get(LiveRechargePanel.class.getName()) != null) {
                    AppCompatDialog panel = panels.get(LiveRechargePanel.class.getName());
                    if (panel.isShowing()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 指定的layer_id是否是已知的拦截层ID
     *
     * @param layerId
     * @return
     */
    public static boolean containsLayerId(int layerId) {
        // Converts the number to its decimal string, e.g. 1000 becomes "1000", and matches that
        // exactly against the known keys.
        return containsLayerKey("" + layerId);
    }


    /**
     * 指定的key是否是已知的拦截层ID
     *
     * @param key
     * @return
     */
    public static boolean containsLayerKey(String key) {
        // Lazy first-use fill of the known IDs; key must be non-null, since key.equals is called
        // on it.
        if (LAYER_IDS.size() == 0) {
            initLayerIds();
        }

        for (String id : LAYER_IDS) {
            if (key.equals(id)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否是直播间拦截层。
     *
     * @param key
     * @return
     */
    public static boolean isLiveLayer(String key) {
        // Case-insensitive match, so "LIVE_1107" also counts; a null key returns false.
        if (LIVE_LAYER_ID.equalsIgnoreCase(key)) {
            return true;
        }
        return false;
    }

    /**
     * 正在显示时，将对应的拦截层从缓存中移除
     *
     * @param layerKey
     */
    public static void dismissLayer(String layerKey) {
        AppCompatDialog panel = panels.get(layerKey);
        // Only removes the map entry, and only when its dialog is showing; the dialog itself is
        // not dismissed here, and a non-showing entry stays cached.
        if (panel != null && panel.isShowing()) {
            panels.remove(layerKey);
        }
    }


    /**
     * 将拦截层显示出来
     *
     * @param layerKey layer id
     */
    public static void showLayer(String layerKey) {
        // The dialog reference is taken before dismissLayer, so it can still be shown after being
        // removed from the map.
        AppCompatDialog currentLayer = panels.get(layerKey);
        dismissLayer(layerKey);
        if (currentLayer != null) {
            currentLayer.show();
        } else {
            Logger2.error("LiveLayerManager.show(): 没有可以显示的拦截层! currentLayer == null");
        }
    }

}
