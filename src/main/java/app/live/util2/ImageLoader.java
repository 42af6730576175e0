/*
 * Loads images into ImageViews and view backgrounds through Glide, from URLs, files and resources,
 * with placeholder and error images, transformations, priorities and thumbnails. Most methods
 * share one shape: an empty URL sets the default resource directly, without Glide; otherwise a
 * RequestOptions is filled and Glide.with(host).load(...).apply(...).into(view) runs. The host
 * passed to Glide.with (Activity, Fragment, Context or View) ties the request to that host's
 * lifecycle. The only shared state is the single instance that getInstance creates on first use.
 */
package app.live.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import syvelio.framework.glide.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.util.ActivityUtils;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * 图片下载工具
 * 支持gif图片加载
 *
 */
public class ImageLoader {

    private static ImageLoader instance;



    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static ImageLoader getInstance () {

        if (instance == null) {
            instance = new ImageLoader();
        }

        return instance;
    }

    @SuppressLint("CheckResult")
    public Bitmap loadBitmapSync(Context context,String url,int defaultImageRes) throws ExecutionException, InterruptedException {

        // In Glide 4 a new RequestOptions is mutable, so calls whose return value is ignored still
        // change it; that is why CheckResult is suppressed on these methods.
        BaseRequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(defaultImageRes);

        // get() blocks until the load ends, and Glide rejects it on the main thread.
        // Integer.MIN_VALUE is Glide's "original size" value, so the bitmap keeps its source
        // dimensions. A failed load surfaces as ExecutionException.
        return (Bitmap) Glide.with(context).asBitmap()
                .load(url)
                .apply(requestOptions)
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .get();
    }

    /**
     *
     * @param context
     * @param tag
     * @param imageUrl
     * @param imageView
     * @param defaultImageRes
     */
    public void loadImage(Context context,String tag,String imageUrl,ImageView imageView, final int defaultImageRes){

        // This delegates to loadImageForContext with the same url, default image and view.
        this.loadImageForContext(context, imageUrl, defaultImageRes,imageView);

    }

    /**
     * 加载圆形图片。
     *
     * @param context
     * @param thumpUrl
     * @param defaultImage
     * @param targetView
     */
    public void loadRoundedImage(Context context, String thumpUrl, int defaultImage, ImageView targetView) {

        if (!TextUtils.isEmpty(thumpUrl)) {

            // A blur (radius 50, sampling 4) and then a color-filter tint from a color resource
            // are applied in that order. An empty URL leaves the view as it was.
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(
                    new BlurTransformation(50, 4),
                    new ColorFilterTransformation(context.getResources().getColor(2131100004)));

            Glide.with(context)
                    .load(thumpUrl)
                    .transition(new DrawableTransitionOptions().crossFade(500))
                    .apply(RequestOptions.bitmapTransform(multiTransformation).dontAnimate().error(defaultImage))
                    .into(targetView);
        }

    }

    public void loadImageAutoGif(Context context,String string,final String imageUrl, final ImageView imageView, final int defaultImage) {

        if (!TextUtils.isEmpty(imageUrl)) {

            // 如果是gif结尾的，支持动态图
            if (imageUrl.endsWith("gif") || imageUrl.endsWith("GIF")) {
                BaseRequestOptions<RequestOptions> options = new RequestOptions();
                options.placeholder(defaultImage).error(defaultImage).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                Glide.with(context).asGif()
                        .load(imageUrl).apply(options)
                        .into(imageView);
            } else {
                // Non-GIF URLs get no placeholder or error image here.
                Glide.with(context)
                        .load(imageUrl)
                        .into(imageView);
            }
        } else {
            // An empty URL shows the default at once, without starting a Glide request.
            imageView.setImageResource(defaultImage);
        }


    }


    public void loadBlurredImage(Context context, String imageurl, ImageView targetImageView) {

        if (!TextUtils.isEmpty(imageurl)) {
            // thumbnail(0.1f) first shows a copy at 10% of the target size, then the full image
            // replaces it. An empty URL leaves the view untouched.
            if (imageurl.endsWith("gif")||imageurl.endsWith("GIF")) {
                Glide.with(context).asGif()
                        .load(imageurl)
                        .thumbnail(0.1f)
                        .into(targetImageView);
            } else {
                Glide.with(context).load(imageurl)
                        .thumbnail(0.1f)
                        .into(targetImageView);
            }
        }
    }

    /**
     * 加载图片
     *
     * @param fragment
     * @param imageUrl
     * @param defaultImageRes
     * @param targetImageView
     */
    public void loadImageInFragment(Fragment fragment, String imageUrl, int defaultImageRes, ImageView targetImageView) {
        // There is no empty-URL check here, so even an empty URL goes through Glide. fitCenter
        // scales the whole image to fit inside the view.
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.placeholder(defaultImageRes).error(defaultImageRes).fitCenter();

        Glide.with(fragment)
                .load(imageUrl)
                .apply(options)
                .into(targetImageView);
    }

    public void loadImageResource(Activity activity, int imageResId, ImageView imageView) {
        Glide.with(activity)
                .load(imageResId)
                .into(imageView);
    }

    public void loadImageFile(Activity activity, File imageFile, int defaultImageRes, ImageView imageView) {

        // The default resource covers both the loading and failure states for the file.
        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        requestOptions.placeholder(defaultImageRes);


        requestOptions.error(defaultImageRes);
        Glide.with(activity)
                .load(imageFile)
                .apply(requestOptions)
                .into(imageView);
    }

    @SuppressLint("CheckResult")
    public void loadImageForActivity(Activity activity, String imageUrl, int defaultImageRes, ImageView imageView) {

        // An Activity that is finishing gets the default image set directly instead of starting a
        // Glide load tied to it.
        if (TextUtils.isEmpty(imageUrl) || activity.isFinishing()) {
            imageView.setImageResource(defaultImageRes);
            return;
        }


        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        // dontAnimate swaps the placeholder for the loaded image with no cross-fade.
        requestOptions.dontAnimate();


        requestOptions.placeholder(defaultImageRes);


        requestOptions.error(defaultImageRes);
        Glide.with(activity)
                .load(imageUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    @SuppressLint("CheckResult")
    public void loadImageForContext(Context context, String imageUrl, int defaultImageRes, ImageView imageView) {

        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(defaultImageRes);
            return;
        }


        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        requestOptions.dontAnimate();


        requestOptions.placeholder(defaultImageRes);

        requestOptions.error(defaultImageRes);
        Glide.with(context)
                .load(imageUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    @SuppressLint("CheckResult")
    public void loadImageForFragment(Fragment fragment, String imageUrl, int defaultImageRes, ImageView imageView) {

        // Unlike the Activity and Context versions, this one keeps Glide's default transition.
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(defaultImageRes);
            return;
        }

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        requestOptions.placeholder(defaultImageRes);


        requestOptions.error(defaultImageRes);
        Glide.with(fragment)
                .load(imageUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    @SuppressLint("CheckResult")
    public void loadImageIfAttached(String imageUrl, int defaultImageRes, ImageView imageView) {

        // When the view's host is destroyed the method returns at once, without even setting the
        // default image.
        if (ActivityUtils.isHostDestroyed(imageView)) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(defaultImageRes);
            return;
        }

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        requestOptions.dontAnimate();


        requestOptions.placeholder(defaultImageRes);


        requestOptions.error(defaultImageRes);
        // Glide.with(View) finds the lifecycle host from the view itself, so no Activity or
        // Fragment is passed in.
        Glide.with(imageView)
                .load(imageUrl)
                .apply(requestOptions)
                .into(imageView);
    }

    public void loadFileInFragment(Fragment fragment, File imageFile, int defaultImageRes, ImageView imageView) {
        BaseRequestOptions<RequestOptions> requestOptions=new RequestOptions();

        requestOptions.placeholder(defaultImageRes);
        requestOptions.error(defaultImageRes);

        Glide.with(fragment)
                .load(imageFile)
                .apply(requestOptions)
                .into(imageView);
    }

    // 给targetImageView加载一个背景
    public void loadBackgroundImage(Context context, String imageUrl, final int defaultImageRes, final ImageView targetImageView) {

        if (!TextUtils.isEmpty(imageUrl)) {

            // The default resource is loaded as a separate request and chained through error().
            final RequestBuilder<Drawable> errorRequestBuilder = Glide.with(context).load(defaultImageRes);

            Glide.with(context)
                    .load(imageUrl)
                    .error(errorRequestBuilder)
                    .into(targetImageView);
        } else {
            // Here the default is set as the view's background, while a failed load shows it as
            // the image content through the error request.
            targetImageView.setBackgroundResource(defaultImageRes);
        }
    }

    @SuppressLint("CheckResult")
    public void loadBlurredImageWithPriority(Context context, String imageurl, int defaultImageRes, ImageView targetImageview, Priority priority) {

        if (!TextUtils.isEmpty(imageurl)) {
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.placeholder(defaultImageRes);


            requestOptions.error(defaultImageRes);




            // The priority orders this request against other pending Glide requests; the 10%
            // thumbnail below shows first.
            requestOptions.priority(priority);

            Glide.with(context)
                    .load(imageurl)
                    .apply(requestOptions)
                    .thumbnail(0.1f)
                    .into(targetImageview);
        } else {
            targetImageview.setImageResource(defaultImageRes);
        }
    }

    @SuppressLint("CheckResult")
    public void loadBlurredImageIfAttached(String imageurl, int defaultImageRes, ImageView imageView) {

        if (ActivityUtils.isHostDestroyed(imageView)) {
            return;
        }

        if (!TextUtils.isEmpty(imageurl)) {
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.placeholder(defaultImageRes)
                    .error(defaultImageRes)
                    .centerCrop();

            // centerCrop fills the view, and the cross-fade blends from the placeholder into the
            // loaded image.
            Glide.with(imageView)
                    .load(imageurl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            imageView.setImageResource(defaultImageRes);
        }
    }

    @SuppressLint("CheckResult")
    public void loadImageWithPriority(Context context, String imageurl, int defaultImageRes, ImageView targetImageview, Priority priority) {

        if (!TextUtils.isEmpty(imageurl)) {


            // The default is loaded as a separate request used on failure; no placeholder is set,
            // so the view keeps its old content until the load ends.
            RequestBuilder<Drawable> errorRequestBuilder = Glide.with(context)
                    .load(defaultImageRes);

            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.priority(priority);

            Glide.with(context)
                    .load(imageurl)
                    .apply(requestOptions)
                    .error(errorRequestBuilder)
                    .into(targetImageview);

        } else {
            // An empty URL sets the default as background, not as image content.
            targetImageview.setBackgroundResource(defaultImageRes);
        }
    }

    @SuppressLint("CheckResult")
    public void loadImageWithDrawable(Context context, String imageurl, Drawable defaultImageDrawable, ImageView targetImageview) {

        if (!TextUtils.isEmpty(imageurl)) {
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.placeholder(defaultImageDrawable);

            requestOptions.error(defaultImageDrawable);
            // Priority is fixed at HIGH for every call, and the drawable is used directly for both
            // placeholder and error.
            requestOptions.priority(Priority.HIGH);

            Glide.with(context)
                    .load(imageurl)
                    .apply(requestOptions)
                    .into(targetImageview);
        } else {
            targetImageview.setImageDrawable(defaultImageDrawable);
        }
    }

    @SuppressLint("CheckResult")
    public void loadImageNoCache(Context context, String imageurl, int defaultImageRes, ImageView targetImageview) {

        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        requestOptions.placeholder(defaultImageRes);


        requestOptions.error(defaultImageRes);


        requestOptions.centerCrop();

        // asBitmap decodes a single still frame, so an animated GIF shows only its first frame.
        // There is no empty-URL check before the load.
        Glide.with(context)
                .asBitmap()
                .load(imageurl)
                .apply(requestOptions)
                .into(targetImageview);
    }

    public void loadImageDefault(Context context, String imageurl, int defaultImageRes, ImageView targetImageView) {
        loadImageForContext(context, imageurl, defaultImageRes, targetImageView);
    }

    public void loadBackgroundDrawable(Context context, String requestImage, final View targetView) {

        // SimpleTarget uses the original size and is not tied to a view, so the background is only
        // set if onResourceReady runs. A failed load leaves the old background.
        Glide.with(context).asBitmap().load(requestImage)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        targetView.setBackground(drawable);
                    }
                });



    }

    public void loadImageOrHide(Context context, String imageurl, ImageView imageView) {
        if (!TextUtils.isEmpty(imageurl)) {
            // The view is made visible before the load, and the 10% thumbnail appears first.
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(imageurl)
                    .thumbnail(0.1f)
                    .into(imageView);
        } else {
            // An empty url hides the view; a later non-empty url makes it visible again.
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     *  按照尺寸加载
     * @param context
     * @param image
     * @param defaultImage
     * @param imageView
     * @param size
     */
    @SuppressLint("CheckResult")
    public void loadImageWithSize(Context context, String image, final int defaultImage, final ImageView imageView,int size) {
        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();

        requestOptions.placeholder(defaultImage);


        requestOptions.error(defaultImage);


        // override makes Glide decode at size by size pixels; for example 100 gives a 100x100
        // bitmap that centerCrop fills edge to edge.
        requestOptions.override(size, size);
        requestOptions.centerCrop();

        Glide.with(context).load(image)
                .apply(requestOptions).into(imageView);


    }


    /**
     * 加载圆角图片。
     *
     * @param context          context
     * @param url              资源地址
     * @param defaultImageRes  默认显示图片资源
     * @param imageView        显示图片的view
     * @param cornerRadiusInDp 半径的大小
     */
    @SuppressLint("CheckResult")
    public void loadRoundedCornersImage(Context context, String url, final int defaultImageRes, final ImageView imageView, int cornerRadiusInDp) {
        if (!TextUtils.isEmpty(url)) {
            // 圆角，形状
            MultiTransformation<Bitmap> bitmapTransform = new MultiTransformation<>(new RoundedCornersTransformation(cornerRadiusInDp, cornerRadiusInDp));
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.placeholder(defaultImageRes);


            requestOptions.error(defaultImageRes);




            requestOptions.centerCrop();


            // The corner transform is set after centerCrop on the same options object.
            requestOptions.transform(bitmapTransform);



            Glide.with(context)
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            // An empty URL skips Glide and shows the default without rounded corners.
            imageView.setImageResource(defaultImageRes);
        }
    }



}
