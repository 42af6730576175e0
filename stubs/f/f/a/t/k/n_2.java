// Stand-in for Glide's SimpleTarget under the scrambled name the code uses (f.f.a.t.k.n_2): j() is
// onResourceReady. RequestBuilder.g1() hands it on to a real com.bumptech.glide.request.target.CustomTarget.
package f.f.a.t.k;

import android.graphics.drawable.Drawable;

import f.f.a.t.l.f_2;

public abstract class n_2<R> {
    public abstract void j(R resource, f_2<? super R> transition);

    /** onLoadFailed. */
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
