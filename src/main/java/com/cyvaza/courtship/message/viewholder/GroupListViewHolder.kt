/*
 * Binds one row of a group's host/member list to a UserInfoBean. findViews caches the row's child
 * views once, and loadData then fills them for each bound item: a role label chosen by row
 * position, the avatar, nickname, an age/city line, a sex icon and a click handler that opens a
 * user's page through the router. Every view update uses a safe call, so a view that findViews did
 * not find is simply skipped. LAYOUT_ID names the row layout this holder expects.
 */
package com.cyvaza.courtship.message.viewholder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import syvelio.framework.view.image.CircleImageView
import syvelio.framework.viewholder.MageViewHolderForActivity
import syvelio.mage.jump.router.JumpFactory
import syvelio.mage.utils.StringUtils
import com.cyvaza.courtship.lib.framework.bean.UserInfoBean
import com.cyvaza.courtship.lib.framework.utils.ImageLoader
import com.cyvaza.courtship.message.R
import com.cyvaza.courtship.message.activity.MsgListActivity

/**
 * 描述:
 * 群主/群成员列表
 */
class GroupListViewHolder(private val mActivity: Activity, itemView: View) : MageViewHolderForActivity<MsgListActivity, UserInfoBean>(mActivity, itemView) {
    /**
     *
     * 头像
     */
    private var ivHeader: CircleImageView? = null

    /**
     *
     * 昵称
     */
    private var tvName: TextView? = null

    /**
     *
     * 年龄和地区
     */
    private var tvAgePlace: TextView? = null

    /**
     *
     * 性别图标
     */
    private var ivSex: ImageView? = null

    /**
     *
     * 群主/群成员
     */
    private var tvType: TextView? = null


    override fun loadData() {

        // Only the first two rows get a label: row 0 is the host and row 1 the first member. Every
        // other row hides the label with GONE, which also clears a label left on a recycled
        // holder.
        when (adapterPosition) {
            0 -> {
                tvType?.visibility = View.VISIBLE
                tvType?.text = mActivity.getString(R.string.lib_message_group_host)
            }
            1 -> {
                tvType?.visibility = View.VISIBLE
                tvType?.text = mActivity.getString(R.string.lib_message_member)
            }
            else -> {
                tvType?.visibility = View.GONE
            }
        }

        // 头像
        ImageLoader.getInstance().display(mActivity, data.avatarUrl, R.drawable.cs_message_icon_default_avatar, ivHeader)

        // 昵称
        tvName?.text = data.nickname

        // 年龄和地区
        val age = data.age
        val cityName = data.cityName
        // Made visible first so that a holder reused after an INVISIBLE bind shows the line again.
        // Example: age "25" with an empty city takes the second branch and shows only "25".
        tvAgePlace?.visibility = View.VISIBLE
        if (!StringUtils.isEmpty(age) && !StringUtils.isEmpty(cityName)) {
            tvAgePlace?.text = String.format(mActivity.getString(R.string.lib_message_age_place), age, cityName)
        } else if (!StringUtils.isEmpty(age)) {
            tvAgePlace?.text = age
        } else if (!StringUtils.isEmpty(cityName)) {
            tvAgePlace?.text = cityName
        } else {
            // INVISIBLE rather than GONE keeps the line's space, so the row height stays the same.
            tvAgePlace?.visibility = View.INVISIBLE
        }

        // 性别图标
        if (data.sex.equals("m", ignoreCase = true)) {
            // 男
            ImageLoader.getInstance().display(mActivity, R.drawable.lib_framework_img_sex_boy, ivSex)
        } else {
            // 女
            ImageLoader.getInstance().display(mActivity, R.drawable.lib_framework_img_sex_girl, ivSex)
        }

        // 条目点击
        itemView.setOnClickListener(View.OnClickListener {
            // data and adapterPosition are read when the click happens, so the jump uses the
            // holder's current binding and position.
            JumpFactory
                    .create("match_1004")
                    .add("forUid", data.getUid())
                    .add("itemPosition", adapterPosition)
                    .go(mActivity)
        })
    }

    override fun findViews() {
        // Each lookup may yield null; loadData tolerates that through its safe calls.
        ivHeader = findViewById(R.id.iv_header_group_list_item)
        tvType = findViewById(R.id.tv_type_group_list_item_lib_message)
        tvName = findViewById(R.id.tv_name_group_list_item)
        tvAgePlace = findViewById(R.id.tv_age_local_group_list_item)
        ivSex = findViewById(R.id.iv_sex_group_list_item)
    }

    companion object {
        @JvmField
        val LAYOUT_ID = R.layout.lib_message_group_list_item
    }

}
