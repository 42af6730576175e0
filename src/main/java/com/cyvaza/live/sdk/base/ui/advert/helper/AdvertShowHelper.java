/*
 * Fetches the adverts of one ad location from the server and passes them to an AdvertLoadListener.
 * Every load records its owner, location and extra so that refresh() can repeat the same request.
 * A Fragment owner binds the request to that fragment, and any other Context is given to the
 * request as its context. On success the parsed list replaces the adverts of an already cached
 * AdvertRecord, and both kinds of error go to onAdvertsFailed. parse() is static, so it can also
 * read an answer's list without a helper.
 */
package com.cyvaza.live.sdk.base.ui.advert.helper;

import android.content.Context;

import androidx.fragment.app.Fragment;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

import com.cyvaza.live.sdk.base.ui.advert.beans.LiveUIAdvert;
import com.cyvaza.live.sdk.base.ui.advert.cache.AdvertCacheManager;
import com.cyvaza.live.sdk.base.ui.advert.listener.AdvertLoadListener;
import com.cyvaza.live.sdk.base.ui.advert.model.AdvertRecord;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the adverts of an ad location for a banner (LIVE-API {@value #PATH}: location, otherParams
 * → {"list":[advert ...]}) and hands them to it (AdvertLoadListener); the adverts shown are kept in
 * the location's AdvertRecord. refresh() asks again for the last location.
 */
public class AdvertShowHelper {

    public static final String PATH = "hylive/api/ad/getad";

    private final AdvertLoadListener listener;

    /**
     * The arguments of the latest load, read only by refresh(). They are overwritten at the start
     * of every load, including one that later fails.
     */
    private Object lastOwner;
    private String lastLocation;
    private String lastExtra;

    public AdvertShowHelper(AdvertLoadListener listener) {
        this.listener = listener;
    }

    public void loadFragment(MageFragment fragment, String location, String extra) {
        load((Object) fragment, location, extra);
    }

    /**
     * A null JSONObject is sent as ""; otherwise its toString() text becomes otherParams.
     */
    public void loadFragment(MageFragment fragment, String location, JSONObject extra) {
        load((Object) fragment, location, extra == null ? "" : extra.toString());
    }

    public void loadActivity(MageActivity activity, String location, String extra) {
        load((Object) activity, location, extra);
    }

    public void loadActivity(MageActivity activity, String location, JSONObject extra) {
        load((Object) activity, location, extra == null ? "" : extra.toString());
    }

    /** loadFragment / loadActivity, under the names the HN banners call. */
    public void loadAdvert(MageFragment fragment, String location, String extra) { loadFragment(fragment, location, extra); }

    public void loadAdvert(MageActivity activity, String location, String extra) { loadActivity(activity, location, extra); }

    public void load(MageFragment fragment, String location, String extra) { loadFragment(fragment, location, extra); }

    public void load(MageActivity activity, String location, String extra) { loadActivity(activity, location, extra); }

    /** Asks again for the last location loaded (nothing before the first load). */
    public void refresh() {
        // lastLocation is null before the first load, and also after a load with a null location.
        // In both cases refresh() does nothing.
        if (lastLocation != null) {
            load(lastOwner, lastLocation, lastExtra);
        }
    }

    private void load(Object owner, final String location, String extra) {
        // Stored before the request is built, so a refresh() made while this request is still
        // running repeats this load and not the one before it.
        lastOwner = owner;
        lastLocation = location;
        lastExtra = extra;
        UploadRequest request = HttpRequest.create(PATH).setRequestDesc("加载广告 location = " + location)
                .addParam("location", location == null ? "" : location)
                .addParam("otherParams", extra == null ? "" : extra);
        // Fragment is tested before Context. An owner that is neither, such as null, sends the
        // request with no binding and no context.
        if (owner instanceof Fragment) {
            request.bind((Fragment) owner);
        } else if (owner instanceof Context) {
            request.withContext((Context) owner);
        }
        request.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest r, JSONObject data) {
                ArrayList<LiveUIAdvert> adverts = parse(data == null ? null : data.optJSONArray("list"));
                // The record is only looked up, never created here, so adverts are cached only for
                // locations already in AdvertCacheManager. A null location reads the "" record,
                // because the cache maps null to "".
                AdvertRecord record = AdvertCacheManager.getRecord(location);
                // An empty answer keeps the old cache: a record holding 3 adverts still holds 3,
                // while the listener receives the empty list.
                if (record != null && !adverts.isEmpty()) record.cacheAdverts(adverts);
                if (listener != null) listener.onAdvertsLoaded(location, adverts);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (listener != null) listener.onAdvertsFailed(location, errorCode, errorInfo);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                if (listener != null) listener.onAdvertsFailed(location, errorCode, errorInfo);
            }
        });
    }

    /** Reads the adverts of an answer (fields as LiveUIAdvert names them). */
    public static ArrayList<LiveUIAdvert> parse(JSONArray array) {
        ArrayList<LiveUIAdvert> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the result can be shorter than the
            // array.
            if (o == null) continue;
            LiveUIAdvert a = new LiveUIAdvert();
            a.adId = o.optInt("adId", 0);
            a.adServer = o.optInt("adServer", 0);
            a.adType = o.optString("adType", "");
            // When these keys are absent, showType defaults to 1, clickable to true and closable
            // to false.
            a.showType = o.optInt("showType", 1);
            a.go = o.optString("go", "");
            a.link = o.optString("link", "");
            a.mediaUrl = o.optString("mediaUrl", "");
            // imageUrl falls back to mediaUrl only when the key is absent. An imageUrl that is
            // present but empty stays empty.
            a.imageUrl = o.optString("imageUrl", a.mediaUrl);
            a.width = o.optInt("width", 0);
            a.height = o.optInt("height", 0);
            a.length = o.optInt("length", 0);
            a.title = o.optString("title", "");
            a.subtitle = o.optString("subtitle", "");
            a.text = o.optString("text", "");
            a.label = o.optString("label", "");
            a.actionText = o.optString("actionText", "");
            a.actionUrl = o.optString("actionUrl", "");
            a.extra = o.optString("extra", "");
            // Only exactly 1 counts as true. For example, a clickable value of 2 gives false.
            a.clickable = o.optInt("clickable", 1) == 1;
            a.closable = o.optInt("closable", 0) == 1;
            a.validityStartTime = o.optString("validityStartTime", "");
            a.validityEndTime = o.optString("validityEndTime", "");
            a.clickTraceUrls = strings(o.optJSONArray("clickTraceUrls"));
            a.viewTraceUrls = strings(o.optJSONArray("viewTraceUrls"));
            a.extraTraceUrls = strings(o.optJSONArray("extraTraceUrls"));
            list.add(a);
        }
        return list;
    }

    private static List<String> strings(JSONArray array) {
        List<String> out = new ArrayList<>();
        if (array == null) return out;
        // Every element is kept in order, converted to text by optString. A null array gives an
        // empty list rather than null, so callers never need a null check.
        for (int i = 0; i < array.length(); i++) out.add(array.optString(i));
        return out;
    }
}
