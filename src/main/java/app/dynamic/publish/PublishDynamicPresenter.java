/*
 * Publishes a dynamic post from the publish activity. publish() reads the activity's publish data
 * and shows loading. With no media it submits at once; otherwise it first shrinks any media whose
 * width or height is over 400, working on a background thread. Images go through
 * compressSelectedMedia and a video through compressSingleMedia. Both return to the main thread
 * when done and call submitDynamic, which passes the content and selectedMedia to
 * PublishMomentPresenter; that presenter reports to the ReplyCallback given to the constructor.
 * Error paths close the loading dialog through dismissLoading, and compressMediaFile runs a
 * compression pass before handing the bean to compressSingleMedia.
 */
package app.dynamic.publish;

import com.cyvaza.live.flowers.dynamic.activity.publish.PublishDynamicActivity;
import com.cyvaza.live.flowers.dynamic.bean.DynamicFSMediaBean;

import app.core.log.Logger2;
import app.dynamic.callback.ReplyCallback;
import app.dynamic2.PublishMomentPresenter;
import app.imagecache.DiskCacheUtils;
import app.util.ActivityUtils;
import media.compress.CompressBuilder;
import media.compress.CompressListener;
import app.gallery.image.ImageCompressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 发布动态-Presenter
 */
public class PublishDynamicPresenter {

    /**
     * Supplies the publish data and hosts the loading dialog; dismissLoading only touches it while
     * it is non-null and not destroyed.
     */
    private PublishDynamicActivity activity;
    /**
     * Sends the actual publish request and reports the outcome through the constructor's
     * ReplyCallback.
     */
    private PublishMomentPresenter behaviorHelper;
    /**
     * Set by publish() to the selected media when the media count is above zero; otherwise
     * publish() sets it to null.
     */
    private List<DynamicFSMediaBean> selectedMedia;

    /**
     * The helper is built once here, so every publish() on this presenter reports to the same
     * ReplyCallback.
     */
    public PublishDynamicPresenter(PublishDynamicActivity activity, ReplyCallback behavior) {
        this.activity = activity;
        behaviorHelper = new PublishMomentPresenter(behavior);
    }

    /**
     * 遍历所有的图片，对宽或高超过400的进行压缩，全部完成后提交动态
     */
    private void compressSelectedMedia(ArrayList<DynamicFSMediaBean> toFlatten) {

        // 没有需要处理的图片时，只关闭加载框
        if (toFlatten.size() == 0) {
            // publish() has already shown the loading dialog, so an empty list ends the flow here
            // without calling submitDynamic.
            dismissLoading();
            return;
        }

        // observeOn(io) placed before map moves the per-image work off the main thread. Images are
        // handled one at a time in list order and each bean is changed in place. onNext ignores
        // the emitted value because only completion matters.
        Observable.from(toFlatten)
                .observeOn(Schedulers.io())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        dismissLoading();

                        throwable.printStackTrace();

                    }
                })
                .map(new Func1<DynamicFSMediaBean, DynamicFSMediaBean>() {
                    @Override
                    public DynamicFSMediaBean call(DynamicFSMediaBean photo) {

                        try {
                            Logger2.log("LLL", "-----返回结果检查------");

                            File imgFile = new File(photo.getPath());

                            int[] bounds = DiskCacheUtils.getImageBounds(photo.getPath());
                            // 原图的宽
                            int imgWidth = bounds[0];
                            // 原图的高
                            int imgHeight = bounds[1];
                            Logger2.log("LLL", "--->width = " + imgWidth + " , height = " + imgHeight);
                            Logger2.log("LLL", "--->fileSize = " + imgFile.length());

                            // 判断尺寸是否符合标准：宽和高都不超过400
                            if (imgWidth > 400 || imgHeight > 400) {
                                // Compression runs when either side is over 400: 1080x720 and
                                // 401x10 are compressed, while 400x400 and 300x200 keep the
                                // original file.
                                Logger2.log("LLL", "--->判定：需要压缩");

                                // 设置压缩工具
                                // 原图文件、目标文件路径，都指定好后，开始压缩
                                ImageCompressor compressor = new ImageCompressor(imgFile, DiskCacheUtils.createImageFile(activity));
                                // 压缩图片
                                File compressedFile = compressor.compress();
                                // The compressed copy is written to a new file from
                                // createImageFile and the original is left in place; the bean is
                                // pointed at the copy only after the copy's bounds are read.
                                Logger2.log("LLL", "--->压缩后路径 ：" + compressedFile.getAbsolutePath());

                                // 根据新路径读取新图的宽高尺寸
                                int[] newBounds = DiskCacheUtils.getImageBounds(compressedFile.getAbsolutePath());
                                // The size is read back from the compressed file, so the bean
                                // records what the compressor actually produced.
                                int newImgWidth = newBounds[0];
                                int newImgHeight = newBounds[1];
                                // 设置新的宽高
                                photo.setWidth(newImgWidth);
                                photo.setHeight(newImgHeight);

                                // 输出压缩后的尺寸
                                Logger2.log("LLL", "--->压缩后 : width = " + newImgWidth + " , height = " + newImgHeight);
                                Logger2.log("LLL", "--->压缩后 : fileSize = " + compressedFile.length());

                                // 设置新图路径为附件路径
                                photo.setPath(compressedFile.getAbsolutePath());
                            } else {
                                Logger2.log("LLL", "--->判定：合法");
                            }

                        } catch (IOException e) {

                            // An IOException only closes the dialog. The bean is returned with its
                            // original path, so the stream still completes and submitDynamic still
                            // runs.
                            dismissLoading();

                        }

                        return photo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {

                        // This sits after observeOn(mainThread), so submitDynamic reads the
                        // activity on the main thread, and it runs only after every image has
                        // passed through map.
                        submitDynamic();

                    }
                })
                .subscribe(new Subscriber<DynamicFSMediaBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Reached when a runtime error is thrown inside map; the chain then stops
                        // and nothing is submitted.
                        dismissLoading();

                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(DynamicFSMediaBean photo) {

                    }
                });


    }

    /**
     * 视频返回后，立即进行宽高判断，超过400的话就进行压缩，完成后提交动态
     */
    private void compressSingleMedia(DynamicFSMediaBean result) {
        // Here subscribeOn(io) moves the whole chain, including the single emission, onto a
        // background thread. Otherwise it matches the image path, except that the source file and
        // its size come from label and the compressed path is written to description.
        Observable.just(result)
                .subscribeOn(Schedulers.io())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        dismissLoading();

                        throwable.printStackTrace();
                    }
                })
                .map(new Func1<DynamicFSMediaBean, DynamicFSMediaBean>() {
                    @Override
                    public DynamicFSMediaBean call(DynamicFSMediaBean vdo) {

                        try {
                            Logger2.log("LLL", "-----返回结果检查------");

                            File imgFile = new File(vdo.label);

                            int[] bounds = DiskCacheUtils.getImageBounds(vdo.label);
                            // 原图的宽
                            int imgWidth = bounds[0];
                            // 原图的高
                            int imgHeight = bounds[1];
                            Logger2.log("LLL", "--->width = " + imgWidth + " , height = " + imgHeight);
                            Logger2.log("LLL", "--->fileSize = " + imgFile.length());

                            // 判断尺寸是否符合标准：宽和高都不超过400
                            if (imgWidth > 400 || imgHeight > 400) {
                                Logger2.log("LLL", "--->判定：需要压缩");

                                // 设置压缩工具
                                // 原图文件、目标文件路径，都指定好后，开始压缩
                                ImageCompressor compressor = new ImageCompressor(imgFile, DiskCacheUtils.createImageFile(activity));
                                // 压缩图片
                                File compressedFile = compressor.compress();
                                Logger2.log("LLL", "--->压缩后路径 ：" + compressedFile.getAbsolutePath());

                                // 根据新路径读取新图的宽高尺寸
                                int[] newBounds = DiskCacheUtils.getImageBounds(compressedFile.getAbsolutePath());
                                int newImgWidth = newBounds[0];
                                int newImgHeight = newBounds[1];
                                // 设置新的宽高
                                vdo.setWidth(newImgWidth);
                                vdo.setHeight(newImgHeight);

                                // 输出压缩后的尺寸
                                Logger2.log("LLL", "--->压缩后 : width = " + newImgWidth + " , height = " + newImgHeight);
                                Logger2.log("LLL", "--->压缩后 : fileSize = " + compressedFile.length());

                                // 设置新图路径为附件路径
                                vdo.description = compressedFile.getAbsolutePath();
                            } else {
                                Logger2.log("LLL", "--->判定：合法");
                            }

                        } catch (IOException e) {

                            // As with images, an IOException closes the dialog but the bean is
                            // still emitted, so completion still leads to submitDynamic.
                            dismissLoading();

                            e.printStackTrace();

                        }

                        return vdo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {

                        // Runs on the main thread after the single item has passed through map; a
                        // runtime error in map skips this and goes to onError.
                        submitDynamic();

                    }
                })
                .subscribe(new Subscriber<DynamicFSMediaBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        dismissLoading();

                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(DynamicFSMediaBean photo) {

                    }
                });


    }

    /**
     * 压缩单个媒体文件，完成后再检查其尺寸
     */
    private void compressMediaFile(DynamicFSMediaBean mediaFile) {

        // Runs on io and hands the file at getPath() to CompressBuilder. The bean then goes to
        // compressSingleMedia on the main thread, and that method starts its own io chain to check
        // bounds and submit.
        Observable.just(mediaFile)
                .subscribeOn(Schedulers.io())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        dismissLoading();

                        throwable.printStackTrace();

                    }
                })
                .map(new Func1<DynamicFSMediaBean, DynamicFSMediaBean>() {

                    @Override
                    public DynamicFSMediaBean call(final DynamicFSMediaBean media) {

                        // When the activity is gone, no compression is started, because
                        // CompressBuilder is built from it, and the bean is passed on unchanged.
                        if (ActivityUtils.isDestroyed(activity) || activity == null) {
                            return media;
                        }

                        CompressBuilder.with(activity)
                                .load(new File(media.getPath()))
                                .setCompressListener(new CompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File compressFile) {

                                        // Replaces the bean's path with the output file. map
                                        // returns as soon as launch() returns and does not wait on
                                        // this listener itself.
                                        media.setPath(compressFile.getAbsolutePath());

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A compression error only closes the dialog; the bean
                                        // still continues to compressSingleMedia.
                                        dismissLoading();
                                    }
                                }).launch();

                        return media;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DynamicFSMediaBean>() {
                    @Override
                    public void call(DynamicFSMediaBean mediaBean) {

                        compressSingleMedia(mediaBean);

                    }
                });
    }

    /**
     * Every error path and the empty-image case go through this check, so the dialog is only
     * touched while the activity exists.
     */
    private void dismissLoading() {
        if (!ActivityUtils.isDestroyed(activity)
                && activity != null) {
            activity.dismissLoading();
        }
    }

    /**
     * 提交动态
     */
    private void submitDynamic() {
        // Expects a non-null activity and publish data, which publish() checks before reaching
        // here; selectedMedia is null when no media was chosen.
        String content = activity.getPublishData().getContent();
        behaviorHelper.publishMoment(activity, content, selectedMedia);
    }

    /**
     * Does nothing unless the activity exists, is not destroyed and has publish data. Each branch
     * shows loading first. No media data, or a count of 0, submits at once. A count above 0 with a
     * video compresses only the video and never walks the image list.
     */
    public void publish() {

        if (activity != null
                && !ActivityUtils.isDestroyed(activity)
                && activity.getPublishData() != null) {

            // Reset on every call so media from an earlier publish is not sent again when this one
            // has none.
            selectedMedia = null;

            if (activity.getPublishData().getMediaData() != null) {

                if (activity.getPublishData().getMediaData().getMediaCount() > 0) {

                    selectedMedia = activity.getPublishData().getMediaData().getSelectedMedia();


                    activity.showLoading();

                    // 如果用户添加了视频，则先检查视频再说
                    if (activity.getPublishData().getMediaData().getVideo() != null) {

                        compressSingleMedia(activity.getPublishData().getMediaData().getVideo());

                    }
                    // 否则遍历图片，处理完成后提交
                    else {

                        compressSelectedMedia(activity.getPublishData().getMediaData().getMediaList());

                    }

                } else {
                    // 没有图片就直接发
                    activity.showLoading();

                    submitDynamic();
                }

            } else {
                // 没有图片就直接发
                activity.showLoading();

                submitDynamic();
            }

        }

    }

}
