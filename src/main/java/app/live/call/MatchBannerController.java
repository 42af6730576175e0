/*
 * Shows a horizontally auto-scrolling pager of cover images inside a given layout, and can fill it
 * with avatar URLs fetched from the server. loadAvatars asks for a count of 100 and turns the
 * "avatars" array of the success payload into a list of strings. It passes that list to
 * showBanner, which wires a LinearLayoutManager and FSMatchingBannerAdapter into the
 * RecyclerPagerView and starts scrolling. Both methods work on the activity and layout handed to
 * the constructor, and nothing else is kept between calls.
 */
package app.live.call;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.live.flowers.framework.widget.banner.RecyclerPagerView;
import com.cyvaza.live.flowers.match.adapter.FSMatchingBannerAdapter;

import app.network.ApiClient;
import app.network.callback.JsonResponseHandler;
import app.util.ActivityUtils;
import app.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchBannerController {

    private ABActivity activity;
    private RelativeLayout bannerLayout;

    public MatchBannerController(ABActivity activity, RelativeLayout bannerLayout) {
        this.activity = activity;
        this.bannerLayout = bannerLayout;
    }

    public void showBanner(ArrayList<String> coverList) {
        // Returns without touching any view when ActivityUtils reports the layout invalid, so a
        // call that arrives after the screen is gone does nothing.
        if (ActivityUtils.isViewInvalid(bannerLayout)) {
            return;
        }
        // Both IDs are looked up inside bannerLayout, so the layout given to the constructor must
        // contain these views; findViewById returns null otherwise.
        RecyclerPagerView pagerView = bannerLayout.findViewById(2131296911);
        bannerLayout.findViewById(2131297494).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // coverList must be non-null. An empty list hides the pager instead of attaching an
        // adapter with nothing to show.
        if (coverList.size() > 0) {
            FSMatchingBannerAdapter bannerAdapter = new FSMatchingBannerAdapter(activity, coverList);
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            pagerView.setLayoutManager(manager);
            pagerView.setAdapter(bannerAdapter);
            pagerView.setTaskTime(3000);  //3秒
            pagerView.setMoveItemCountPer(4);
            pagerView.setVisibility(View.VISIBLE);
            // Starts at index size × 100 rather than 0; for example, 5 covers open at item 500.
            pagerView.scrollToItem(coverList.size() * 100, false);

            pagerView.startAutoScroll();

        } else {
            pagerView.setVisibility(View.GONE);
        }
    }

    /**
     * Skips the request when ActivityUtils reports the activity invalid, since the request is
     * bound to it through with(activity).
     */
    public void loadAvatars() {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        ApiClient.newRequest("server-center/base-user/api/source/ai/avatar")
                .with(activity)
                .setDescription("匹配邀请引导——获取随机头像(引导使用)")
                .addParam("count", "100")
                .prepare().send(new JsonResponseHandler() {
            // The error callbacks are empty, so a failed request leaves the banner exactly as it
            // was.
            @Override
            public void onNetworkError(String errMsg) {
            }

            @Override
            public void onRequestError(String errMsg) {
            }

            @Override
            public void onSuccess(int i, String s, JSONObject data, JSONObject jsonObject) {
                if (data != null && data.has("avatars")) {
                    try {
                        JSONArray avatars = JsonUtils.getJsonArray(data, "avatars");
                        // A missing or empty array never reaches showBanner, so in that case the
                        // pager is neither filled nor hidden.
                        if (avatars != null && avatars.length() > 0) {
                            ArrayList<String> list = new ArrayList<>();
                            for (int j = 0; j < avatars.length(); j++) {
                                // Each element is cast to String. A JSONException from get is
                                // caught below and printed, which ends the loop with no banner
                                // shown.
                                String s1 = (String) avatars.get(j);
                                list.add(s1);
                            }
                            showBanner(list);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onOtherResponse(int i, String s, JSONObject jsonObject) {
            }

            @Override
            public void onUnknownError(String errMsg) {
            }
        });
    }
}
