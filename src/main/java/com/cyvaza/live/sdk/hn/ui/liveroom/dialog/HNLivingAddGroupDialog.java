/*
 * Shows a list of groups in a dialog, one row per group with city, name, member number, avatar and
 * a join button. The caller must call setGroupList before show(), because onCreate installs an
 * adapter that reads groupList directly for both its item count and every row. Tapping a join
 * button sends a join request with that row's id. When the result arrives, the current dialog is
 * dismissed, and on success a new instance of this dialog opens with the list the callback
 * returned.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.view.image.CircleImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.data.group.GroupInfo;
import com.cyvaza.live.sdk.hn.ui.data.group.GroupJoinRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HNLivingAddGroupDialog extends LiveBaseDialog {

    private RecyclerView listView ;
    /**
     * Held by reference and read by the adapter on every count and bind; replacing it does not
     * notify the adapter.
     */
    private List<GroupInfo> groupList ;

    /**
     * Kept as an Activity because Glide, the join request and the follow-up dialog all take it.
     */
    private Activity activity ;

    public List<GroupInfo> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupInfo> groupList) {
        this.groupList = groupList;
    }

    public HNLivingAddGroupDialog(Activity context) {
        super(context);
        activity = context ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hn_live_addgroup_dialog);
        ImageView closeView = findViewById(R.id.hn_live_addgroup_dialog_close);
        listView = findViewById(R.id.hn_live_addgroup_list);
        // The close view is optional in the layout; without it the dialog can still be dismissed
        // in other ways.
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        // Reapplies the window's own attributes unchanged, then clears the window background so
        // only the layout's drawn background shows.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setAttributes(params);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Runs after listView has been looked up, since setupList does nothing when it is null.
        setupList();

    }

    private void setupList() {
        if (listView != null) {
            listView.setLayoutManager(new LinearLayoutManager(activity));
            listView.setAdapter(new GroupAdapter());
        }
    }
    private class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {
        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {
            // Each field is read fresh from groupList at this position, so the row reflects the
            // list as it is at bind time.
            holder.cityView.setText(groupList.get(position).getCity());
            holder.nameView.setText(groupList.get(position).getName());
            // Appending an empty string turns the count into text, so the CharSequence overload of
            // setText is chosen rather than the resource-id one.
            holder.numView.setText(groupList.get(position).getNum()+"");
            // If the avatar fails to load, the default avatar drawable is shown instead.
            Glide.with(activity)
                    .load(groupList.get(position).getAvatarUrl())
                    .error(R.drawable.live_ui_base_icon_default_avatar)
                    .into(holder.avatarView);

            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request carries only the id of the tapped row; its outcome arrives in
                    // onResult.
                    new GroupJoinRequest().join(activity, groupList.get(position).getId(), new GroupJoinRequest.JoinCallback() {
                        @Override
                        public void onResult(boolean isSuccess, List<GroupInfo> list) {
                            // Dismissed on every result, so a failed join leaves no dialog on
                            // screen.
                            dismiss();
                            if(isSuccess){
                                // Opens a fresh dialog for the returned list; outside touches will
                                // not cancel it.
                                HNLivingAddGroupDialog dialog = new HNLivingAddGroupDialog(activity);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setGroupList(list);
                                dialog.show();
                            }
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list must be non-null before the RecyclerView first asks for the count.
            return groupList.size();
        }

        @NotNull
        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, because the
            // RecyclerView attaches rows itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hn_live_addgroup_item, parent, false);
            return new GroupViewHolder(v);
        }

        /**
         * Caches the row's child views once, so binding does not repeat findViewById.
         */
        class GroupViewHolder extends RecyclerView.ViewHolder{
            TextView addButton ;
            TextView nameView ;
            TextView cityView ;
            TextView numView ;
            private CircleImageView avatarView;

            GroupViewHolder(View itemView) {
                super(itemView);
                addButton = itemView.findViewById(R.id.hn_live_add_group_bt);
                nameView = itemView.findViewById(R.id.hn_live_addgroup_item_name);
                cityView = itemView.findViewById(R.id.hn_live_addgroup_item_city);
                numView = itemView.findViewById(R.id.hn_live_addgroup_item_num);
                avatarView = itemView.findViewById(R.id.hn_live_addgroup_item_img);
            }
        }
    }
}
