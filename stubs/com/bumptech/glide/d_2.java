// Stand-in for Glide's entry class under the scrambled name some files use (com.bumptech.glide.d_2); the same as
// f.f.a.d_2 (B with(Activity), D with(Context), E with(View), F with(Fragment), G with(FragmentActivity)).
package com.bumptech.glide;

public class d_2 extends f.f.a.d_2 {
}
