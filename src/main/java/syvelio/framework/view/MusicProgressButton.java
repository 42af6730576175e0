package syvelio.framework.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.cyvaza.courtship.R;

/**
 * Circular image drawn through a BitmapShader, with a progress ring around it. The scale type is
 * fixed to CENTER_CROP and adjustViewBounds cannot be turned on.
 */
public class MusicProgressButton extends AppCompatImageView
{

    private static final int DEFAULT_DURATION = 800;
    private static final int DEFAULT_OFFSET = 0;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
    private static final int DEFAULT_PROGRESS_COLOR = Color.BLUE;
    private static final int DEFAULT_PADDING = 0;

    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private static final int DEFAULT_STEP = 2;

    private static final boolean DEFAULT_OVERLAY = false;
    private static final boolean DEFAULT_REVERSE = false;

    /**
     * Bitmap 绘制相关
     */
    private final RectF imageRect = new RectF();
    private final RectF progressRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 默认显示的大小
    private static float DEFAULT_RADIUS_RATIO = 0.805F;

    private Bitmap bitmap;
    private BitmapShader shader;
    private int imageWidth;
    private int imageHeight;

    public float rotation = 0f;
    private float radius;
    private float arcRadius;

    private ColorFilter colorFilter;

    private boolean initialized;
    private boolean pendingSetup;
    private boolean disableCircularTransformation;
    private boolean progressAnimation = true;
    private boolean borderOverlay = DEFAULT_OVERLAY;
    private boolean progressReversed = DEFAULT_REVERSE;

    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = DEFAULT_OFFSET;
    private int fillColor = Color.TRANSPARENT;
    private int progressColor = DEFAULT_PROGRESS_COLOR;

    private float progressValue = 0f;
    private float radiusRatio = DEFAULT_RADIUS_RATIO;

    private int duration = DEFAULT_DURATION;

    private ValueAnimator animator;

    public MusicProgressButton(Context context)
    {
        super(context);
        initialize();
    }

    public MusicProgressButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MusicProgressButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Attributes are read before initialize() so the animator gets the duration from XML.
        // Nothing here changes the duration afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MusicProgressButton, defStyle, 0);

        borderWidth = a.getDimensionPixelSize(R.styleable.MusicProgressButton_border_width, DEFAULT_OFFSET);
        borderColor = a.getColor(R.styleable.MusicProgressButton_border_color, DEFAULT_BORDER_COLOR);
        borderOverlay = a.getBoolean(R.styleable.MusicProgressButton_border_overlay, DEFAULT_OVERLAY);
        progressReversed = a.getBoolean(R.styleable.MusicProgressButton_progress_reverse, DEFAULT_REVERSE);
        fillColor = a.getColor(R.styleable.MusicProgressButton_fill_color, Color.TRANSPARENT);
        radiusRatio = a.getFloat(R.styleable.MusicProgressButton_radius_ratio, DEFAULT_RADIUS_RATIO);
        progressColor = a.getColor(R.styleable.MusicProgressButton_progress_color, DEFAULT_PROGRESS_COLOR);
        rotation = a.getFloat(R.styleable.MusicProgressButton_rotation, 0f);
        duration = a.getInteger(R.styleable.MusicProgressButton_duration, DEFAULT_DURATION);

        a.recycle();

        initialize();
    }

    /**
     * 将颜色滤镜应用到图像画笔
     */
    private void updateColorFilter()
    {
        // Field initializers run only after the superclass constructor returns. If an overridden
        // setter is reached from that constructor, this paint is still null.
        if (imagePaint != null)
            imagePaint.setColorFilter(colorFilter);
    }

    /**
     * 计算去掉内边距和边框后的正方形绘制区域
     */
    private RectF getSquareBounds()
    {
        // Takes the largest square that fits the padded area, centred, then shrinks it by the
        // border width on each side. Example: 200x120 view, no padding, border 10: side 120, left
        // 40, result (50, 10, 150, 110).
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int shortedSide = Math.min(availableWidth, availableHeight);

        float left = getPaddingLeft() + (availableWidth - shortedSide) / 2.0f;
        float top = getPaddingTop() + (availableHeight - shortedSide) / 2.0f;

        return new RectF(
                left + getBorderWidth(),
                top + getBorderWidth(),
                left + shortedSide - getBorderWidth(),
                top + shortedSide - getBorderWidth());
    }

    private Bitmap createBitmapFromDrawable(Drawable drawable)
    {
        if (drawable == null)
            return null;

        // The drawable's own bitmap is returned, not a copy.
        if (drawable instanceof BitmapDrawable)
        {
            return ((BitmapDrawable) drawable).getBitmap();
        } else
        {
            try
            {
                Bitmap bitmap;

                // 如果是单颜色的背景图，则把图弄小点
                if (drawable instanceof ColorDrawable)
                {
                    // ColorDrawable has no intrinsic size, so a 2x2 bitmap is enough to hold its
                    // single colour.
                    bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
                } else
                {
                    // A drawable without a positive intrinsic size makes createBitmap throw. The
                    // catch then returns null, and onDraw draws nothing.
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                }

                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }
    }

    private void initialize()
    {

        // The end value 0 is only a starting point. setValue replaces both values before each
        // start.
        animator = ValueAnimator.ofFloat(0, progressValue);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                progressValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // The super call is what applies the scale type, because the overridden setScaleType only
        // validates.
        super.setScaleType(SCALE_TYPE);
        initialized = true;
        // Image setters can run before this point. In that case updateShader only sets
        // pendingSetup, and the rebuild happens here.
        if (pendingSetup)
        {
            updateShader();
            pendingSetup = false;
        }
    }

    private void updateSourceBitmap()
    {
        if (disableCircularTransformation)
        {
            // With the transformation off, onDraw uses plain ImageView drawing, so no shader
            // bitmap is kept.
            bitmap = null;
        } else
        {
            bitmap = createBitmapFromDrawable(getDrawable());
        }

        updateShader();
    }

    // ************************************** 以下是MusicProgressButton API *****************************************

    /**
     * Return whether the border is drawn above the provided
     * image.
     *
     * @return: True if the border will be drawn on top of
     * the image, or false if the image will be drawn on top
     * of the border.
     */
    public boolean isBorderOverlay()
    {
        return borderOverlay;
    }

    /**
     * Return the border color.
     *
     * @return: The border color.
     */
    public int getBorderColor()
    {
        return borderColor;
    }

    /**
     * Return the border width of the drawable.
     *
     * @return: The border width in pixels.
     */
    public int getBorderWidth()
    {
        return borderWidth;
    }

    /**
     * Return the color filter.
     *
     * @return: The color filter applied to the image.
     */
    @Override
    public ColorFilter getColorFilter()
    {
        return colorFilter;
    }

    @Deprecated
    public int getFillColor()
    {
        return fillColor;
    }

    /**
     * Get the current progress value.
     *
     * @return: The current progress value.
     */
    public float getProgressValue()
    {
        return progressValue;
    }

    /**
     * Get the ScaleType use by the drawable.
     *
     * @return: The ScaleType for the drawable.
     */
    @Override
    public ScaleType getScaleType()
    {
        return SCALE_TYPE;
    }

    /**
     * Return whether the circular transformation is disabled.
     *
     * @return: Whether we disabled circular transformation.
     */
    public boolean isDisableCircularTransformation()
    {
        return disableCircularTransformation;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (disableCircularTransformation)
        {
            super.onDraw(canvas);
            return;
        }

        // Without a bitmap nothing is drawn, not even the ring.
        if (bitmap == null) return;

        // The rotation applies only to the arcs. restore() keeps the image shader unrotated. Arcs
        // start at 0 degrees (3 o'clock), so a rotation of -90 starts the progress at the top.
        canvas.save();

            /*
            绘制进度边框
             */
        canvas.rotate(rotation, imageRect.centerX(), imageRect.centerY());

        // A full-circle track in the border colour is drawn first. The progress arc then uses the
        // same paint, recoloured.
        if (borderWidth > 0)
        {
            borderPaint.setColor(borderColor);
            canvas.drawArc(progressRect, 0, 360, false, borderPaint);
        }

        borderPaint.setColor(progressColor);
        // Progress is on a 0-100 scale: 25 gives 90 degrees, 50 gives 180. There is no clamping,
        // and a sweep of 360 or more draws the whole circle.
        float sweepAngle = (progressValue / 100) * 360;

        // Reversing negates the sweep, so the arc runs counter-clockwise.
        canvas.drawArc(progressRect, 0, progressReversed ? -sweepAngle : sweepAngle, false, borderPaint);

        canvas.restore();


            /*
            绘制图像
             */

        canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), radius, imagePaint);

        // The fill uses the same radius and is drawn over the image.
        if (fillColor != Color.TRANSPARENT)
            canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), radius, fillPaint);
    }

    /**
     * Rebuild the shader when the size changes.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    /**
     * Adjust view bounds can not be used.
     *
     * @param adjustViewBounds Whether to adjust the bounds of this view.
     */
    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds)
    {
        // false is accepted but is not passed on to ImageView.
        if (adjustViewBounds)
        {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    /**
     * Set the border color on the drawable.
     *
     * @param color: Color to be set.
     */
    public void setBorderColor(@ColorInt int color)
    {
        if (color == borderColor)
        {
            return;
        }

        borderColor = color;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    /**
     * Set the border color on the drawable.
     *
     * @param colorResId: Color resource to be set.
     */
    @Deprecated
    public void setBorderColorResource(@ColorRes int colorResId)
    {
        setBorderColor(getContext().getResources().getColor(colorResId));
    }

    /**
     * Set the boolean to let know the border shows above or not the provided drawable.
     * <p>By default the border is below the drawable,
     * <p>Call this with true to set the border above the drawable.
     *
     * @param borderOverlay: Set the border to be over the drawable.
     */
    public void setBorderOverlay(boolean borderOverlay)
    {
        if (borderOverlay == this.borderOverlay)
        {
            return;
        }

        this.borderOverlay = borderOverlay;
        // The overlay flag decides whether imageRect is inset by the border, so the geometry is
        // rebuilt.
        updateShader();
    }

    /**
     * Set the progress arc color.
     *
     * @param color: Color to be set.
     */
    public void setBorderProgressColor(@ColorInt int color)
    {
        if (color == progressColor)
        {
            return;
        }

        progressColor = color;
        invalidate();
    }

    /**
     * Set the border width on the drawable.
     *
     * @param borderWidth: The width of the border.
     */
    public void setBorderWidth(int borderWidth)
    {
        if (borderWidth == this.borderWidth)
        {
            return;
        }

        this.borderWidth = borderWidth;
        // The width changes both the stroke and the inset bounds.
        updateShader();
    }

    /**
     * Set the color filter on the drawable.
     *
     * @param cf: The color filter to be set.
     */
    @Override
    public void setColorFilter(ColorFilter cf)
    {
        // This is a reference comparison, so an equal but distinct filter is still applied.
        if (cf == colorFilter)
        {
            return;
        }

        colorFilter = cf;
        updateColorFilter();
        invalidate();
    }

    /**
     * Set the direct circular transformation parameter.
     * <p>If set to true, the drawable will not be circularly drawn.
     * If otherwise set to false, the drawable will be circularly drawn</p>
     *
     * @param disableCircularTransformation: Disable circular transformation on the drawable.
     */
    public void setDisableCircularTransformation(boolean disableCircularTransformation)
    {

        if (this.disableCircularTransformation == disableCircularTransformation)
        {
            return;
        }

        this.disableCircularTransformation = disableCircularTransformation;
        // Rebuilds or drops the bitmap to match the new drawing mode.
        updateSourceBitmap();
    }

    @Deprecated
    public void setFillColor(@ColorInt int fillColor)
    {
        if (fillColor == this.fillColor)
        {
            return;
        }

        this.fillColor = fillColor;
        fillPaint.setColor(this.fillColor);
        invalidate();
    }

    /**
     * Set the fill color drawn over the circular drawable from a color resource.
     *
     * @param fillColor Color resource of the fill.
     */
    @Deprecated
    public void setFillColorResource(@ColorRes int fillColor)
    {
        setFillColor(getContext().getResources().getColor(fillColor));
    }

    /**
     * Set the bitmap directly to be drawn.
     *
     * @param bitmap: The bitmap to be drawn.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap)
    {
        // super runs first so getDrawable() returns the new image when the bitmap is rebuilt.
        super.setImageBitmap(bitmap);
        updateSourceBitmap();
    }

    /**
     * Set the drawable to be drawn.
     *
     * @param drawable: The Drawable to be drawn.
     */
    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        updateSourceBitmap();
    }

    /**
     * Set the resource to be drawn.
     *
     * @param resId: The id of the the resource.
     */
    @Override
    public void setImageResource(@DrawableRes int resId)
    {
        super.setImageResource(resId);
        updateSourceBitmap();
    }

    @Override
    public void setImageURI(Uri uri)
    {
        super.setImageURI(uri);
        updateSourceBitmap();
    }

    /**
     * Set padding to the drawable.
     *
     * @param left:   The left padding.
     * @param top:    The top padding.
     * @param right:  The right padding.
     * @param bottom: The bottom padding.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
        // Padding changes the square bounds, so the shader geometry is recomputed.
        super.setPadding(left, top, right, bottom);
        updateShader();
    }

    /**
     * Set relative the padding in a direction agnostic fashion.
     *
     * @param start:  The start padding.
     * @param top:    The top padding.
     * @param end:    The end padding.
     * @param bottom: The bottom padding.
     */
    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom)
    {
        super.setPaddingRelative(start, top, end, bottom);
        updateShader();
    }

    /**
     * Enable/disable value change animation.
     *
     * @param progressAnimation: To disable/enable animation.
     */
    public void setProgressAnimationState(boolean progressAnimation)
    {
        this.progressAnimation = progressAnimation;
    }

    /**
     * Set a new progress animator interpolator
     *
     * @param interpolator: New interpolator.
     */
    public void setProgressAnimatorInterpolator(TimeInterpolator interpolator)
    {
        // The single animator is reused by every later setValue call, so this interpolator applies
        // to all of them.
        this.animator.setInterpolator(interpolator);
    }

    /**
     * Throw exception if the provided scale type is not the default one.
     *
     * @param scaleType: ScaleType provided.
     */
    @Override
    public void setScaleType(ScaleType scaleType)
    {
        // CENTER_CROP is accepted but not forwarded, because initialize already applied it.
        if (scaleType != SCALE_TYPE)
        {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    /**
     * Set the current progress value of this view.
     *
     * @param newValue: New progress value to be set.
     */
    public void setValue(float newValue)
    {
        // The animation restarts from the current progressValue. After cancel, that value holds
        // the last animated frame, so a change mid-animation continues without a jump. The new
        // value is not clamped.
        if (progressAnimation)
        {
            if (animator.isRunning())
            {
                animator.cancel();
            }

            animator.setFloatValues(progressValue, newValue);
            animator.start();
        } else
        {
            progressValue = newValue;
            invalidate();
        }
    }

    // ********************************** 以下是图像着色器相关 ********************************************

    /**
     * Creates a shader for the image bitmap and sets to image paint.
     */
    private void updateShader()
    {
        // Until initialize has run, the rebuild is only flagged and is done there.
        if (!initialized)
        {
            pendingSetup = true;
            return;
        }

        // A view is skipped only when both sides are zero. onSizeChanged calls back in once the
        // view is laid out.
        if (getWidth() == 0 && getHeight() == 0)
        {
            return;
        }

        // With no bitmap there is no shader to build, so the view only redraws.
        if (bitmap == null)
        {
            invalidate();
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();

        progressRect.set(getSquareBounds());
        arcRadius = Math.min((progressRect.height() - borderWidth) / 2.0f, (progressRect.width() - borderWidth) / 2.0f);


        imageRect.set(progressRect);

        // Without overlay the image sits inside the ring. With overlay it extends under the ring.
        if (!borderOverlay && borderWidth > 0)
            imageRect.inset(borderWidth, borderWidth);

        radius = Math.min(imageRect.height() / 2, imageRect.width() / 2);

        // The ratio is clamped to 1 and stays clamped. Example: imageRect 100 wide with the
        // default 0.805 gives radius 40.25. The matrix still fills imageRect, so the smaller
        // circle shows the centre of the crop.
        if (radiusRatio > 1f)
            radiusRatio = 1;

        radius = radius * radiusRatio;

        updateColorFilter();
        // This must follow the assignments of imageRect, imageWidth and imageHeight, because the
        // matrix reads them.
        updateShaderMatrix();

        invalidate();
    }

    /**
     * Update the shader matrix with the bitmap instance and its bounds.
     */
    private void updateShaderMatrix()
    {
        float scale;
        float dx;
        float dy;

        shaderMatrix.set(null);

        // Centre-crop. Aspect ratios are compared by cross-multiplying. The side that fits exactly
        // sets the scale, and the other side is centred and cropped. Example: a 400x200 bitmap
        // into 100x100: 400*100 > 100*200, so scale 0.5, scaled width 200, dx -50.
        if (imageWidth * imageRect.height() > imageRect.width() * imageHeight)
        {
            scale = imageRect.height() / imageHeight;
            dx = (imageRect.width() - imageWidth * scale) * 0.5f;
            dy = 0;
        } else
        {
            scale = imageRect.width() / imageWidth;
            dx = 0;
            dy = (imageRect.height() - imageHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The offsets are truncated to whole pixels after adding 0.5, then shifted into imageRect.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + imageRect.left, (int) (dy + 0.5f) + imageRect.top);

        shader.setLocalMatrix(shaderMatrix);
    }


}
