/*
 * Shows the anchor's end-of-broadcast summary. onCreate reads roomId, roomType and orderSource
 * from the host activity's intent, builds the stat labels and a three-column recommendation grid,
 * then asks LiveOverPresenter for data. The activity hands itself to the presenter as both view
 * and callback. The LiveOverView methods below fill the four stat labels and show or hide the
 * grid. The adapter is bound once to the recommendList field, so later results are written into
 * that same object and followed by a refresh. Both buttons log an event and close the page.
 */
package com.cyvaza.live.sdk.hn.ui.liveover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.AdapterCreator;
import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.adapter.template.ViewTypeTemplate;
import syvelio.mage.jump.IntentParams;

import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.framework.HNBaseActivity;
import com.cyvaza.live.sdk.hn.ui.liveover.contract.LiveOverCallback;
import com.cyvaza.live.sdk.hn.ui.liveover.contract.LiveOverView;
import com.cyvaza.live.sdk.hn.ui.liveover.data.RecommendList;
import com.cyvaza.live.sdk.hn.ui.liveover.model.RecommendUser;
import com.cyvaza.live.sdk.hn.ui.liveover.presenter.LiveOverPresenter;
import com.cyvaza.live.sdk.hn.ui.liveover.holder.HNLiveCloseRecommendViewForAnchorHolder;

import java.util.ArrayList;

/**
 * 直播结束-主播页面
 */
public class LiveOverAnchorActivity extends HNBaseActivity implements View.OnClickListener,LiveOverView, LiveOverCallback {


    private String roomId;
    private String orderSource;
    private TextView tvLiveDuration;//直播时长
    private TextView tvLivePerson;//参与连麦人数
    private TextView tvLiveAudienceNum;//最多观众人数
    private TextView tvLiveScore;//有缘分值
    private TextView tvRecommendTitle;
    private RecyclerView rvRecommendList;
    private LinearLayout bottomButtons;
    private AdapterForActivity adapter;
    /**
     * Created when the field is initialised, so it exists before initViews binds it to the
     * adapter; showRecommendList fills this instance in place rather than replacing it.
     */
    private RecommendList recommendList = new RecommendList();
    private int roomType;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_over_anchor);
        initBaseView();
        // Intent values are read before initViews because initViews checks roomType to decide the
        // button layout.
        roomId = IntentParams.getString("roomId", getHostActivity().getIntent());
        roomType = IntentParams.getInt("roomType",getHostActivity().getIntent());
        orderSource = IntentParams.getString("orderSource", getHostActivity().getIntent());
        initViews();
        // Requested last so that every view and the adapter already exist when results are shown.
        requestData();
    }

    private void initViews() {
        TextView tvGoOtherHome = findViewById(R.id.tv_live_over_anchor_go_other_home);
        tvLiveDuration = findViewById(R.id.tv_live_over_anchor_xq_duration);
        tvLivePerson = findViewById(R.id.tv_live_over_anchor_lianmai_count);
        tvLiveAudienceNum = findViewById(R.id.tv_live_over_anchor_viewer_count);
        tvLiveScore = findViewById(R.id.tv_live_over_anchor_append_count);
        tvRecommendTitle = findViewById(R.id.tv_live_over_anchor_recommend_title);
        rvRecommendList = findViewById(R.id.rc_live_over_anchor_recommend_list);
        ImageView ivClose = findViewById(R.id.iv_live_over_anchor_close);
        bottomButtons = findViewById(R.id.live_over_bt_1);

        tvGoOtherHome.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // Only the value 3 changes the layout, by removing the bottom button row; any other
        // roomType leaves it as the layout defines it.
        if(roomType == 3 ){
            bottomButtons.setVisibility(View.GONE);

        }
        // Three recommendation avatars per row.
        GridLayoutManager gl = new GridLayoutManager(this, 3);
        rvRecommendList.setLayoutManager(gl);
        // Every position reports view type 0, the only type registered, so each item is bound by
        // the anchor recommendation holder.
        adapter = AdapterCreator.create(this, new ViewTypeTemplate() {
            @Override
            public int getViewType(int position) {
                return 0;
            }
        }).registerHolder(0, HNLiveCloseRecommendViewForAnchorHolder.class)
                .bindData(recommendList)
                .build();

        rvRecommendList.setAdapter(adapter);

        // Title and grid start hidden and appear only once showRecommendList receives a non-empty
        // list.
        tvRecommendTitle.setVisibility(View.GONE);
        rvRecommendList.setVisibility(View.GONE);
    }

    private void requestData() {
        // The activity serves as both the presenter's view and the request callback.
        new LiveOverPresenter(this).requestLiveOverInfo(this,roomId,orderSource);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon and the browse button are handled; each reports its own event name
        // with empty extras and then finishes the page.
        int i = v.getId();
        if (i == R.id.iv_live_over_anchor_close) {
            LiveSdkManager.getInstance().getEventListener().onEvent(this, "end_close","", "");
            this.finish();

        } else if (i == R.id.tv_live_over_anchor_go_other_home) {
            LiveSdkManager.getInstance().getEventListener().onEvent(this, "end_browse","", "");
            this.finish();
        }
    }

    @Override
    public void onRequestError(String errorMsg) {

    }

    @Override
    public void showLiveUser(LiveUser liveUser) {
        // Expects a non-null liveUser. Each value arrives as a string, and a null or empty one is
        // replaced by a zero default: for example, a missing live time shows "00:00:00" and a null
        // connected-pusher count shows "0".
        String liveDuration = liveUser.getLiveTime();
        String livePerson = liveUser.getConnectedPusherCount();
        String liveNum = liveUser.getMaxAudienceCount();
        String liveScore = liveUser.getYfScore();

        if (TextUtils.isEmpty(liveDuration)) {
            tvLiveDuration.setText("00:00:00");
        } else {
            tvLiveDuration.setText(liveDuration);
        }

        if(!TextUtils.isEmpty(livePerson)){
            tvLivePerson.setText(livePerson);
        }else{
            tvLivePerson.setText("0");
        }

        if(!TextUtils.isEmpty(liveNum)){
            tvLiveAudienceNum.setText(liveNum);
        }else{
            tvLiveAudienceNum.setText("0");
        }

        if(!TextUtils.isEmpty(liveScore)){
            tvLiveScore.setText(liveScore);
        }else{
            tvLiveScore.setText("0");
        }
    }

    @Override
    public void showRecommendList(ArrayList<RecommendUser> liveUserList) {
        // A null or empty list hides the title and grid, the same as hideRecommend, so an empty
        // result also hides a grid that an earlier call had shown.
        if(liveUserList!=null && liveUserList.size()>0){
            tvRecommendTitle.setVisibility(View.VISIBLE);
            rvRecommendList.setVisibility(View.VISIBLE);
            RecommendList recommendlistt = recommendList;
            if(recommendlistt != null){
                // The adapter holds this same RecommendList, so the data is swapped in place and
                // notifyDataSetChanged makes the grid redraw every item.
                recommendlistt.setData(liveUserList);
                adapter.notifyDataSetChanged();
            }
        }else{
            tvRecommendTitle.setVisibility(View.GONE);
            rvRecommendList.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideRecommend() {
        tvRecommendTitle.setVisibility(View.GONE);
        rvRecommendList.setVisibility(View.GONE);
    }
}
