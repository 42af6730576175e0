/*
 * Turns expression markup in chat text into inline images. parseExpression takes the regex from
 * ExpressionManager's current group, and buildExpressionTextWithSize compiles it and wraps the
 * text in a SpannableString. applyExpressions then walks the matches, looks each one up by exact
 * text among the current group's items, loads its asset image, scales it and sets an ImageSpan
 * over the match. A failure while loading is logged, and the string comes back with the spans set
 * so far.
 */
package app.chat.expression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import app.util.DensityUtils;

import app.chat.ui.kit.expression.model.input.InputAction;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionParser
{

    public static final int DEFAULT_SIZE = 28;


    private static void applyExpressionsAt(
            Context context,
            SpannableString span,
            Pattern pattern,
            int start)
            throws Exception
    {
        applyExpressions(context, span, pattern, start, DEFAULT_SIZE);
    }

    private static void applyExpressions(
            Context context,
            SpannableString span,
            Pattern pattern,
            int start,
            int sizeDp)
            throws Exception
    {
        Matcher matcher = pattern.matcher(span);
        // 获取当前的表情列表

        ArrayList<InputAction> emotionList = ExpressionManager.getInstance().getCurrentItems();

        // sizeDp is converted to pixels once, and every image in this pass is scaled to a square
        // of that many pixels.
        int size = DensityUtils.dp2px(context, sizeDp);
        while (matcher.find())
        {
            String key = matcher.group();
            // Matches before start were handled by an outer call, so each level acts only on
            // matches from its own start onward.
            if (matcher.start() < start)
            {
                continue;
            }
            // 检索当前的表情表里面是否存在
            InputAction expression = null;
            for (int i = 0; i < emotionList.size(); i++)
            {
                if (emotionList.get(i).getText().equals(key))
                {
                    expression = emotionList.get(i);
                    break;
                }
            }

            // Markup with no item of the same text stays plain, and the search moves on to the
            // next match.
            if (expression == null) continue;

            Bitmap bitmap;

            String imagePath = expression.getImagePath();
            if (imagePath.startsWith("file:///android_asset/"))
            {
                imagePath = imagePath.replace("file:///android_asset/", "");
            }

            try (InputStream in = context.getAssets().open(imagePath))
            {
                bitmap = BitmapFactory.decodeStream(in);
            }

            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            ImageSpan imageSpan = new ImageSpan(context, bitmap);
            int end = matcher.start() + key.length();
            span.setSpan(imageSpan, matcher.start(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The recursive call starts at this span's end with a fresh matcher and handles all
            // later matches, one call level per image; the break below stops this level from
            // handling them a second time.
            if (end < span.length())
            {
                // 递归调用，继续替换
                applyExpressions(context, span, pattern, end, sizeDp);
            }

            break;
        }
    }

    /**
     * The text with the current expression group's markup shown as images of sizeDp; the plain
     * text while no group is loaded.
     */
    public static CharSequence parseExpression(Context context, String text, int sizeDp)
    {
        app.chat.ui.kit.expression.model.input.InputClassify group = ExpressionManager.getInstance().getCurrentGroup();
        // A null text, no current group or a group without a pattern returns the text unchanged.
        if (text == null || group == null || group.getExpressions() == null)
            return text;
        return buildExpressionTextWithSize(context, text, group.getExpressions(), sizeDp);
    }

    public static SpannableString buildExpressionText(Context context, String text, String regex)
    {
        return buildExpressionTextWithSize(context, text, regex, DEFAULT_SIZE);
    }

    public static SpannableString buildExpressionTextWithSize(
            Context context,
            String text,
            String regex,
            int sizeDp)
    {
        SpannableString spannableString = new SpannableString(text);
        Pattern sinaPatten = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);

        try
        {
            applyExpressions(context, spannableString, sinaPatten, 0, sizeDp);
        }
        catch (Exception e)
        {
            // An exception from asset loading ends the pass early; images spanned before it stay
            // in the returned string.
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }


}
