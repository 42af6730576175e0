/*
 * Holds what the pay layer shows, built by fromJson from the layer code and the action's content;
 * InterceptorUtils builds one before opening LivePayLayer. Fields start non-null and fromJson
 * keeps them so, because LayerJson always returns lists.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.data;

import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.PayIntroductionBean;
import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.PayProductBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the pay layer shows: its layer key, title, button text, introduction pages and products.
 */
public class PayLayerDataSource {

    private String key = "";
    private String title = "";
    private String buttonText = "";
    private List<PayIntroductionBean> introductions = new ArrayList<>();
    private List<PayProductBean> products = new ArrayList<>();

    /** Reads {"title","buttonText","introductions":[..],"products":[..]}. */
    public static PayLayerDataSource fromJson(String key, JSONObject json) {
        PayLayerDataSource d = new PayLayerDataSource();
        // A null code becomes the empty string, so getKey never returns null.
        d.key = key == null ? "" : key;
        // With null content every field keeps its empty default, so the layer opens with no title
        // and no products instead of failing.
        if (json != null) {
            d.title = json.optString("title", "");
            d.buttonText = json.optString("buttonText", "");
            d.introductions = LayerJson.introductions(json.optJSONArray("introductions"));
            d.products = LayerJson.products(json.optJSONArray("products"));
        }
        return d;
    }

    public String getKey() { return key; }
    public String getTitle() { return title; }
    public String getButtonText() { return buttonText; }
    public List<PayIntroductionBean> getIntroductions() { return introductions; }
    public List<PayProductBean> getProducts() { return products; }
}
