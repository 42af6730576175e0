// Stand-in for Glide's entry class under the scrambled name the code uses (f.f.a.d_2): B with(Activity),
// D with(Context), E with(View), F with(Fragment), G with(FragmentActivity). Hands on to com.bumptech.glide.Glide.
package f.f.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public class d_2 {
    public static j_2 B(Activity activity) {
        return new j_2(Glide.with(activity));
    }

    public static j_2 D(Context context) {
        return new j_2(Glide.with(context));
    }

    public static j_2 E(View view) {
        return new j_2(Glide.with(view));
    }

    public static j_2 F(Fragment fragment) {
        return new j_2(Glide.with(fragment));
    }

    @SuppressWarnings("deprecation")
    public static j_2 F(android.app.Fragment fragment) {
        return new j_2(Glide.with(fragment));
    }

    /** G is also called with a plain Activity (the code's ActivityUtils.findActivity). */
    public static j_2 G(Activity activity) {
        return new j_2(Glide.with(activity));
    }

    public static j_2 G(FragmentActivity activity) {
        return new j_2(Glide.with(activity));
    }
}
