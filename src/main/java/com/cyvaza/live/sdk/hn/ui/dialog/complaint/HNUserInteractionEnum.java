/*
 * Names two constants, COMPLAINT and COMPLAINT_LIST, carrying no fields or behaviour.
 */
package com.cyvaza.live.sdk.hn.ui.dialog.complaint;

public enum HNUserInteractionEnum {
    COMPLAINT,
    COMPLAINT_LIST
}
