// Stand-in for Glide's BaseRequestOptions under the scrambled name the code uses (f.f.a.t.a_2). Hands on to Glide
// (com.bumptech.glide.request.RequestOptions): each call is added to the real options, which a request applies.
// Names, read from the callers: x0/y0 placeholder, y/z error, z0 priority, w0 override, s diskCacheStrategy,
// K0 transform, h centerCrop, j fitCenter, t dontAnimate, a apply. The files that name Glide com.bumptech.glide.d_2
// use another set: a(int) placeholder, c(int) error, s centerCrop, k dontAnimate. Glide's own names work too.
package f.f.a.t;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("unchecked")
public abstract class a_2<T extends a_2<T>> {
    /** The real Glide options these calls build up. */
    protected RequestOptions opts = new RequestOptions();

    public RequestOptions glideOptions() {
        return opts;
    }

    protected T self() {
        return (T) this;
    }

    public T a(a_2<?> other) {
        if (other != null) opts = opts.apply(other.opts);
        return self();
    }

    public T apply(a_2<?> other) {
        return a(other);
    }

    public T placeholder(int resourceId) {
        return x0(resourceId);
    }

    public T placeholder(Drawable drawable) {
        return y0(drawable);
    }

    public T error(int resourceId) {
        return y(resourceId);
    }

    public T error(Drawable drawable) {
        return z(drawable);
    }

    public T override(int width, int height) {
        return w0(width, height);
    }

    public T centerCrop() {
        return h();
    }

    public T fitCenter() {
        return j();
    }

    public T dontAnimate() {
        return t();
    }

    public T circleCrop() {
        opts = opts.circleCrop();
        return self();
    }

    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        return s(strategy);
    }

    public T skipMemoryCache(boolean skip) {
        opts = opts.skipMemoryCache(skip);
        return self();
    }

    public T transform(Transformation<Bitmap> transformation) {
        return K0(transformation);
    }

    public T x0(int resourceId) {
        opts = opts.placeholder(resourceId);
        return self();
    }

    public T y0(Drawable drawable) {
        opts = opts.placeholder(drawable);
        return self();
    }

    public T y(int resourceId) {
        opts = opts.error(resourceId);
        return self();
    }

    public T z(Drawable drawable) {
        opts = opts.error(drawable);
        return self();
    }

    public T z0(Priority priority) {
        opts = opts.priority(priority);
        return self();
    }

    public T w0(int width, int height) {
        opts = opts.override(width, height);
        return self();
    }

    public T s(DiskCacheStrategy strategy) {
        opts = opts.diskCacheStrategy(strategy);
        return self();
    }

    public T K0(Transformation<Bitmap> transformation) {
        opts = opts.transform(transformation);
        return self();
    }

    public T h() {
        opts = opts.centerCrop();
        return self();
    }

    public T j() {
        opts = opts.fitCenter();
        return self();
    }

    public T a(int placeholderResourceId) {
        return x0(placeholderResourceId);
    }

    public T c(int errorResourceId) {
        return y(errorResourceId);
    }

    public T s() {
        return h();
    }

    public T k() {
        return t();
    }

    public T t() {
        opts = opts.dontAnimate();
        return self();
    }
}
