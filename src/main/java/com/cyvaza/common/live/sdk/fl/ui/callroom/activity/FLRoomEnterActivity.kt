/*
 * Routes an incoming intent into a room: onCreate builds a RoomEnterController, takes the room id
 * from the intent, and either shows a toast and finishes when the id is empty or enters the room.
 * When the controller reports the same room, enterLiveRoom runs with false; otherwise handleEnter
 * runs the full flow. onDestroy calls onHide and clears the controller.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.activity

import android.os.Bundle

import app.live.callroom.enter.RoomEnterController
import app.ui.util.ToastUtils
import app.util.StringUtils

import com.cyvaza.common.live.sdk.fl.ui.framwork.activity.FLBaseActivity

class FLRoomEnterActivity : FLBaseActivity() {

    /**
     * 房间进入工具
     */
    private var roomHelper: RoomEnterController? = null

    /***************************************************************
     * 内部实现
     */

    /**
     * 房间号校验
     */
    private fun checkRoomId(roomId: String): Boolean {

        // On an empty id the loading state is dismissed and the screen closes; returning false
        // stops initRoom before enterRoom.
        if (StringUtils.isEmptyOrNull(roomId)) {
            ToastUtils.showShortToast(this, "roomId不能为空!")
            dismissLoading()
            finish()
            return false
        }

        return true
    }

    /**
     * 进入房间：已在同一房间时只重新进入，否则走完整的进入流程
     */
    private fun enterRoom(roomId: String) {

        roomHelper?.let {

            //判断是否已经在房间里
            if (it.isSameRoom(roomId)) {
                // The early return keeps handleEnter from also running for a room that is already
                // open.
                it.enterLiveRoom(this@FLRoomEnterActivity, false)
                return
            }

            it.handleEnter(this@FLRoomEnterActivity)
        }
    }

    private fun initRoom() {
        //初始化Helper
        roomHelper = RoomEnterController(this)
        roomHelper?.let {
            val roomId = it.getRoomIdFromIntent(this@FLRoomEnterActivity)
            if (!checkRoomId(roomId)) {
                return
            }
            enterRoom(roomId)
        }
    }

    /***************************************************************
     * 生命周期
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRoom()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field after onHide means a later call finds null and skips the block.
        roomHelper?.let {
            it.onHide(this@FLRoomEnterActivity)
            roomHelper = null
        }
    }

}
