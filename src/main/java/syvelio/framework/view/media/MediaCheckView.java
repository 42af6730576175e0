/*
 * Draws a round check mark: a stroked ring always, plus, when the checked number is above zero, a
 * filled inner disc with that number centered in bold white text. Colors, gap, size, stroke width
 * and text size come from the MediaCheckView styleable, read by position, with density-scaled
 * defaults. The ring and disc radii are derived from these values once, at construction. The view
 * always measures itself as a size-by-size square, and the fill and text paints are created lazily
 * on the first checked draw. setCheckedNum and setCheckedColor change state and request a redraw.
 */
package syvelio.framework.view.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.cyvaza.courtship.R;

/**
 * 圆形选择按钮
 */
public class MediaCheckView extends View
{

    // 描边颜色
    private int strokeColor = Color.WHITE;

    // 默认的描边颜色
    private int defaultStrokeColor = Color.WHITE;

    // 选中时文本和边框的背景颜色
    private int checkedColor = Color.RED;

    // 默认选中时的颜色
    private int defaultCheckedColor = Color.RED;

    // 文本大小
    private int textSize;

    // 当前选中的数量
    private int checkedNum;

    // 图纸1
    private Paint unusedPaint;

    // 图纸2：文本的填充
    private TextPaint textPaint;

    // 图纸3：内圆的填充
    private Paint fillPaint;

    // 图纸4：圆环的描边
    private Paint strokePaint;

    // 空心圆描边宽度
    private float strokeWidth = 2;

    // 空心圆和实心圆的空隙
    private float gap = 3;

    // 当前View的尺寸
    private int size = 48;

    // 圆环的有效半径
    private float radius = 23.0f / 2.0f;

    // 内圆半径
    private float innerRadius = 20.0f / 2.0f;

    public MediaCheckView(Context context)
    {
        super(context);
        initAttributes(context, null);
    }

    public MediaCheckView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MediaCheckView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs)
    {
        // 获取显示配置参数
        float density = context.getResources().getDisplayMetrics().density;
        // Attributes are read by index 0 to 5, so the order of entries in the MediaCheckView
        // styleable must match the indexes used below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MediaCheckView);

        // 0 被选中时的颜色
        checkedColor = a.getColor(0, defaultCheckedColor);

        // 1 描边颜色
        strokeColor = a.getColor(1, defaultStrokeColor);

        // 2 空心圆和实心圆的空隙
        gap = a.getDimensionPixelSize(2, (int) (3 * density));

        // 3 当前View的尺寸
        size = a.getDimensionPixelSize(3, (int) (48 * density));

        // 4 描边宽度
        strokeWidth = a.getDimensionPixelSize(4, (int) (2 * density));

        // 5 文字大小
        textSize = a.getDimensionPixelSize(5, (int) (12 * density));

        // size / 2 is integer division. With density 2 and no attributes: size 96, gap 6 and
        // strokeWidth 4 give radius = 48 - 6 - 2 = 40. innerRadius is then 40 - 2 + 1 = 39, so the
        // disc reaches one pixel past the ring's inner edge at 38.
        radius = (size / 2 - gap) - (strokeWidth / 2.0f);
        innerRadius = radius - (strokeWidth / 2.0f) + 1;

        // 回收Attributes
        a.recycle();

        // 初始化描边画笔
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
    }

    private void initFillPaint()
    {
        // Created on first use only; its color is taken from checkedColor at that moment, and
        // later changes arrive through setCheckedColor.
        if (fillPaint == null)
        {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(checkedColor);
        }
    }

    private void initTextPaint()
    {
        if (textPaint == null)
        {
            // 页面文字选中数量绘制
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            // The text size is capped below the disc's diameter: with innerRadius 10 and textSize
            // 24, 24 >= 20, so it becomes 20 - 10 = 10. The cap is applied once, when the paint is
            // first built.
            if (textSize >= (innerRadius * 2))
            {
                textSize = (int) ((innerRadius * 2) - 10);
            }
            textPaint.setTextSize(textSize);
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // 绘制空心圆
        canvas.drawCircle(size / 2f, size / 2f, radius, strokePaint);

        // At zero or below only the ring is drawn.
        if (checkedNum > 0)
        {
            // 绘制实心圆
            initFillPaint();
            canvas.drawCircle(size / 2f, size / 2f, innerRadius, fillPaint);

            // 绘制挑选数文字
            initTextPaint();
            String text = String.valueOf(checkedNum);
            int baseX = (int) (canvas.getWidth() - textPaint.measureText(text)) / 2;
            // ascent is negative, so subtracting both descent and ascent centers the glyphs
            // vertically. Height 96, ascent -22 and descent 6 give a baseline of (96 - 6 + 22) / 2
            // = 56.
            int baseY = (int) (canvas.getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
            canvas.drawText(text, baseX, baseY, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's specs are ignored; an EXACTLY spec of size makes the measured width and
        // height both equal size.
        int usedSize = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(usedSize, usedSize);
    }

    public void setCheckedColor(int checkedColor)
    {
        this.checkedColor = checkedColor;
        // If the fill paint does not exist yet, the new color is picked up when it is created.
        if (fillPaint != null)
        {
            fillPaint.setColor(checkedColor);
        }
        invalidate();
    }

    public void setCheckedNum(int num)
    {
        this.checkedNum = num;
        // Only stores the number; onDraw reads it on the next pass.
        invalidate();
    }

}
