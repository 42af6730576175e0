/*
 * Shows or hides the phone-number and real-name badges of a personal-center row from one item
 * bean, where content holds the phone text and secondary a real-name flag. findViews makes all
 * three views visible once, and loadData then hides whatever the data lacks.
 */
package com.cyvaza.courtship.match.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.courtship.match.R;
import com.cyvaza.courtship.match.activity.CSMPersonalCenterActivity;
import com.cyvaza.courtship.match.viewholder.bean.CSMPersonalCenterItemBean;

/**
 * 功能：加载 手机号认证 实名认证 相关字样
 */
public class
CSMPersonalCenterAuthenticationViewHolder extends MageViewHolderForActivity<CSMPersonalCenterActivity, CSMPersonalCenterItemBean> {

    public static final int LAYOUT_ID = R.layout.cs_match_personal_center_item_authentication;
    private TextView mTxtPhoneNum;
    private LinearLayout authPhoneNumberContainer;
    private LinearLayout authRealNameContainer;
    private View marginStartView;

    /**
     * 构造方法
     *
     * @param activity 外部依赖的Activity
     * @param itemView 布局文件
     */
    public CSMPersonalCenterAuthenticationViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        // content must be a String or null, and secondary must be an Integer. A null secondary
        // throws NullPointerException on unboxing, and any other type throws ClassCastException.
        String strPhone = (String) getData().content;
        int realNameAuth = (int) getData().secondary;

        if(TextUtils.isEmpty(strPhone)){
            authPhoneNumberContainer.setVisibility(View.GONE);
            // marginStartView is hidden whenever either badge is hidden. It is made visible again
            // only in findViews, not in loadData, so it stays hidden on later bindings of this
            // holder.
            marginStartView.setVisibility(View.GONE);
        }else {
            authPhoneNumberContainer.setVisibility(View.VISIBLE);
            mTxtPhoneNum.setText(strPhone);
        }

        // Any nonzero flag, not only 1, shows the real-name badge.
        if (realNameAuth == 0) {
            authRealNameContainer.setVisibility(View.GONE);
            marginStartView.setVisibility(View.GONE);
        } else {
            authRealNameContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void findViews() {
        authPhoneNumberContainer = (LinearLayout) findViewById(R.id.auth_phone_number_container);
        authRealNameContainer = (LinearLayout) findViewById(R.id.auth_real_name_container);
        mTxtPhoneNum = (TextView) findViewById(R.id.txt_item_phone_number);
        marginStartView = findViewById(R.id.margin_start_view);

        authPhoneNumberContainer.setVisibility(View.VISIBLE);
        authRealNameContainer.setVisibility(View.VISIBLE);
        marginStartView.setVisibility(View.VISIBLE);

    }
}
