// Stand-in for Glide's RequestListener under the scrambled name the code uses (f.f.a.t.g_2): c is onLoadFailed,
// d is onResourceReady. RequestBuilder.l1() hands it on to a real com.bumptech.glide.request.RequestListener.
package f.f.a.t;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import f.f.a.t.k.p_2;

public interface g_2<R> {
    boolean c(GlideException e, Object model, p_2<R> target, boolean isFirstResource);

    boolean d(R resource, Object model, p_2<R> target, DataSource dataSource, boolean isFirstResource);
}
