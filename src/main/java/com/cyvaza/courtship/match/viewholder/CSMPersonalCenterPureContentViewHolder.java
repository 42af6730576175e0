/*
 * Shows one text value from a personal-center item bean, styled by its key. "nickname" is larger
 * and darker, other keys use a lighter color, and an empty "aim" value gets a placeholder.
 */
package com.cyvaza.courtship.match.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.activity.CSMPersonalCenterActivity;
import com.cyvaza.courtship.match.viewholder.bean.CSMPersonalCenterItemBean;

/**
 * @Description: 纯文本内容 Item 的ViewHolder
 */

public class CSMPersonalCenterPureContentViewHolder extends MageViewHolderForActivity<CSMPersonalCenterActivity, CSMPersonalCenterItemBean> {

    /**
     * LAYOUT_ID: 当前ViewHolder的Item布局文件
     */
    public static final int LAYOUT_ID = R.layout.cs_match_personal_center_item_pure_content;

    // 文本 txt
    private TextView mTxtContent;

    /**
     * 构造方法
     *
     * @param activity 外部依赖的Activity
     * @param itemView 布局文件
     */
    public CSMPersonalCenterPureContentViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void loadData() {
        String strKey = ((CSMPersonalCenterItemBean) getData()).key;
        // content must be a String or null, or the cast throws ClassCastException.
        String strContent = (String) getData().content;

        // Only the nickname branch sets a text size. The other branch keeps whatever size the view
        // already has, including 16 left from an earlier nickname binding.
        if (TextUtils.equals(strKey, "nickname")) {
            mTxtContent.setTextSize(16);
            mTxtContent.setTextColor(getActivity().getResources().getColor(R.color.color_363839));
        } else {
            mTxtContent.setTextColor(getActivity().getResources().getColor(R.color.color_66686C));
        }

        // The placeholder applies only to the "aim" key when the content is empty. Other keys
        // show the content as given.
        if (TextUtils.equals(strKey, "aim") && TextUtils.isEmpty(strContent)) {
            mTxtContent.setText(TextUtils.isEmpty(strContent) ? "等待我的有缘人" : strContent);
        } else {
            mTxtContent.setText(strContent);
        }
    }

    @Override
    public void findViews() {
        mTxtContent = (TextView) findViewById(R.id.txt_item_pure_content);
    }
}
