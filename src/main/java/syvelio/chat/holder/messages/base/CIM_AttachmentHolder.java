/*
 * Drives an attachment's download state each time the row is bound. loadData first runs the parent
 * binding, then initDownLoadStatus reads the attachment status code. Depending on that code it
 * either asks the activity to start a download or calls one of the abstract callbacks, so that
 * subclasses can draw the state. downloadOnceMore resets the status (to failed when there is no
 * URL, to pending otherwise) and re-enters initDownLoadStatus. The codes used are 1 pending, 2
 * failed, 3 downloading and 4 downloaded; any other value goes to onAtchStatusUnknow.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

import chat.bean.wrapper.AttachmentMessage;
import app.util.StringUtils;

import java.io.File;

/**
 * 【涉及消息】
 *
 *   具体有附件的消息，都继承自此代理，比如图片，音频等。此代理负责文件下载
 */
public abstract class CIM_AttachmentHolder<Template extends CIM_ChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends AttachmentMessage>
        extends CIM_AvatarHolder<Template, FieldType, MsgHelper> {

    public CIM_AttachmentHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    public void downloadOnceMore() {

        // With no URL there is nothing to fetch, so the status becomes 2 and is saved at once; the
        // pending branch below sets 1 without saving it here.
        if (StringUtils.isEmptyOrNull(getMessage().getAttUrl2())) {
            // 没有下载链接，标记为下载失败
            getMessage().setAttStatus2(2);
            getMessage().save();
            // Re-rendering with status 2 ends in onAtchDownloadFailed, so this does not call back
            // into downloadOnceMore.
            initDownLoadStatus();
        } else {
            // 重新进入待下载状态
            getMessage().setAttStatus2(1);
            // With status 1, the re-render hands the row's data to the activity to download.
            initDownLoadStatus();
        }

    }

    /**
     * 显示附件的下载状态
     */
    public void initDownLoadStatus() {

        // Status 1: the activity is asked to download first, then the subclass shows its starting
        // state.
        if (getMessage().getAttStatus2() == 1) {

            // 开始下载文件
            getActivity().startDownload(getData());

            // 开始下载
            onAtchStartDownload();

        } else if (getMessage().getAttStatus2() == 3) {

            // 正在下载
            onAtchDownLoading();

        } else if (getMessage().getAttStatus2() == 4) {

            // Status 4 is shown as done only when a local path is recorded and that file exists.
            // Otherwise downloadOnceMore resets the status to 1 (or 2 without a URL), so a missing
            // file leads to a new download instead of a broken attachment.
            if (StringUtils.isEmptyOrNull(getMessage().getAttPath2())) {
                // 如果下载地址为空，就重新下载
                downloadOnceMore();
                return;
            }

            File file = new File(getMessage().getAttPath2());

            // 如果下载地址对应的文件不存在，就会重新下载
            if (!file.exists()) {
                downloadOnceMore();
                return;
            }

            // 下载完成
            onAtchDownloadSuccess();

            // 下载完成，并且文件存在
            attachmentOK();

        } else if (getMessage().getAttStatus2() == 2) {

            // 下载失败
            onAtchDownloadFailed();
        } else {

            // 状态未知
            onAtchStatusUnknow();

        }
    }

    /**
     * Parent binding (time, bubble, avatar) runs before the download state, so the status
     * callbacks act on a fully bound row.
     */
    @Override
    public void loadData() {
        super.loadData();

        // 初始化下载状态
        initDownLoadStatus();
    }

    // ===========================================================
    //            抽象方法
    // ===========================================================

    // 下载成功
    public abstract void onAtchDownloadSuccess();

    // 下载失败
    public abstract void onAtchDownloadFailed();

    // 即将开始下载
    public abstract void onAtchStartDownload();

    // 正在下载
    public abstract void onAtchDownLoading();

    // 消息未知
    public abstract void onAtchStatusUnknow();

    // 当附件下载完成，就会调用这个接口
    public void attachmentOK() {

    }
}
