/*
 * Builds a POST request to the ad endpoint from a context, an activity or a fragment, adding user,
 * device and location parameters, plus an optional product and an otherParams JSON object holding
 * the target uid. Each path passes the request to requestAds. requestAds stores it in lastRequest
 * so close() can cancel it, then enqueues it with an AdvertResponseParser. On success the parser
 * stamps every ad with the location, and with the product when one was sent, before forwarding the
 * list to the listener given to setListener. The listener field is read only when a callback
 * fires, so results arriving with no listener set are dropped.
 */
package flowers.advert;

import android.content.Context;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

import com.cyvaza.live.flowers.common.advert.beans.AdvertBean;

import app.live.advert.listener.AdvertListener;
import app.live.advert.presenter.AdvertLauncher;
import app.network.ApiClient;
import app.network.request.ApiRequest;
import app.token.TokenStore;
import app.util.DeviceUtil;
import app.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：广告数据加载器
 */
public class AdvertLoader extends framework.live.common.core.advert.billboard.presenter.AdvertRequestPresenter {
    // 广告状态监听器
    private AdvertListener listener;

    /**
     * Set when a request is started, so close() can cancel it while it is still running.
     */
    public ApiRequest lastRequest;

    /**
     * Only this entry point accepts a product; it is sent as a parameter and later copied into
     * each ad's description by requestAds.
     */
    @Override
    public void open(Context context, final String location, final String toUid, final String product) {

        // 读取运营商，结果未被使用
        String operatorId = DeviceUtil.getSimOperator();
        if (!StringUtils.isEmptyOrNull(operatorId) && !DeviceUtil.CHINA_MOBILE_1.equals(operatorId) && !DeviceUtil.CHINA_MOBILE_2.equals(operatorId) && !DeviceUtil.CHINA_MOBILE_3.equals(operatorId) && !DeviceUtil.CHINA_UNICOM.equals(operatorId)) {
            DeviceUtil.CHINA_TELECOM.equals(operatorId);
        }

        TokenStore.getShortToken().getToken();

        // The location parameter is added without any emptiness check, unlike product and toUid
        // below.
        ApiRequest request = ApiClient.postRequest("server-center/api-huacong/api/Ad/getad")
                .attach(context)
                .setLabel("加载广告 location = " + location + " , toUid = " + toUid)
                .addUserParams()
                .addDeviceParams()
                .addParam("location", location);

        // 产品
        if (!StringUtils.isEmptyOrNull(product)) {
            request.addParam("product", product);
        }

        // 附加对方 uid
        try {

            // toUid is wrapped in a JSON object, e.g. toUid "123" sends otherParams
            // {"foruid":"123"}; a null or empty toUid sends no otherParams at all.
            if (!StringUtils.isEmptyOrNull(toUid)) {
                JSONObject obj = new JSONObject();
                obj.put("foruid", toUid);
                request.addParam("otherParams", obj.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 开始请求
        requestAds(request, location);

    }

    /**
     * Same request as open, but bound with attachActivity and without a product parameter, so
     * requestAds leaves each ad's description untouched.
     */
    @Override
    public void openFromActivity(MageActivity activity, final String location, final String toUid) {

        TokenStore.getShortToken().getToken();

        ApiRequest request = ApiClient.postRequest("server-center/api-huacong/api/Ad/getad")
                .attachActivity(activity)
                .setLabel("加载广告 location = " + location + " , toUid = " + toUid)
                .addUserParams()
                .addDeviceParams()
                .addParam("location", location);

        // 附加对方 uid
        try {

            if (!StringUtils.isEmptyOrNull(toUid)) {
                JSONObject obj = new JSONObject();
                obj.put("foruid", toUid);
                request.addParam("otherParams", obj.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 开始请求
        requestAds(request, location);

    }

    /**
     * Binds through fragment.getContext(), which is null while the fragment is not attached to a
     * host.
     */
    @Override
    public void openFromFragment(MageFragment fragment, final String location, final String toUid) {

        TokenStore.getShortToken().getToken();

        ApiRequest request = ApiClient.postRequest("server-center/api-huacong/api/Ad/getad")
                .attach(fragment.getContext())
                .setLabel("加载广告 location = " + location + " , toUid = " + toUid)
                .addUserParams()
                .addDeviceParams()
                .addParam("location", location);

        // 附加对方 uid
        try {

            if (!StringUtils.isEmptyOrNull(toUid)) {
                JSONObject obj = new JSONObject();
                obj.put("foruid", toUid);
                request.addParam("otherParams", obj.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 开始请求
        requestAds(request, location);

    }

    /**
     * lastRequest is not cleared after cancelling, so repeated calls cancel the same request
     * again.
     */
    @Override
    public void close() {
        // Cancels the most recently started request.
        if (lastRequest != null) {
            lastRequest.cancel();
        }
    }

    @Override
    public void setListener(AdvertListener listener) {
        this.listener = listener;
    }

    /**
     * Overwrites lastRequest, so only the newest request remains reachable from close(); requests
     * started earlier keep running.
     */
    public void requestAds(ApiRequest request, final String location) {
        lastRequest = request;
        request.enqueue(new AdvertResponseParser() {

            @Override
            public void onAdsLoaded(ArrayList<AdvertBean> adarray) {

                // For each ad, adCode becomes the requested location and a sent product overwrites
                // description, e.g. location "home" with product "p1" gives every ad adCode "home"
                // and description "p1".
                for (AdvertBean advert : adarray) {
                    advert.adCode = location;
                    if (request.getParams().get("product") != null) {
                        advert.description = (String) request.getParams().get("product");
                    }
                }

                // The list is passed as given, even when the server returned an empty adlist.
                if (listener != null) {
                    listener.onAdvertLoaded(location, adarray);
                }
            }

            @Override
            public void onRequestError(String message) {
                if (listener != null) {
                    // Each failure callback drops the server's code and message and reports -1
                    // with an empty string, so the listener cannot tell the failure kinds apart.
                    listener.onAdvertError(location, -1, "");
                }
            }

            @Override
            public void onUnknownError(String message) {
                if (listener != null) {
                    listener.onAdvertError(location, -1, "");
                }
            }

            @Override
            public void onNetworkError(String simpleMessages) {
                if (listener != null) {
                    listener.onAdvertError(location, -1, "");
                }
            }

            @Override
            public void onOtherResponse(int code, String message, JSONObject object) {
                // The response code and JSON payload given here are discarded as well.
                if (listener != null) {
                    listener.onAdvertError(location, -1, "");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onAdvertError(location, -1, "");
                }
            }
        });
    }
}
