/*
 * Renders guard users as list rows. The adapter keeps its own copy of the user list. For each row,
 * a holder loads the avatar with Glide and fills in the nickname, a coloured contribution line,
 * the guard level icon, colour and number, and the grade name. Callers replace the data through
 * setUsers and must then notify the adapter themselves, because setUsers only swaps the list
 * contents.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.guard;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.DensityUtils;
import syvelio.mage.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.model.GuardLevelHelper;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.model.GuardUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：守护用户列表的适配器
 *
 */
public class HNLiveGuardUserListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list. The constructor and setUsers copy entries into it, so later
     * changes to the caller's list do not show until setUsers is called again.
     */
    private List<GuardUserInfo> users = new ArrayList<>();

    /**
     * Supplies the context for inflation, strings and colours, and the lifecycle Glide uses for
     * avatar loads.
     */
    private Fragment fragment;

    public HNLiveGuardUserListAdapter(Fragment fragment, List<GuardUserInfo> users) {
        this.fragment = fragment;
        this.users.clear();
        this.users.addAll(users);
    }

    /**
     * Replaces the contents without notifying RecyclerView; the caller must call
     * notifyDataSetChanged or a similar method afterwards, as the panel does.
     */
    public void setUsers(List<GuardUserInfo> users) {
        this.users.clear();
        this.users.addAll(users);
    }

    @NonNull
    public GiftItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot false applies the parent's layout params but leaves attaching the
        // row to RecyclerView.
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.live_ui_base_live_room_panel_guard_user_item, parent, false);
        return new GiftItemHolder(view);
    }

    public void bindItemHolder(@NonNull GiftItemHolder holder, int position) {
        holder.bind(users.get(position));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates GiftItemHolder rows.
        bindItemHolder((GiftItemHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * 守护用户的条目
     */
    public class GiftItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CircleImageView avatarView;

        private TextView infoText;

        private TextView contributeText;

        private ImageView gradeIcon;

        private TextView gradeLevelText;

        private TextView gradeNameText;

        public GiftItemHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_user_avatar);
            infoText = itemView.findViewById(R.id.tv_user_info);
            contributeText = itemView.findViewById(R.id.tv_contribute_tip);
            gradeIcon = itemView.findViewById(R.id.iv_grade_privilege);
            gradeLevelText = itemView.findViewById(R.id.tv_grade_level);
            gradeNameText = itemView.findViewById(R.id.tv_grade_name);
        }

        /**
         * Every view is set again on each call because holders are recycled across positions.
         * getGuardLevel must be a numeric string, since a non-numeric value makes Integer.parseInt
         * throw.
         */
        public void bind(GuardUserInfo user) {
            Glide.with(fragment).load(user.getAvatarUrl()).into(avatarView);
            infoText.setText(user.getNickname() + " | " + user.getProfileInfo());

            // The contribution line is three spans appended in order: grey text1, then the value
            // in pink with one space on each side, then grey text2. For a value of 120 the middle
            // span is " 120 ".
            SpannableStringBuilder contributeString = new SpannableStringBuilder();
            SpannableString contributeString1 = new SpannableString(fragment.getString(R.string.live_ui_base_room_guard_contribute_text1));
            contributeString1.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.live_ui_base_color_8E8E93)), 0, contributeString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString contributeString2 = new SpannableString(" " + user.getContributeValue() + " ");
            contributeString2.setSpan(new ForegroundColorSpan(Color.parseColor("#EB5573")), 0, contributeString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString contributeString3 = new SpannableString(fragment.getString(R.string.live_ui_base_room_guard_contribute_text2));
            contributeString3.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.live_ui_base_color_8E8E93)), 0, contributeString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            contributeString.append(contributeString1);
            contributeString.append(contributeString2);
            contributeString.append(contributeString3);
            contributeText.setText(contributeString);

            // The parsed level picks both the icon and the text colour, while the raw string is
            // shown as the level number.
            gradeIcon.setImageResource(GuardLevelHelper.getLevelIcon(Integer.parseInt(user.getGuardLevel())));
            gradeLevelText.setTextColor(fragment.getResources().getColor(GuardLevelHelper.getLevelColor(Integer.parseInt(user.getGuardLevel()))));
            gradeLevelText.setText(user.getGuardLevel());
            gradeNameText.setText(user.getGradeName());

            // Grade names longer than two characters get a 2dp left margin and shorter ones get
            // 6dp, so a two-character name gets 6dp and a three-character one 2dp. An empty name
            // leaves whatever margin the recycled view last had.
            if (!StringUtils.isEmpty(user.getGradeName())) {
                ConstraintLayout.LayoutParams nameParams = (ConstraintLayout.LayoutParams) gradeNameText.getLayoutParams();
                if (user.getGradeName().length() > 2) {
                    nameParams.leftMargin = DensityUtils.dpToPx(fragment.getContext(), 2.0f);
                } else {
                    nameParams.leftMargin = DensityUtils.dpToPx(fragment.getContext(), 6.0f);
                }
                gradeNameText.setLayoutParams(nameParams);
            }
        }

        @Override
        public void onClick(View v) {

        }

    }
}
