/*
 * Shows the header row of the task center, a single banner image. Its URL is taken from the bound
 * ProfileNameHolder's getName value and loaded with Glide.
 */
package com.cyvaza.live.flowers.usercenter.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.usercenter.activity.FSTaskCenterActivity;

import app.util.StringUtils;

import com.bumptech.glide.Glide;
import app.usercenter.model.ProfileNameHolder;

/**
 * PackageName : com.cyvaza.live.flowers.usercenter.viewholder
 */
public class FSTaskCenterHeaderVH extends MageViewHolderForActivity<FSTaskCenterActivity, ProfileNameHolder>{

    /**
     * Layout this holder expects; findViews looks up the banner inside it.
     */
    public static int LAYOUT_ID = R.layout.item_task_center_header;

    private ImageView mAdBanner;

    public FSTaskCenterHeaderVH( @NonNull Activity activity, @NonNull View itemView) {
        super(activity,itemView);
    }

    @Override
    public void findViews() {
        mAdBanner = (ImageView) findViewById(R.id.task_center_header_banner);
    }

    @Override
    public void loadData() {
        if(getData() == null || getActivity() == null){
            return;
        }

        // An empty value skips the load, so the banner keeps whatever it already displayed.
        if(!StringUtils.isEmpty(getData().getName())){
            Glide.with(getActivity()).load(getData().getName()).into(mAdBanner);
        }
    }
}
