/*
 * Holds one label row and sets its TextView to a ProfileDescHolder's description when bindLabel is
 * called.
 */
package com.cyvaza.live.flowers.usercenter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.live.flowers.R;

import app.usercenter.model.ProfileDescHolder;

public class FSUserInfoLabelVH extends RecyclerView.ViewHolder {

    private final TextView labelView;

    public FSUserInfoLabelVH(@NonNull View itemView) {
        super(itemView);

        // Null if the layout lacks this id, in which case bindLabel does nothing.
        labelView = (TextView) itemView.findViewById(R.id.user_info_label_view);
    }

    /**
     * descHolder must be non-null whenever the label view exists, since its description is read
     * directly.
     */
    public void bindLabel(ProfileDescHolder descHolder){
        if(labelView != null){
            labelView.setText(descHolder.getDescription());
        }
    }
}
