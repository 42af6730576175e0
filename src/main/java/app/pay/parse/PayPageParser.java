/*
 * Turns a payment page JSON into PayPageData, reading everything under the "link" object: page and
 * button titles, an "introduction" array and a "products" array. Each product item also holds an
 * "otherTypes" array. Each array entry becomes one bean, added in document order to the matching
 * list, and nested pay types are attached to their product bean. A null input yields an empty
 * PayPageData.
 */
package app.pay.parse;

import syvelio.interceptor.bean.LibPayIntroductionBean;
import syvelio.interceptor.bean.LibPayProductBean;
import syvelio.interceptor.bean.LibPayTypeBean;

import app.util.JsonUtils;
import app.pay.model.PayPageData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayPageParser {

    public PayPageData parse(JSONObject object) throws JSONException {
        if (null == object) {
            return new PayPageData();
        }
        PayPageData payPageData = new PayPageData();
        JSONObject obj = JsonUtils.getJsonObject(object, "link");
        payPageData.setPageTitle(JsonUtils.getString("title", obj));
        payPageData.setButtonTitle(JsonUtils.getString("buttonTitle", obj));
        JSONArray introduction = JsonUtils.getJsonArray(obj, "introduction");
        for (int i = 0; i < introduction.length(); i++) {
            // Every entry has to be a JSON object; any other element makes the cast throw
            // ClassCastException, which is not a JSONException.
            JSONObject item = (JSONObject) introduction.get(i);
            LibPayIntroductionBean intro = new LibPayIntroductionBean();
            intro.j(JsonUtils.getString("color", item));
            intro.t(JsonUtils.getInt("layout", item));

            // The keys read depend on what g() returns. A value of 1 reads image1, image2 and
            // like_icon; 2 reads largeImage; any other value reads icon. color and desc are read
            // for every entry.
            if (intro.g() == 1) {
                intro.m(JsonUtils.getString("image1", item));
                intro.p(JsonUtils.getString("image2", item));
                intro.u(JsonUtils.getString("like_icon", item));
            } else if (intro.g() == 2) {
                intro.s(JsonUtils.getString("largeImage", item));
            } else {
                intro.l(JsonUtils.getString("icon", item));
            }

            intro.k(JsonUtils.getString("desc", item));
            payPageData.getIntroductions().add(intro);
        }

        JSONArray products = JsonUtils.getJsonArray(obj, "products");

        for (int i = 0; i < products.length(); i++) {
            JSONObject item = (JSONObject) products.get(i);
            LibPayProductBean obj2 = new LibPayProductBean();
            obj2.m(JsonUtils.getInt("digital", item));
            obj2.z(JsonUtils.getString("unit", item));
            obj2.l(JsonUtils.getString("desc", item));
            obj2.p(JsonUtils.getString("discount", item));
            obj2.v(JsonUtils.getString("price", item));
            obj2.x(JsonUtils.getString("tag", item));
            obj2.w(JsonUtils.getInt("purchaseType", item));
            obj2.A(JsonUtils.getString("url", item));
            obj2.y(JsonUtils.getString("time", item));


            // The product's own "otherTypes" array is walked in full before the product is
            // appended, so each product joins the list once, already holding all its pay types.
            JSONArray payTypeSet = JsonUtils.getJsonArray(item, "otherTypes");

            for (int s = 0; s < payTypeSet.length(); s++) {
                JSONObject subItem = (JSONObject) payTypeSet.get(s);
                LibPayTypeBean studyPayTypeBean = new LibPayTypeBean();
                studyPayTypeBean.m(JsonUtils.getString("type", subItem));
                studyPayTypeBean.p(JsonUtils.getString("type_icon", subItem));
                studyPayTypeBean.l(JsonUtils.getString("tactic_id", subItem));
                studyPayTypeBean.j(JsonUtils.getString("product_id", subItem));
                studyPayTypeBean.k(JsonUtils.getString("service_id", subItem));
                studyPayTypeBean.h(JsonUtils.getString("app_source", subItem));
                studyPayTypeBean.i(JsonUtils.getString("level_button", subItem));
                obj2.e().add(studyPayTypeBean);
            }
            payPageData.getProducts().add(obj2);
        }

        return payPageData;
    }
}
