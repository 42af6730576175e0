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
 * Section title row, where content is shown as the title text.
 */
public class CSMPersonalCenterTitleViewHolder extends MageViewHolderForActivity<CSMPersonalCenterActivity, CSMPersonalCenterItemBean> {

    /**
     * LAYOUT_ID: 当前ViewHolder的Item布局文件
     */
    public static final int LAYOUT_ID = R.layout.cs_match_personal_center_item_title;

    // 文本 txt
   public TextView mTxtTitle;

    /**
     * 构造方法
     *
     * @param activity 外部依赖的Activity
     * @param itemView 布局文件
     */
    public CSMPersonalCenterTitleViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        // content must be a String or null, otherwise the cast throws ClassCastException. "未填写" is
        // shown when it is empty.
        String strContent = (String) getData().content;
        mTxtTitle.setText(TextUtils.isEmpty(strContent) ? "未填写" : strContent);

    }

    @Override
    public void findViews() {
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
    }
}
