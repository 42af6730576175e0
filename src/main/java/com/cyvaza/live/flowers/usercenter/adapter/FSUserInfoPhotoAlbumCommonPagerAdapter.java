/*
 * Pages through profile photos in a ViewPager, with one page per entry. Glide loads each page's
 * image from getTag(), using the default avatar both while loading and on failure. Each page's
 * view is also its key object, so destroyItem removes it directly and isViewFromObject compares by
 * identity. Tapping any page opens an image preview holding every photo and starting at the tapped
 * one.
 */
package com.cyvaza.live.flowers.usercenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.live.flowers.R;

import app.usercenter.model.ProfileTagHolder;
import app.batch.factory.CmdJump;
import app.util.ActivityUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FSUserInfoPhotoAlbumCommonPagerAdapter extends PagerAdapter {

    private List<ProfileTagHolder> photos = new ArrayList<>();
    private ABActivity activity;

    public FSUserInfoPhotoAlbumCommonPagerAdapter(ABActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the whole list, rather than appending, and then notifies the pager so getCount
     * reflects the new size.
     */
    public void setPhotos(List<ProfileTagHolder> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The view is inflated without attaching and added to the container explicitly below, as
        // PagerAdapter expects from instantiateItem.
        View photoView = LayoutInflater.from(activity).inflate(R.layout.item_fs_user_info_photo_album_common, container, false);
        ImageView photoIV = photoView.findViewById(R.id.iv_header);
        Glide.with(activity).load(photos.get(position).getTag())
                .placeholder(R.drawable.icon_user_profile_avatar_default)
                .error(R.drawable.icon_user_profile_avatar_default)
                .into(photoIV);
        container.addView(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing if the activity is no longer usable, which avoids starting a new
                // screen from a finishing activity.
                if (ActivityUtils.isActivityUnavailable(activity)) {
                    return;
                }
                if (photos != null && photos.size() > 0) {
                    // The tag list is rebuilt from the current photos on each tap. For example,
                    // with three photos, tapping the second page sends a list of 3 tags with
                    // selectedIndex 1.
                    ArrayList<String> photoList = new ArrayList<>();
                    for (int i = 0; i < photos.size(); i++) {
                        photoList.add(photos.get(i).getTag());
                    }
                    CmdJump.createJumpFromCmd("ImagePreviewActivity")
                            .putStringList("photoList", photoList)
                            .putInt("selectedIndex", position)
                            .go(activity);
                }
            }
        });
        return photoView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

}
