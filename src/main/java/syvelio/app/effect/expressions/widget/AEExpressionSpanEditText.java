/*
 * An edit field that inserts expression images into its text. insertExpression turns an
 * InputExpressionItem into its symbol text covered by an image span and places it at the cursor or
 * at the end; an item flagged as delete sends a backspace key press instead. createSpan loads the
 * item's picture from a drawable resource found by name or from an asset path, scales it to a
 * square of spanSizeDP converted to pixels, and tags the span with the symbol. An optional
 * InputLimitWatcher is given this view and registered as a text change listener.
 */
package syvelio.app.effect.expressions.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import lib.app.effect.expressions.model.input.InputExpressionItem;
import app.text.span.TaggedImageSpan;
import expression.text.InputLimitWatcher;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

public class AEExpressionSpanEditText extends AppCompatEditText
{
    /**
     * Set only through setSpanLengthWatcher; it stays null until then, and the getter returns it
     * as it is.
     */
    private InputLimitWatcher lengthWatcher;

    /**
     * Side length in dp of the square each inserted expression image is scaled to. It is read on
     * each createSpan call, so a change affects only later insertions.
     */
    private int spanSizeDP = 28;

    public AEExpressionSpanEditText(Context context)
    {
        super(context);
    }

    public AEExpressionSpanEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AEExpressionSpanEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns null when the item is null, when it has neither a drawable name nor an asset path,
     * when the asset cannot be opened, or when decoding gives no bitmap. The drawable name wins
     * when both are set.
     */
    private TaggedImageSpan createSpan(InputExpressionItem item)
    {
        if (null == item)
            return null;

        Bitmap expressionBitmap = null;
        // 通过drawable布局读取图片
        if (!StringUtils.isEmptyOrNull(item.getDrawableName()))
        {
            String fileName = item.getDrawableName();
            // getIdentifier looks the name up among this app's drawables and yields 0 when no such
            // resource exists.
            int drawableID = this.getContext().getResources().getIdentifier(
                    fileName, "drawable", this.getContext().getPackageName());
            expressionBitmap = BitmapFactory.decodeResource(this.getContext().getResources(), drawableID);
        }
        // 通过assets目录读入图片
        else if (!StringUtils.isEmptyOrNull(item.getAssetPath()))
        {
            String assetsPath = item.getAssetPath();
            if (assetsPath.startsWith("file:///android_asset/"))
                assetsPath = assetsPath.replace("file:///android_asset/", "");

            // try-with-resources closes the stream once decoding is done, also when it fails.
            try (InputStream in = this.getContext().getAssets().open(assetsPath))
            {
                expressionBitmap = BitmapFactory.decodeStream(in);
            }
            catch (IOException ioex)
            {
                ioex.printStackTrace();
                return null;
            }
        }

        if (null == expressionBitmap)
            return null;

        // 正方形边长
        int side = DensityUtils.dp2px(this.getContext(), spanSizeDP);

        // The picture is stretched to side by side pixels whatever its aspect ratio, with
        // filtering on for smoother scaling.
        Bitmap bitmap = Bitmap.createScaledBitmap(expressionBitmap, side, side, true);
        TaggedImageSpan taggedImageSpan = new TaggedImageSpan(this.getContext(), bitmap);
        taggedImageSpan.setTag(item.getSymbol());

        return taggedImageSpan;
    }

    /**
     * 插入一个表情symbol，如果表情的delete = true，则为键盘删除按钮，删除一个symbol中的内容
     */
    public void insertExpression(InputExpressionItem item)
    {
        if (null == item)
            return;

        if (item.isDelete())
        {
            // 如果是一个delete类型的按钮，则退格删除内容
            deleteBackward();
        }
        else
        {
            int selectionIndex = this.getSelectionStart();
            Editable editable = this.getEditableText();

            TaggedImageSpan span = createSpan(item);
            if (null != span)
            {
                // The symbol characters themselves go into the Editable, so getText() still holds
                // the symbol and the span only changes how it is drawn. EXCLUSIVE_EXCLUSIVE keeps
                // text typed right before or after it out of the span.
                SpannableString spannable = new SpannableString(item.getSymbol());
                int length = spannable.length();
                spannable.setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



                // A negative selection or one at the end appends. With "ab" and the cursor at 1
                // the symbol goes between a and b; at 2 it is appended.
                if (selectionIndex < 0 || selectionIndex >= editable.length())
                    editable.append(spannable);
                else
                    editable.insert(selectionIndex, spannable);
            }
        }
    }

    public void deleteBackward()
    {
        // Goes through onKeyDown rather than editing the text directly, so a subclass override
        // such as AETopicSpanEditText's sees this delete too.
        this.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    public InputLimitWatcher getSpanLengthWatcher() {
        return lengthWatcher;
    }

    public int getSpanSizeDP()
    {
        return spanSizeDP;
    }

    public void setSpanLengthWatcher(InputLimitWatcher watcher)
    {
        this.lengthWatcher = watcher;
        // Each call registers the given watcher as one more text change listener; a null watcher
        // fails at attachEditText.
        watcher.attachEditText(this);
        this.addTextChangedListener(watcher);
    }

    public void setSpanSizeDP(int spanSizeDP) {
        this.spanSizeDP = spanSizeDP;
    }
}
