/*
 * Builds and fills the group detail screen. The constructor sets the title and close button,
 * attaches a five-column grid adapter over the members list, and at once requests the group named
 * by the intent's "groupId" extra. On success the JSON becomes a GroupInfo, and show writes it
 * into the header views and the members list before refreshing the adapter. A parse error or a
 * non-null request error shows a toast and the activity's error view. The activity's layout must
 * already be set when the presenter is constructed.
 */
package com.cyvaza.courtship.message.presenter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.adapter.AdapterFactory;
import app.recycler.source.ItemProvider;
import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.mage.net.request.HttpRequest;

import com.cyvaza.courtship.lib.framework.net.ApiClient;
import com.cyvaza.courtship.lib.framework.net.callback.ApiCallback;
import com.cyvaza.courtship.lib.framework.utils.ImageLoader;
import com.cyvaza.courtship.lib.framework.utils.ToastUtil;
import com.cyvaza.courtship.message.R;
import com.cyvaza.courtship.message.activity.GroupDetailActivity;
import com.cyvaza.courtship.message.bean.GroupInfo;
import com.cyvaza.courtship.message.viewholder.GroupDetailViewHolder;

/**
 * 描述：群详情：intent 里的群（"groupId"，直播间的 IM 群即房间 id）的群名、头像、人数和全部成员（群主在前），
 * 成员一行五个；取不到时显示出错页
 */
public class GroupDetailPresenter {

    public static final String GROUP_DETAIL_PATH = "/hnlive/group/detail";

    /**
     * Number of member cells per grid row.
     */
    public static final int SPAN_COUNT = 5;

    private final GroupDetailActivity activity;

    /**
     * This is the list given to the adapter as its data source. show clears and refills this same
     * list instead of assigning a new one.
     */
    private final List<GroupInfo.GroupMember> members = new ArrayList<>();

    private final AdapterForActivity adapter;

    public GroupDetailPresenter(GroupDetailActivity activity) {
        this.activity = activity;
        TextView title = activity.findViewById(R.id.lib_frame_title);
        // The title and close views are optional; a layout without them simply skips this setup.
        if (title != null) {
            title.setText("群详情");
        }
        if (activity.findViewById(R.id.lib_frame_right_back) != null) {
            activity.findViewById(R.id.lib_frame_right_back).setOnClickListener(v -> activity.finish());
        }
        // Every position returns type 0, so every cell uses GroupDetailViewHolder.
        adapter = AdapterFactory.createActivityAdapter(activity, new ItemProvider() {
            @Override
            public int getItemType(int position) {
                return 0;
            }
        }).registerSimpleItemType(0, GroupDetailViewHolder.class).setDataSource(members).reset();
        // Unlike the title views, this one is not null-checked, so a layout without
        // rv_members_group_detail fails here.
        RecyclerView list = activity.findViewById(R.id.rv_members_group_detail);
        list.setLayoutManager(new GridLayoutManager(activity, SPAN_COUNT));
        list.setAdapter(adapter);
        // The load starts from the constructor, so the views and adapter set up above must be
        // ready first.
        load(activity.getIntent().getStringExtra("groupId"));
    }

    private void load(String groupId) {
        ApiClient.create(activity, GROUP_DETAIL_PATH)
                .withCommonParams()
                .addParam("groupId", groupId == null ? "" : groupId)
                .setRequestDesc("群详情")
                .send(new ApiCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String data) {
                        try {
                            show(GroupInfo.fromJson(new JSONObject(data)));
                        } catch (JSONException e) {
                            ToastUtil.show(activity, "群详情解析失败");
                            activity.showError();
                        }
                    }

                    @Override
                    public void onFinish(String error) {
                        // Only a non-null error is treated as a failure.
                        if (error != null) {
                            ToastUtil.show(activity, error);
                            activity.showError();
                        }
                    }
                });
    }

    private void show(GroupInfo info) {
        // Switches to the content view and then fills the header. The count is shown with a
        // suffix, so a memberCount of 12 displays as "12人".
        activity.showNormal();
        ((TextView) activity.findViewById(R.id.tv_name_group_detail)).setText(info.getName());
        ((TextView) activity.findViewById(R.id.tv_count_group_detail)).setText(info.getMemberCount() + "人");
        ImageView avatar = activity.findViewById(R.id.iv_avatar_group_detail);
        // The default avatar drawable is passed along with the group's avatar URL.
        ImageLoader.getInstance().loadImager(activity, info.getAvatar(), R.drawable.cs_message_icon_default_avatar, avatar);
        // Clearing before adding makes the grid show exactly this response's members, in
        // GroupInfo's order. notifyDataSetChanged then redraws the whole grid.
        members.clear();
        members.addAll(info.getMembers());
        adapter.notifyDataSetChanged();
    }
}
