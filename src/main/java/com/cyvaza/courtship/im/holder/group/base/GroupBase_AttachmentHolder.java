/*
 * Turns a message's attachment status into a download action and a subclass callback each time the
 * row is bound. After the superclasses have loaded the time, bubble and avatar, initDownLoadStatus
 * reads the status. It may ask the chat activity to start a download, and then calls one of the
 * abstract onAtch hooks. downloadOnceMore rewrites the status and runs the same dispatch again.
 * attachmentOK is the hook for a downloaded file that is present on disk.
 */
package com.cyvaza.courtship.im.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.bean.helper.AttachmentMessage;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.courtship.im.activity.group.GroupChatTemplate;

import java.io.File;

/**
 * UI 交互： GroupChat
 * <p>
 * 处理附件下载的Holder基类
 */
public abstract class GroupBase_AttachmentHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends AttachmentMessage>
        extends GroupBase_AvatarHolder<Template, FieldType, MsgHelper> {
    public GroupBase_AttachmentHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Messages of type 4 skip the status check entirely, so none of the onAtch hooks or
        // attachmentOK run for them.
        if (getData().getMsgType() != 4) {
            initDownLoadStatus();
        }
    }

    /**
     * 初始化附件下载状态
     */
    public void initDownLoadStatus() {
        // Status 1 asks the activity to download on every call, so each rebind of a row still at
        // status 1 calls startDownload again before the hook fires.
        if (getMessage().getAttachmentStatus() == 1) {

            // 开始下载附件
            ((GroupChatTemplate) getActivity()).startDownload(getData());
            // 对子类传递状态
            onAtchStartDownload();

        } else if (getMessage().getAttachmentStatus() == 3) {

            // 正在下载附件
            // 对子类传递状态
            onAtchDownLoading();

        } else if (getMessage().getAttachmentStatus() == 4) {

            // Status 4 alone is not trusted. An empty local path or a file missing from disk sends
            // the message back through downloadOnceMore, and only a path that exists reaches the
            // success hook and attachmentOK.
            if (StringUtils.isEmpty(getMessage().getLocalPath())) {
                // 没有本地路径，重新下载

                downloadOnceMore();

            } else {


                if (new File(getMessage().getLocalPath()).exists()) {

                    // 下载成功
                    // 对子类传递状态
                    onAtchDownloadSuccess();
                    // 处理成功时的逻辑
                    attachmentOK();

                } else {

                    //文件不存在
                    downloadOnceMore();

                }
            }

        } else if (getMessage().getAttachmentStatus() == 2) {

            // 下载失败
            // 对子类传递状态
            onAtchDownloadFailed();

        } else {

            // 未定义的状态
            // 对子类传递状态
            onAtchStatusUnknow();

        }
    }

    /**
     * 再次开始下载附件
     */
    public void downloadOnceMore() {

        // 有可用的URL地址就重新下载，否则标记为失败
        if (StringUtils.isEmpty(getMessage().getAttachmentUrl())) {

            //当前消息没有可用的URL地址
            getMessage().setAttachmentStatus(2);
            // This re-entry cannot loop: statuses 2 and 1 are handled without calling
            // downloadOnceMore, so the second pass ends in the failure hook or in a new download.
            initDownLoadStatus();

        } else {
            //当前消息有可用的URL地址
            getMessage().setAttachmentStatus(1);
            initDownLoadStatus();
        }
    }

    /**
     * 开始下载
     */
    public abstract void onAtchStartDownload();

    /**
     * 正在下载
     */
    public abstract void onAtchDownLoading();

    /**
     * 下载成功
     */
    public abstract void onAtchDownloadSuccess();

    /**
     * 下载失败
     */
    public abstract void onAtchDownloadFailed();

    /**
     * 未知的附件状态
     */
    public abstract void onAtchStatusUnknow();

    /**
     * 下载有效的情况
     */
    public void attachmentOK() {
    }

}
