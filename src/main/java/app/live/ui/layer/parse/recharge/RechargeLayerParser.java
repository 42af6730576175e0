/*
 * Builds an InterceptRequest from a recharge layer JSON body, reading everything from its link
 * object. The title, desc, url and balance strings go to the request's title, source, url and
 * subject, and each products entry becomes a PayProductBean whose otherTypes entries become
 * LivePayTypeBean payment options. A product's enabled flag is decided by whether otherTypes
 * exists, is an array, is non-empty and holds a non-empty type.
 */
package app.live.ui.layer.parse.recharge;

import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.LivePayTypeBean;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.bean.PayProductBean;

import app.util.JsonUtils;
import app.util.StringUtils;

import app.live.intercept.request.InterceptRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 充值拦截层
 */

public class RechargeLayerParser {

    /**
     * 解析充值拦截层：link 中的 title、desc、url、balance 以及 products 商品列表，
     * 每个商品的 otherTypes 为支付方式列表。
     *
     * @param bodyContent
     * @return
     * @throws JSONException
     */
    public InterceptRequest parseRechargeLayer(JSONObject bodyContent) throws JSONException {
        // 没有数据时返回空的拦截层
        if (bodyContent == null) {
            // A null body gives a request with no fields or products set, not null.
            return new InterceptRequest();
        }

        InterceptRequest request = new InterceptRequest();

        JSONObject link = JsonUtils.getJsonObject(bodyContent, "link");

        // 拦截提示语
        request.setTitle(JsonUtils.getString("title", link)); // 充值标题

        request.setSource(JsonUtils.getString("desc", link));

        // 拦截层url
        request.setUrl(JsonUtils.getString("url", link));

        request.setSubject(JsonUtils.getString("balance", link));
        // 充值商品列表
        JSONArray jsonArray = JsonUtils.getJsonArray(link, "products");

        List<PayProductBean> productBeans = new ArrayList<>();

        // Each element must be a JSON object; any other value makes the cast throw
        // ClassCastException.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            PayProductBean productBean = new PayProductBean();
            productBean.setName(JsonUtils.getString("name", jsonObject));
            productBean.setPrice(JsonUtils.getString("price", jsonObject));
            // The JSON tag and url fields become the badge and pay description, and purchaseType
            // below is stored as the count.
            productBean.setBadge(JsonUtils.getString("tag", jsonObject));
            productBean.setPayDesc(JsonUtils.getString("url", jsonObject));
            // 商品的购买类型, 取商品JsonObject的purchaseType字段
            productBean.setCount(JsonUtils.getInt("purchaseType", jsonObject));
            // 商品支付渠道
            if (!jsonObject.has("otherTypes")) {
                // A missing or non-array otherTypes disables the product, which is still added to
                // the list.
                productBean.setEnabled(false); // 当商品对象没有otherTypes属性时，不能购买
            }else{
                if(!JsonUtils.isJsonArrayField(jsonObject, "otherTypes")){
                    productBean.setEnabled(false); // 当商品对象有otherTypes属性时，但不是 JsonArray格式
                }else{
                    JSONArray payTypeJsonArray = JsonUtils.getJsonArray(jsonObject, "otherTypes");
                    // Pay types are cleared before filling so the list holds only this JSON
                    // array's entries.
                    productBean.getPayTypes().clear();
                    if (payTypeJsonArray.length() > 0) {

                        for (int j = 0; j < payTypeJsonArray.length(); j++) {
                            JSONObject payTypeJsonObject = (JSONObject) payTypeJsonArray.get(j);
                            LivePayTypeBean payTypeBean = new LivePayTypeBean();
                            payTypeBean.setPayWay(JsonUtils.getString("type", payTypeJsonObject)); // 支付方式
                            payTypeBean.setExtraData(JsonUtils.getString("type_icon", payTypeJsonObject));

                            // 支付参数必要字段
                            payTypeBean.setTacticId(JsonUtils.getString("tactic_id", payTypeJsonObject)); // 策略ID
                            payTypeBean.setProductId(JsonUtils.getString("product_id", payTypeJsonObject)); // 商品ID
                            payTypeBean.setServiceId(JsonUtils.getString("service_id", payTypeJsonObject)); // 服务ID
                            payTypeBean.setAppSource(JsonUtils.getString("app_source", payTypeJsonObject)); // app来源
                            payTypeBean.setLevelButton(JsonUtils.getString("level_button", payTypeJsonObject));
                            payTypeBean.setMoreParams(JsonUtils.getString("moreParams", payTypeJsonObject)); // 扩展参数
                            // orderId and status are set only when amountId or techPlat is
                            // present; otherwise they keep the bean defaults.
                            if (payTypeJsonObject.has("amountId")) {
                                payTypeBean.setOrderId(JsonUtils.getString("amountId", payTypeJsonObject));
                            }

                            if (payTypeJsonObject.has("techPlat")) {
                                payTypeBean.setStatus(JsonUtils.getInt("techPlat", payTypeJsonObject));
                            }
                            // The product is enabled when any entry has a non-empty type.
                            if (!StringUtils.isEmptyOrNull(payTypeBean.getPayWay())) {
                                // For otherTypes [{"type":""},{"type":"card"}] the second entry
                                // enables the product and both entries are still added; if every
                                // type is empty, enabled is never set here and keeps the bean
                                // default.
                                productBean.setEnabled(true);
                            }
                            // 添加
                            productBean.getPayTypes().add(payTypeBean);
                        }
                    } else {

                        // An empty otherTypes array also disables the product.
                        productBean.setEnabled(false);
                    }
                }
            }
            // Every product is kept, enabled or not, in JSON order.
            productBeans.add(productBean);
        }
        request.setProducts(productBeans);

        return request;
    }

}
