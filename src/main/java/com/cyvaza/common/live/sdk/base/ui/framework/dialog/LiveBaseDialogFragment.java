package com.cyvaza.common.live.sdk.base.ui.framework.dialog;

import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * 直播弹窗基类
 **/
public abstract class LiveBaseDialogFragment extends AppCompatDialogFragment {}
