// Stand-in for Glide's RequestBuilder under the (half-)scrambled names the code uses (f.f.a.RequestBuilder, and
// i_2 below it). Hands on to com.bumptech.glide.RequestBuilder: the options (see f.f.a.t.a_2) are applied when the
// request starts. Names, read from the callers: q/f/d/o load(String/File/Uri/resource id), j1 into(ImageView),
// g1 into(target), l1 listener, E1 transition, B1 thumbnail, C1 error(request), f1 submit(width, height),
// y1 preload(width, height); in the files that name Glide com.bumptech.glide.d_2: b load, a(ImageView) into,
// a(RequestListener) listener. The usual Glide names (load, apply, into, listener, submit, thumbnail) work too.
package f.f.a;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import f.f.a.p.m.e.c_2;
import f.f.a.t.a_2;
import f.f.a.t.g_2;
import f.f.a.t.k.n_2;
import f.f.a.t.k.p_2;
import f.f.a.t.l.f_2;

@SuppressWarnings("unchecked")
public class RequestBuilder<R> extends a_2<RequestBuilder<R>> {
    protected com.bumptech.glide.RequestBuilder<R> rb;

    public RequestBuilder(com.bumptech.glide.RequestBuilder<R> rb) {
        this.rb = rb;
    }

    /** The real Glide request, with the options given so far. */
    public com.bumptech.glide.RequestBuilder<R> glideRequest() {
        return rb.apply(opts);
    }

    public RequestBuilder<R> q(String url) {
        rb = rb.load(url);
        return this;
    }

    public RequestBuilder<R> f(File file) {
        rb = rb.load(file);
        return this;
    }

    public RequestBuilder<R> d(Uri uri) {
        rb = rb.load(uri);
        return this;
    }

    public RequestBuilder<R> o(Integer resourceId) {
        rb = rb.load(resourceId);
        return this;
    }

    public RequestBuilder<R> load(Object model) {
        rb = rb.load(model);
        return this;
    }

    public RequestBuilder<R> B1(float sizeMultiplier) {
        rb = rb.thumbnail(sizeMultiplier);
        return this;
    }

    public RequestBuilder<R> C1(RequestBuilder<R> errorRequest) {
        rb = rb.error(errorRequest == null ? null : errorRequest.glideRequest());
        return this;
    }

    public RequestBuilder<R> E1(c_2 transition) {
        rb = rb.transition((TransitionOptions<?, ? super R>) (TransitionOptions<?, ?>) transition.glideOptions());
        return this;
    }

    public RequestBuilder<R> l1(final g_2<R> listener) {
        rb = rb.listener(listener == null ? null : new RequestListener<R>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource) {
                return listener.c(e, model, new p_2<>(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
                return listener.d(resource, model, new p_2<>(target), dataSource, isFirstResource);
            }
        });
        return this;
    }

    public ViewTarget<ImageView, R> j1(ImageView view) {
        return glideRequest().into(view);
    }

    public RequestBuilder<R> b(Object model) {
        return load(model);
    }

    public ViewTarget<ImageView, R> a(ImageView view) {
        return j1(view);
    }

    public RequestBuilder<R> a(RequestListener<R> listener) {
        rb = rb.listener(listener);
        return this;
    }

    public RequestBuilder<R> listener(RequestListener<R> listener) {
        return a(listener);
    }

    public RequestBuilder<R> l1(RequestListener<R> listener) {
        return a(listener);
    }

    /** apply() with Glide's own options (com.bumptech.glide.request.RequestOptions and the like). */
    public RequestBuilder<R> apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        if (options != null) opts = opts.apply(options);
        return this;
    }

    public <Y extends Target<R>> Y into(Y target) {
        return glideRequest().into(target);
    }

    public FutureTarget<R> submit(int width, int height) {
        return f1(width, height);
    }

    public RequestBuilder<R> thumbnail(float sizeMultiplier) {
        return B1(sizeMultiplier);
    }

    public void y1(int width, int height) {
        glideRequest().preload(width, height);
    }

    public ViewTarget<ImageView, R> into(ImageView view) {
        return j1(view);
    }

    public void g1(final n_2<R> target) {
        glideRequest().into(new CustomTarget<R>() {
            @Override
            public void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition) {
                target.j(resource, new f_2<R>(transition));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                target.onLoadFailed(errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public FutureTarget<R> f1(int width, int height) {
        return glideRequest().submit(width, height);
    }
}
