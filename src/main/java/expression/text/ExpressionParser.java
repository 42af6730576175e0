/*
 * Converts text that contains expression codes into a SpannableString. Each code that matches a
 * configured input expression gets a TaggedImageSpan that shows its image, scaled to a square icon
 * size given in dp. toSpannable and createSpannable compile the pattern and log failures, while
 * replaceFrom passes exceptions to its caller. Both paths reach replaceRecursive, which replaces
 * one code and then recurses from that code's end.
 */
package expression.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;

import app.util.DensityUtils;
import app.util.StringUtils;

import lib.app.effect.expressions.ExpressionManager;
import lib.app.effect.expressions.model.input.InputExpressionItem;
import app.text.span.TaggedImageSpan;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionParser
{
    public final static int DEFAULT_ICON_SIZE = 28;

    /**
     * 从给定的位置开始替换表情规则
     *
     * @param context 上下文
     * @param content 内容
     * @param pattern 规则
     * @param rangeTo 从哪个位置开始替换
     * @throws Exception 任何异常都抛出
     */
    public static void replaceFrom(Context context, SpannableString content, Pattern pattern, int rangeTo) throws Exception
    {
        replaceRecursive(context, content, pattern, rangeTo, DEFAULT_ICON_SIZE);
    }

    /**
     * 多表情替换：每次替换找到的第一个表情，再从其结束位置递归继续寻找
     *
     * @param context   上下文
     * @param content   文本内容
     * @param spannable 表情规则
     * @param rangeTo   从哪个位置开始继续寻找表情
     * @param iconSize  表情图标的大小（dp）
     * @throws Exception 任何异常都抛出
     */
    private static void replaceRecursive(Context context, SpannableString content, Pattern spannable, int rangeTo, int iconSize) throws Exception
    {
        // 正则匹配
        Matcher m = spannable.matcher(content);

        // 获取所有表情配置项
        ArrayList<InputExpressionItem> items = ExpressionManager.getInstance().getInputItems();

        // 把iconSize从dp转换为px
        int iconPixels = DensityUtils.dp2px(context, iconSize);

        // 寻找文本中有无符合规则的表情代码
        while (m.find())
        {
            // 1.从文本中匹配出表情代码
            String key = m.group();

            // 2.表情代码的其实位置，过小则表情替换又可能会导致重叠覆盖，所以代码的开始位置小于rangeTo是不替换的
            if (m.start() < rangeTo) continue;

            // 3.遍历所有表情，查找其有没有对应
            InputExpressionItem findItem = null;
            // Linear search by exact, case-sensitive symbol equality, and the first match wins,
            // even though toSpannable compiles the pattern case-insensitively.
            for (int i = 0; i < items.size(); i++)
            {
                if (items.get(i).getSymbol().equals(key))
                {
                    findItem = items.get(i);
                    break;
                }
            }

            // 4.如果配置项为空，说明未找到对应表情，继续寻找下一个
            if (findItem == null) continue;

            // 5.使用动态大小加载图片
            Bitmap smile;

            // A drawable resource name takes priority over an asset path when both are set.
            if (!StringUtils.isEmptyOrNull(findItem.getDrawableName()))
            {
                String drawableName = findItem.getDrawableName();
                int resourceId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
                smile = BitmapFactory.decodeResource(context.getResources(), resourceId);
            }
            else if (!StringUtils.isEmptyOrNull(findItem.getAssetPath()))
            {
                String imagePath = findItem.getAssetPath();
                // AssetManager.open takes a path relative to the assets root, so the file URL
                // prefix is stripped; a missing asset throws IOException out of this method.
                if (imagePath.startsWith("file:///android_asset/"))
                    imagePath = imagePath.replace("file:///android_asset/", "");
                InputStream inputStream = context.getAssets().open(imagePath);
                smile = BitmapFactory.decodeStream(inputStream);
            }
            else
                smile = null;

            // A matched code with no decodable image ends the whole pass, so later codes in the
            // text stay plain.
            if (smile == null) return;

            // 6.把图片缩放到指定宽高大小
            smile = Bitmap.createScaledBitmap(smile, iconPixels, iconPixels, true);

            // 7.创建带图片的文本Span
            TaggedImageSpan span = new TaggedImageSpan(context, smile);
            // 给表情设置标签
            span.setTag(key);

            // 8.表情代码所对应的结束位置
            int index = m.start() + key.length();

            // 9.把当前表情插入
            content.setSpan(span, m.start(), index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 10.如果没有走到末尾，则继续往下递归
            if (index < content.length())
                replaceRecursive(context, content, spannable, index, iconSize);

            // After one replacement the method returns instead of looping, because the recursive
            // call rescans from position 0 and skips matches before the new rangeTo. For
            // "hi[smile]x[cry]" with a bracket pattern, [smile] is spanned from 2 to 9. The
            // recursive call skips it and spans [cry] from 10 to 15, and 15 equals the length, so
            // recursion stops.
            return;
        }
    }

    /**
     * 创建带表情的SpannableString，使用默认图标大小
     *
     * @param context 上下文
     * @param content 文本内容
     * @param pattern 表情规则
     * @return 带表情的文本
     */
    public static SpannableString createSpannable(Context context, String content, String pattern)
    {
        return toSpannable(context, content, pattern, DEFAULT_ICON_SIZE);
    }

    /**
     * 把文本转换为带表情的文本
     *
     * @param context  上下文
     * @param content  文本内容
     * @param pattern  表情规则
     * @param iconSize 表情图标的大小（dp）
     * @return 带表情的文本
     */
    public static SpannableString toSpannable(Context context, String content, String pattern, int iconSize)
    {
        SpannableString spannable = new SpannableString(content);

        // An empty or null pattern yields the text without spans.
        if (StringUtils.isEmptyOrNull(pattern)) return spannable;

        // 创建表情规则
        Pattern spanNumber = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);

        // On failure the error is logged and any spans set before it are kept in the returned
        // text.
        try
        {
            replaceRecursive(context, spannable, spanNumber, 0, iconSize);
        }
        catch (Exception e)
        {
            Log.e("dealExpression", e.getMessage());
        }

        return spannable;
    }
}
