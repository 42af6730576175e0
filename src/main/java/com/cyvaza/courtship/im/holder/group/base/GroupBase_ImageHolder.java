/*
 * Base for image-message rows: it sizes the ImageView from the image's pixel dimensions and
 * screen-relative limits, then has the subclass load the local file. loadData sizes the view
 * before the superclass chain runs the download dispatch. Both attachmentOK and loadData call
 * showImage, which resizes only if the early sizing did not happen. Missing dimensions are filled
 * from the local file or a 200 by 200 default.
 */
package com.cyvaza.courtship.im.holder.group.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.ImageMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.log.Logger;
import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.util.BitmapUtils;
import syvelio.mage.utils.DisplayUtils;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;

/**
 * 图片消息Holder基类。
 */

public abstract class GroupBase_ImageHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends ImageMessage>
        extends GroupBase_AttachmentHolder<Template, FieldType, MsgHelper> {

    // 图片最大尺寸
    private float MAX_WIDTH = (float) (DisplayUtils.getScreenWidth(getActivity()) * 0.4);
    private float MIN_WIDTH = (float) (DisplayUtils.getScreenWidth(getActivity()) * 0.2);
    private float MAX_HEIGHT = (float) (DisplayUtils.getScreenHeight(getActivity()) * 0.35);
    private float MIN_HEIGHT = (float) (DisplayUtils.getScreenHeight(getActivity()) * 0.2);
    /**
     * HORIZONTAL_HEIGHT and VERTICAL_HEIGHT are the two heights resizeImageView chooses between.
     * All six limits are fixed from the screen size when the holder is created.
     */
    private float HORIZONTAL_HEIGHT = (float) (DisplayUtils.getScreenHeight(getActivity()) * 0.2);
    private float VERTICAL_HEIGHT = (float) (DisplayUtils.getScreenHeight(getActivity()) * 0.35);

    private ImageView ivImageMessage;

    private float imageViewHeight;
    private float imageViewWidth;
    /**
     * Set once initImageMessage has sized the view, so showImage does not size it a second time.
     */
    private boolean hasResize = false;

    public GroupBase_ImageHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {

        // 初始化图片控件
        ivImageMessage = getImageView();
        if (ivImageMessage == null) {
            throw new MageRuntimeException("getImageView需要返回一个不为空的ImageView");
        }

        // 初始化图片
        hasResize = false;
        // hasResize is cleared on each load, so sizing done for earlier data is not taken as valid
        // for this data. Sizing happens before super.loadData, so the view has its dimensions
        // before any download hook or attachmentOK runs.
        initImageMessage(ivImageMessage);

        // 执行父类的方法，处理附件下载状态
        super.loadData();

        if (this.ivImageMessage == null) {
            return;
        }

        // 显示图片
        showImage();
    }

    @Override
    public void attachmentOK() {

        if (this.ivImageMessage == null) {
            return;
        }

        // 显示图片
        showImage();
    }

    /**
     * 加载图片
     */
    private void showImage() {
        if (!hasResize) {
            resizeImageView(ivImageMessage);
        }
        loadImage(getMessage().getLocalPath());
    }

    /**
     * 初始化图片信息图
     */
    private void initImageMessage(ImageView ivImageMessage) {
        // 如果当前图片没有宽高就计算图片的宽高
        if (getMessage().getHeight() == 0 || getMessage().getWidth() == 0) {
            Logger.warn("图片没有宽高，手动计算");
            initImageSize();
        }

        // 再判断图片是否有宽高，所以此处有两层判断
        if (getMessage().getHeight() > 0 && getMessage().getWidth() > 0) {
            resizeImageView(ivImageMessage);
            hasResize = true;
        } else {
            Logger.warn("图片没有宽高");
        }

    }

    /**
     * 调整图片容器的宽高
     */
    public void resizeImageView(ImageView ivImageMessage) {
        // 根据图片的宽高比例计算
        // 如果当前图片没有宽高就计算图片的宽高
        if (getMessage().getHeight() == 0 || getMessage().getWidth() == 0) {
            initImageSize();
        }
        // 根据图片的宽高比选择显示高度，宽度按比例计算
        if (getMessage().getWidth() / MAX_WIDTH > getMessage().getHeight() / MAX_HEIGHT) {
            // A wide image gets the short height. On a 1080 by 1920 screen, MAX_WIDTH is 432 and
            // MAX_HEIGHT is 672, so an 800 by 400 image scores 1.85 against 0.60 and gets height
            // 384 with width 800 * 384 / 400 = 768.
            imageViewHeight = HORIZONTAL_HEIGHT;
            imageViewWidth = getMessage().getWidth() * imageViewHeight / getMessage().getHeight();
        } else {
            // A tall image such as 400 by 800 (0.93 against 1.19) gets height 672 and width 336.
            // In both branches the width follows the aspect ratio, and no width limit is applied.
            imageViewHeight = VERTICAL_HEIGHT;
            imageViewWidth = getMessage().getWidth() * imageViewHeight / getMessage().getHeight();
        }
        ViewGroup.LayoutParams layoutParams = ivImageMessage.getLayoutParams();
        // The float sizes are truncated to whole pixels when written into the view's existing
        // LayoutParams.
        layoutParams.width = (int) imageViewWidth;
        layoutParams.height = (int) imageViewHeight;
    }

    /**
     * 初始化图片的宽高为实际宽高
     */
    private void initImageSize() {

        // 第一步：取本地图片数据获取尺寸
        // 图片是否在本地存在
        if (!StringUtils.isEmpty(getMessage().getLocalPath())) {
            // Reading the size from the file covers messages that arrived without dimensions; a
            // result that still contains a zero falls through to the default below.
            int[] size = BitmapUtils.getImageSize(getMessage().getLocalPath());
            getMessage().setWidth(size[0]);
            getMessage().setHeight(size[1]);
        }

        // 第二步：仍然没有尺寸时取默认值
        if (getMessage().getHeight() == 0 || getMessage().getWidth() == 0) {
            // After this step neither dimension is zero, so the divisions by height in
            // resizeImageView never divide by zero.
            getMessage().setHeight(200);
            getMessage().setWidth(200);
        }
    }

    /**
     * 获取图片ImageView
     */
    public abstract ImageView getImageView();

    /**
     * 加载图片
     */
    public abstract void loadImage(String imagePath);


    /**
     * The download hooks are empty here; a file that is present is handled through attachmentOK
     * instead.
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
