package com.cyvaza.courtship.lib.framework.listener;

import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;

import org.json.JSONObject;

/**
 * What the chat page hears from the uploaders (FileUploader, MediaUploader) about a message it sends: the server's
 * answer (matched by "trans": messageID, sessionID, createTime, maybe callInfo), a failed send, an uploaded
 * attachment (its URL) or a failed upload, and the intimacy the server counted for the two.
 */
public interface ChatEventListener {

    void updateSentMessage(CSEntityMessage message, JSONObject rawJson, int itemPosition);

    void markMessageFailed(CSEntityMessage message, int itemPosition);

    void onAttachmentUploaded(CSEntityMessage message, String url, int itemPosition);

    void markMessageError(CSEntityMessage message, int itemPosition);

    void onIntimacyUpdated(JSONObject rawJson);
}
