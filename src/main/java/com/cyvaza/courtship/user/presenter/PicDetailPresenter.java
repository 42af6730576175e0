/*
 * Shows a full-screen swipeable gallery of image URLs taken from the starting intent. A list under
 * EXTRA_PHOTOS wins, the single EXTRA_PHOTO is used only when that list is absent, and with
 * neither the gallery is empty. The adapter builds one ImageView per page, and the page listener
 * keeps the title in step with the current page.
 */
package com.cyvaza.courtship.user.presenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.courtship.lib.framework.utils.ImageLoader;
import com.cyvaza.courtship.user.R;

import java.util.ArrayList;

/**
 * 描述：详细大图：intent 里的图片（EXTRA_PHOTOS 一组地址，或 EXTRA_PHOTO 一张）从 EXTRA_POSITION 那张起一张张左右滑着看，
 * 标题是“第几张/共几张”，点图片关闭页面
 */
public class PicDetailPresenter {

    public static final String EXTRA_PHOTOS = "photos";

    public static final String EXTRA_PHOTO = "photoUrl";

    public static final String EXTRA_POSITION = "position";

    private final Activity activity;

    private final ArrayList<String> photos = new ArrayList<>();

    public PicDetailPresenter(Activity activity) {
        this.activity = activity;
        ArrayList<String> list = activity.getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        if (list != null) {
            photos.addAll(list);
        } else if (activity.getIntent().getStringExtra(EXTRA_PHOTO) != null) {
            photos.add(activity.getIntent().getStringExtra(EXTRA_PHOTO));
        }
        // Clamps the start into the list: with 3 photos, 5 becomes 2 and -1 becomes 0; with no
        // photos, min gives -1 and max lifts it to 0.
        int position = Math.max(0, Math.min(activity.getIntent().getIntExtra(EXTRA_POSITION, 0), photos.size() - 1));

        TitleBar.setUp(activity, "");
        ViewPager pager = activity.findViewById(R.id.lib_user_pic_detail_pager);
        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
        pager.setCurrentItem(position, false);
        // Sets the first title directly rather than relying on the listener firing for the initial
        // item.
        showIndex(position);
    }

    private void showIndex(int index) {
        // Shows a 1-based index, so page 0 of 3 reads "1/3"; TitleBar.setUp also rebinds the back
        // button each time.
        TitleBar.setUp(activity, photos.isEmpty() ? "" : (index + 1) + "/" + photos.size());
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping any image closes the whole page, not just the image.
            image.setOnClickListener(v -> activity.finish());
            ImageLoader.getInstance().loadImage(activity, photos.get(position), image);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
