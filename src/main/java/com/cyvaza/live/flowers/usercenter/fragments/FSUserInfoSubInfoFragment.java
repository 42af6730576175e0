/*
 * Inflates the user sub-info layout and hands the fragment and its root view to
 * UserInfoFragmentPanel. The fragment adds no behavior of its own.
 */
package com.cyvaza.live.flowers.usercenter.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.template.fragment.FlowersFragmentTemplate;

import app.profile.edit.UserInfoFragmentPanel;

public class FSUserInfoSubInfoFragment extends FlowersFragmentTemplate {

    private UserInfoFragmentPanel subInfoPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_user_info_sub_info, container, false);
        // A new panel is built on every onCreateView, so a recreated view is paired with a fresh
        // panel.
        subInfoPresenter = new UserInfoFragmentPanel(this, rootView);
        return rootView;
    }
}
