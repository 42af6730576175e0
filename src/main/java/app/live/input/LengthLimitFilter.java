/*
 * Input filter that caps a field's text at a fixed length, trimming inserted text to the room left
 * and showing a toast once nothing fits.
 */
package app.live.input;

import android.text.InputFilter;
import android.text.Spanned;

import app.ui.util.ToastUtils;

import syvelio.framework.MageApplication;

/**
 * 一个可以根据最大长度来过滤输入框内容的特效
 */
public class LengthLimitFilter implements InputFilter {
    
    private final int mMaxLength;

    public LengthLimitFilter(int maxLength) {
        mMaxLength = maxLength;
    }
    
    /**
     * 获取mMaxLength
     */
    public int getMaxLength() {
        return mMaxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 原字符串的长度
        final int destLength = dest.length() - (dend - dstart);

        // 目标字符串的最大长度
        final int currentLength = getMaxLength() - destLength;

        // 目标字符串的最大长度已经不足0了，那么就不接受任何字符了
        if (currentLength <= 0) {
            ToastUtils.showToast(MageApplication.appContext, "字数不得超过" + mMaxLength + "字");
            return "";
        }
        
        // 目标字符串的最大长度已经足够大了。原始的字符串是多少，就返回什么样的字符串
        if (currentLength >= end - start) {
            // Returning null tells the framework to accept source unchanged.
            return null;
        }

        // 获取最大插入的长度的字符串的尾部索引
        int retain = currentLength + start;

        // 如果截取点的前一个字符是高代理字符，那么就退后一个字符
        if (Character.isHighSurrogate(source.charAt(retain - 1))) {
            --retain;
            if (retain == start) {
                return "";
            }
        }

        // 返回在最大容纳量范围内的字符串
        return source.subSequence(start, retain);
    }

}
