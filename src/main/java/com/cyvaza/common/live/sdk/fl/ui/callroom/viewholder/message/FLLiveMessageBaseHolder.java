/*
 * Abstract base for call-room message view holders that binds a fragment and an item view through
 * the framework's fragment-aware holder and adds no behaviour of its own.
 */
package com.cyvaza.common.live.sdk.fl.ui.callroom.viewholder.message;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

public abstract class FLLiveMessageBaseHolder<T1, T2> extends MageViewHolderForFragment<T1, T2> {

    public FLLiveMessageBaseHolder(@NonNull Fragment fragment, @NonNull View holderView) {
        super(fragment, holderView);
    }

}
