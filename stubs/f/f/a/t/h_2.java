// Stand-in for Glide's RequestOptions under the scrambled name the code uses (f.f.a.t.h_2); see a_2.
// T0 is bitmapTransform. Hands on to com.bumptech.glide.request.RequestOptions.
package f.f.a.t;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class h_2 extends a_2<h_2> {
    public static h_2 T0(Transformation<Bitmap> transformation) {
        h_2 o = new h_2();
        o.opts = o.opts.transform(transformation);
        return o;
    }
}
