/*
 * ViewPager adapter that builds one introduction page per bean and picks the layout from the
 * bean's type. Type 1 loads three images (two circles and a center image), type 2 a banner, and
 * any other value one circular avatar. Each page gets the bean's title and is added to the
 * container. The page view is also the key object, so isViewFromObject compares by identity and
 * destroyItem removes that same view. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged rebuilds every page from the list.
 */
package syvelio.interceptor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.framework.view.image.CircleImageView;
import syvelio.interceptor.R;
import syvelio.interceptor.bean.LibPayIntroductionBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class LibPayIntroductionPagerAdapter extends PagerAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * The empty initial list is replaced by the constructor argument, which is assigned directly.
     * Changes to the caller's list show after notifyDataSetChanged.
     */
    private List<LibPayIntroductionBean> beans = new ArrayList<>();


    public LibPayIntroductionPagerAdapter(Context context, List<LibPayIntroductionBean> beans)
    {
        this.context = context;

        this.inflater = LayoutInflater.from(context);

        this.beans = beans;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        container.removeView((View) object);

    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {

        View view;

        // 有多个头像
        if (beans.get(position).getType() == 1) {

            // With a null parent, the layout's root layout params from XML are not applied.
            view = inflater.inflate(R.layout.lib_pay_item_introduction_avatar_multi, null);

            CircleImageView leftCircleImageView = (CircleImageView) view.findViewById(R.id.lib_pay_introduction_left_image);
            CircleImageView rightCircleImageView = (CircleImageView) view.findViewById(R.id.lib_pay_introduction_right_image);
            ImageView centerImageView = (ImageView) view.findViewById(R.id.lib_pay_introduction_triangle_image);

            Glide.with(context).load(beans.get(position).getFirstImage()).into(leftCircleImageView);
            Glide.with(context).load(beans.get(position).getSecondImage()).into(rightCircleImageView);
            Glide.with(context).load(beans.get(position).getThirdImage()).into(centerImageView);

        }
        // 有BANNER
        else if (beans.get(position).getType() == 2) {

            view = inflater.inflate(R.layout.lib_pay_item_introduction_banner, null);

            // The banner and single-avatar layouts both use the triangle_image id for their only
            // image.
            ImageView imageView = (ImageView) view.findViewById(R.id.lib_pay_introduction_triangle_image);

            Glide.with(context).load(beans.get(position).getBanner()).into(imageView);

        }
        // 只有单个头像
        else {

            view = inflater.inflate(R.layout.lib_pay_item_introduction_avatar_single, null);

            CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.lib_pay_introduction_triangle_image);

            Glide.with(context).load(beans.get(position).getAvatar()).into(circleImageView);
        }

        ((TextView)view.findViewById(R.id.lib_pay_introduction_title)).setText(beans.get(position).getTitle());

        // The page must be attached to the container here; returning it alone would not display
        // it.
        container.addView(view, 0);

        return view;

    }

    @Override
    public int getItemPosition(Object object) {

        // This means after any list change every page is recreated, even pages whose bean did not
        // change.
        return POSITION_NONE;

    }

    @Override
    public int getCount() {

        // The list's size is read on each call, so a list changed in place changes the page count.
        return beans.size();

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {

        return view == object;

    }
}
