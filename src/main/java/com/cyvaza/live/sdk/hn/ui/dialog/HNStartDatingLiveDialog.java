/*
 * Bottom dialog that lets the host choose which kind of live room to start. onCreate stretches the
 * window to the full screen width, wires the four option rows and the close button to onClick, and
 * then requests the create-live config. The response's liveTagList decides, through showTags,
 * which option rows are visible. A click dismisses the dialog, and an option row also reports a
 * parameter set to the HNLiveStartView callback; the last argument of that set is the same tag
 * value that made the row visible.
 */
package com.cyvaza.live.sdk.hn.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import syvelio.framework.activity.MageActivity;
import syvelio.mage.utils.JsonUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.hnlivestart.view.HNLiveStartView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开播直播类型选择弹窗
 */
public class HNStartDatingLiveDialog extends LiveBaseDialog implements View.OnClickListener {

    //七人房
    private LinearLayout sevenLayout;

    //普通直播
    private LinearLayout ordinaryLayout;

    //专属直播
    private LinearLayout exclusiveLayout;

    // 关闭按钮
    private ImageView closeButton;

    private MageActivity activity;

    /**
     * Receives the chosen live parameters in onClick. It may be null, in which case a choice only
     * dismisses the dialog and, for most rows, tracks an event.
     */
    private final HNLiveStartView callback;

    private LinearLayout singleLayout;

    public HNStartDatingLiveDialog(@NonNull MageActivity activity, HNLiveStartView callback) {
        super(activity, R.style.live_ui_base_PurchaseGurardDialog);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the Android framework
        // rejects window features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_hn_live_start_dating_dialog);

        // The transparent background lets the layout's own drawable show. Width is set to the
        // activity's screen width in pixels, for example 1080 on a 1080-pixel-wide display, and
        // height wraps the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置弹窗宽度
        getWindow().setLayout(activity.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置对话框的位置在屏幕底部
        getWindow().setGravity(Gravity.BOTTOM);

        // Outside touches do not cancel the dialog, so it closes only through one of the rows or
        // the close button.
        setCanceledOnTouchOutside(false);
        initViews();

        // The rows start with whatever visibility the layout gives them until the config response
        // arrives. If the request fails, that visibility is kept.
        loadLiveConfig();
    }

    /**
     * Hides every option row first, then shows only the rows whose tag appears in the list. An
     * empty or null list therefore leaves no row visible. Values other than 6, 4, 5 and 2 are
     * ignored, and a duplicate value simply shows the same row again.
     */
    private void showTags(List<Integer> list) {
        sevenLayout.setVisibility(View.GONE);
        ordinaryLayout.setVisibility(View.GONE);
        exclusiveLayout.setVisibility(View.GONE);
        singleLayout.setVisibility(View.GONE);
        // Returning here still leaves all four rows hidden, because the hiding above has already
        // run.
        if (list ==null || list.size() <=0) {
            return;
        }
        // Tag 6 shows the seven-person room, 4 the ordinary row, 5 the exclusive row and 2 the
        // single row. For example, the list [4, 2] shows only the ordinary and single rows.
        for (int i = 0; i < list.size(); i++) {
            int value = list.get(i);
            if (value == 6) {
                sevenLayout.setVisibility(View.VISIBLE);
            } else if (value == 4) {
                ordinaryLayout.setVisibility(View.VISIBLE);
            } else if (value == 5) {
                exclusiveLayout.setVisibility(View.VISIBLE);
            } else if (value == 2) {
                singleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews() {
        singleLayout = findViewById(R.id.live_ui_hn_ll_single);
        sevenLayout = findViewById(R.id.live_ui_hn_ll_seven);
        ordinaryLayout = findViewById(R.id.live_ui_hn_ll_ordinary);
        exclusiveLayout = findViewById(R.id.live_ui_hn_ll_exclusive);
        closeButton = findViewById(R.id.live_ui_hn_iv_close);

        // 七人房
        sevenLayout.setOnClickListener(this);

        // 普通直播
        ordinaryLayout.setOnClickListener(this);

        // 专属直播
        exclusiveLayout.setOnClickListener(this);

        // 关闭
        closeButton.setOnClickListener(this);

        // 单人
        singleLayout.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Releases the activity reference once the dialog closes. This is why onClick copies the
        // reference before it calls dismiss.
        activity = null;
    }

    /**
     * Posts to the create-live config endpoint, bound to the activity. Only conversion does any
     * work; beforeRequest and onError just defer to ApiCallback.
     */
    public void loadLiveConfig() {
        ((UploadRequest) HttpRequest.create("/hylive/conf/get_create_live_config").bind(activity).setRequestDesc("创建房间页面配置数据")).send(new ApiCallback() {

            @Override
            public void beforeRequest(UploadRequest request) {
                super.beforeRequest(request);
            }

            @Override
            public void conversion(UploadRequest request, JSONObject response) {
                // When the key liveTagList is missing, showTags is not called and the rows keep
                // their layout visibility. When the key is present but the array is empty,
                // showTags hides every row.
                try {
                    //房间标签
                    if (JsonUtils.has(response, "liveTagList")) {
                        List<Integer> list = new ArrayList<>();
                        JSONArray liveTagList = response.getJSONArray("liveTagList");
                        int size = liveTagList.length();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                list.add(liveTagList.getInt(i));
                            }
                        }
                        // A JSONException while reading the array, such as a non-integer element,
                        // skips this call, so a partly read list is never applied.
                        showTags(list);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The reference is copied because dismiss on the next line sets the field to null, and the
        // tracking calls below still need the activity.
        MageActivity activity = this.activity;
        // Dismissing first means every click closes the dialog, including clicks on the close
        // button, which matches none of the branches below.
        dismiss();
        if (v.getId() == R.id.live_ui_hn_ll_ordinary) {
            // 普通直播
            LiveSdkManager.getInstance().getHostHandler().trackEvent(activity, "live_putong","","");
            if (callback != null) {
                // The last argument matches the tag that shows this row: tag 4 makes the ordinary
                // row visible, and selecting it passes 4.
                callback.onLiveParams(1, 0, 0, 4);
            }
        } else if (v.getId() == R.id.live_ui_hn_ll_exclusive) {
            // 专属直播
            LiveSdkManager.getInstance().getHostHandler().trackEvent(activity, "live_zhuanshu","","");
            if (callback != null) {
                // Unlike the other options, the exclusive room passes 1 as its second and third
                // arguments, together with tag 5.
                callback.onLiveParams(1, 1, 1, 5);
            }
        } else if (v.getId() == R.id.live_ui_hn_ll_seven) {
            // 七人房
            LiveSdkManager.getInstance().getHostHandler().trackEvent(activity, "live_qiren","","");
            if (callback != null) {
                callback.onLiveParams(1, 0, 0,  6);
            }
        } else if (v.getId() == R.id.live_ui_hn_ll_single) {
            // 单人
            if (callback != null) {
                // The single option sends no tracking event before it reports tag 2.
                callback.onLiveParams(1, 0, 0, 2);
            }
        }
    }
}
