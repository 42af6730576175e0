package com.cyvaza.courtship.match.viewholder;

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
 * @Description: 分类内容（标题 + 内容） Item 的ViewHolder
 */

public class CSMPersonalCenterClassifyContentViewHolder extends MageViewHolderForActivity<CSMPersonalCenterActivity, CSMPersonalCenterItemBean> {

    /**
     * LAYOUT_ID: 当前ViewHolder的Item布局文件
     */
    public static final int LAYOUT_ID = R.layout.cs_match_personal_center_item_classify;

    // 标题 txt
    private TextView mTxtClassifyTitle;

    // 内容 txt
    private TextView mTxtClassifyContent;

    /**
     * 构造方法
     *
     * @param activity 外部依赖的Activity
     * @param itemView 布局文件
     */
    public CSMPersonalCenterClassifyContentViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * content and secondary must be String or null, or the casts throw ClassCastException.
     * secondary is the title and content the body; each falls back to "未填写" when it is empty.
     */
    @Override
    public void loadData() {
        String strClassifyContent = (String) getData().content;
        String strClassifyTitle = (String) getData().secondary;

        mTxtClassifyContent.setText(TextUtils.isEmpty(strClassifyContent) ? "未填写" : strClassifyContent);
        mTxtClassifyTitle.setText(TextUtils.isEmpty(strClassifyTitle) ? "未填写" : strClassifyTitle);
    }

    @Override
    public void findViews() {
        mTxtClassifyTitle = (TextView) findViewById(R.id.txt_item_classify_title);
        mTxtClassifyContent = (TextView) findViewById(R.id.txt_item_classify_content);

    }
}
