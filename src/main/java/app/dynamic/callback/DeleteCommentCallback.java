/*
 * Called with the comment's ID once deleting that comment succeeds.
 */
package app.dynamic.callback;

/**
 * 删除评论回调
 */
public interface DeleteCommentCallback {

    void OnDeleteCommentSuccess(String cmtId);

}
