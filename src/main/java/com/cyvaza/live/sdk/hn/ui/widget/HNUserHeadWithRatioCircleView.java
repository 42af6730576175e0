/*
 * Shows a circular avatar with a frame image sized around it. The constructor inflates the layout
 * and then reads XML attributes for the avatar size, the frame padding, the frame mode and the
 * ratio. It applies them through applyBorderRatio, which sets the avatar's layout size and derives
 * the frame's size by one of three modes. The avatar and frame images can then be set from a
 * resource, drawable, bitmap or URL, and clearHeadBorder blanks the frame. applyBorderRatio can be
 * called again at runtime and reuses the stored avatar and padding sizes.
 */
package com.cyvaza.live.sdk.hn.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.DensityUtils;
import syvelio.mage.utils.ViewUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.hn.ui.R;

/**
 *
 * 圆形头像，头像框的大小可按与头像大小的比例设置
 *
 */
public class HNUserHeadWithRatioCircleView extends FrameLayout {


    /**
     * 边框模式: 边框大小 == 头像大小 + 2 * 边框宽高
     */
    public static final int BORDER_MODE_PADDING = 0;

    /**
     * 边框模式: 边框大小 == 头像大小 / 比例
     */
    public static final int BORDER_MODE_DIVIDE = 1;


    /**
     * 边框模式: 边框大小 == 头像大小 * 比例
     */
    public static final int BORDER_MODE_MULTIPLY = 2;


    /**
     * 用户的头像
     */
    private CircleImageView headIcon;


    /**
     * 头像的边框
     */
    private ImageView headBorder;


    /**
     * 用户头像的宽
     */
    private int headWidth = DensityUtils.dp2px(getContext(), 50.0f);
    /**
     * 用户头像的高
     */
    private int headHeight = DensityUtils.dp2px(getContext(), 50.0f);



    /*****************仅在边框模式为BORDER_MODE_PADDING启用*********************/

    /**
     * 用户头像边框的宽度
     */
    private int borderWidth = DensityUtils.dp2px(getContext(), 2.0f);

    /**
     * 用户头像边框的高度
     */
    private int borderHeight = DensityUtils.dp2px(getContext(), 2.0f);


    /*****************仅在边框模式为BORDER_MODE_DIVIDE或者BORDER_MODE_MULTIPLY启用*********************/


    private int borderRatioType = 0;

    /**
     * 头像框/头像 的比例
     */
    private float headIconRatio = 1.0f;


    public HNUserHeadWithRatioCircleView(@NonNull Context context) {
        // Passes null attributes, so no XML values are read and the field defaults are used: 50dp
        // avatar, 2dp padding, padding mode and ratio 1.0.
        this(context, null);
    }

    public HNUserHeadWithRatioCircleView(@NonNull Context context, AttributeSet attrs) {
        // initView must run before parseAttributes, because the sizing and image setters called
        // while parsing use headIcon and headBorder, and setUserHeadIcon(int) does not check them
        // for null.
        super(context, attrs);

        /**
         * 初始化View容器
         */
        initView(context);

        /**
         * 解析属性
         */
        parseAttributes(context, attrs);

    }

    /**
     * 初始化View容器
     *
     * @param context
     */
    private void initView(Context context) {

        // Inflated with attachToRoot set to true, so the returned view is this FrameLayout and the
        // layout's children are added under it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.hn_live_user_head_with_circle_view_layout, this, true);

        // The casts in applyBorderRatio require both of these views to have ConstraintLayout
        // parents in the inflated layout.
        headIcon = rootView.findViewById(R.id.hn_live_user_head_icon);

        headBorder = rootView.findViewById(R.id.hn_live_user_head_border);

    }

    /**
     * 解析自定义view参数
     *
     * @param context
     * @param attrs
     */
    private void parseAttributes(@NonNull Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HNUserHeadWithRatioCircleView);

        if (typedArray != null) {


            // Each read falls back to the current field value, so an attribute missing from XML
            // keeps the dp default set when the fields were initialized.
            headWidth = typedArray.getDimensionPixelSize(R.styleable.HNUserHeadWithRatioCircleView_head_width,headWidth);

            headHeight =  typedArray.getDimensionPixelSize(R.styleable.HNUserHeadWithRatioCircleView_head_height,headHeight);

            borderWidth = typedArray.getDimensionPixelSize(R.styleable.HNUserHeadWithRatioCircleView_ratio_head_border_width,borderWidth);

            borderHeight = typedArray.getDimensionPixelSize(R.styleable.HNUserHeadWithRatioCircleView_ratio_head_border_height,borderHeight);

            // Any integer is accepted here, and values other than the three mode constants get
            // padding sizing in applyBorderRatio.
            borderRatioType = typedArray.getInt(R.styleable.HNUserHeadWithRatioCircleView_head_border_ratio_type,BORDER_MODE_PADDING);

            // The ratio defaults to 1.0, and with that value DIVIDE and MULTIPLY both make the
            // frame exactly the avatar size.
            headIconRatio = typedArray.getFloat(R.styleable.HNUserHeadWithRatioCircleView_head_icon_ratio,1.0f);

            // Sizing runs only after every dimension has been read, because applyBorderRatio takes
            // headWidth, headHeight, borderWidth and borderHeight from the fields.
            applyBorderRatio(borderRatioType,headIconRatio);

            // Images are set after sizing, and the default avatar and frame drawables are used
            // when the XML gives none.
            applyIconAttributes(context,attrs);

        }


    }


    private void applyIconAttributes(@NonNull Context context, AttributeSet attrs){

        // Reads the same styleable a second time for the two image attributes. The fallback
        // resources mean the setters get a real id and are not skipped as 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HNUserHeadWithRatioCircleView);

        setUserHeadIcon(typedArray.getResourceId(R.styleable.HNUserHeadWithRatioCircleView_user_head_icon,R.drawable.live_ui_base_icon_default_avatar));

        setUserHeadIconBorder(typedArray.getResourceId(R.styleable.HNUserHeadWithRatioCircleView_user_border_icon,R.drawable.hn_live_user_head_frame_default_bg));
    }


    /**
     * 根据参数调整边框模式与尺寸
     *
     * @param borderRatioType 边框类型
     * @param ratio           比率
     */
    public void applyBorderRatio(int borderRatioType, float ratio) {


        // The mode and ratio are stored, but the sizes below use the parameters directly. A later
        // call must pass both values again to change either of them.
        this.borderRatioType = borderRatioType;

        this.headIconRatio = ratio;

        if(headIcon != null) {
            // A parent other than ConstraintLayout would make this cast throw ClassCastException.
            ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) headIcon.getLayoutParams();
            iconLayoutParams.width = headWidth;
            iconLayoutParams.height = headHeight;
            headIcon.setLayoutParams(iconLayoutParams);
        }

        if (headBorder != null) {

            ConstraintLayout.LayoutParams borderLayoutParams = (ConstraintLayout.LayoutParams) headBorder.getLayoutParams();
            // Example for the padding mode: a 150px avatar with a 6px border width gives a frame
            // 150 + 2*6 = 162px wide.
            if(borderRatioType == BORDER_MODE_PADDING){
                borderLayoutParams.width = headWidth + 2 * borderWidth;
                borderLayoutParams.height = headHeight + 2 * borderHeight;
            }else if (borderRatioType == BORDER_MODE_DIVIDE) {
                //边框模式为 DIVIDE 时，边框大小 == 头像大小 / 比例
                borderLayoutParams.width = (int) (headWidth / ratio);
                // Example: a 150px avatar with ratio 0.8 gives (int)(150 / 0.8) = 187px. A ratio
                // of 0 divides to float infinity, and the int cast turns that into
                // Integer.MAX_VALUE.
                borderLayoutParams.height = (int) (headHeight  / ratio);
            }else if (borderRatioType == BORDER_MODE_MULTIPLY) {
                //边框模式为 MULTIPLY 时，边框大小 == 头像大小 * 比例
                borderLayoutParams.width = (int) (headWidth * ratio);
                // Example: a 150px avatar with ratio 1.2 gives (int)(150 * 1.2) = 180px. The cast
                // truncates any fraction.
                borderLayoutParams.height = (int) (headHeight  * ratio);
            } else {
                // Unknown mode values get the same sizing as BORDER_MODE_PADDING.
                borderLayoutParams.width = headWidth + 2 * borderWidth;
                borderLayoutParams.height = headHeight + 2 * borderHeight;
            }
            // Setting the params back requests a new layout pass with the changed width and
            // height.
            headBorder.setLayoutParams(borderLayoutParams);
        }


    }



    /**
     * 设置用户头像
     *
     * @param resId
     */
    public void setUserHeadIcon(@DrawableRes int resId) {

        // A resource id of 0 is ignored, and the current image stays in place.
        if (resId != 0) {
            headIcon.setImageResource(resId);
        }

    }

    /**
     * 设置用户头像
     *
     * @param drawable
     */
    public void setUserHeadIcon(Drawable drawable) {

        // A null drawable leaves the current avatar unchanged.
        if (drawable != null) {
            headIcon.setImageDrawable(drawable);
        }

    }

    /**
     * 设置用户头像
     *
     * @param bitmap
     */
    public void setUserHeadIcon(Bitmap bitmap) {

        // A null bitmap leaves the current avatar unchanged.
        if (bitmap != null) {
            headIcon.setImageBitmap(bitmap);
        }

    }

    /**
     * 设置用户头像
     *
     * @param url
     */
    public void setUserHeadIcon(String url) {

        // Returns early when the hosting activity is already destroyed, since Glide cannot start a
        // request for a view in that state.
        if (headIcon == null || ViewUtils.isActivityDestroyed(headIcon)) {
            return;
        }

        // Null or empty URLs are not filtered here, unlike in the border loader. They go straight
        // to Glide, with the default avatar set as the placeholder.
        Glide.with(headIcon)
                .load(url)
                .placeholder(R.drawable.live_ui_base_icon_default_avatar)
                .into(headIcon);
    }


    /**
     * 设置用户头像边框
     *
     * @param resId
     */
    public void setUserHeadIconBorder(@DrawableRes int resId) {

        // A resource id of 0 is ignored and the current frame stays. Call clearHeadBorder to blank
        // the frame.
        if (resId != 0) {
            headBorder.setImageResource(resId);
        }
    }


    /**
     * 设置用户头像边框
     *
     * @param drawable
     */
    public void setUserHeadIconBorder(Drawable drawable) {

        if (drawable != null) {
            headBorder.setImageDrawable(drawable);
        }

    }


    /**
     * 设置用户头像边框
     *
     * @param bitmap
     */
    public void setUserHeadIconBorder(Bitmap bitmap) {

        if (bitmap != null) {
            headBorder.setImageBitmap(bitmap);
        }

    }

    /**
     * 设置用户头像边框
     *
     * @param url
     */
    public void setUserHeadIconBorder(String url) {

        // Empty URLs return early and leave the current frame in place. No placeholder is set for
        // frame loads.
        if (headBorder == null || TextUtils.isEmpty(url) || ViewUtils.isActivityDestroyed(headBorder)) {
            return;
        }
        Glide.with(headBorder)
                .load(url)
                .into(headBorder);

    }



    /**
     * 清空头像边框
     */
    public void clearHeadBorder() {

        if (headBorder != null) {
            // Sets a transparent color instead of hiding the view, so the frame keeps its laid-out
            // size but draws nothing.
            headBorder.setImageResource(android.R.color.transparent);
        }
    }

}
