// Stand-in for Glide's entry class under the scrambled name some files use (com.bumptech.glide.d_2): a(...) is
// with(Activity / Fragment / View), c(Context) with(Context); B/D/E/F/G as in f.f.a.d_2. Hands on to
// com.bumptech.glide.Glide.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import f.f.a.j_2;

public class d_2 extends f.f.a.d_2 {
    public static j_2 a(Activity activity) {
        return B(activity);
    }

    public static j_2 a(Fragment fragment) {
        return F(fragment);
    }

    public static j_2 a(View view) {
        return E(view);
    }

    public static j_2 c(Context context) {
        return D(context);
    }
}
