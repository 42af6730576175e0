/*
 * Enforces input limits on an EditText: a length cap in which each expression span may count as
 * one character, an enter-key switch and a cap on trailing consecutive newlines. attachEditText
 * installs an InputFilter that judges each insertion before it lands. afterTextChanged recomputes
 * currentLength and reachedLimit afterwards, so the filter acts on the count from the last
 * completed change. The filter only applies while filterEnabled is true, and counting only happens
 * once the watcher is also registered as a text listener. Subclasses supply onCountChanged and may
 * override onLinesExceeded.
 */
package expression.text;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import app.core.log.Logger2;

import syvelio.mage.exceptions.MageRuntimeException;

import lib.app.effect.expressions.ExpressionManager;
import app.text.span.TaggedImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class InputLimitWatcher implements TextWatcher
{

    /*
     * 连续回车换行的最大数量（配置项），默认无限
     */
    private int maxLines = -1;

    /*
     * 是否能回车换行，默认可以
     */
    private boolean enterEnabled = true;

    /*
     * 输入文本的最大长度（配置项）
     */
    private int maxLength;

    /*
     * 为true时按文本长度计数，否则每个表情按一个字符计数，默认false
     */
    private boolean spanCounting = false;

    /**
     * 是否开启输入过滤，默认关闭
     */
    private boolean filterEnabled = false;

    /*
     * 由maxLines个换行符拼成的字符串，用于检测结尾的连续换行
     */
    private String lineBreaks;

    /**
     * 已达到限制
     */
    private boolean reachedLimit = false;

    /**
     * 当前字数
     */
    private int currentLength = 0;

    /*
     * 超出字数时使用的限定正则，首次使用时编译并缓存
     */
    private Pattern limitPattern;

    /**
     * 绑定EditText，并设置过滤器
     *
     * @param editText 要绑定的输入框
     */
    public void attachEditText(EditText editText)
    {
        this.editText = editText;
        // setFilters replaces any filters already on the field with this single filter.
        editText.setFilters(new InputFilter[]{lengthFilter});
    }

    /**
     * The filter reads the full current text from here for the newline check, so attachEditText
     * must run before a newline is filtered while maxLines is set.
     */
    private EditText editText;

    public void setFilterEnabled(boolean filterEnabled)
    {
        this.filterEnabled = filterEnabled;
    }

    /**
     * 设置最大连续换行数
     *
     * @param maxLines 最大连续换行数，必须大于0
     */
    public void setMaxLines(int maxLines)
    {
        // Zero or negative values are rejected; the default of -1 means no newline cap.
        if (maxLines <= 0)
            throw new MageRuntimeException("连续回车数限制必须大于0! 如果想屏蔽回车键请调用setEnterEnable()");

        this.maxLines = maxLines;
        // 设置换行的同时，会设置开启回车
        this.enterEnabled = true;

        StringBuilder lineBreaksBuilder = new StringBuilder();
        for (int i = 0; i < maxLines; i++)
        {
            // 不断往缓冲区push换行符\n
            lineBreaksBuilder.append("\n");
        }

        // With maxLines 2 this is "\n\n": a newline is refused once the text already ends with
        // two, so at most two newlines can stand together at the end.
        this.lineBreaks = lineBreaksBuilder.toString();
    }

    /**
     * EditText的长度过滤器
     */
    private InputFilter lengthFilter = new InputFilter()
    {
        // Returning null keeps the insertion, "" drops it, and any other string replaces it. Empty
        // input, such as a deletion, and a disabled filter always pass.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            // 如果输入内容为空，则不做过滤
            if (isEmptyText(source.toString()) || !filterEnabled) return null;

            String text = source.toString();

            // 如果当前输入的是换行符
            if (text.equals("\n"))
            {
                // 检测回车是否屏蔽
                if (!enterEnabled) return "";

                // 如果开启了连续回车换行数的限制
                if (maxLines > 0)
                {
                    // 先检测原来已经输入的文本，结尾有几个换行
                    String editTextRaw = editText.getText().toString();

                    // Only the end of the whole text is checked, not the text around the insertion
                    // point, so newlines typed mid-text are not capped.
                    boolean isStringEndWithLineBreak = editTextRaw.endsWith(lineBreaks);

                    if (isStringEndWithLineBreak)
                    {
                        onLinesExceeded(maxLines);
                        return "";
                    }
                }
                Logger2.log("KPSTitleContent", "新输入-->回车");
            }
            else
                Logger2.log("KPSTitleContent", "新输入-->" + source.toString());


            // 已经到达最大字数，禁止再输入
            if (reachedLimit) return "";

            // 判断即将输入的文本的字符个数 + 原有文本的字符个数
            // 会不会大于编辑文本框的最大字符限制，如果大于，则执行对应的字数累计逻辑
            if ( //
                    maxLength > 0 //
                            && currentLength + text.length() > maxLength)
            {
                // 限定正则只编译一次并缓存
                if (limitPattern == null)
                {
                    // The regex comes from the global input configuration; it is compiled once, so
                    // later changes to it are not seen by this watcher.
                    String pattern = ExpressionManager.getInstance().getInputConfig().getLimitRegex();
                    limitPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                }
                // Without an expression code the insertion is cut to the remaining room. With
                // maxLength 10 and currentLength 8, pasting "abcd" keeps "ab"; since reachedLimit
                // is false here, the remaining room is normally above zero.
                Matcher singleTextMatcher = limitPattern.matcher(text);
                // An insertion containing an expression code is dropped whole when spanCounting is
                // true. Otherwise it is kept whole, since the code will then count as one
                // character.
                if (singleTextMatcher.find())
                {
                    if (spanCounting)
                    {
                        return "";
                    }
                    else
                        return null;
                }
                // 如果输入的文本，不是任何表情导致的大于，则提取出超出部分的文本是多少
                else
                {
                    // 如果 现有长度 + 新文本 > 限制的最大长度
                    // 那么要把大于部分截取掉，然后再输入进来，
                    // 这样就能保持输入不被拒绝，而是知道上限为止
                    return text.substring(0, maxLength - currentLength);
                }
            }

            // Insertions within the limit, or with no limit set, are accepted unchanged.
            return null;
        }
    };

    /**
     * 如果各种因素导致了连续回车数量大于所限制的最大行数
     *
     * @param maxLines 最大行数
     */
    public void onLinesExceeded(int maxLines)
    {
    }

    /**
     * 字符数量发生改变时的触发事件
     *
     * @param currentLength 当前字
     * @param maxLength     最大长度
     */
    public abstract void onCountChanged(int currentLength, int maxLength);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    private boolean isEmptyText(String text)
    {
        return text == null || text.length() == 0;
    }

    /**
     * 通过Span更新字数
     *
     * @param editable 当前文本
     */
    private void updateCountFromSpans(SpannableStringBuilder editable)
    {
        // 通过span创建计数方式
        int spanCount = 0;
        int spanCharaterCount = 0;
        // 计算当前字数
        TaggedImageSpan[] spans = editable.getSpans(0, editable.length(), TaggedImageSpan.class);
        if (spans != null && spans.length > 0)
        {
            spanCount = spans.length;
            for (int i = 0; i < spans.length; i++)
            {
                // Each span's tag is the code it covers, so the tag length is removed and one is
                // added back: "ab[smile]" (9 chars) with one span gives 9 - 7 + 1 = 3.
                spanCharaterCount += spans[i].getTag().length();
            }
        }

        // 当前长度减去span的标签长度，每个span按一个字符计
        currentLength = editable.length() - spanCharaterCount + spanCount;

        // 判断是否已达到最大字数
        if (maxLength > 0 && currentLength >= maxLength)
            reachedLimit = true;
        else
            reachedLimit = false;

        // 提醒结果
        onCountChanged(currentLength, maxLength);
    }

    private void updateCountFromText(Editable editable)
    {
        int currentLengthTemp = editable.toString().length();

        // Reaching maxLength exactly sets the flag, so the filter then drops every non-empty
        // insertion until text is removed.
        if (maxLength > 0 && currentLengthTemp >= maxLength)
            reachedLimit = true;
        else
            reachedLimit = false;

        currentLength = currentLengthTemp;

        // 提醒结果
        onCountChanged(currentLength, maxLength);
    }

    /**
     * 是否开启回车键
     *
     * @param enterEnable 布尔值
     */
    public void setEnterEnabled(boolean enterEnable)
    {
        this.enterEnabled = enterEnable;
    }

    /**
     * 设置计数方式：为true时按文本长度计数，否则每个表情按一个字符计数
     *
     * @param spanCounting 布尔值
     */
    public void setSpanCounting(boolean spanCounting)
    {
        this.spanCounting = spanCounting;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // Empty text resets the count and clears reachedLimit.
        if (isEmptyText(editable.toString()))
        {
            currentLength = 0;
            reachedLimit = false;
            onCountChanged(currentLength, maxLength);
            return;
        }

        // When spanCounting is true the raw length is counted. Otherwise each span counts as one
        // character, with a fallback to raw length when the Editable is not a
        // SpannableStringBuilder.
        if (spanCounting == true)
        {
            updateCountFromText(editable);
        }
        else if (editable instanceof SpannableStringBuilder)
        {
            updateCountFromSpans((SpannableStringBuilder) editable);
        }
        else
        {
            updateCountFromText(editable);
        }


    }

    /**
     * 设置最大字数
     *
     * @param maxLength 最大字数
     */
    public void setMaxLength(int maxLength)
    {
        // Zero or below turns off the length cap, and 0 is the default.
        this.maxLength = maxLength;
    }

    public int getMaxLength()
    {
        return maxLength;
    }

    public int getMaxLines()
    {
        return maxLines;
    }

    public boolean isEnterEnabled()
    {
        return enterEnabled;
    }

    public boolean isSpanCounting()
    {
        return spanCounting;
    }

    public boolean isFilterEnabled()
    {
        return filterEnabled;
    }
}
