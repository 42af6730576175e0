/*
 * Builds a square grid of six album tiles for the current user: one large tile top-left and five
 * small tiles along the right column and the bottom row. The constructor sizes the tiles from the
 * screen width, creates a UserPhotoPresenter and adds the tiles to viewList in a fixed order. A
 * tile's place in viewList is also the album index it shows. updatePhotos fills photoAlbumBeanList
 * from the user cache and loads the tiles, and the click handlers read that same list to choose
 * between an upload and the photo menu.
 */
package com.cyvaza.live.flowers.framework.widget.photoview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import syvelio.app.base.activities.ABActivity
import syvelio.framework.view.image.RoundedImageView
import app.util.DensityUtils
import app.util.DeviceUtil
import app.live.util2.ImageLoader
import app.userphoto.UserPhotoPresenter
import live.userinfo.cache.UserInfoCache as FlowersUserInfoManager
import live.userinfo.bean.UserInfo
import com.cyvaza.live.flowers.framework.widget.photoview.bean.FSPhotoAlbumBean

class FSUserPhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(
    context, attrs, defStyleAttr
) {

    companion object {
        private val TAG: String = FSUserPhotoView::class.java.simpleName
    }

    /**
     * Tiles in creation order: 0 is the large tile, 1 to 3 run down the right column, 4 is bottom
     * middle and 5 is bottom left.
     */
    private val viewList: ArrayList<RoundedImageView> = ArrayList()

    var photoAlbumBeanList: ArrayList<FSPhotoAlbumBean> = ArrayList()

    var presenter: UserPhotoPresenter? = null

    var mActivity: ABActivity? = null

    private var smallItemSize: Int = 0
    private var screenWidth: Int = 0

    init {
        // One third of the row left after the side paddings and two gaps, e.g. a 1080 px screen
        // with 30 px side padding and 15 px gaps gives (1080 - 60 - 30) / 3 = 330.
        smallItemSize =
            (DeviceUtil.getScreenWidth(context) - 2 * DensityUtils.getDimenSize(
                context,
                R.dimen.phone_user_profile_photo_left_right_padding
            ) - 2 * DensityUtils.getDimenSize(context, R.dimen.phone_user_profile_photo_item_padding)) / 3
        // This is the large tile's side, not the screen width: the row minus one gap and one small
        // tile, e.g. 1080 - 60 - 15 - 330 = 675, which equals two small tiles plus a gap (2 * 330
        // + 15), so it lines up with the tiles beside and below it.
        screenWidth =
            DeviceUtil.getScreenWidth(context) - 2 * DensityUtils.getDimenSize(
                context,
                R.dimen.phone_user_profile_photo_left_right_padding
            ) - DensityUtils.getDimenSize(context, R.dimen.phone_user_profile_photo_item_padding) - smallItemSize
        Log.i(TAG, "screenWidth-->" + screenWidth)

        presenter = UserPhotoPresenter(this, context)

        initViews()
    }

    private fun initViews() {
        val bigPhoto = RoundedImageView(context)
        val bigParam = LayoutParams(screenWidth, screenWidth)
        bigPhoto.scaleType = ImageView.ScaleType.CENTER_CROP
        bigPhoto.setImageResource(R.drawable.common_user_photo_default_ic_photo)
        bigPhoto.setCornerRadius(
            DensityUtils.dp2px(context, 10.0f).toFloat(),
            0.0f, 0.0f, 0.0f
        )
        addView(bigPhoto, bigParam)
        viewList.add(bigPhoto)


        // The rules chosen below put small tiles 0-2 in the right column and 3-4 in the bottom
        // row; the middle ones (1 and 3) get no rounded corner.
        for (i in 0..4) {
            val view = RoundedImageView(context)
            view.setImageResource(R.drawable.common_user_photo_default_ic_photo)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            val param = LayoutParams(smallItemSize, smallItemSize)
            when (i) {
                0 -> {
                    param.addRule(RelativeLayout.ALIGN_PARENT_END)
                    param.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    view.setCornerRadius(
                        0.0f, DensityUtils.dp2px(context, 10.0f).toFloat(),
                        0.0f, 0.0f
                    )
                }
                1 -> {
                    param.addRule(RelativeLayout.ALIGN_PARENT_END)
                    param.addRule(RelativeLayout.CENTER_VERTICAL)
                }
                2 -> {
                    param.addRule(RelativeLayout.ALIGN_PARENT_END)
                    param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    view.setCornerRadius(
                        0.0f, 0.0f,
                        0.0f, DensityUtils.dp2px(context, 10.0f).toFloat()
                    )
                }
                3 -> {
                    param.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
                4 -> {
                    param.addRule(RelativeLayout.ALIGN_PARENT_START)
                    param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    view.setCornerRadius(
                        0.0f, 0.0f,
                        DensityUtils.dp2px(context, 10.0f).toFloat(), 0.0f
                    )
                }
            }
            addView(view, param)
            viewList.add(view)
        }



        // Each handler captures its own index, e.g. with two photos tile 0 uploads the head photo
        // using the first entry's id, tile 1 opens the photo menu and tiles 2 to 5 start an upload
        // with an empty id.
        for ((index, view) in viewList.withIndex()) {
            view.setOnClickListener {
                if (index > photoAlbumBeanList.size - 1) {
                    presenter?.uploadHeadPhoto("")
                    return@setOnClickListener
                }
                if (index == 0) {
                    presenter?.uploadHeadPhoto(photoAlbumBeanList[0].id)
                    return@setOnClickListener
                }
                presenter?.showPhotoMenu(index)
            }
        }

    }

    fun attachActivity(activity: ABActivity): FSUserPhotoView {
        mActivity = activity
        return this
    }

    fun updatePhotos() {
        Log.i(TAG, "childCount-->" + childCount)
        // The list is rebuilt from the cached user on every call, and nothing from earlier calls
        // is kept.
        photoAlbumBeanList.clear()
        val userInfo = FlowersUserInfoManager.getInstance().user as UserInfo
        photoAlbumBeanList.addAll(userInfo.photoAlbum)
        for ((index, view) in viewList.withIndex()) {
            if (photoAlbumBeanList.size > childCount) {
                break
            }
            if (index <= photoAlbumBeanList.size - 1) {
                ImageLoader.getInstance().loadImageIfAttached(photoAlbumBeanList[index].photo, R.drawable.common_user_photo_default_ic_photo, view);
            } else {
                // Tiles past the end of the album go back to the placeholder, which clears images
                // left from a longer earlier album.
                view.setImageResource(R.drawable.common_user_photo_default_ic_photo)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.i(TAG, "onAttachedToWindow-->" + width)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        Log.i(TAG, "onDraw-->" + measuredWidth)

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        Log.i(TAG, "onLayout-->" + measuredWidth)
    }

    /**
     * The square height is what makes CENTER_VERTICAL and ALIGN_PARENT_BOTTOM land the small tiles
     * on the grid's rows.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // the width spec is used for both sides, so the view stays square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        Log.i(TAG, "onMeasure-->" + measuredWidth)
    }

}
