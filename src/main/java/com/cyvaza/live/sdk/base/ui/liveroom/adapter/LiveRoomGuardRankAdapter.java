/*
 * Shows a guard ranking in a RecyclerView: row 0 is a header with three podium slots filled from
 * topRankList, and every later row is a plain entry from rankList. The header's bind path branches
 * on how many top entries exist (zero to three). Each filled slot gets its avatar, nickname,
 * province, tag text and a strip of service icons, and each empty slot gets the default icon and a
 * prompt text. Normal rows fill the same data into a single-user layout through the same
 * icon-strip logic, which is also in addUserTags. Tapping any filled slot or row opens that user's
 * card through InterceptorManager and then sends a broadcast with a fixed action. The caller must
 * hand in the top list through setTopRankList before the header row is bound.
 */
package com.cyvaza.live.sdk.base.ui.liveroom.adapter;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.glide.RoundedCornersTransformation;
import syvelio.framework.view.image.CircleImageView;
import syvelio.mage.utils.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.cyvaza.live.sdk.base.ui.LiveSdkManager;
import com.cyvaza.live.sdk.base.ui.R;
import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.common.InterceptorManager;
import com.cyvaza.live.sdk.base.ui.ranklist.bean.RankListBean;

import java.util.List;

/**
 * 守护排行榜的list适配器，顶部为守护头榜
 */
public class LiveRoomGuardRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType for positions below headerCount; onCreateViewHolder turns it
     * into a TopThreeViewHolder with the header layout.
     */
    private static final int TYPE_HEADER = 0;  //说明是第一个有header的
    /**
     * Returned for every other position; onCreateViewHolder turns it into a GuardRankViewHolder
     * with the single-row layout.
     */
    private static final int TYPE_ITEM = 1;    //说明是不带Header的

    /**
     * Supplies the Activity used for Glide requests, colour lookups, creating tag views and
     * sending broadcasts, and is passed to openUserCard. Binds and clicks call getActivity() and
     * use the result directly, so they expect the fragment to be attached.
     */
    private Fragment fragment;
    protected LayoutInflater inflater;
    protected ViewGroup container;
    /**
     * Held by reference as passed to the constructor, so changes the caller makes show up after
     * the next notify. Row position p reads index p - headerCount.
     */
    private List<RankListBean> rankList;      //排行榜数据

    // 当前有多少顶部的头榜
    private int headerCount = 1;
    // 头榜数据
    private List<RankListBean> topRankList;
    // 用于打开用户名片
    private InterceptorManager cardOpener;

    /**
     * Keeps the fragment and list, builds a LayoutInflater from the fragment's activity and
     * creates the InterceptorManager that every click handler uses to open user cards.
     */
    public LiveRoomGuardRankAdapter(Fragment fragment, List<RankListBean> list) {
        this.rankList = list;
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getActivity());
        cardOpener = new InterceptorManager();
    }

    /**
     * Only stores the reference and does not notify the adapter, so the header shows the new list
     * the next time row 0 is bound. It must be called before the header is first bound, because
     * binding reads topRankList.size().
     */
    public void setTopRankList(List<RankListBean> topRankList) {
        this.topRankList = topRankList;
    }

    /**
     * Always one more than the normal entries, for the header row. For example, 7 entries in
     * rankList give 8 rows: position 0 is the header and positions 1 to 7 map to indices 0 to 6.
     */
    @Override
    public int getItemCount() {
        return rankList.size() + 1;
    }

    /**
     * With headerCount at 1, only position 0 is a header. If headerCount were 0, the first check
     * would fail and every position would be a normal row.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerCount != 0 && position < headerCount) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;

    }

    /**
     * Inflates from the parent's context with attachToRoot false, as RecyclerView requires,
     * because it attaches the item view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_ui_base_room_guard_rank_item, parent, false);
            return new GuardRankViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_ui_base_guard_rank_header_item, parent, false);
            return new TopThreeViewHolder(headerView);
        }
        // Reached only for a view type other than the two that getItemViewType produces.
        return null;
    }

    /**
     * Picks the bind path by the holder's class rather than by viewType. The header fills up to
     * three slots from topRankList, and normal rows fill one entry from rankList. Holders are
     * recycled, so every path sets visibility, text and listeners for each view it owns, to clear
     * what an earlier bind left behind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header has four branches, one for each top-list size from 0 to 3. Each branch fills
        // the first N slots with real data and resets the remaining slots to their empty look.
        if (holder instanceof TopThreeViewHolder) {

            // No top entries: all three slots show the default icon, hide name, tag text and icon
            // strip, show the prompt text in the cfcfcf colour, and drop their click listeners so
            // that empty slots do nothing when tapped.
            if (topRankList.size() == 0) {

                // Empty slots load an empty string and name the default guard icon as both
                // placeholder and error drawable, so the slot shows that icon instead of a
                // recycled avatar.
                RequestBuilder requestBuilder1 = Glide
                        .with(fragment.getActivity())
                        .load("")
                        .placeholder(R.drawable.live_ui_base_guard_rank_default_icon)
                        .error(R.drawable.live_ui_base_guard_rank_default_icon)
                        .centerCrop();
                requestBuilder1.into(((TopThreeViewHolder) holder).firstAvatar);

                RequestBuilder requestBuilder2 = Glide
                        .with(fragment.getActivity())
                        .load("")
                        .placeholder(R.drawable.live_ui_base_guard_rank_default_icon)
                        .error(R.drawable.live_ui_base_guard_rank_default_icon)
                        .centerCrop();
                requestBuilder2.into(((TopThreeViewHolder) holder).secondAvatar);

                RequestBuilder requestBuilder3 = Glide
                        .with(fragment.getActivity())
                        .load("")
                        .placeholder(R.drawable.live_ui_base_guard_rank_default_icon)
                        .error(R.drawable.live_ui_base_guard_rank_default_icon)
                        .centerCrop();
                requestBuilder3.into(((TopThreeViewHolder) holder).thirdAvatar);

                ((TopThreeViewHolder) holder).firstName.setVisibility(View.GONE);
                ((TopThreeViewHolder) holder).thirdName.setVisibility(View.GONE);
                ((TopThreeViewHolder) holder).secondName.setVisibility(View.GONE);

                ((TopThreeViewHolder) holder).firstState.setVisibility(View.GONE);
                ((TopThreeViewHolder) holder).secondState.setVisibility(View.GONE);
                ((TopThreeViewHolder) holder).thirdState.setVisibility(View.GONE);

                ((TopThreeViewHolder) holder).firstProvince.setText("等你上榜首");
                ((TopThreeViewHolder) holder).firstProvince.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.live_ui_base_color_cfcfcf));
                ((TopThreeViewHolder) holder).secondProvince.setText("待你守护");
                ((TopThreeViewHolder) holder).secondProvince.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.live_ui_base_color_cfcfcf));
                ((TopThreeViewHolder) holder).thirdProvince.setText("待你守护");
                ((TopThreeViewHolder) holder).thirdProvince.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.live_ui_base_color_cfcfcf));

                ((TopThreeViewHolder) holder).firstTags.setVisibility(View.GONE);
                ((TopThreeViewHolder) holder).secondTags.setVisibility(View.GONE);
                ((TopThreeViewHolder) holder).thirdTags.setVisibility(View.GONE);

                ((TopThreeViewHolder) holder).firstRow.setOnClickListener(null);
                ((TopThreeViewHolder) holder).secondRow.setOnClickListener(null);
                ((TopThreeViewHolder) holder).thirdRow.setOnClickListener(null);

            } else if (topRankList.size() == 1) {

                // One entry: slot one shows the first user's avatar, nickname, province in the
                // 333333 colour, tag text and icon strip; slots two and three take the empty look.
                RequestBuilder requestBuilder1 = Glide
                        .with(fragment.getActivity())
                        .load(topRankList.get(0).getUser().getAvatarUrl())
                        .placeholder(R.drawable.live_ui_base_guard_rank_default_icon)
                        .error(R.drawable.live_ui_base_guard_rank_default_icon)
                        .centerCrop();
                requestBuilder1.into(((TopThreeViewHolder) holder).firstAvatar);

                RequestBuilder requestBuilder2 = Glide
                        .with(fragment.getActivity())
                        .load("")
                        .placeholder(R.drawable.live_ui_base_guard_rank_default_icon)
                        .error(R.drawable.live_ui_base_guard_rank_default_icon)
                        .centerCrop();
                requestBuilder2.into(((TopThreeViewHolder) holder).secondAvatar);

                RequestBuilder requestBuilder3 = Glide
                        .with(fragment.getActivity())
                        .load("")
                        .placeholder(R.drawable.live_ui_base_guard_rank_default_icon)
                        .error(R.drawable.live_ui_base_guard_rank_default_icon)
                        .centerCrop();
                requestBuilder3.into(((TopThreeViewHolder) holder).thirdAvatar);

                ((TopThreeViewHolder) holder).firstName.setVisibility(View.VISIBLE);
                ((TopThreeViewHolder) holder).firstName.setText(topRankList.get(0).getUser().getNickName());

                ((TopThreeViewHolder) holder).secondName.setVisibility(View.GONE);
                ((TopThreeViewHolder) holder).thirdName.setVisibility(View.GONE);

                ((TopThreeViewHolder) holder).firstProvince.setText(topRankList.get(0).getUser().getProvinceName());
                ((TopThreeViewHolder) holder).firstProvince.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.live_ui_base_color_333333));
                ((TopThreeViewHolder) holder).secondProvince.setText("待你守护");
                ((TopThreeViewHolder) holder).secondProvince.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.live_ui_base_color_cfcfcf));

                ((TopThreeViewHolder) holder).thirdProvince.setText("待你守护");
                ((TopThreeViewHolder) holder).thirdProvince.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.live_ui_base_color_cfcfcf));

                ((TopThreeViewHolder) holder).firstState.setVisibility(View.VISIBLE);
                ((TopThreeViewHolder) holder).firstState.setText(topRankList.get(0).getTag());

                ((TopThreeViewHolder) holder).secondState.setVisibility(View.GONE);
                ((TopThreeViewHolder) holder).thirdState.setVisibility(View.GONE);

                // Rebuilds the slot's icon strip from scratch for this user; the strip is then
                // made visible, because the empty branch may have hidden it.
                addUserTags(((TopThreeViewHolder) holder).firstTags, topRankList.get(0));
                ((TopThreeViewHolder) holder).firstTags.setVisibility(View.VISIBLE);

                ((TopThreeViewHolder) holder).secondTags.setVisibility(View.GONE);
                ((TopThreeViewHolder) holder).thirdTags.setVisibility(View.GONE);

                ((TopThreeViewHolder) holder).secondRow.setOnClickListener(null);
                ((TopThreeViewHolder) holder).thirdRow.setOnClickListener(null);

                ((TopThreeViewHolder) holder).firstRow.setOnClickListener(new View.OnClickListener() {
                    // Reads topRankList.get(0) when the tap happens, not when it is bound, so it
                    // uses whatever list the field holds at that time.
                    @Override
                    public void onClick(View view) {
                        // Opens the tapped user's card first, then broadcasts the fixed action
                        // through the fragment's activity to any receiver registered for it.
                        cardOpener.openUserCard(fragment, topRankList.get(0).getUser());
                        Intent intent = new Intent();
                        intent.setAction("jy_liveroom_rank_dialog_dismiss");
                        fragment.getActivity().sendBroadcast(intent);
                    }
                });
                ((TopThreeViewHolder) holder).firstAvatar.setBorderColor(ContextCompat.getColor(fragment.getActivity(), R.color.live_ui_base_color_ffe05a));
                ((TopThreeViewHolder) holder).firstAvatar.setBorderWidth(8);

            } else if (topRankList.size() == 2) {
                // Two entries: slots one and two carry real data and listeners; slot three takes
                // the empty look and loses its listener.
                RequestBuilder requestBuilder1 = Glide
                        .with(fragment.getActivity())
                        .load(topRankList.get(0).getUser().getAvatarUrl())
                        .placeholder(R.drawable.live_ui_base_guard_rank_default_icon)
                        .error(R.drawable.live_ui_base_guard_rank_default_icon)
                        .centerCrop();
                requestBuilder1.into(((TopThreeViewHolder) holder).firstAvatar);

                // Slot two loads the second entry's avatar with the same default icon as fallback,
                // so a missing or failing URL still shows a picture.
                RequestBuilder requestBuilder2 = Glide
                        .with(fragment.getActivity())
                        .load(topRankList.get(1).getUser().getAvatarUrl())
                        .placeholder(R.drawable.live_ui_base_guard_rank_default_icon)
                        .error(R.drawable.live_ui_base_guard_rank_default_icon)
                        .centerCrop();
                requestBuilder2.into(((TopThreeViewHolder) holder).secondAvatar);

                // Slot three is still empty with two entries, so it gets the same empty-string
                // request as in the empty branch.
                RequestBuilder requestBuilder3 = Glide
                        .with(fragment.getActivity())
                        .load("")
                        .placeholder(R.drawable.live_ui_base_guard_rank_default_icon)
                        .error(R.drawable.live_ui_base_guard_rank_default_icon)
                        .centerCrop();
                requestBuilder3.into(((TopThreeViewHolder) holder).thirdAvatar);

                ((TopThreeViewHolder) holder).firstName.setVisibility(View.VISIBLE);
                ((TopThreeViewHolder) holder).firstName.setText(topRankList.get(0).getUser().getNickName());
                ((TopThreeViewHolder) holder).secondName.setVisibility(View.VISIBLE);
                ((TopThreeViewHolder) holder).secondName.setText(topRankList.get(1).getUser().getNickName());
                ((TopThreeViewHolder) holder).thirdName.setVisibility(View.GONE);

                ((TopThreeViewHolder) holder).firstProvince.setText(topRankList.get(0).getUser().getProvinceName());
                ((TopThreeViewHolder) holder).firstProvince.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.live_ui_base_color_333333));
                ((TopThreeViewHolder) holder).secondProvince.setText(topRankList.get(1).getUser().getProvinceName());
                ((TopThreeViewHolder) holder).secondProvince.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.live_ui_base_color_333333));
                ((TopThreeViewHolder) holder).thirdProvince.setText("待你守护");
                ((TopThreeViewHolder) holder).thirdProvince.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.live_ui_base_color_cfcfcf));

                ((TopThreeViewHolder) holder).firstState.setVisibility(View.VISIBLE);
                ((TopThreeViewHolder) holder).firstState.setText(topRankList.get(0).getTag());
                ((TopThreeViewHolder) holder).secondState.setVisibility(View.VISIBLE);
                ((TopThreeViewHolder) holder).secondState.setText(topRankList.get(1).getTag());
                ((TopThreeViewHolder) holder).thirdState.setVisibility(View.GONE);

                // Each filled slot gets its own strip built from its own entry; index 0 goes to
                // the first slot and index 1 to the second.
                addUserTags(((TopThreeViewHolder) holder).firstTags, topRankList.get(0));
                ((TopThreeViewHolder) holder).firstTags.setVisibility(View.VISIBLE);
                addUserTags(((TopThreeViewHolder) holder).secondTags, topRankList.get(1));
                ((TopThreeViewHolder) holder).secondTags.setVisibility(View.VISIBLE);
                ((TopThreeViewHolder) holder).thirdTags.setVisibility(View.GONE);
                ((TopThreeViewHolder) holder).thirdRow.setOnClickListener(null);

                ((TopThreeViewHolder) holder).firstRow.setOnClickListener(new View.OnClickListener() {
                    // Same pattern as the one-entry branch: open the card for entry 0, then send
                    // the broadcast.
                    @Override
                    public void onClick(View view) {
                        cardOpener.openUserCard(fragment, topRankList.get(0).getUser());
                        Intent intent = new Intent();
                        intent.setAction("jy_liveroom_rank_dialog_dismiss");
                        fragment.getActivity().sendBroadcast(intent);
                    }
                });
                ((TopThreeViewHolder) holder).secondRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cardOpener.openUserCard(fragment, topRankList.get(1).getUser());
                        Intent intent = new Intent();
                        intent.setAction("jy_liveroom_rank_dialog_dismiss");
                        fragment.getActivity().sendBroadcast(intent);
                    }
                });
                ((TopThreeViewHolder) holder).firstAvatar.setBorderColor(ContextCompat.getColor(fragment.getActivity(), R.color.live_ui_base_color_ffe05a));
                ((TopThreeViewHolder) holder).firstAvatar.setBorderWidth(8);
            } else if (topRankList.size() == 3) {
                // Three entries: every slot is filled and clickable, so no listener is cleared in
                // this branch.
                RequestBuilder requestBuilder1 = Glide
                        .with(fragment.getActivity())
                        .load(topRankList.get(0).getUser().getAvatarUrl())
                        .placeholder(R.drawable.live_ui_base_guard_rank_default_icon)
                        .error(R.drawable.live_ui_base_guard_rank_default_icon)
                        .centerCrop();
                requestBuilder1.into(((TopThreeViewHolder) holder).firstAvatar);

                RequestBuilder requestBuilder2 = Glide
                        .with(fragment.getActivity())
                        .load(topRankList.get(1).getUser().getAvatarUrl())
                        .placeholder(R.drawable.live_ui_base_guard_rank_default_icon)
                        .error(R.drawable.live_ui_base_guard_rank_default_icon)
                        .centerCrop();
                requestBuilder2.into(((TopThreeViewHolder) holder).secondAvatar);

                // The third slot reads index 2; this branch is entered only when the list has
                // exactly three entries.
                RequestBuilder requestBuilder3 = Glide
                        .with(fragment.getActivity())
                        .load(topRankList.get(2).getUser().getAvatarUrl())
                        .placeholder(R.drawable.live_ui_base_guard_rank_default_icon)
                        .error(R.drawable.live_ui_base_guard_rank_default_icon)
                        .centerCrop();
                requestBuilder3.into(((TopThreeViewHolder) holder).thirdAvatar);

                ((TopThreeViewHolder) holder).firstName.setVisibility(View.VISIBLE);
                ((TopThreeViewHolder) holder).firstName.setText(topRankList.get(0).getUser().getNickName());
                ((TopThreeViewHolder) holder).secondName.setVisibility(View.VISIBLE);
                ((TopThreeViewHolder) holder).secondName.setText(topRankList.get(1).getUser().getNickName());
                ((TopThreeViewHolder) holder).thirdName.setVisibility(View.VISIBLE);
                ((TopThreeViewHolder) holder).thirdName.setText(topRankList.get(2).getUser().getNickName());

                ((TopThreeViewHolder) holder).firstProvince.setText(topRankList.get(0).getUser().getProvinceName());
                ((TopThreeViewHolder) holder).firstProvince.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.live_ui_base_color_333333));
                ((TopThreeViewHolder) holder).secondProvince.setText(topRankList.get(1).getUser().getProvinceName());
                ((TopThreeViewHolder) holder).secondProvince.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.live_ui_base_color_333333));
                ((TopThreeViewHolder) holder).thirdProvince.setText(topRankList.get(2).getUser().getProvinceName());
                ((TopThreeViewHolder) holder).thirdProvince.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.live_ui_base_color_333333));

                ((TopThreeViewHolder) holder).firstState.setVisibility(View.VISIBLE);
                ((TopThreeViewHolder) holder).firstState.setText(topRankList.get(0).getTag());
                ((TopThreeViewHolder) holder).secondState.setVisibility(View.VISIBLE);
                ((TopThreeViewHolder) holder).secondState.setText(topRankList.get(1).getTag());
                ((TopThreeViewHolder) holder).thirdState.setVisibility(View.VISIBLE);
                ((TopThreeViewHolder) holder).thirdState.setText(topRankList.get(2).getTag());

                // Strips are rebuilt for all three slots, because a recycled header may hold
                // strips from an earlier, different top list.
                addUserTags(((TopThreeViewHolder) holder).firstTags, topRankList.get(0));
                ((TopThreeViewHolder) holder).firstTags.setVisibility(View.VISIBLE);
                addUserTags(((TopThreeViewHolder) holder).secondTags, topRankList.get(1));
                ((TopThreeViewHolder) holder).secondTags.setVisibility(View.VISIBLE);
                addUserTags(((TopThreeViewHolder) holder).thirdTags, topRankList.get(2));
                ((TopThreeViewHolder) holder).thirdTags.setVisibility(View.VISIBLE);

                ((TopThreeViewHolder) holder).firstRow.setOnClickListener(new View.OnClickListener() {
                    // Each slot's listener reads its own fixed index, 0, 1 or 2, of topRankList at
                    // tap time.
                    @Override
                    public void onClick(View view) {
                        cardOpener.openUserCard(fragment, topRankList.get(0).getUser());
                        Intent intent = new Intent();
                        intent.setAction("jy_liveroom_rank_dialog_dismiss");
                        fragment.getActivity().sendBroadcast(intent);
                    }
                });
                ((TopThreeViewHolder) holder).secondRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cardOpener.openUserCard(fragment, topRankList.get(1).getUser());
                        Intent intent = new Intent();
                        intent.setAction("jy_liveroom_rank_dialog_dismiss");
                        fragment.getActivity().sendBroadcast(intent);
                    }
                });
                ((TopThreeViewHolder) holder).thirdRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cardOpener.openUserCard(fragment, topRankList.get(2).getUser());
                        Intent intent = new Intent();
                        intent.setAction("jy_liveroom_rank_dialog_dismiss");
                        fragment.getActivity().sendBroadcast(intent);
                    }
                });

                ((TopThreeViewHolder) holder).firstAvatar.setBorderColor(ContextCompat.getColor(fragment.getActivity(), R.color.live_ui_base_color_ffe05a));
                ((TopThreeViewHolder) holder).firstAvatar.setBorderWidth(8);

            }


        }


        // Normal rows only; this check runs separately from the header check, but a holder can
        // never be both classes.
        if (holder instanceof GuardRankViewHolder) {
            // Subtracts the header rows to reach the list index. For example, with headerCount 1,
            // position 3 binds rankList.get(2).
            final RankListBean rank = rankList.get(position - headerCount);

            // The default guard icon serves as placeholder and error image for the avatar, as in
            // the header.
            RequestBuilder requestBuilder = Glide
                    .with(fragment.getActivity())
                    .load(rank.getUser().getAvatarUrl())
                    .placeholder(R.drawable.live_ui_base_guard_rank_default_icon)
                    .error(R.drawable.live_ui_base_guard_rank_default_icon)
                    .centerCrop();

            // Name and province come from the entry's user and the button shows the entry's tag
            // text, all overwritten on every bind.
            requestBuilder.into(((GuardRankViewHolder) holder).avatar);
            ((GuardRankViewHolder) holder).nameText.setText(rank.getUser().getNickName());
            ((GuardRankViewHolder) holder).provinceText.setText(rank.getUser().getProvinceName());
            ((GuardRankViewHolder) holder).stateButton.setText(rank.getTag());

            // 先清空 Tag ，再给 Tag 加上去
            ((GuardRankViewHolder) holder).tagLayout.removeAllViews();

            // Same strip-building steps as addUserTags, applied to this row's tagLayout after it
            // has been emptied.
            for (int i = 0; i < rank.getUser().getServicesList().size(); i++) {

                ImageView img = new ImageView(fragment.getActivity());

                // Every icon is 15dp tall; its width is chosen next from the service type.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(fragment.getActivity(), 15));

                // Services whose type equals 100 get a 47dp-wide slot and every other type gets a
                // 15dp square.
                if (rank.getUser().getServicesList().get(i).getType() == 100) {
                    params.width = DensityUtils.dpToPx(fragment.getActivity(), 47);
                } else {
                    params.width = DensityUtils.dpToPx(fragment.getActivity(), 15);
                }

                // Spaces the icons with a 3dp right margin; this conversion goes through
                // DensityUtils.dipToPx rather than dpToPx.
                params.rightMargin = DensityUtils.dipToPx(fragment.getActivity(), 3);
                // The view is added to the strip before its image loads, so each icon's space and
                // order are fixed at once, in list order.
                img.setLayoutParams(params);
                ((GuardRankViewHolder) holder).tagLayout.addView(img);

                // The corner radius is 2dp converted to pixels, with 0 margin, and rounds all four
                // corners.
                RoundedCornersTransformation transformation = new RoundedCornersTransformation(DensityUtils.dipToPx(fragment.getActivity(),
                        2), 0, RoundedCornersTransformation.CornerType.ALL);

                // Loads the service icon into its slot with the rounded-corner transformation and
                // no placeholder, so the slot stays blank until the image arrives.
                Glide.with(fragment.getActivity())
                        .load(rank.getUser().getServicesList().get(i).getServiceIcon())
                        .apply(RequestOptions.bitmapTransform(transformation))
                        .into(img);
            }

            // For users whose isHasStatus() is true, adds a fixed text badge after all the service
            // icons, so it is always the last view in the strip.
            if (rank.getUser().isHasStatus()) {
                TextView realName = new TextView(fragment.getActivity());
                // 设置TextView 文本
                realName.setText("实名");
                // 设置TextView 宽高
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(fragment.getActivity(), 15));
                realName.setLayoutParams(params);

                realName.setGravity(Gravity.CENTER);
                // Uses the fragment's resources and the Resources.getDrawable(int) call without a
                // theme to load the badge background.
                realName.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_visit_card_realname_bg));

                // Text is 10sp and centred in a 15dp-high box, with 1dp of horizontal padding so
                // the background hugs the text.
                realName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                realName.setTextColor(fragment.getActivity().getResources().getColor(R.color.live_ui_base_color_ffffff));
                // The top and bottom padding are 0, so the 15dp height is not reduced for the
                // text.
                realName.setPadding(DensityUtils.dpToPx(fragment.getActivity(), 1), 0, DensityUtils.dpToPx(fragment.getActivity(), 1), 0);
                ((GuardRankViewHolder) holder).tagLayout.addView(realName);
            }

            ((GuardRankViewHolder) holder).rankingBadge.setVisibility(View.GONE);

            ((GuardRankViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                // The handler captures this bind's entry as a final local, so the card shown is
                // the one for the row as bound.
                @Override
                public void onClick(View view) {
                    // 启动客户名片
                    cardOpener.openUserCard(fragment, rank.getUser());
                    Intent intent = new Intent();
                    intent.setAction("jy_liveroom_rank_dialog_dismiss");
                    fragment.getActivity().sendBroadcast(intent);
                }
            });


        }

    }

    /**
     * Empties the given strip, then adds one ImageView per service and, if the user has status, a
     * trailing text badge; it returns the same LinearLayout it was given. The header uses it for
     * each filled slot. An empty services list with no status leaves the strip empty.
     */
    public LinearLayout addUserTags(LinearLayout tags, RankListBean rank) {
        // 先清空 Tag ，再给 Tag 加上去
        tags.removeAllViews();

        // Reads getServicesList() on every pass of the loop, so the list must not be null for any
        // user passed in.
        for (int i = 0; i < rank.getUser().getServicesList().size(); i++) {
            ImageView img = new ImageView(fragment.getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(fragment.getActivity(), 15));

            // The same width rule as the normal rows: type 100 gives 47dp, anything else 15dp,
            // with the height fixed at 15dp.
            if (rank.getUser().getServicesList().get(i).getType() == 100) {
                params.width = DensityUtils.dpToPx(fragment.getActivity(), 47);
            } else {
                params.width = DensityUtils.dpToPx(fragment.getActivity(), 15);
            }

            params.rightMargin = DensityUtils.dipToPx(fragment.getActivity(), 3);
            img.setLayoutParams(params);
            // Adding before the Glide load keeps the icons in list order even though images arrive
            // asynchronously.
            tags.addView(img);

            // A new 2dp all-corner transformation is built for each icon, matching the normal-row
            // strip.
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(DensityUtils.dipToPx(fragment.getActivity(),
                    2), 0, RoundedCornersTransformation.CornerType.ALL);

            Glide.with(fragment.getActivity())
                    .load(rank.getUser().getServicesList().get(i).getServiceIcon())
                    .apply(RequestOptions.bitmapTransform(transformation))
                    .into(img);
        }
        // The badge is added after the loop, so it always follows the service icons.
        if (rank.getUser().isHasStatus()) {
            TextView realName = new TextView(fragment.getActivity());
            // 设置TextView 文本
            realName.setText("实名");
            // 设置TextView 宽高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(fragment.getActivity(), 15));
            realName.setLayoutParams(params);

            realName.setGravity(Gravity.CENTER);
            realName.setBackground(fragment.getResources().getDrawable(R.drawable.live_ui_base_visit_card_realname_bg));

            realName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            realName.setTextColor(fragment.getActivity().getResources().getColor(R.color.live_ui_base_color_ffffff));
            realName.setPadding(DensityUtils.dpToPx(fragment.getActivity(), 1), 0, DensityUtils.dpToPx(fragment.getActivity(), 1), 0);
            tags.addView(realName);
        }

        // Returns the argument unchanged; the header callers ignore the returned value.
        return tags;
    }


    /**
     * Holds the views of all three podium slots in the header layout. Each slot has a clickable
     * row container, avatar, name, icon strip, province and tag text.
     */
    class TopThreeViewHolder extends RecyclerView.ViewHolder {

        /**
         * Click targets for each slot; bind either sets a listener that opens the card or clears
         * it to null for empty slots.
         */
        RelativeLayout firstRow;
        RelativeLayout secondRow;
        RelativeLayout thirdRow;


        /**
         * Avatars; only the first slot's avatar gets a border, in the ffe05a colour with width 8,
         * and only when at least one entry exists.
         */
        CircleImageView firstAvatar;
        CircleImageView secondAvatar;
        CircleImageView thirdAvatar;


        /**
         * Hidden for empty slots and shown with the nickname for filled ones.
         */
        TextView firstName;
        TextView secondName;
        TextView thirdName;

        /**
         * Icon strips that addUserTags fills; bind hides them for empty slots.
         */
        LinearLayout firstTags;
        LinearLayout secondTags;
        LinearLayout thirdTags;

        /**
         * Show the province for filled slots, or a prompt text in the cfcfcf colour for empty
         * ones.
         */
        TextView firstProvince;
        TextView secondProvince;
        TextView thirdProvince;

        /**
         * Show each entry's tag text; hidden for empty slots.
         */
        TextView firstState;
        TextView secondState;
        TextView thirdState;

        /**
         * Looks up slot views by layout ids; the second slot is wired first, but the order has no
         * effect.
         */
        public TopThreeViewHolder(View itemView) {
            super(itemView);

            secondRow = (RelativeLayout) itemView.findViewById(R.id.two_relat);
            secondAvatar = (CircleImageView) itemView.findViewById(R.id.two_avatar);
            secondName = (TextView) itemView.findViewById(R.id.two_user_name);
            secondProvince = (TextView) itemView.findViewById(R.id.two_user_province);
            secondTags = itemView.findViewById(R.id.two_user_tag);
            secondState = (TextView) itemView.findViewById(R.id.two_state);
            // The state text colour is taken from the LiveSdkManager singleton once, when the
            // holder is created, not on each bind.
            secondState.setTextColor(LiveSdkManager.getInstance().getStateTextColor());

            firstRow = (RelativeLayout) itemView.findViewById(R.id.one_relat);
            firstAvatar = (CircleImageView) itemView.findViewById(R.id.one_avatar);
            firstName = (TextView) itemView.findViewById(R.id.one_user_name);
            firstProvince = (TextView) itemView.findViewById(R.id.one_user_province);
            firstTags = itemView.findViewById(R.id.one_user_tag);
            firstState = (TextView) itemView.findViewById(R.id.one_state);
            firstState.setTextColor(LiveSdkManager.getInstance().getStateTextColor());

            thirdRow = (RelativeLayout) itemView.findViewById(R.id.there_relat);
            thirdAvatar = (CircleImageView) itemView.findViewById(R.id.there_avatar);
            thirdName = (TextView) itemView.findViewById(R.id.there_user_name);
            thirdProvince = (TextView) itemView.findViewById(R.id.there_user_province);
            thirdTags = itemView.findViewById(R.id.there_user_tag);
            thirdState = (TextView) itemView.findViewById(R.id.there_state);
            thirdState.setTextColor(LiveSdkManager.getInstance().getStateTextColor());
        }
    }

    /**
     * 普通排行条目
     */
    class GuardRankViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views of one normal row, filled in onBindViewHolder from the entry at position minus
         * headerCount.
         */
        public CircleImageView avatar;
        /**
         * Found here but always hidden during bind; normal rows never show it.
         */
        public ImageView rankingBadge;
        public TextView nameText;
        public Button stateButton;
        public LinearLayout tagLayout;
        public TextView provinceText;

        /**
         * Looks up the row's views by id and styles the state button once, at creation.
         */
        public GuardRankViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.live_ui_guard_list_useravatar);
            rankingBadge = (ImageView) itemView.findViewById(R.id.live_ui_guard_list_user_ranking);
            nameText = (TextView) itemView.findViewById(R.id.live_ui_guard_list_user_name);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.live_ui_guard_list_user_tag);
            provinceText = (TextView) itemView.findViewById(R.id.live_ui_guard_list_user_province);
            stateButton = (Button) itemView.findViewById(R.id.live_ui_guard_list_state);

            // Inner class, so it can reach the adapter's fragment to supply the Activity that
            // BubbleStyler needs.
            BubbleStyler.applyStyle(stateButton, fragment.getActivity());
        }

    }


}
