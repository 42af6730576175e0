/*
 * Backs the editable album on the user's own profile page. When fewer than nine photos are passed
 * in, a placeholder flagged to show the add icon goes in at index 0. Every row's image is forced
 * to an itemSize square. Binding shows either the add-button look with a photo counter or a plain
 * photo, and a click on any row passes its item and position to the registered
 * OnPhotoClickListener.
 */
package com.cyvaza.courtship.user.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import syvelio.framework.view.image.RoundedImageView

import com.cyvaza.courtship.lib.framework.bean.UserInfoBean
import com.cyvaza.courtship.lib.framework.utils.ImageLoader
import com.cyvaza.courtship.user.R

import java.util.ArrayList

/**
 * 功能：个人主页用户相册adapter
 */
class PersonInfoPhotoListAdapter(private val context: Context, data: ArrayList<UserInfoBean.PhotoAlbum>, private val itemSize: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the same list object the caller passed, so the add entry inserted in init shows up
     * in the caller's list too.
     */
    var photoAlbums = data

    var listener: OnPhotoClickListener? = null

    init {
        Log.i("jdoe", "init")
        //不足9张时在首位插入添加按钮
        if (photoAlbums.size < 9) {
            val photoAlbum = UserInfoBean.PhotoAlbum()
            photoAlbum.setShowAddIcon(true)
            photoAlbums.add(0, photoAlbum)
        }
    }

    fun setOnPhotoClickListener(mListener: OnPhotoClickListener) {
        listener = mListener
    }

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
                .inflate(R.layout.lib_user_improve_personal_info_photo_list_item, parent, false)
        return PhotoViewHolder(view)
    }


    @SuppressLint("SetTextI18n")
    fun bindPhotoViewHolder(holder: PhotoViewHolder, position: Int) {
        //将宽高设为itemSize
        val layoutParams: ViewGroup.LayoutParams = holder.photoView.layoutParams
        layoutParams.height = itemSize
        layoutParams.width = itemSize
        holder.photoView.layoutParams = layoutParams

        val photoAlbum = photoAlbums[position]

        if (photoAlbum.isShowAddIcon) {
            holder.addView.visibility = View.VISIBLE
            holder.countView.visibility = View.VISIBLE
            //加载图片第一张图片为默认图片
            ImageLoader.getInstance().loadImage(context, photoAlbum.photo, R.drawable.lib_user_photo_list_default_item_shape, holder.photoView)
            // Subtracts the add entry: 4 photos make 5 items and show "4/9", and an empty album
            // shows "0/9".
            holder.countView.text = (photoAlbums.size - 1).toString() + "/9"
        } else {
            // Hiding both overlays matters because holders are recycled and may still carry the
            // add-entry state.
            holder.addView.visibility = View.GONE
            holder.countView.visibility = View.GONE
            //加载图片
            ImageLoader.getInstance().loadImage(context, photoAlbum.photo, R.drawable.lib_framewprk_icon_placeholder, holder.photoView)
            holder.countView.text = (photoAlbums.size - 1).toString() + "/9"
        }

        // The listener is read at click time, so it can be set after binding; clicks made while
        // none is set do nothing.
        holder.itemView
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        listener?.run {
                            listener!!.onPhotoClick(photoAlbums[position], position)
                        }
                    }
                })
    }

    interface OnPhotoClickListener {
        fun onPhotoClick(photoAlbum: UserInfoBean.PhotoAlbum, position: Int)
    }


    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photoView: RoundedImageView = itemView.findViewById(R.id.iv_photo_improve_personal_info_lib_user)!!
        val countView: TextView = itemView.findViewById(R.id.tv_count_improve_personal_info_lib_user)!!
        val addView: ImageView = itemView.findViewById(R.id.iv_add_improve_personal_info_lib_user)!!
    }
}
