// Stand-in for Glide's DiskCacheStrategy constants under the scrambled name the code uses (f.f.a.p.k.h_2), in
// Glide's order: a ALL, b NONE, c DATA, d RESOURCE, e AUTOMATIC.
package f.f.a.p.k;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class h_2 {
    public static final DiskCacheStrategy a = DiskCacheStrategy.ALL;
    public static final DiskCacheStrategy b = DiskCacheStrategy.NONE;
    public static final DiskCacheStrategy c = DiskCacheStrategy.DATA;
    public static final DiskCacheStrategy d = DiskCacheStrategy.RESOURCE;
    public static final DiskCacheStrategy e = DiskCacheStrategy.AUTOMATIC;
}
