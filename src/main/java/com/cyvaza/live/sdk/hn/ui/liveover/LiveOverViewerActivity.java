/*
 * Shows the viewer's end-of-broadcast page. onCreate reads roomId and orderSource from the host
 * activity's intent, wires the buttons, builds a three-column recommendation grid and asks
 * LiveOverPresenter for data. The activity passes itself as both presenter view and callback.
 * showLiveUser fills in the host's nickname and round avatar, and showRecommendList or
 * hideRecommend toggles the grid. The adapter is bound once to the recommendList field, so new
 * results are written into that object and followed by a full refresh.
 */
package com.cyvaza.live.sdk.hn.ui.liveover;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.adapter.AdapterCreator;
import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.adapter.template.ViewTypeTemplate;
import syvelio.mage.jump.IntentParams;

import com.bumptech.glide.Glide;
import com.cyvaza.live.protocol.model.LiveUser;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.framework.HNBaseActivity;
import com.cyvaza.live.sdk.hn.ui.liveover.contract.LiveOverCallback;
import com.cyvaza.live.sdk.hn.ui.liveover.contract.LiveOverView;
import com.cyvaza.live.sdk.hn.ui.liveover.data.RecommendList;
import com.cyvaza.live.sdk.hn.ui.liveover.model.RecommendUser;
import com.cyvaza.live.sdk.hn.ui.liveover.presenter.LiveOverPresenter;
import com.cyvaza.live.sdk.hn.ui.liveover.holder.HNLiveCloseRecommendViewForViewerHolder;

import java.util.ArrayList;

/**
 * 直播观众结束页
 */
public class LiveOverViewerActivity extends HNBaseActivity implements View.OnClickListener,LiveOverView, LiveOverCallback {


    private String roomId;
    private String orderSource;
    private ImageView ivClose;
    private ImageView ivHnAvatar;
    private TextView tvGoOtherHome;
    private TextView tvHnNickname;
    private TextView tvRecommendTitle;
    private RecyclerView rvRecommendList;
    private AdapterForActivity adapter;
    /**
     * Exists before initViews binds it to the adapter; showRecommendList updates it in place.
     */
    private RecommendList recommendList = new RecommendList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_over_viewer);
        initBaseView();
        // Read before requestData, which sends both values with the request.
        roomId = IntentParams.getString("roomId", getHostActivity().getIntent());
        orderSource = IntentParams.getString("orderSource", getHostActivity().getIntent());
        initViews();
        requestData();
    }

    private void initViews() {
        ivClose = findViewById(R.id.iv_live_over_viewer_close);
        ivHnAvatar = findViewById(R.id.iv_live_over_viewer_hn_avatar);
        tvGoOtherHome = findViewById(R.id.tv_live_over_viewer_go_other_home);
        tvHnNickname = findViewById(R.id.tv_live_over_viewer_hn_nickname);
        tvRecommendTitle = findViewById(R.id.tv_live_over_viewer_recommend_title);
        rvRecommendList = findViewById(R.id.rc_live_over_viewer_recommend_list);

        ivClose.setOnClickListener(this);
        tvGoOtherHome.setOnClickListener(this);
        tvHnNickname.setOnClickListener(this);
        GridLayoutManager gl = new GridLayoutManager(this, 3);
        rvRecommendList.setLayoutManager(gl);
        // A single view type, 0, maps every position to the viewer recommendation holder.
        adapter = AdapterCreator.create(this, new ViewTypeTemplate() {
            @Override
            public int getViewType(int position) {
                return 0;
            }
        }).registerHolder(0, HNLiveCloseRecommendViewForViewerHolder.class)
                .bindData(recommendList)
                .build();

        rvRecommendList.setAdapter(adapter);



        // Hidden until a non-empty recommendation list arrives.
        tvRecommendTitle.setVisibility(View.GONE);
        rvRecommendList.setVisibility(View.GONE);

    }

    private void requestData() {
        new LiveOverPresenter(this).requestLiveOverInfo(this,roomId,orderSource);
    }

    @Override
    public void onClick(View v) {
        // The close icon and the browse button each log a distinct event name with empty extras
        // and then finish the page.
        int i = v.getId();
        if (i == R.id.iv_live_over_viewer_close) {
            LiveSdkManager.getInstance().getEventListener().onEvent(this, "userend_close","", "");
            this.finish();

        } else if (i == R.id.tv_live_over_viewer_go_other_home) {
            LiveSdkManager.getInstance().getEventListener().onEvent(this, "userend_browse","", "");
            this.finish();
        }
    }

    @Override
    public void onRequestError(String errorMsg) {

    }

    @Override
    public void showLiveUser(LiveUser liveUser) {
        // Expects a non-null liveUser. Unlike the anchor page, the nickname is set as given with
        // no default text, and Glide crops the avatar to a circle.
        String nickname = liveUser.getNickName();
        String headIcon = liveUser.getAvatarUrl();
        tvHnNickname.setText(nickname);
        Glide.with(this).load(headIcon).circleCrop().into(ivHnAvatar);
    }

    @Override
    public void showRecommendList(ArrayList<RecommendUser> liveUserList) {
        // Null or empty input hides the title and grid. Otherwise both become visible, and the
        // RecommendList shared with the adapter is refilled before notifyDataSetChanged redraws
        // every item.
        if(liveUserList!=null && liveUserList.size()>0){
            tvRecommendTitle.setVisibility(View.VISIBLE);
            rvRecommendList.setVisibility(View.VISIBLE);
            RecommendList recommendlistt = recommendList;
            if(recommendlistt != null){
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
