/*
 * Shows another user's album photos as a read-only list. onCreateViewHolder inflates one item
 * layout per row, and onBindViewHolder loads the photo at that position into the row's image
 * through ImageLoader. No extra entries are added, so the row count equals the album size.
 */
package com.cyvaza.courtship.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean
import com.cyvaza.courtship.lib.framework.utils.ImageLoader
import com.cyvaza.courtship.user.R

import java.util.ArrayList

/**
 * 功能：他人主页用户相册adapter
 */
class OthersInfoPhotoListAdapter(private val context: Context, data: ArrayList<UserInfoBean.PhotoAlbum>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and replaceable; nothing here notifies the adapter after a swap, so the caller has to
     * do it.
     */
    var photoAlbums = data

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createPhotoViewHolder(group, i)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        bindPhotoViewHolder(holder as PhotoViewHolder, i)
    }

    override fun getItemCount(): Int {
        return photoAlbums.size
    }


    fun createPhotoViewHolder(parent: ViewGroup, i: Int): PhotoViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.lib_user_others_info_photo_list_item, parent, false)
        return PhotoViewHolder(view)
    }


    fun bindPhotoViewHolder(holder: PhotoViewHolder, i: Int) {
        val photoAlbum = photoAlbums[i]
        //加载图片
        ImageLoader.getInstance().loadImage(context, photoAlbum.photo, holder.imageView)
    }


    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a missing view id fail when the holder is created rather than later.
         */
        val imageView: ImageView = itemView.findViewById(R.id.iv_item_others_info_lib_user)!!
    }
}
