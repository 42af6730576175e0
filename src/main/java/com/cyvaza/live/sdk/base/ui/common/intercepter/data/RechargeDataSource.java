package com.cyvaza.live.sdk.base.ui.common.intercepter.data;

import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.PayProductBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the recharge panel shows: its layer key, title, the balance line and the products.
 */
public class RechargeDataSource {

    private String key = "";
    private String title = "";
    private String balanceText = "";
    private List<PayProductBean> products = new ArrayList<>();

    /** Reads {"title","balanceText","products":[..]}; key is the layer code it came under. */
    public static RechargeDataSource fromJson(String key, JSONObject json) {
        RechargeDataSource d = new RechargeDataSource();
        d.key = key == null ? "" : key;
        if (json != null) {
            d.title = json.optString("title", "");
            d.balanceText = json.optString("balanceText", "");
            d.products = LayerJson.products(json.optJSONArray("products"));
        }
        return d;
    }

    public String getKey() { return key; }
    public String getTitle() { return title; }
    public String getBalanceText() { return balanceText; }
    public List<PayProductBean> getProducts() { return products; }
}
