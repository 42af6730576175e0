/*
 * Handles the profile photo album shown in an FSUserPhotoView: a long-press menu, server-side
 * photo options and avatar uploads. showPhotoMenu opens a bottom dialog whose buttons call
 * requestPhotoOption for the chosen photo. That request shows and hides the host's loading
 * indicator and calls reloadUserInfo only on success. uploadHeadPhoto starts an upload whose
 * finish also calls reloadUserInfo. reloadUserInfo fetches the profile, copies its album into
 * UserInfoCache and asks the photo view to update.
 */
package app.userphoto

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.framework.dialog.CustomDialog
import app.network.ApiClient
import app.network.callback.JsonResponseHandler
import app.imagecache.upload.PhotoUploader
import app.imagecache.upload.UploadCallback
import live.userinfo.cache.UserInfoCache
import app.framework.userinfo.bean.UserInfo
import f.l.c.c.g.k.callback.UserInfoCallback
import app.framework.userinfo.loader.UserInfoLoader
import syvelio.app.base.activities.ABActivity
import syvelio.app.base.template.universal.ABUniversalActivity
import syvelio.framework.MageApplication
import com.cyvaza.live.flowers.framework.gallery.FlowersPhotoFunctionType
import com.cyvaza.live.flowers.framework.widget.photoview.FSUserPhotoView
import com.cyvaza.live.flowers.framework.widget.photoview.bean.FSUserPhotoOptionEnum
import app.util.lifecycle.NetRequest
import app.ui.listener.ClickListener
import org.json.JSONObject

/**
 * 资料相册View控制器
 */
class UserPhotoPresenter(
    // 相册
    private val photoView: FSUserPhotoView,
    // 上下文
    private val context: Context
) {
    /**
     * Created on the first reloadUserInfo call and reused for every later one.
     */
    private var loader: UserInfoLoader? = null

    /**
     * 获得宿主activity
     */
    private val activity: ABActivity = context as ABActivity

    /**
     * 重新请求数据，在相册操作成功、上传成功后调用
     */
    fun reloadUserInfo(){
        // The query below reads the uid from the cached profile without a null check, so a profile
        // must already be cached when this runs.
        if(null == loader){
            loader = UserInfoLoader()
        }

        // 请求数据
        loader?.run {
            // 请求个人中心接口
            queryUserInfo(
                activity,
                UserInfoCache.getInstance().load().uid,
                false,
                "14",
                object : UserInfoCallback {
                    // Only photoAlbum is copied into the cached profile. updatePhotos runs even
                    // when the response is null, while onError skips the update.
                    override fun onSuccess(userInfoBean: UserInfo?) {

                        // 如果拿到数据
                        if(null != userInfoBean) {

                            // 读出缓存的个人资料，更新其相册
                            val userInfo = UserInfoCache.getInstance().load()
                            userInfo?.photoAlbum = userInfoBean.photoAlbum

                            // 保存回缓存
                            UserInfoCache.getInstance().save(userInfo)
                        }

                        // 更新相册列表
                        photoView.updatePhotos()
                    }

                    override fun onError(msg: String?) {

                    }
                }
            )
        }
    }

    /**
     * 呼出长按相册的功能性菜单
     */
    fun showPhotoMenu(position:Int) {
        // The layout is inflated with no parent, so its root layout params are dropped.
        // setContentView below passes explicit MATCH_PARENT by WRAP_CONTENT params
        // instead.
        val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_photo_bottom, null)
        val finalDialog1 =
            CustomDialog(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, rootView, R.style.alert_dilog)
        val finalWindow1 = finalDialog1.window
        finalDialog1.setContentView(rootView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        finalWindow1!!.setWindowAnimations(R.style.mystyle)
        // Sets the dialog width to the full screen width. The dialog is shown before its gravity
        // is set to bottom.
        finalWindow1.setLayout(context.resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT)
        finalDialog1.show()
        finalWindow1.setGravity(Gravity.BOTTOM)
        finalDialog1.setCanceledOnTouchOutside(true)
        // One listener serves all three buttons. Every click dismisses the dialog first;
        // set-default and delete then send their option for the photo at position, and cancel only
        // closes.
        val listener: ClickListener = object : ClickListener() {
            override fun onClick(v: View) {
                finalDialog1.dismiss()
                val vId = v.id
                if (vId == R.id.tv_set_default) {  // 设置头像
                    // The list is indexed when the button is clicked, not when the menu opened, so
                    // position must still be valid for the list at that moment.
                    requestPhotoOption(photoView.photoAlbumBeanList[position].id, FSUserPhotoOptionEnum.AVATAR)
                } else if (vId == R.id.tv_delete) {  // 删除
                    requestPhotoOption(photoView.photoAlbumBeanList[position].id, FSUserPhotoOptionEnum.DELETE)
                }
            }
        }
        rootView.findViewById<View>(R.id.tv_set_default).setOnClickListener(listener)  // 设置头像
        rootView.findViewById<View>(R.id.tv_delete).setOnClickListener(listener)  // 删除
        rootView.findViewById<View>(R.id.tv_cancel).setOnClickListener(listener)  // 取消
    }

    /**
     * 相册操作栏目
     * @param photoId
     * @param type
     */
    fun requestPhotoOption(photoId:String, type : FSUserPhotoOptionEnum) {
        // Sends one photo id with the option's value and a token, and uses the option's content as
        // the tip text.
        ApiClient.post("server-center/base-user/api/userPhotoAlbum/photo_option")
            .bindContext(context)
            .setTipText(type.content)
            .addTokenParam()
            .addParam("option",type.value)
            .addParam("photoIds",photoId)
            .execute(object : JsonResponseHandler() {
                // beforeRequest shows the loading indicator, and each of the five outcome
                // callbacks below dismisses it. Only onSuccess reloads the profile.
                override fun beforeRequest(request: NetRequest<out NetRequest<*>>?) {
                    super.beforeRequest(request)
                    activity.showLoading()
                }

                override fun onNetworkError(defaultMessage: String?) {
                    activity.dismissLoading()
                }

                override fun onRequestError(defaultMessage: String?) {
                    activity.dismissLoading()
                }

                override fun onUnknownError(defaultMessage: String?) {
                    activity.dismissLoading()
                }

                override fun onSuccess(retCode: Int, message: String?, dataJson: JSONObject?, originJson: JSONObject?) {
                    activity.dismissLoading()
                    reloadUserInfo()
                }

                override fun onOtherResponse(retCode: Int, message: String?, originJson: JSONObject?) {
                    activity.dismissLoading()
                }
            })
    }

    fun uploadHeadPhoto(prePicId: String?) {
        val callback: UploadCallback = object : UploadCallback {
            override fun onPicked(path: String?) {}
            // The profile refresh runs when the upload finishes. onCropped does nothing.
            override fun onCropped(path: String?) {
            }

            // A finished upload refreshes the album through reloadUserInfo; cancel and error leave
            // the album as it was.
            override fun onUploaded(headBitmapPath: String?){
                reloadUserInfo()
            }

            override fun onCancel() {}
            override fun onError(msg: String?) {}
        }
        val uploader = PhotoUploader()
        // The current activity must be an ABUniversalActivity or the cast throws. An empty album
        // (size 0) selects UPLOAD_HEADER, and an album with any photo selects UPLOAD_COMMON.
        uploader.startUpload(
            MageApplication.getCurrentActivity() as ABUniversalActivity,
            callback,
            "",
            "上传头像", prePicId,
            if (photoView.photoAlbumBeanList.size != 0) FlowersPhotoFunctionType.UPLOAD_COMMON else FlowersPhotoFunctionType.UPLOAD_HEADER, true
        )
    }
}
