/*
 * Sends two POST requests for props: one fetches a prop's info by source id and builds a GiftProp
 * from the returned JSON, and the other places a prop order. Each request runs with a callback
 * object that wraps the caller's success and fail lambdas. Both callbacks' onError run the base
 * handler first and then pass only the message to fail. The order request also carries an
 * interceptor: when it sees the go value charge_layer_1000, in any letter case, it shows a top-up
 * dialog whose confirm button opens the wallet web page.
 */
package app.live.callroom.prop

import android.app.Activity
import app.batch.factory.CmdJump
import app.live.intercept.listener.InterceptListener
import app.live.net.LiveHttpRequest
import app.live.net.LiveResponseHandler2
import app.live.net.RequestFactory
import app.live.panel.gift.model.GiftProp
import app.network.ApiClient
import app.token.TokenStore
import app.util.ActivityUtils
import com.cyvaza.live.flowers.framework.dialog.FlowersBaseDialog
import com.cyvaza.live.flowers.framework.dialog.common.FlowersCommonDoubleBtnDialog
import flower.dialog.options.SettingsBuilder
import live.ui.LiveUiSdk
import org.json.JSONObject

class PropOrderManager {
    /**
     * 根据来源获取道具信息
     */
    fun fetchPropInfo(context: Activity, fromId: String, success:(GiftProp) -> Unit, fail:(String?) -> Unit) {
        // The request is bound to the calling Activity, and fromId is its only parameter.
        val request: LiveHttpRequest = RequestFactory.newPostAt("server-center/api-huacong/api/special/prop/fromInfo")
            .withActivity(context)
            .addParam("fromId", fromId)
            .setDescription("根据来源获取道具信息")
        request.execute(PropInfoCallback(success, fail))
    }

    /**
     * Bridges the network handler to the caller's lambdas: success gets the parsed prop, and fail
     * gets the error message, which may be null.
     */
    class PropInfoCallback(private val success:(GiftProp) -> Unit, private val fail:(String?) -> Unit) : LiveResponseHandler2() {
        override fun onSuccess(liveRequest: LiveHttpRequest, data: JSONObject) {
            // The whole data object is handed to the GiftProp constructor, so field parsing
            // happens there.
            val item = GiftProp(data)
            success(item)
        }
        override fun onError(code: Int, msg: String?) {
            // The base error handling runs before fail, so any default reaction happens first and
            // the caller's reaction second.
            super.onError(code, msg)
            fail(msg)
        }
    }

    /**
     * 购买道具
     */
    fun buyProp(context: Activity, propId:String, toUid:String, roomId:String, whole:String,
                num: String, start:String,allMicSend:String, from: String, success:() -> Unit, fail:(String?) -> Unit) {
        // Every value is sent as the caller's string, unchanged and unchecked here, so formatting
        // such as num or whole is up to the caller.
        val request: LiveHttpRequest = RequestFactory.newPostAt("server-center/api-huacong/api/special/prop/order")
            .withActivity(context)
            .addParam("propId", propId)
            .addParam("roomId", roomId) // 房间id
            .addParam("from", from) // 来源
            .addParam("toUid", toUid)
            .addParam("whole", whole)
            .addParam("num", num)
            .addParam("start", start)
            .addParam("allMicSend", allMicSend)
            .setDescription("购买道具")
        // The interceptor is attached to the callback before execute, so it is in place for this
        // order's response.
        request.execute(PropOrderCallback(success, fail).addInterceptor(ChargeLayerHandler(context)))
    }

    class PropOrderCallback(private val success:() -> Unit, private val fail:(String?) -> Unit) : LiveResponseHandler2() {
        override fun onSuccess(liveRequest: LiveHttpRequest, data: JSONObject) {
            success()
        }
        override fun onError(code: Int, msg: String?) {
            super.onError(code, msg)
            fail(msg)
        }
    }

    /**
     * Holds the Activity that is used both as the dialog's host and as the origin of the wallet
     * jump.
     */
    class ChargeLayerHandler(private val activity: Activity): InterceptListener {
        override fun shouldIntercept(go: String?, params: String?, jsonObject: JSONObject?): Boolean {
            // A null go compares as not equal, so it is never intercepted.
            return "charge_layer_1000".equals(go, true)
        }
        override fun onIntercepted(go: String?, params: String?, jsonObject: JSONObject?) {
            // Repeats the same check, so this method does nothing for any other go value.
            if("charge_layer_1000".equals(go, true)){
                val builder = SettingsBuilder()
                builder.setCancelable(true)
                        .setShowCloseIcon(true)
                        .setTitle("温馨提示")
                        .setMessage("余额不足，请充值")
                        .setPositiveText("立即充值")
                        .setPositiveTextColor("#715AF5")
                        .setNegativeText("取消")
                        .setNegativeTextColor("#333333")
                // The right button is the positive one ("立即充值"), and the left button is the
                // negative one ("取消").
                val commonDialog = FlowersCommonDoubleBtnDialog(activity, builder, object : FlowersCommonDoubleBtnDialog.DoubleBtnClickListener{
                    override fun onRightButtonClick(dialog: FlowersBaseDialog?) {
                        // The jump is skipped while the activity is finishing, but the dialog
                        // below is dismissed either way.
                        if (!ActivityUtils.isActivityFinishing(activity)) {
                            // The page URL is built from the API base URL, the wallet path, the
                            // short token and the current uid, joined in that order as query
                            // values.
                            CmdJump.createJumpFromCmd("LSDK_WebBrowser")
                                .putString(
                                    "url",
                                    ApiClient.getBaseUrl().toString()
                                            + "server-center/h5/wallet/myWallet.html?token="
                                            + TokenStore.getShortToken().getToken()
                                            + "&uid="
                                            + LiveUiSdk.getInstance().userManager?.currentUid
                                )
                                .startActivity(activity)
                        }
                        if (dialog != null) {
                            dialog.dismiss()
                        }

                    }


                    // The left (negative) button only closes the dialog.
                    override fun onLeftButtonClick(dialog: FlowersBaseDialog?) {
                        if (dialog != null) {
                            dialog.dismiss()
                        }
                    }
                })
                // The dialog is shown only after both button listeners are set up.
                commonDialog.show()
            }
        }
    }
}
