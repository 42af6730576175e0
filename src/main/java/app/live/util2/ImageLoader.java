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

import com.bumptech.glide.Priority;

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
     * The instance is created on the first call and then shared by every caller.
     */
    public static ImageLoader getInstance () {

        if (instance == null) {
            instance = new ImageLoader();
        }

        return instance;
    }

    /**
     * get() waits for the result, which is why ExecutionException and InterruptedException
     * propagate to the caller. Integer.MIN_VALUE is passed for both dimensions.
     */
    @SuppressLint("CheckResult")
    public Bitmap loadBitmapSync(Context context,String url,int defaultImageRes) throws ExecutionException, InterruptedException {

        f.f.a.t.a_2 requestOptions = new f.f.a.t.h_2();
        requestOptions.x0(defaultImageRes);

        return (Bitmap) f.f.a.d_2.D(context).u()
                .q(url)
                .a(requestOptions)
                .f1(Integer.MIN_VALUE, Integer.MIN_VALUE)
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

        // tag is not used. Note the argument order changes to url, resource, view.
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

        // An empty thumpUrl leaves the view as it was; no default resource is set.
        if (!TextUtils.isEmpty(thumpUrl)) {

            f.f.a.p.d_2<Bitmap> multiTransformation = new f.f.a.p.d_2<>(
                    new BlurTransformation(50, 4),
                    new ColorFilterTransformation(context.getResources().getColor(2131100004)));

            f.f.a.d_2.D(context)
                    .q(thumpUrl)
                    .E1(new f.f.a.p.m.e.c_2().i(500))
                    .a(((f.f.a.t.h_2) f.f.a.t.h_2.T0(multiTransformation).t()).y(defaultImage))
                    .j1(targetView);
        }

    }

    public void loadImageAutoGif(Context context,String string,final String imageUrl, final ImageView imageView, final int defaultImage) {

        if (!TextUtils.isEmpty(imageUrl)) {

            // 如果是gif结尾的，支持动态图
            if (imageUrl.endsWith("gif") || imageUrl.endsWith("GIF")) {
                f.f.a.t.a_2<f.f.a.t.h_2> options = new f.f.a.t.h_2();
                options.x0(defaultImage).y(defaultImage).s(f.f.a.p.k.h_2.e);
                f.f.a.d_2.D(context).x()
                        .q(imageUrl).a(options)
                        .j1(imageView);
            } else {
                f.f.a.d_2.D(context)
                        .q(imageUrl)
                        .j1(imageView);
            }
        } else {
            // An empty url shows the default resource instead of starting a request.
            imageView.setImageResource(defaultImage);
        }


    }


    /**
     * An empty url leaves the view as it was.
     */
    public void loadBlurredImage(Context context, String imageurl, ImageView targetImageView) {

        if (!TextUtils.isEmpty(imageurl)) {
            if (imageurl.endsWith("gif")||imageurl.endsWith("GIF")) {
                f.f.a.d_2.D(context).x()
                        .q(imageurl)
                        .B1(0.1f)
                        .j1(targetImageView);
            } else {
                f.f.a.d_2.D(context).q(imageurl)
                        .B1(0.1f)
                        .j1(targetImageView);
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
        // There is no empty-url check here; the url goes to the request as given.
        f.f.a.t.a_2<f.f.a.t.h_2> options = new f.f.a.t.h_2();
        options.x0(defaultImageRes).y(defaultImageRes).j();

        f.f.a.d_2.F(fragment)
                .q(imageUrl)
                .a(options)
                .j1(targetImageView);
    }

    public void loadImageResource(Activity activity, int imageResId, ImageView imageView) {
        f.f.a.d_2.B(activity)
                .o(imageResId)
                .j1(imageView);
    }

    public void loadImageFile(Activity activity, File imageFile, int defaultImageRes, ImageView imageView) {

        f.f.a.t.a_2<f.f.a.t.h_2> requestOptions = new f.f.a.t.h_2();
        requestOptions.x0(defaultImageRes);


        requestOptions.y(defaultImageRes);
        f.f.a.d_2.B(activity)
                .f(imageFile)
                .a(requestOptions)
                .j1(imageView);
    }

    @SuppressLint("CheckResult")
    public void loadImageForActivity(Activity activity, String imageUrl, int defaultImageRes, ImageView imageView) {

        // A finishing activity gets the default resource set directly and no request is started.
        if (TextUtils.isEmpty(imageUrl) || activity.isFinishing()) {
            imageView.setImageResource(defaultImageRes);
            return;
        }


        f.f.a.t.a_2<f.f.a.t.h_2> requestOptions = new f.f.a.t.h_2();
        requestOptions.t();


        requestOptions.x0(defaultImageRes);


        requestOptions.y(defaultImageRes);
        f.f.a.d_2.B(activity)
                .q(imageUrl)
                .a(requestOptions)
                .j1(imageView);
    }

    @SuppressLint("CheckResult")
    public void loadImageForContext(Context context, String imageUrl, int defaultImageRes, ImageView imageView) {

        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(defaultImageRes);
            return;
        }


        f.f.a.t.a_2<f.f.a.t.h_2> requestOptions = new f.f.a.t.h_2();
        requestOptions.t();


        requestOptions.x0(defaultImageRes);

        requestOptions.y(defaultImageRes);
        f.f.a.d_2.D(context)
                .q(imageUrl)
                .a(requestOptions)
                .j1(imageView);
    }

    @SuppressLint("CheckResult")
    public void loadImageForFragment(Fragment fragment, String imageUrl, int defaultImageRes, ImageView imageView) {

        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(defaultImageRes);
            return;
        }

        f.f.a.t.a_2<f.f.a.t.h_2> requestOptions = new f.f.a.t.h_2();
        requestOptions.x0(defaultImageRes);


        requestOptions.y(defaultImageRes);
        f.f.a.d_2.F(fragment)
                .q(imageUrl)
                .a(requestOptions)
                .j1(imageView);
    }

    @SuppressLint("CheckResult")
    public void loadImageIfAttached(String imageUrl, int defaultImageRes, ImageView imageView) {

        // When the host is gone, the view is left untouched, and this check runs before the
        // empty-url fallback.
        if (ActivityUtils.isHostDestroyed(imageView)) {
            return;
        }

        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(defaultImageRes);
            return;
        }

        f.f.a.t.a_2<f.f.a.t.h_2> requestOptions = new f.f.a.t.h_2();
        requestOptions.t();


        requestOptions.x0(defaultImageRes);


        requestOptions.y(defaultImageRes);
        f.f.a.d_2.E(imageView)
                .q(imageUrl)
                .a(requestOptions)
                .j1(imageView);
    }

    public void loadFileInFragment(Fragment fragment, File imageFile, int defaultImageRes, ImageView imageView) {
        f.f.a.t.a_2<f.f.a.t.h_2> requestOptions=new f.f.a.t.h_2();

        requestOptions.x0(defaultImageRes);
        requestOptions.y(defaultImageRes);

        f.f.a.d_2.F(fragment)
                .f(imageFile)
                .a(requestOptions)
                .j1(imageView);
    }

    // 给targetImageView加载一个背景
    public void loadBackgroundImage(Context context, String imageUrl, final int defaultImageRes, final ImageView targetImageView) {

        // An empty url sets the view background, not its image content.
        if (!TextUtils.isEmpty(imageUrl)) {

            // The default resource is loaded as a separate request and chained through C1.
            final f.f.a.i_2<Drawable> errorRequestBuilder = f.f.a.d_2.D(context).o(defaultImageRes);

            f.f.a.d_2.D(context)
                    .q(imageUrl)
                    .C1(errorRequestBuilder)
                    .j1(targetImageView);
        } else {
            targetImageView.setBackgroundResource(defaultImageRes);
        }
    }

    @SuppressLint("CheckResult")
    public void loadBlurredImageWithPriority(Context context, String imageurl, int defaultImageRes, ImageView targetImageview, Priority priority) {

        if (!TextUtils.isEmpty(imageurl)) {
            f.f.a.t.a_2<f.f.a.t.h_2> requestOptions = new f.f.a.t.h_2();
            requestOptions.x0(defaultImageRes);


            requestOptions.y(defaultImageRes);




            requestOptions.z0(priority);

            f.f.a.d_2.D(context)
                    .q(imageurl)
                    .a(requestOptions)
                    .B1(0.1f)
                    .j1(targetImageview);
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
            f.f.a.t.a_2<f.f.a.t.h_2> requestOptions = new f.f.a.t.h_2();
            requestOptions.x0(defaultImageRes)
                    .y(defaultImageRes)
                    .h();

            f.f.a.d_2.E(imageView)
                    .q(imageurl)
                    .E1(f.f.a.p.m.e.c_2.n())
                    .a(requestOptions)
                    .j1(imageView);
        } else {
            imageView.setImageResource(defaultImageRes);
        }
    }

    @SuppressLint("CheckResult")
    public void loadImageWithPriority(Context context, String imageurl, int defaultImageRes, ImageView targetImageview, Priority priority) {

        if (!TextUtils.isEmpty(imageurl)) {


            f.f.a.i_2<Drawable> errorRequestBuilder = f.f.a.d_2.D(context)
                    .o(defaultImageRes);

            f.f.a.t.a_2<f.f.a.t.h_2> requestOptions = new f.f.a.t.h_2();
            requestOptions.z0(priority);

            f.f.a.d_2.D(context)
                    .q(imageurl)
                    .a(requestOptions)
                    .C1(errorRequestBuilder)
                    .j1(targetImageview);

        } else {
            // An empty url sets the background, while a non-empty url loads into the image.
            targetImageview.setBackgroundResource(defaultImageRes);
        }
    }

    @SuppressLint("CheckResult")
    public void loadImageWithDrawable(Context context, String imageurl, Drawable defaultImageDrawable, ImageView targetImageview) {

        if (!TextUtils.isEmpty(imageurl)) {
            f.f.a.t.a_2<f.f.a.t.h_2> requestOptions = new f.f.a.t.h_2();
            requestOptions.y0(defaultImageDrawable);

            requestOptions.z(defaultImageDrawable);
            requestOptions.z0(Priority.HIGH);

            f.f.a.d_2.D(context)
                    .q(imageurl)
                    .a(requestOptions)
                    .j1(targetImageview);
        } else {
            // An empty url shows defaultImageDrawable directly, without a request.
            targetImageview.setImageDrawable(defaultImageDrawable);
        }
    }

    @SuppressLint("CheckResult")
    public void loadImageNoCache(Context context, String imageurl, int defaultImageRes, ImageView targetImageview) {

        // There is no empty-url check here either.
        f.f.a.t.a_2<f.f.a.t.h_2> requestOptions = new f.f.a.t.h_2();
        requestOptions.x0(defaultImageRes);


        requestOptions.y(defaultImageRes);


        requestOptions.h();

        f.f.a.d_2.D(context)
                .u()
                .q(imageurl)
                .a(requestOptions)
                .j1(targetImageview);
    }

    public void loadImageDefault(Context context, String imageurl, int defaultImageRes, ImageView targetImageView) {
        loadImageForContext(context, imageurl, defaultImageRes, targetImageView);
    }

    public void loadBackgroundDrawable(Context context, String requestImage, final View targetView) {

        // No default image is set, and an empty requestImage is not checked. The bitmap is applied
        // as the view background, not its image.
        f.f.a.d_2.D(context).u().q(requestImage)
                .g1(new f.f.a.t.k.n_2<Bitmap>() {
                    @Override
                    public void j(Bitmap resource, f.f.a.t.l.f_2<? super Bitmap> transition) {
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        targetView.setBackground(drawable);
                    }
                });



    }

    public void loadImageOrHide(Context context, String imageurl, ImageView imageView) {
        if (!TextUtils.isEmpty(imageurl)) {
            imageView.setVisibility(View.VISIBLE);
            f.f.a.d_2.D(context)
                    .q(imageurl)
                    .B1(0.1f)
                    .j1(imageView);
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
        f.f.a.t.a_2<f.f.a.t.h_2> requestOptions = new f.f.a.t.h_2();

        requestOptions.x0(defaultImage);


        requestOptions.y(defaultImage);


        // The same size is used for both arguments, so the request is square.
        requestOptions.w0(size, size);
        requestOptions.h();

        f.f.a.d_2.D(context).q(image)
                .a(requestOptions).j1(imageView);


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
            f.f.a.p.d_2<Bitmap> bitmapTransform = new f.f.a.p.d_2<>(new RoundedCornersTransformation(cornerRadiusInDp, cornerRadiusInDp));
            f.f.a.t.a_2<f.f.a.t.h_2> requestOptions = new f.f.a.t.h_2();
            requestOptions.x0(defaultImageRes);


            requestOptions.y(defaultImageRes);




            requestOptions.h();


            requestOptions.K0(bitmapTransform);



            f.f.a.d_2.D(context)
                    .q(url)
                    .a(requestOptions)
                    .j1(imageView);
        } else {
            imageView.setImageResource(defaultImageRes);
        }
    }



}
