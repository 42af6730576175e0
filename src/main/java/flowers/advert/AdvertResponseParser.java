/*
 * Turns a successful JSON response into AdvertBean objects and hands the list to the subclass
 * through onAdsLoaded. onSuccess calls parseAdList, which walks the adlist array and builds one
 * bean per entry with parseAdvert. If parseAdList throws, onSuccess only prints the exception, and
 * onAdsLoaded is not called. parseAdvert catches its own errors, so a malformed entry still yields
 * a bean that is filled up to the field that failed.
 */
package flowers.advert;

import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;

import app.network.callback.JsonResponseHandler;
import app.util.JsonUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.zip.DataFormatException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：广告数据解析
 */
public abstract class AdvertResponseParser extends JsonResponseHandler {

    /**
     * getJSONArray throws when adlist is missing or not an array, which ends the parse before
     * onAdsLoaded; an empty array still calls onAdsLoaded with an empty list.
     */
    private void parseAdList(JSONObject jobj) throws JSONException, ParseException {

        ArrayList<AdvertBean> items = new ArrayList<>();

        JSONArray jsonArray = jobj.getJSONArray("adlist");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            AdvertBean advert = parseAdvert(jsonObject);
            items.add(advert);
        }

        onAdsLoaded(items);
    }

    /**
     * A single catch surrounds every field, so after a failure the bean keeps all fields set
     * before that point and nothing after it.
     */
    private AdvertBean parseAdvert(JSONObject jobj) {
        AdvertBean ad = new AdvertBean();

        try {
            ad.validityStartTime = JsonUtils.getString("validity_start_time", jobj);
            ad.validityEndTime = JsonUtils.getString("validity_end_time", jobj);
            ad.clickTraceTime = JsonUtils.getInt("click_trace_time", jobj);
            ad.viewTraceTime = JsonUtils.getInt("view_trace_time", jobj);
            //点击上报地址
            JSONArray click_trace_url = JsonUtils.getJsonArray(jobj, "click_trace_url");
            // The trace URL lists are assigned only when the array exists and is non-empty;
            // otherwise the bean's field keeps its default.
            if (click_trace_url != null && click_trace_url.length() > 0) {
                ArrayList<String> temp = new ArrayList<>();

                for (int i = 0; i < click_trace_url.length(); i++) {
                    temp.add(click_trace_url.optString(i));
                }
                ad.clickTraceUrls = temp;
            }
            //展示上报地址
            JSONArray view_trace_url = JsonUtils.getJsonArray(jobj, "view_trace_url");
            if (view_trace_url != null && view_trace_url.length() > 0) {
                ArrayList<String> temp = new ArrayList<>();
                for (int i = 0; i < view_trace_url.length(); i++) {
                    temp.add(view_trace_url.optString(i));
                }
                ad.viewTraceUrls = temp;
            }
            //显示关闭
            ad.clickable = JsonUtils.getBoolean("show_close", jobj);

            //关闭上报地址
            JSONArray close_trace_url = JsonUtils.getJsonArray(jobj, "close_trace_url");
            if (close_trace_url != null && close_trace_url.length() > 0) {
                ArrayList<String> temp = new ArrayList<>();
                for (int i = 0; i < close_trace_url.length(); i++) {
                    temp.add(close_trace_url.optString(i));
                }
                ad.closeTraceUrls = temp;
            }

            //广告
            JSONObject adData = jobj.optJSONObject("ad_data");
            ad.link = JsonUtils.getString("link", adData);
            ad.go = JsonUtils.getString("go", adData);
            ad.adId = JsonUtils.getInt("ad_id", adData);
            ad.adServer = JsonUtils.getInt("ad_server", adData);
            ad.showType = JsonUtils.getInt("show_type", adData);

            // show_data is required before show_type is checked; a show_type of 0 raises
            // DataFormatException, which the catch logs, so no show_data fields are filled.
            JSONObject show_data = adData.getJSONObject("show_data");
            if (ad.showType == 0) {
                throw new DataFormatException("展示数据类型show_type未知");
            } else if (ad.showType == 3) {
                ad.mainTitle = JsonUtils.getString("web_url", show_data);
            } else if (ad.showType == 2) {
                ad.title = JsonUtils.getString("content", show_data);
                ad.subtitle = JsonUtils.getString("link_color", show_data);
                ad.flag = JsonUtils.getString("link_img", show_data);
            } else if (ad.showType == 60) {
                // Any ad_flag above zero marks the ad visible, e.g. 1 gives true, while 0 or a
                // negative value gives false.
                int ad_flag = JsonUtils.getInt("ad_flag", show_data);
                ad.visible = ad_flag > 0;

                ad.backgroundUrl = JsonUtils.getString("ad_img", show_data);
                ad.buttonText = JsonUtils.getString("title", show_data);
                ad.iconUrl = JsonUtils.getString("sub_title", show_data);
                ad.jumpUrl = JsonUtils.getString("red_superscript", show_data);
            } else {
                // Any other show_type, such as 1, reads the media size, URL and length; the width
                // comes from the key "wight".
                ad.height = JsonUtils.getInt("height", show_data);
                ad.width = JsonUtils.getInt("wight", show_data);
                ad.mediaUrl = JsonUtils.getString("media_url", show_data);
                ad.length = JsonUtils.getInt("length", show_data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ad;
    }


    @Override
    public void onSuccess(int code, String message, JSONObject jobj, JSONObject ubj) {
        try {
            parseAdList(jobj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onAdsLoaded(ArrayList<AdvertBean> adArray);


}
