/*
 * Receives loaded comment users with their follow state, and the IDs returned after commenting or
 * replying.
 */
package app.dynamic.callback;

import app.dynamic.bean.BothFollowBean;

import java.util.List;

public interface CommentListCallback {
    void onCommentsLoaded(List<BothFollowBean> comments);

    void onCommentSuccess(String cmtId);

    void onReplyRevertSuccess(String revertId);
}
