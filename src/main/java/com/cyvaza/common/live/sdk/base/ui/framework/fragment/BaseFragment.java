package com.cyvaza.common.live.sdk.base.ui.framework.fragment;

import syvelio.framework.fragment.MageFragment;

/**
 * 直播Fragment基类
 **/
public abstract class BaseFragment extends MageFragment {}
