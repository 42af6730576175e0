package app.imagecache.upload;

/**
 * 图片选择与上传的回调
 **/
public interface UploadCallback {

    /**
     * 当用户裁切完毕图片之后的回调方法
     *
     * @param path 裁切结果图片保存的路径
     */
    void onCropped(String path);

    /**
     * 当用户对图片进行选取后的回调方法
     *
     * @param path 选取图片的路径
     */
    void onPicked(String path);

    /**
     * 用户取消图片编辑后的回调方法
     */
    void onCancel();

    /**
     * 当图片上传完毕之后的回调方法
     *
     * @param url 上传完毕后服务端返回的图片标识
     */
    void onUploaded(String url);

    /**
     * 当发生错误的时候，回调的方法
     *
     * @param errorMsg 错误信息
     */
    void onError(String errorMsg);

}
