/*
 * Adds the middle block of a non-3v rank row: name, province, tag container, fate value, and a
 * guard container with total and residue duration texts. findViews finds them after the left
 * block, and loadData hands each to an abstract setter after the left block is bound. Subclasses
 * decide visibility and content, and RankListGiftViewHolder uses these setters to hide the fate
 * and guard views.
 */
package com.cyvaza.live.sdk.base.ui.common.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvaza.live.sdk.base.ui.R;

public abstract class RankListMiddleLayoutViewHolder<T1, T2> extends RankListLeftLayoutViewHolder<T1, T2> {
    /**
     * Assigned only in findViews; each middle setter receives the view found there, so findViews
     * must run before loadData.
     */
    private TextView middleUserName;
    private TextView middleUserProvince;
    private LinearLayout middleUserTag;
    private TextView middleFateValue;
    private LinearLayout middleGuardLinear;
    private TextView middleGuardTotalDuration;
    private TextView middleGuardResidueDuration;

    public RankListMiddleLayoutViewHolder(@NonNull Fragment context, @NonNull View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        middleUserName = (TextView) findViewById(R.id.live_ui_ranklist_user_name);
        middleUserProvince = (TextView) findViewById(R.id.live_ui_ranklist_user_province);
        middleUserTag = (LinearLayout) findViewById(R.id.live_ui_ranklist_user_tag);
        middleFateValue = (TextView) findViewById(R.id.live_ui_ranklist_fatevalue);
        middleGuardLinear = (LinearLayout) findViewById(R.id.live_ui_ranklist_guard_linear);
        middleGuardTotalDuration = (TextView) findViewById(R.id.live_ui_ranklist_guard_total_duration);
        middleGuardResidueDuration = (TextView) findViewById(R.id.live_ui_ranklist_guard_residue_duration);
    }

    @Override
    public void loadData() {
        // Calling super first binds the row click and the left block before any middle setter
        // runs; the setters then run in field order, from name through residue duration.
        super.loadData();
        setMiddleUserName(middleUserName);
        setMiddleUserProvince(middleUserProvince);
        setMiddleUserTag(middleUserTag);
        setMiddleFateValue(middleFateValue);
        setMiddleGuardLinear(middleGuardLinear);
        setMiddleGuardTotalDuration(middleGuardTotalDuration);
        setMiddleGuardResidueDuration(middleGuardResidueDuration);
    }

    public abstract void setMiddleUserName(TextView middleUserName);

    public abstract void setMiddleUserProvince(TextView middleUserProvince);

    public abstract void setMiddleUserTag(LinearLayout middleUserTag);

    public abstract void setMiddleFateValue(TextView middleFateValue);

    public abstract void setMiddleGuardLinear(LinearLayout middleGuardLinear);

    public abstract void setMiddleGuardTotalDuration(TextView middleGuardTotalDuration);

    public abstract void setMiddleGuardResidueDuration(TextView middleGuardResidueDuration);
}
