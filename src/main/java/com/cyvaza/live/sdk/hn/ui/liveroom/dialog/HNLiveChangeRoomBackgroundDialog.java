/*
 * Bottom sheet dialog that lets the user pick a room background from a two-column grid and save
 * the choice. onCreate loads the list from "hylive/liveBgList" into backgrounds, and an entry the
 * server marks as chosen sets selectedBgId. Taps in BackgroundAdapter change the choose flags and
 * selectedBgId together. The confirm button sends selectedBgId to "hylive/liveBgChoose" and closes
 * the dialog whether the request succeeds or fails.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.mage.utils.JsonUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.base.ui.http.ApiCallback;
import com.cyvaza.live.sdk.base.ui.http.HttpRequest;
import com.cyvaza.live.sdk.base.ui.http.UploadRequest;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.model.bean.RoomBackground;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更换房间背景
 */
public class HNLiveChangeRoomBackgroundDialog extends LiveBaseDialog implements View.OnClickListener {
    private RecyclerView recyclerView;
    private RelativeLayout rlBack;
    private TextView tvSure;
    /**
     * Filled only by loadBackgrounds and read by the adapter. Entries are appended and never
     * cleared, so each load adds to what is already there.
     */
    private List<RoomBackground> backgrounds = new ArrayList<>();
    private BackgroundAdapter adapter;
    private final Context context;

    /**
     * Set from a loaded entry whose choose flag is 1 and changed by grid taps. -1 means nothing is
     * chosen, and in that case it is sent as "-1".
     */
    private int selectedBgId = -1;

    public HNLiveChangeRoomBackgroundDialog(Context context) {
        super(context, R.style.live_ui_base_transbottomsheet_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hn_live_change_room_background_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        setCanceledOnTouchOutside(true);
        // This centre gravity is overridden by setGravity(BOTTOM) below, so the full-width,
        // content-height window ends up at the bottom of the screen.
        wlp.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(wlp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // Views and the adapter must exist before loadBackgrounds runs, because its callback calls
        // adapter.notifyDataSetChanged.
        initViews();
        initRecycler();
        loadBackgrounds();
    }

    public void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        rlBack = findViewById(R.id.rl_back);
        tvSure = findViewById(R.id.tv_sure);
        rlBack.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    public void initRecycler() {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new BackgroundAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            dismiss();
        } else if (v.getId() == R.id.tv_sure) {
            chooseBackground();
        }
    }

    private void loadBackgrounds() {
        UploadRequest r = HttpRequest.create("hylive/liveBgList")
                .setRequestDesc("获取所有房间背景")
                .withContext(context);

        r.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest request, JSONObject json) {
                try {
                    // Each element of bgList becomes a RoomBackground. If several arrive with
                    // choose 1, the last one's id ends up in selectedBgId. An exception stops
                    // parsing: entries already added stay in the list, but the refresh is skipped.
                    JSONArray jsonArray = JsonUtils.getJsonArray(json, "bgList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        RoomBackground background = new RoomBackground();
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        background.setId(JsonUtils.getInt("id", jsonObject));
                        background.setLevel(JsonUtils.getInt("level", jsonObject));
                        background.setEnable(JsonUtils.getInt("enable", jsonObject));
                        background.setChoose(JsonUtils.getInt("choose", jsonObject));
                        background.setUrl(JsonUtils.getString("url", jsonObject));
                        backgrounds.add(background);
                        if (background.getChoose() == 1) {
                            selectedBgId = background.getId();
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                // Failures go only to the base handling, so the grid stays as it was.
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

    private void chooseBackground() {
        // Sends the current selectedBgId as a string, which is "-1" when nothing is selected.
        UploadRequest r = HttpRequest.create("hylive/liveBgChoose")
                .setRequestDesc("选择上传房间背景")
                .addParam("bgId", String.valueOf(selectedBgId))
                .withContext(context);

        r.send(new ApiCallback() {
            @Override
            public void conversion(UploadRequest request, JSONObject json) {
                // The dialog is dismissed on success and, after the base handler runs, on each of
                // the three failure callbacks.
                dismiss();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                super.onError(errorCode, errorInfo);
                dismiss();
            }

            @Override
            public void onLogicError(int errorCode, String errorInfo) {
                super.onLogicError(errorCode, errorInfo);
                dismiss();
            }

            @Override
            public void onRefreshTokenFailed(int errorCode, String errorInfo) {
                super.onRefreshTokenFailed(errorCode, errorInfo);
                dismiss();
            }
        });
    }


    /**
     * Binds each entry of backgrounds to one grid cell and applies selection taps to the shared
     * list and selectedBgId.
     */
    class BackgroundAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only returns BackgroundViewHolder
            // instances.
            bindHolder((BackgroundViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public BackgroundViewHolder createHolder(@NotNull ViewGroup parent, int viewType) {
            return new BackgroundViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.hn_live_change_room_background_dialog_item, parent, false));
        }

        public void bindHolder(@NotNull BackgroundViewHolder holder, int position) {
            // The image is centre-cropped from the entry's url, and the tick drawable follows the
            // entry's choose flag.
            Glide.with(context).load(backgrounds.get(position).getUrl()).centerCrop().into(holder.bgImage);

            if (backgrounds.get(position).getChoose() == 1) {
                holder.changeImage.setImageDrawable(context
                        .getResources().getDrawable(R.drawable.hn_live_change_room_background_dialog_item_true));
            } else {
                holder.changeImage.setImageDrawable(context
                        .getResources().getDrawable(R.drawable.hn_live_change_room_background_dialog_item_false));
            }

            // The fixed label is followed by the entry's level number.
            holder.flagText.setText("魅力等级" + backgrounds.get(position).getLevel());

            // position is captured at bind time; notifyDataSetChanged after each tap rebinds every
            // cell with its current position.
            holder.bgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the chosen entry clears it and sets selectedBgId to -1; tapping any
                    // other entry chooses it and clears all others. Example: ids 5 (chosen) and 7.
                    // Tapping 7 sets the flags to 0 and 1 and selectedBgId to 7; tapping 7 again
                    // sets both flags to 0 and selectedBgId to -1.
                    for (int i = 0; i < backgrounds.size(); i++) {
                        if (i == position) {
                            if (backgrounds.get(position).getChoose() == 1) {
                                backgrounds.get(i).setChoose(0);
                                selectedBgId = -1;
                            } else {
                                backgrounds.get(position).setChoose(1);
                                selectedBgId = backgrounds.get(position).getId();
                            }
                        } else {
                            backgrounds.get(i).setChoose(0);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return backgrounds == null ? 0 : backgrounds.size();
        }


        /**
         * Holds the background image, level label and selection tick of one grid cell.
         */
        class BackgroundViewHolder extends RecyclerView.ViewHolder {
            private final ImageView bgImage;
            private final TextView flagText;
            private final ImageView changeImage;


            public BackgroundViewHolder(View view) {
                super(view);
                bgImage = view.findViewById(R.id.iv_room_bg);
                flagText = view.findViewById(R.id.tv_flag);
                changeImage = view.findViewById(R.id.iv_change);

            }
        }

    }
}
