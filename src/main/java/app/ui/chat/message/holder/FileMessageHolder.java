/*
 * Looks up a file message's views from a host view holder's item view: the file-name text, status
 * icon, download icon and progress bar. Unlike the other message holders it does not extend the
 * shared base, so avatar, bubble, name and time are not bound here. bindViews must run before the
 * getters return views.
 */
package app.ui.chat.message.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.im.kit.R;

import syvelio.framework.viewholder.MageBaseViewHolder;

/**
 * <pre>
 *      desc    ：文件消息
 * </pre>
 */

public class FileMessageHolder {

    /**
     * 宿主构建出来的holder
     */
    private MageBaseViewHolder holder;

    /**
     * holder中的item
     */
    public View itemView;

    /**
     * 文件名
     */
    private TextView content;

    /**
     * 状态的icon
     */
    private ImageView statusIcon;

    public ImageView getDownloadIcon() {
        return downloadIcon;
    }

    /**
     * 文件下载状态的icon
     */
    private ImageView downloadIcon;


    /**
     * Download progress indicator, bound in the same pass as the download icon.
     */
    private ProgressBar progress;

    /**
     * Only the item view is kept; every later lookup goes through it.
     */
    public FileMessageHolder(MageBaseViewHolder holder) {
        this.itemView = holder.itemView;
    }

    public void bindViews() {
        content = itemView.findViewById(R.id.custom_chat_text_file);
        statusIcon = itemView.findViewById(R.id.file_message_status_icon);
        downloadIcon = itemView.findViewById(R.id.custom_chat_auth_file_download);
        progress = itemView.findViewById(R.id.custom_chat_auth_download_progress);
    }

    public ImageView getStatusIcon() {
        return statusIcon;
    }

    public TextView getContent() {
        return content;
    }

    public ProgressBar getProgress() {
        return progress;
    }
}
