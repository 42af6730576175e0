/*
 * Shows a list of profile labels in a RecyclerView. setLabels copies the given entries into the
 * adapter's own list, one row is inflated per view holder, and each row is bound to the label at
 * its position.
 */
package com.cyvaza.live.flowers.usercenter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.usercenter.viewholder.FSUserInfoLabelVH;

import app.usercenter.model.ProfileDescHolder;

import java.util.ArrayList;
import java.util.List;

public class FSUserInfoLabelListAdapter extends RecyclerView.Adapter<FSUserInfoLabelVH> {
    private Activity activity;
    private List<ProfileDescHolder> labels = new ArrayList<>();

    public FSUserInfoLabelListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies entries instead of keeping the caller's list, so later changes to that list do not
     * affect the adapter. The argument must be non-null because addAll is called on it. It does
     * not notify the adapter, so the caller must refresh for the view to update.
     */
    public void setLabels(List<ProfileDescHolder> labels) {
        this.labels.clear();
        this.labels.addAll(labels);
    }

    @NonNull
    @Override
    public FSUserInfoLabelVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_fs_user_info_label, parent, false);
        return new FSUserInfoLabelVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FSUserInfoLabelVH holder, int position) {
        // position indexes the copied list, whose size getItemCount reports, so it stays in range.
        holder.bindLabel(labels.get(position));
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0 : labels.size();
    }
}
