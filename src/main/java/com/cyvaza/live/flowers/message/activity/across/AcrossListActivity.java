/*
 * Shows the across list screen. It sets a white status bar, loads the layout, makes the back icon
 * finish the activity, and places one AcrossListFragment in the fragment container.
 */
package com.cyvaza.live.flowers.message.activity.across;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvaza.live.flowers.R;
import com.cyvaza.live.flowers.framework.template.activity.FlowersActivityTemplate;
import com.cyvaza.live.flowers.message.fragment.acrosslike.AcrossListFragment;

public class AcrossListActivity extends FlowersActivityTemplate {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStatusBar();

        // 设置状态栏颜色
        setStatusBarColor(Color.WHITE);

        // 加载页面布局
        setContentView(R.layout.flowers_activity_across_like_list_layout);

        // 设置返回事件
        findViewById(R.id.flowers_activity_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity is the back icon's only action.
                finish();
            }
        });

        // A transaction is begun every time, but it is committed only in the branch below.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and adding another would stack a second copy in the same
        // container.
        if (savedInstanceState == null) {
            transaction.add(R.id.flowers_activity_fragment_container, new AcrossListFragment());
            transaction.commit();
        }
    }

}
