/*
 * Turns the JSON arrays of a recharge or pay layer into bean lists: products reads each product
 * and, through payTypes, its pay types, while introductions reads the introduction pages.
 * PayLayerDataSource and RechargeDataSource pass in optJSONArray results, so a missing array is
 * normal input and gives an empty list rather than null. Each reader skips entries that are not
 * objects and fills absent keys with empty strings or zeros, so the strings these readers set are
 * never null.
 */
package com.cyvaza.live.sdk.base.ui.common.intercepter.data;

import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;
import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.PayIntroductionBean;
import com.cyvaza.live.sdk.base.ui.common.intercepter.bean.PayProductBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the products, pay types and introductions of a recharge or pay layer.
 */
final class LayerJson {

    private LayerJson() {
    }

    /** [{"name","quantity","subtitle","originalPrice","discount","priceText","tag","sortOrder","redirectUrl","description","multiPay","payTypes":[..]}] */
    static List<PayProductBean> products(JSONArray array) {
        // The list is returned in every case, empty when the array is missing, so callers can
        // iterate it without a null check.
        List<PayProductBean> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // optJSONObject yields null for an entry that is not an object, such as a number or a
            // string; such entries are skipped, so the list can be shorter than the array.
            if (o == null) {
                continue;
            }
            PayProductBean p = new PayProductBean();
            p.setName(o.optString("name", ""));
            p.setQuantity(o.optInt("quantity", 0));
            // Subtitle falls back to what getName returns after the line above, so this must stay
            // after setName; e.g. {"name":"60 coins"} with no subtitle gives the subtitle "60
            // coins".
            p.setSubtitle(o.optString("subtitle", p.getName())); // the pay layer's rows show the name here
            p.setOriginalPrice(o.optString("originalPrice", ""));
            p.setDiscount(o.optString("discount", ""));
            p.setPriceText(o.optString("priceText", ""));
            p.setTag(o.optString("tag", ""));
            // Without sortOrder a product takes its array index, so unordered entries keep the
            // server's order; e.g. the third entry gets 2, counting any skipped entries before it.
            p.setSortOrder(o.optInt("sortOrder", i));
            p.setRedirectUrl(o.optString("redirectUrl", ""));
            p.setDescription(o.optString("description", ""));
            List<LivePayTypeBean> types = payTypes(o.optJSONArray("payTypes"));
            p.setPayTypes(types);
            // multiPay defaults to true only when more than one pay type was read, which is why
            // pay types are read first; e.g. two payTypes give true, while one or none give false.
            p.setMultiPay(o.optBoolean("multiPay", types.size() > 1));
            list.add(p);
        }
        return list;
    }

    /** [{"payWay","payDesc","tacticId","productId","serviceId","appSource","levelButton","price","extra","sourceOrder","payType"}] */
    static List<LivePayTypeBean> payTypes(JSONArray array) {
        List<LivePayTypeBean> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            LivePayTypeBean t = new LivePayTypeBean();
            t.setPayWay(o.optString("payWay", ""));
            t.setPayDesc(o.optString("payDesc", ""));
            t.setTacticId(o.optString("tacticId", ""));
            t.setProductId(o.optString("productId", ""));
            t.setServiceId(o.optString("serviceId", ""));
            t.setAppSource(o.optString("appSource", ""));
            t.setLevelButton(o.optString("levelButton", ""));
            t.setPrice(o.optString("price", ""));
            t.setExtra(o.optString("extra", ""));
            t.setSourceOrder(o.optString("sourceOrder", ""));
            // payType is the only numeric field of a pay type; a missing or non-numeric value
            // becomes 0.
            t.setPayType(o.optInt("payType", 0));
            list.add(t);
        }
        return list;
    }

    /** [{"title","subtitle","imageUrl","text"}] */
    static List<PayIntroductionBean> introductions(JSONArray array) {
        List<PayIntroductionBean> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            PayIntroductionBean b = new PayIntroductionBean();
            b.setTitle(o.optString("title", ""));
            b.setSubtitle(o.optString("subtitle", ""));
            b.setImageUrl(o.optString("imageUrl", ""));
            b.setText(o.optString("text", ""));
            list.add(b);
        }
        return list;
    }
}
