/*
 * Bottom sheet dialog that shows, for one user and room, a ranked list of spenders fetched from
 * "hylive/getRoomConsumeList". loadPursuit is called from onCreate; it parses the response into a
 * new items list and a PursuitData header, fills the two header text views and refreshes the
 * adapter. PursuitAdapter reads items directly. The first three rows get rank icons and the rest
 * get a zero-padded rank number, each followed by avatar, name, a sex and age line, and amount.
 * Until a response arrives, items is null and the list shows no rows.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.JsonUtils;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.model.bean.PursuitData;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房间内的追求榜
 */
public class HNLivePursuitListDialog extends LiveBaseDialog implements View.OnClickListener {
    private RecyclerView recyclerView;
    private RelativeLayout rlBack;
    private PursuitAdapter adapter;
    private final Context context;
    private TextView tvName, tvNumber;

    /**
     * Null until a response is parsed; each response replaces it with a new list, which the
     * adapter reads directly.
     */
    private List<PursuitData.PursuitItem> items;

    /**
     * uid and roomId are sent unchanged as the request parameters of the same names.
     */
    private final String uid;
    private final String roomId;

    public HNLivePursuitListDialog(Context context, String uid, String roomId) {
        super(context);
        this.context = context;
        this.uid = uid;
        this.roomId = roomId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hn_live_pursuit_list_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        setCanceledOnTouchOutside(true);
        // This centre gravity is overridden by setGravity(BOTTOM) below, so the full-width window
        // ends up at the bottom of the screen.
        wlp.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(wlp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        initViews();
        initRecycler();
        // Views and the adapter must exist before loadPursuit runs, because its callback writes to
        // tvNumber and tvName and refreshes the adapter.
        loadPursuit();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        rlBack = findViewById(R.id.rl_back);
        tvName = findViewById(R.id.tv_name);
        tvNumber = findViewById(R.id.tv_number);
        rlBack.setOnClickListener(this);
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PursuitAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            dismiss();
        }
    }

    private void loadPursuit() {
        UploadRequest r = HttpRequest.create("hylive/getRoomConsumeList")
                .setRequestDesc("房间内追求榜")
                .addParam("uid", uid)
                .addParam("roomId", roomId)
                .withContext(context);

        r.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest request, JSONObject json) {
                try {
                    PursuitData pursuitData = new PursuitData();
                    // items is replaced before parsing starts. If an element throws, items keeps
                    // the rows parsed so far, but the header text and the refresh below are
                    // skipped.
                    items = new ArrayList<>();
                    // Each element of roomConsumeList becomes a PursuitItem with its own
                    // PursuitUser parsed from that element's userInfo.
                    JSONArray jsonArray = JsonUtils.getJsonArray(json, "roomConsumeList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PursuitData.PursuitItem item = new PursuitData.PursuitItem();
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        item.setPayPriceStr(JsonUtils.getString("payPriceStr", jsonObject));
                        item.setRank(JsonUtils.getInt("rank", jsonObject));
                        item.setUid(JsonUtils.getString("uid", jsonObject));
                        PursuitData.PursuitUser user = new PursuitData.PursuitUser();
                        user.parseJson(JsonUtils.getJsonObject(jsonObject, "userInfo"));
                        item.setUser(user);
                        items.add(item);
                    }
                    // The top-level sumRoomConsumeStr and userInfo fill the header: the total
                    // appears after a fixed label, and the user's nickname appears before the list
                    // title.
                    pursuitData.setSumRoomConsumeStr(JsonUtils.getString("sumRoomConsumeStr", json));
                    pursuitData.setItems(items);
                    PursuitData.PursuitUser user = new PursuitData.PursuitUser();
                    user.parseJson(JsonUtils.getJsonObject(json, "userInfo"));
                    pursuitData.setUser(user);
                    tvNumber.setText("本场花瓣收益 " + pursuitData.getSumRoomConsumeStr());
                    tvName.setText(pursuitData.getUser().getNickname() + "的追求榜单");
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                // Failures go only to the base handlers, so the list and header stay as they were.
                super.onError(errorCode, errorInfo);
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                super.onLogicError(errorCode, errorInfo);
            }

            @Override
            public void onRefreshTokenFailed(int errorCode, String errorInfo) {
                super.onRefreshTokenFailed(errorCode, errorInfo);
            }
        });
    }


    class PursuitAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((PursuitViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public PursuitViewHolder createHolder(@NotNull ViewGroup parent, int viewType) {
            return new PursuitViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.hn_live_pursuit_list_item, parent, false));
        }

        /**
         * Fills one row from items at the given position.
         */
        public void bindHolder(@NotNull PursuitViewHolder holder, int position) {
            try {
                // Rows 0 to 2 are chosen by position, not by rank, and show an icon in place of
                // the rank text; only row 0 shows the avatar background. Every branch sets all
                // three visibilities, because holders are reused across rows.
                if (position == 0) {
                    holder.ivRanking.setVisibility(View.VISIBLE);
                    holder.tvRanking.setVisibility(View.GONE);
                    holder.ivRanking.setBackground(context.getResources().getDrawable(R.drawable.hn_live_pursuit_list_item_one_icon));
                    holder.ivUserImageBg.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    holder.ivRanking.setVisibility(View.VISIBLE);
                    holder.tvRanking.setVisibility(View.GONE);
                    holder.ivRanking.setBackground(context.getResources().getDrawable(R.drawable.hn_live_pursuit_list_item_two_icon));
                    holder.ivUserImageBg.setVisibility(View.GONE);
                } else if (position == 2) {
                    holder.ivRanking.setVisibility(View.VISIBLE);
                    holder.tvRanking.setVisibility(View.GONE);
                    holder.ivRanking.setBackground(context.getResources().getDrawable(R.drawable.hn_live_pursuit_list_item_three_icon));
                    holder.ivUserImageBg.setVisibility(View.GONE);
                } else {
                    holder.ivRanking.setVisibility(View.GONE);
                    holder.tvRanking.setVisibility(View.VISIBLE);
                    // Ranks below 10 get a leading zero, so rank 4 shows "04" and rank 12 shows
                    // "12". The number comes from the item's rank, not its position.
                    if (items.get(position).getRank() < 10) {
                        holder.tvRanking.setText("0" + items.get(position).getRank());
                    } else {
                        holder.tvRanking.setText(items.get(position).getRank() + "");
                    }
                    holder.ivUserImageBg.setVisibility(View.GONE);
                }

                Glide.with(context).load(items.get(position).getUser().getAvatar()).circleCrop().into(holder.civUserImage);
                holder.tvUserName.setText(items.get(position).getUser().getNickname());
                // "f" maps to 女 and "m" to 男. Any other value leaves tvUserAge empty.
                holder.tvUserAge.setText("");
                if (!StringUtils.isEmpty(items.get(position).getUser().getSex())) {
                    if (items.get(position).getUser().getSex().equals("f")) {
                        holder.tvUserAge.setText("女");
                    } else if (items.get(position).getUser().getSex().equals("m")) {
                        holder.tvUserAge.setText("男");
                    }
                }
                // When the sex text was set, the age is appended after a separator; otherwise the
                // age is shown alone. Example: sex "f" and age 25 give "女  |  25岁", while an
                // unknown sex gives "25岁".
                if (!StringUtils.isEmpty(holder.tvUserAge.getText().toString().trim())) {
                    holder.tvUserAge.setText(holder.tvUserAge.getText() + "  |  " + items.get(position).getUser().getAge() + "岁");
                } else {
                    holder.tvUserAge.setText(items.get(position).getUser().getAge() + "岁");
                }
                // The amount is shown as the formatted string the server sent.
                holder.tvFlowersNumber.setText(items.get(position).getPayPriceStr());

            } catch (Exception e) {
                // An exception while binding is printed, and the row keeps whatever was set on it
                // before the failure.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 while items is still null, before any response is parsed.
            return items == null ? 0 : items.size();
        }


        /**
         * Holds the rank icon or rank text, avatar, avatar background, name, sex and age line, and
         * amount of one list row.
         */
        class PursuitViewHolder extends RecyclerView.ViewHolder {
            private final ImageView ivRanking;
            private final TextView tvRanking;
            private final CircleImageView civUserImage;
            private final TextView tvUserName, tvUserAge, tvFlowersNumber;
            private final ImageView ivUserImageBg;


            public PursuitViewHolder(View view) {
                super(view);
                ivRanking = view.findViewById(R.id.iv_ranking);
                tvRanking = view.findViewById(R.id.tv_ranking);
                civUserImage = view.findViewById(R.id.civ_user_image);
                tvUserName = view.findViewById(R.id.tv_user_name);
                tvUserAge = view.findViewById(R.id.tv_user_age);
                tvFlowersNumber = view.findViewById(R.id.tv_flowers_number);
                ivUserImageBg = view.findViewById(R.id.iv_user_image_bg);

            }
        }

    }
}
