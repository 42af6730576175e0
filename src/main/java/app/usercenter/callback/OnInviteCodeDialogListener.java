package app.usercenter.callback;

import com.cyvaza.live.flowers.usercenter.dialog.FSInviteCodeDialog;

/**
 * 填写邀请码弹窗监听
 */
public interface OnInviteCodeDialogListener {

    /**
     * 确认提交按钮被点击时回调
     *
     * @param code      邀请码文本
     * @param dialog    弹窗
     */
    void onConfirm(String code, FSInviteCodeDialog dialog);

    /**
     * 取消按钮被点击时回调
     *
     * @param dialog    弹窗
     */
    void onCancel(FSInviteCodeDialog dialog);
}
