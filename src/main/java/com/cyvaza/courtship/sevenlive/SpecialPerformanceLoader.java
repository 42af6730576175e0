/*
 * Requests the list of seven-person live rooms in a single call and reports the result to one
 * SpecialPerformanceLoadListener. load sends liveType together with a fixed size of 50. The
 * callback parses the answer's "list" array into SpecialPerformanceItem objects. The listener is
 * read when the answer arrives, not when load is called, so setting or clearing it in between
 * changes who is told; with no listener the answer is dropped. Items go to onLoadSuccess and zero
 * items go to onLoadEmpty. An unparsable answer and onFail both give onLoadFailed(0), and onError
 * gives onLoadFailed(1).
 */
package com.cyvaza.courtship.sevenlive;

import android.content.Context;

import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the "七星专场" list: the live seven-person rooms (LIVE-API {@value #PATH}, liveType 6), all in
 * one page.
 */
public class SpecialPerformanceLoader {

    public static final String PATH = "/hnlive/room/list";
    public static final int LIVE_TYPE_SEVEN = 6;

    private SpecialPerformanceLoadListener listener;

    public void setListener(SpecialPerformanceLoadListener listener) {
        this.listener = listener;
    }

    public void load(Context context) {
        ApiClient.create(context, PATH)
                .withCommonParams()
                .addParam("liveType", String.valueOf(LIVE_TYPE_SEVEN))
                .addParam("size", "50")
                .setRequestDesc("七星专场列表")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        if (listener == null) return;
                        List<SpecialPerformanceItem> items = new ArrayList<>();
                        try {
                            // A null body is parsed as "{}", so it ends in onLoadEmpty rather than
                            // in an exception.
                            JSONArray list = new JSONObject(data == null ? "{}" : data).optJSONArray("list");
                            for (int i = 0; list != null && i < list.length(); i++) {
                                // Elements that are not objects are skipped; for example, [{...},
                                // 5, {...}] yields two items.
                                if (list.optJSONObject(i) != null) items.add(SpecialPerformanceItem.fromJson(list.optJSONObject(i)));
                            }
                        } catch (JSONException e) {
                            listener.onLoadFailed(0, "暂时没有内容哦～");
                            return;
                        }
                        if (items.isEmpty()) {
                            listener.onLoadEmpty("暂时没有内容哦～");
                        } else {
                            listener.onLoadSuccess(items);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (listener != null) listener.onLoadFailed(0, msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (listener != null) listener.onLoadFailed(1, msg);
                    }
                });
    }
}
