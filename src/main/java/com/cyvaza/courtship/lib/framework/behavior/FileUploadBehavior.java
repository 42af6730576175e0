package com.cyvaza.courtship.lib.framework.behavior;

import com.cyvaza.courtship.lib.framework.bean.CSEntityMessage;

/**
 * A page that sends files with FileUploader: the message's file is on the server now (its URL).
 */
public interface FileUploadBehavior {

    void onUploadSuccess(CSEntityMessage message, String url, int position);
}
