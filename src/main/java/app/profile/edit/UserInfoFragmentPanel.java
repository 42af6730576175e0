/*
 * Fills the talk-time, signature and label parts of a profile view inside a fragment, fed by local
 * broadcasts instead of direct calls. The constructor adds a lifecycle callback that registers
 * infoReceiver for the two action strings in onViewCreated and unregisters it in onDestroyView,
 * then finds the views. A received intent either carries profile JSON, which is parsed into a
 * UserInfo and shown, or a call duration in milliseconds, which is shown as minutes. Both show
 * methods are public and also work when called directly.
 */
package app.profile.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.fragment.MageFragment;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.usercenter.adapter.FSUserInfoLabelListAdapter;

import app.util.ActivityUtils;
import app.util.StringUtils;
import app.jump.IntentExtras;
import app.core.lifecycle.ActivityStateListener;
import app.usercenter.model.ProfileDescHolder;
import live.userinfo.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFragmentPanel {

    /**
     * Senders must put these strings in the intent action. The receiver compares them ignoring
     * case.
     */
    public static String subInfoAction = "action_sub_info_updata";
    public static String talkTimeAction = "action_talk_time_updata";

    private LinearLayout talkTimeLayout;
    private TextView talkTimeText;
    private LinearLayout signatureLayout;
    private TextView signatureText;
    private LinearLayout labelLayout;
    private RecyclerView labelList;

    private FSUserInfoLabelListAdapter labelAdapter;

    private MageFragment fragment;
    private View rootView;

    public UserInfoFragmentPanel(MageFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;

        // The receiver is live only between onViewCreated and onDestroyView. Broadcasts sent
        // outside that window are not delivered here.
        fragment.addCallback(new ActivityStateListener() {
            @Override
            public void onDestroyView() {
                super.onDestroyView();
                // If the activity is already gone at this point, unregistering is skipped.
                if (fragment == null || fragment.getActivity() == null) {
                    return;
                }
                // 销毁广播
                LocalBroadcastManager.getInstance(fragment.getActivity()).unregisterReceiver(infoReceiver);
            }

            @Override
            public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);
                if (fragment == null || fragment.getActivity() == null) {
                    return;
                }
                // 注册广播
                IntentFilter filter = new IntentFilter();
                filter.addAction(UserInfoFragmentPanel.subInfoAction);
                filter.addAction(UserInfoFragmentPanel.talkTimeAction);

                LocalBroadcastManager.getInstance(fragment.getActivity()).registerReceiver(infoReceiver, filter);
            }
        });

        initViews();
    }

    /**
     * Declared after the constructor, but field initializers run before the constructor body, so
     * the lifecycle callback finds it set.
     */
    private BroadcastReceiver infoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            if (subInfoAction.equalsIgnoreCase(action)) {
                // A fresh UserInfo is filled from the "userInfoJson" extra. Fields absent from the
                // JSON go through the same empty checks in showUserInfo as any missing value.
                String data = IntentExtras.getString("userInfoJson", intent);

                UserInfo info = new UserInfo();

                info.parseFromJson(data);

                showUserInfo(info);

            } else if (talkTimeAction.equalsIgnoreCase(action)) {
                // The value is read from the "callMsec" extra in milliseconds and converted by
                // showTalkTime.
                long millisecond = IntentExtras.getLong("callMsec", intent);

                showTalkTime(millisecond);
            }
        }
    };

    /**
     * Returns early when the fragment, fragment.getActivity() or the root view is invalid, which leaves
     * every view field null. The show methods check those views before touching them.
     */
    private void initViews() {
        if (fragment == null || ActivityUtils.isActivityInvalid(fragment.getActivity()) || ActivityUtils.isNull(rootView)) {
            return;
        }

        talkTimeText = rootView.findViewById(R.id.tv_talk_time);
        talkTimeLayout = rootView.findViewById(R.id.layout_talk_time);
        signatureText = rootView.findViewById(R.id.tv_signature);
        signatureLayout = rootView.findViewById(R.id.layout_signature);
        labelList = rootView.findViewById(R.id.rv_label_list);
        labelLayout = rootView.findViewById(R.id.layout_labels);

        // The labels wrap into rows, and vertical scrolling is disabled so the list does not
        // scroll independently.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(fragment.getActivity(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        labelList.setLayoutManager(manager);

        labelAdapter = new FSUserInfoLabelListAdapter(fragment.getActivity());

        labelList.setAdapter(labelAdapter);
    }

    /**
     * Same conversion as the activity screen: truncate to whole seconds, then round up to minutes.
     * For example, 59999 ms gives 59 s and "1分钟", and 120000 ms gives 120 s and "2分钟".
     */
    public void showTalkTime(long talkTime) {
        if (ActivityUtils.isNull(talkTimeText)) {
            return;
        }

        int talkSecond = (int) (talkTime / 1000);

        int talkMinutes = (int) Math.ceil((float) talkSecond / (float) 60);

        talkTimeText.setText(talkMinutes + "分钟");
    }

    /**
     * Labels are built in the same order and format as on the activity screen. Each view is
     * checked on its own before use, because initViews may have returned early and left it null.
     */
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        if (!ActivityUtils.isNull(signatureText)) {
            if (StringUtils.isEmptyOrNull(userInfo.getRemark())) {
                signatureText.setText("这个人很神秘，什么都没有留下");
            } else {
                signatureText.setText(userInfo.getRemark());
            }
        }

        List<ProfileDescHolder> labels = new ArrayList<>();
        if (userInfo.getHeight() > 0) {
            ProfileDescHolder profileDescHolder = new ProfileDescHolder();
            profileDescHolder.setDescription("身高:" + userInfo.getHeight() + "cm");
            labels.add(profileDescHolder);
        }
        if (userInfo.getWeight() > 0) {
            ProfileDescHolder profileDescHolder = new ProfileDescHolder();
            profileDescHolder.setDescription("体重:" + userInfo.getWeight() + "kg");
            labels.add(profileDescHolder);
        }
        if (!StringUtils.isEmptyOrNull(userInfo.getOccupationName())) {
            ProfileDescHolder profileDescHolder = new ProfileDescHolder();
            profileDescHolder.setDescription("职业：" + userInfo.getOccupationName());
            labels.add(profileDescHolder);
        }
        if (!StringUtils.isEmptyOrNull(userInfo.getIncome())) {
            ProfileDescHolder profileDescHolder = new ProfileDescHolder();
            profileDescHolder.setDescription("收入：" + userInfo.getIncome());
            labels.add(profileDescHolder);
        }
        if (!StringUtils.isEmptyOrNull(userInfo.getPurpose())) {
            ProfileDescHolder profileDescHolder = new ProfileDescHolder();
            profileDescHolder.setDescription("目的：" + userInfo.getPurpose());
            labels.add(profileDescHolder);
        }
        if (!StringUtils.isEmptyOrNull(userInfo.getRemarkOther())) {
            ProfileDescHolder profileDescHolder = new ProfileDescHolder();
            profileDescHolder.setDescription("期望你：" + userInfo.getRemarkOther());
            labels.add(profileDescHolder);
        }

        // The label list is only applied when the label row exists. The adapter gets the list even
        // when it is empty, and the row is hidden in that case.
        if (!ActivityUtils.isNull(labelLayout)) {
            if (labelAdapter != null) {
                labelAdapter.setLabels(labels);
                labelAdapter.notifyDataSetChanged();
            }
            if (labels.size() <= 0) {
                labelLayout.setVisibility(View.GONE);
            } else {
                labelLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
