// Stand-in for Glide's entry class under the half-scrambled name some files use (f.f.a.Glide): with(...) as in
// Glide (and c(Context) for with(Context)), giving the same request manager as d_2. Hands on to
// com.bumptech.glide.Glide.
package f.f.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class Glide {
    public static j_2 with(Activity activity) {
        return d_2.B(activity);
    }

    public static j_2 with(FragmentActivity activity) {
        return d_2.G(activity);
    }

    public static j_2 with(Context context) {
        return d_2.D(context);
    }

    public static j_2 with(View view) {
        return d_2.E(view);
    }

    /** with(Context), under the scrambled name some files use. */
    public static j_2 c(Context context) {
        return d_2.D(context);
    }

    public static j_2 with(Fragment fragment) {
        return d_2.F(fragment);
    }
}
