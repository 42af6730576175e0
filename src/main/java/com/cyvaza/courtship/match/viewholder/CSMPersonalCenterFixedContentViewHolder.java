/*
 * Fills a personal-center row with up to three text fields and a gender icon, taken from one item
 * bean's content, secondary, third and gender values, all cast to String. Each text view is shown
 * with its text or hidden when that text is empty. The divider is shown only when the first two
 * fields both have text.
 */
package com.cyvaza.courtship.match.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.activity.CSMPersonalCenterActivity;
import com.cyvaza.courtship.match.viewholder.bean.CSMPersonalCenterItemBean;

/**
 * @Description: 其他数据素材 Item 的ViewHolder
 */

public class CSMPersonalCenterFixedContentViewHolder extends MageViewHolderForActivity<CSMPersonalCenterActivity, CSMPersonalCenterItemBean> {

    /**
     * LAYOUT_ID: 当前ViewHolder的Item布局文件
     */
    public static final int LAYOUT_ID = R.layout.cs_match_personal_center_item_fixed;

    // 1 txt
    private TextView mTxtParamOne;

    // 2 txt
    private TextView mTxtParamTwo;

    // 3 txt
    private TextView mTxtParamThree;

    // img 性别
    private ImageView mImgParam;

    // 分割线
    private View mItemTag;

    /**
     * 构造方法
     *
     * @param activity 外部依赖的Activity
     * @param itemView 布局文件
     */
    public CSMPersonalCenterFixedContentViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        // Every field must be a String or null, or the cast throws ClassCastException.
        String strParamOne = (String) getData().content;
        String strParamTwo = (String) getData().secondary;
        String strParamThree = (String) getData().third;
        String strParamSex = (String) getData().gender;

        // The divider is reset to visible on every bind and hidden if either of the first two
        // fields is empty. For example, "A","" hides it while "A","B" keeps it. The third field
        // does not affect it.
        mItemTag.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(strParamOne)) {
            mTxtParamOne.setVisibility(View.GONE);
            mItemTag.setVisibility(View.GONE);
        } else {
            mTxtParamOne.setVisibility(View.VISIBLE);
            mTxtParamOne.setText(strParamOne);
        }

        if (TextUtils.isEmpty(strParamTwo)) {
            mTxtParamTwo.setVisibility(View.GONE);
            mItemTag.setVisibility(View.GONE);
        } else {
            mTxtParamTwo.setVisibility(View.VISIBLE);
            mTxtParamTwo.setText(strParamTwo);
        }

        if (TextUtils.isEmpty(strParamThree)) {
            mTxtParamThree.setVisibility(View.GONE);
        } else {
            mTxtParamThree.setVisibility(View.VISIBLE);
            mTxtParamThree.setText(strParamThree);
        }

        // An empty gender hides the icon, but a non-empty one does not set it visible again, so
        // the icon stays hidden if an earlier binding hid it. Values other than "m" and "f" keep
        // the previous image.
        if (TextUtils.isEmpty(strParamSex)) {
            mImgParam.setVisibility(View.GONE);
        } else {
            if (strParamSex.equals("m")) {
                mImgParam.setImageResource(R.drawable.cs_match_icon_sex_man_36);
            }
            if (strParamSex.equals("f")) {
                mImgParam.setImageResource(R.drawable.cs_match_icon_sex_women_36);
            }
        }

    }

    @Override
    public void findViews() {
        mTxtParamOne = (TextView) findViewById(R.id.txt_item_param_one);
        mTxtParamTwo = (TextView) findViewById(R.id.txt_item_param_two);
        mTxtParamThree = (TextView) findViewById(R.id.txt_item_param_three);
        mImgParam = (ImageView) findViewById(R.id.iv_item_sex);
        mItemTag = findViewById(R.id.item_tag);

    }
}
