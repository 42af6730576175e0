/*
 * Debug screen that lists IM events held by StatisticalCache in a vertical list, with one
 * JYIMHolder per entry. It shows the current group id and opens scrolled to the last entry. On
 * each update broadcast it reloads the list and follows new entries when the user was already at
 * the end.
 */
package com.cyvaza.live.im.debug;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.adapter.AdapterFactory;
import syvelio.framework.adapter.template.AdapterForActivity;
import syvelio.framework.adapter.template.ViewTypeProvider;

import com.cyvaza.live.im.R;
import com.cyvaza.live.im.manager.ImManager;

public class JYIMEventActivity extends MageActivity {
    RecyclerView recyclerView;

    LinearLayoutManager layoutManager;
    TextView tvLoginUid;
    TextView tvGroupId;

    private AdapterForActivity adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_im_event);


        tvLoginUid = (TextView) findViewById(R.id.tv_login_uid);
        tvGroupId = (TextView) findViewById(R.id.tv_group_id);

        ImManager imManager = ImManager.getInstance();
        // Shows a fixed placeholder text when ImManager has no group info.
        tvGroupId.setText(String.format(getString(R.string.cur_group_id), imManager.groupInfo == null ? "无" : imManager.groupInfo.groupId));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Every position maps to type 0, which is bound to JYIMHolder, so all rows share one
        // layout.
        adapter = AdapterFactory.create(this, new ViewTypeProvider() {
            @Override
            public int getViewType(int position) {
                return 0;
            }
        }).bindHolder(0, JYIMHolder.class).setDataSource(StatisticalCache.getInstance()).build();

        recyclerView.setAdapter(adapter);

        recyclerView.scrollToPosition(adapter.getItemCount() - 1);


        // The same action string is matched in onIntentResult to refresh the list.
        registerBroadcastActions("com.cyvaza.live.im.update_event");

    }

    @Override
    public void onIntentResult(String action, Intent data) {
        super.onIntentResult(action, data);
        if (action.equals("com.cyvaza.live.im.update_event")) {
            adapter.notifyDataSetChanged();
            // Follows new entries only when the last fully visible row was the previous last one.
            // With 10 entries after the update and row 8 fully visible, it scrolls to 9. A user
            // reading older rows is not moved.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == StatisticalCache.getInstance().getSize() - 2) {
                recyclerView.scrollToPosition(StatisticalCache.getInstance().getSize() - 1);
            }
        }
    }
}
