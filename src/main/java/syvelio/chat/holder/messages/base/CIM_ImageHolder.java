/*
 * Binds an image attachment row and sizes its ImageView before the picture loads. loadData fetches
 * the view from the subclass and makes sure the message has a width and height, read from the
 * local file or else 200 by 200. It then sets the view's layout size, and only after that runs the
 * attachment binding. When that binding finds the file present, attachmentOK loads the image by
 * its path. The display height is 20% of screen height for wide images and 35% for tall ones, and
 * the width follows the image's aspect ratio.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.exceptions.MageRuntimeException;

import chat.bean.wrapper.ImageMessage;
import app.core.log.Logger2;
import app.util.DeviceUtil;
import app.util.ImageUtils;
import app.util.StringUtils;

public abstract class CIM_ImageHolder<Template extends CIM_ChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends ImageMessage>
        extends CIM_AttachmentHolder<Template, FieldType, MsgHelper> {

    /**
     * 消息图片相关，计算后的显示高度
     */
    private float imageViewHeight;
    /**
     * 消息图片相关，计算后的显示宽度
     */
    private float imageViewWidth;
    /**
     * 消息图片相关，计算后的最大宽度
     */
    private float MAX_WIDTH = (float) (DeviceUtil.getScreenWidth((Context) getActivity()) * 0.4);
    /**
     * 消息图片相关，计算后的最小宽度
     */
    private float MIN_WIDTH = (float) (DeviceUtil.getScreenWidth((Context) getActivity()) * 0.2);
    /**
     * 消息图片相关，计算后的最大高度
     */
    private float MAX_HEIGHT = (float) (DeviceUtil.getScreenHeight((Context) getActivity()) * 0.35);
    /**
     * 消息图片相关，计算后的最小高度
     */
    private float MIN_HEIGHT = (float) (DeviceUtil.getScreenHeight((Context) getActivity()) * 0.2);
    /**
     * 消息图片相关，横图的显示高度
     */
    private float HORIZONTAL_HEIGHT = (float) (DeviceUtil.getScreenHeight((Context) getActivity()) * 0.2);
    /**
     * 消息图片相关，竖图的显示高度
     */
    private float VERTICAL_HEIGHT = (float) (DeviceUtil.getScreenHeight((Context) getActivity()) * 0.35);
    /**
     * 消息图片相关，图片是否重新定义过大小
     */
    private boolean hasResize = false;

    /**
     * Set in loadData from getImageView before the attachment binding, so attachmentOK sees it
     * during that bind.
     */
    private ImageView ivImageMessage;

    // ===========================================================
    //             构造函数
    // ===========================================================

    public CIM_ImageHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    // ===========================================================
    //          内部工具方法
    // ===========================================================

    private void initImageMessage(ImageView imageView) {

        // 如果消息的高度和宽度为0
        if (getMessage().getHeight() == 0 || getMessage().getWidth() == 0) {

            // 输出警告日志
            Logger2.warn("图片没有宽高，手动计算");

            // 初始化图片的尺寸
            initImageSize();
        }

        // 消息的宽高都不为0，就重计算ImageView的高度
        if (getMessage().getHeight() > 0 && getMessage().getWidth() > 0) {
            // hasResize tells showImage the layout is already set, so a completed download does
            // not size the view a second time.
            resizeImageView(imageView);
            hasResize = true;
        } else {
            Logger2.warn("图片没有宽高");
        }
    }

    /**
     * Reads the pixel size from the local file when a path exists, taking size[0] as width and
     * size[1] as height. If either is still 0, the 200 by 200 fallback is set without saving, so
     * the next bind tries the file again; real sizes are saved.
     */
    private void initImageSize() {

        // 如果消息附件路径不为空
        if (!StringUtils.isEmptyOrNull(getMessage().getAttPath2())) {

            // 获取文件长宽尺寸
            int[] size = ImageUtils.getImageSize(getMessage().getAttPath2());

            // 设置到message中
            getMessage().setWidth(size[0]);
            getMessage().setHeight(size[1]);
        }

        // 仍然没有宽高时使用默认尺寸，否则保存
        if (getMessage().getHeight() == 0 || getMessage().getWidth() == 0) {

            getMessage().setHeight(200);
            getMessage().setWidth(200);

        } else {
            getMessage().save();
        }
    }

    private void showImage() {

        // Sizes here only when loadData could not.
        if (!hasResize) {
            resizeImageView(ivImageMessage);
        }

        loadImage(getMessage().getAttPath2());

    }

    public abstract ImageView getImageView();

    public abstract void loadImage(String attPath);

    // ===========================================================
    //                 父类方法
    // ===========================================================

    /**
     * 当附件下载完成，就会调用这个接口
     */
    @Override
    public void attachmentOK() {

        // 如果ImageView为空，就不再执行
        if (ivImageMessage == null) {
            return;
        }

        // 显示图片
        showImage();

    }

    @Override
    public void loadData() {

        // 定义ImageView
        ivImageMessage = getImageView();

        // A null view is a programming error in the subclass, so binding throws instead of
        // skipping the row.
        if (ivImageMessage == null) {
            throw new MageRuntimeException("getImageView需要返回一个不为空的ImageView");
        }

        // 将重设的标记复位
        hasResize = false;

        // 初始化图片的Message
        initImageMessage(ivImageMessage);

        // The attachment binding runs last, after sizing, because with status 4 it calls
        // attachmentOK and loads the image straight away.
        super.loadData();

    }

    // 按照配置对imageview进行设置
    public void resizeImageView(ImageView imageView) {

        // 获取图片的长宽
        int width = getMessage().getWidth();
        int height = getMessage().getHeight();

        // 如果图片保存的宽高有误，就尝试重新计算
        if (height == 0 || width == 0) {
            // A zero dimension is recomputed, so the height used as a divisor below is not 0.
            initImageSize();
        }

        // Compares the image's proportions with a box of 40% screen width by 35% screen height. On
        // a 1080x1920 screen the box is 432x672. A 1000x500 image gives 2.31 > 0.74, so the height
        // is 384 and the width 384*1000/500 = 768. A 500x1000 image gives 1.16 < 1.49, so the
        // height is 672 and the width 336.
        if (getMessage().getWidth() / MAX_WIDTH > getMessage().getHeight() / MAX_HEIGHT) {
            imageViewHeight = HORIZONTAL_HEIGHT;
            imageViewWidth = HORIZONTAL_HEIGHT * getMessage().getWidth() / getMessage().getHeight();
        } else {
            imageViewHeight = VERTICAL_HEIGHT;
            imageViewWidth = VERTICAL_HEIGHT * getMessage().getWidth() / getMessage().getHeight();
        }

        // Writes into the view's own params object, and the int casts drop any fraction.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        params.width = (int) (imageViewWidth);
        params.height = (int) imageViewHeight;
    }

    /**
     * All five status callbacks are empty; image rows react only to the downloaded state, through
     * attachmentOK.
     */
    @Override
    public void onAtchDownLoading() {
    }

    @Override
    public void onAtchDownloadFailed() {
    }

    @Override
    public void onAtchDownloadSuccess() {
    }

    @Override
    public void onAtchStartDownload() {
    }

    @Override
    public void onAtchStatusUnknow() {
    }

}
