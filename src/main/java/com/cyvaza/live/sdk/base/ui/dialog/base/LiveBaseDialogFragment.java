package com.cyvaza.live.sdk.base.ui.dialog.base;

/**
 * Base of the live SDK's dialog fragments: the common live dialog fragment.
 */
public abstract class LiveBaseDialogFragment extends com.cyvaza.common.live.sdk.base.ui.framework.dialog.LiveBaseDialogFragment {
}
