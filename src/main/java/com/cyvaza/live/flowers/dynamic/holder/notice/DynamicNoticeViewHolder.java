package com.cyvaza.live.flowers.dynamic.holder.notice;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.dynamic.activity.dynamic.DynamicDetailActivity;
import com.cyvaza.live.flowers.dynamic.activity.notice.DynamicNoticeListActivity;

import app.batch.factory.BatchFactory;
import app.dynamic.bean.DynamicReplyBean2;
import app.ui.listener.ClickListener;
import app.util.StringUtils;
import com.bumptech.glide.Glide;

/**
 * One row of the moment notices: who acted (avatar, name), what they did (a praise, or the text
 * of their comment or reply), when, and the moment it was about. Tapping the row opens that
 * moment's detail page.
 */
public class DynamicNoticeViewHolder extends MageViewHolderForActivity<DynamicNoticeListActivity, DynamicReplyBean2> {

    /** actionType of a praise; any other type carries the text of a comment or reply. */
    public static final int ACTION_PRAISE = 1;

    public static int LAYOUT_ID = R.layout.item_dynamic_notice;

    private ImageView avatar;
    private TextView tvName;
    private TextView tvContent;
    private TextView tvTime;
    private TextView tvMoment;

    public DynamicNoticeViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        avatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        tvContent = findViewById(R.id.tv_content);
        tvTime = findViewById(R.id.tv_time);
        tvMoment = findViewById(R.id.tv_moment);
        getItemView().setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (!StringUtils.isEmptyOrNull(getData().getMomentsId())) {
                    BatchFactory.ofClass(DynamicDetailActivity.class)
                            .putString("dynamicId", getData().getMomentsId())
                            .putInt("fromSource", 0)
                            .go(getActivity());
                }
            }
        });
    }

    @Override
    public void loadData() {
        Glide.with(getActivity())
                .load(getData().getAvatar())
                .placeholder(R.drawable.default_user_icon_big)
                .error(R.drawable.default_user_icon_big)
                .dontAnimate()
                .into(avatar);
        tvName.setText(getData().getNickName());
        if (getData().getActionType() == ACTION_PRAISE) {
            tvContent.setText("赞了你的动态");
        } else {
            tvContent.setText(getData().getContent());
        }
        tvTime.setText(getData().getInsertTime());
        tvMoment.setText(getData().getMoments());
    }
}
