/*
 * RecyclerView adapter that shows each start-live condition as a line of text with an action
 * button. A condition with status 1 gets a grey, non-clickable button labelled as done. Any other
 * status gets a clickable button: on a click, the item's action JSON is parsed, a token query
 * parameter is added to its link if the link lacks one, and the link is either opened as a web
 * page or passed to ActionDispatcher. After that, ConditionClickListener is notified. The activity
 * is held only through a WeakReference.
 */
package com.cyvaza.live.sdk.hn.ui.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import syvelio.app.base.listeners.BaseClickListener;
import syvelio.framework.activity.MageActivity;
import syvelio.mage.utils.JsonUtils;

import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.common.action.ActionDispatcher;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.dialog.model.ConditionInfo.ConditionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开播条件列表
 */

public class HNLiveConditionAdapter extends RecyclerView.Adapter{

    public static final int itemLayoutId = R.layout.live_hn_live_start_condition_item;

    /**
     * Filled by copying the constructor's list, so later changes to the caller's list do not reach
     * the adapter.
     */
    private List<ConditionItem> items = new ArrayList<>();

    WeakReference<MageActivity> contextRef;

    private HNLiveConditionAdapter.ConditionClickListener clickListener;

    public HNLiveConditionAdapter(WeakReference<MageActivity> contextRef, List<ConditionItem> items, ConditionClickListener clickListener) {
        this.contextRef = contextRef;
        // addAll requires a non-null list; a null condition list fails here, at construction.
        this.items.addAll(items);
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity held by the WeakReference. If that activity has been
        // collected, get() returns null and LayoutInflater.from cannot use it.
        View itemLayout = LayoutInflater.from(contextRef.get()).inflate(itemLayoutId, parent, false);
        ConditionViewHolder holder = new ConditionViewHolder(itemLayout);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ConditionViewHolder conditionViewHolder = (ConditionViewHolder) holder;
        // The item's button text is set first, and a finished item then overwrites it with the
        // fixed "已完成" label.
        conditionViewHolder.titleView.setText(items.get(position).getContent());
        conditionViewHolder.actionButton.setText(items.get(position).getButtonText());
        // Status 1 means finished. Every other value, including 0 and unknown codes, takes the
        // clickable branch.
        if (items.get(position).getStatus() == 1) {
            conditionViewHolder.actionButton.setText("已完成");
            conditionViewHolder.actionButton.setClickable(false);
            conditionViewHolder.actionButton.setBackgroundResource(R.drawable.live_hn_live_start_condition_gray_bg);
        } else {
            conditionViewHolder.actionButton.setClickable(true);
            conditionViewHolder.actionButton.setBackgroundResource(R.drawable.live_hn_live_start_condition_light_bg);
            conditionViewHolder.actionButton.setOnClickListener(new BaseClickListener() {
                @Override
                public void onViewClick(View v) {
                    try {
                        // getAction must hold a JSON object string. If it is malformed, a
                        // JSONException skips both the navigation and the click callback, so the
                        // dialog stays open.
                        JSONObject jsonObject = new JSONObject(items.get(position).getAction());
                        String goType = JsonUtils.getString("go", jsonObject);
                        String targetUrl = JsonUtils.getString("link", jsonObject);
                        // 链接中没有 token 时补上当前 token
                        if (!targetUrl.contains("token")) {
                            // The separator depends on whether the link already has a query
                            // string. For example, "a" becomes "a?token=T" and "a?x=1" becomes
                            // "a?x=1&token=T", where T is the current SDK token.
                            targetUrl = targetUrl + (targetUrl.contains("?") ? "&" : "?") + "token=" + LiveSdkManager.getInstance().getToken();
                        }
                        // The go type "live_1501" opens the link as a web page through the host
                        // handler. Every other go type passes the whole action object to
                        // ActionDispatcher, which ignores the token-extended link.
                        if (goType.equals("live_1501")) {
                            LiveSdkManager.getInstance().getHostHandler().openWebPage(contextRef.get(), targetUrl);
                        } else {
                            ActionDispatcher.dispatch(contextRef.get(), jsonObject);
                        }
                        if (clickListener != null) {
                            // The listener is called only after navigation has been started, so
                            // the dialog that owns this list closes after the target has been
                            // opened.
                            clickListener.onItemClick(v, position);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class ConditionViewHolder extends RecyclerView.ViewHolder {

        //条件内容
        public TextView titleView;

        //按钮
        public TextView actionButton;

        public ConditionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.live_hn_live_start_condition_item_tv);
            actionButton = (TextView) itemView.findViewById(R.id.live_hn_live_start_condition_item_btn);
        }
    }


    public interface ConditionClickListener {
        /**
         * Receives the clicked button and the adapter position captured when the item was bound.
         */
        void onItemClick(View view, final int position);
    }

}
