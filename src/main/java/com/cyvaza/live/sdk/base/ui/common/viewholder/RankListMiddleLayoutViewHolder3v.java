/*
 * Middle block of a 3v rank row: like the non-3v middle block but with only name, province, tag
 * container and fate value, found by their 3v ids, and no guard views. loadData binds the left
 * block through super, then hands each of the four views to its abstract setter.
 */
package com.cyvaza.live.sdk.base.ui.common.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.R;

/**
 * Description 排行榜中间部分
 */
public abstract class RankListMiddleLayoutViewHolder3v<T1, T2> extends RankListLeftLayoutViewHolder3v<T1, T2> {
    /**
     * Null until findViews runs, so loadData depends on findViews having run.
     */
    private TextView middleUserName;
    private TextView middleUserProvince;
    private LinearLayout middleUserTag;
    private TextView middleFateValue;

    public RankListMiddleLayoutViewHolder3v(@NonNull Fragment context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        middleUserName = (TextView) findViewById(R.id.live_ui_ranklist_user_name_3v);
        middleUserProvince = (TextView) findViewById(R.id.live_ui_ranklist_user_province_3v);
        middleUserTag = (LinearLayout) findViewById(R.id.live_ui_ranklist_user_tag_3v);
        middleFateValue = (TextView) findViewById(R.id.live_ui_ranklist_fatevalue_3v);
    }

    @Override
    public void loadData() {
        // super runs first, so the row and container listeners are set before the middle setters
        // run.
        super.loadData();
        setMiddleUserName(middleUserName);
        setMiddleUserProvince(middleUserProvince);
        setMiddleUserTag(middleUserTag);
        setMiddleFateValue(middleFateValue);
    }

    public abstract void setMiddleUserName(TextView middleUserName);

    public abstract void setMiddleUserProvince(TextView middleUserProvince);

    public abstract void setMiddleUserTag(LinearLayout middleUserTag);

    public abstract void setMiddleFateValue(TextView middleFateValue);
}
