/*
 * Binds one group member into a list row, showing the avatar and name, and shows the host label
 * only on the row at adapter position 0. findViews fills the view fields that loadData reads, and
 * loadData dereferences ivHeader with !!, so findViews must have run first.
 */
package com.cyvaza.courtship.message.viewholder

import android.app.Activity
import android.view.View
import android.widget.TextView

import syvelio.framework.view.image.CircleImageView
import syvelio.framework.viewholder.MageViewHolderForActivity

import com.cyvaza.courtship.lib.framework.utils.ImageLoader
import com.cyvaza.courtship.message.R
import com.cyvaza.courtship.message.activity.MsgListActivity
import com.cyvaza.courtship.message.bean.GroupInfo

class GroupDetailViewHolder(private val mActivity: Activity, itemView: View) :
    MageViewHolderForActivity<MsgListActivity, GroupInfo.GroupMember>(mActivity, itemView) {
    private var ivHeader: CircleImageView? = null
    private var tvHost: TextView? = null
    private var tvName: TextView? = null

    override fun loadData() {
        ImageLoader.getInstance().loadImager(mActivity, data.avatar, R.drawable.cs_message_icon_default_avatar, ivHeader!!)

        // The host label's visibility is set in both branches, so a label shown at position 0 does
        // not stay visible when this holder is bound to another position.
        if (adapterPosition == 0) {
            //第一项显示群主标识
            tvHost?.run {
                visibility = View.VISIBLE
            }
        } else {
            tvHost?.run {
                visibility = View.GONE
            }
        }

        tvName?.run {
            text = data.name
        }

    }

    override fun findViews() {
        ivHeader = findViewById(R.id.iv_header_group_detail_item) as CircleImageView?
        tvHost = findViewById(R.id.tv_host_group_detail_item) as TextView?
        tvName = findViewById(R.id.tv_name_group_detail_item) as TextView?
    }


    companion object {
        @JvmField
        val LAYOUT_ID = R.layout.lib_message_group_detail_item
    }
}
