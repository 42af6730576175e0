/*
 * Non-cancelable dialog shown when no phone number could be obtained for login. Its title text is
 * chosen from the type passed in. Both buttons share one debounced listener: the close area only
 * dismisses the dialog, while the other button dismisses it, finishes the host activity and
 * records a click statistic.
 */
package com.cyvaza.courtship.login.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.courtship.lib.framework.listener.OnDebouncedClickListener;
import com.cyvaza.courtship.lib.framework.utils.ClickStatisticsSender;
import com.cyvaza.courtship.login.R;

/**
 * 描述：未获取到手机号时的提示弹窗
 */

public class LGLoginNoPhoneDialog extends AppCompatDialog {
    private final String type;
    private final MageActivity activity;
    private TextView titleView;
    public LGLoginNoPhoneDialog(MageActivity activity, String type) {
        super(activity);
        this.activity = activity;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);// 确保点击灰色区域不可取消
        setContentView(R.layout.login_no_phone_dialog);
        try {
            RelativeLayout rlClose = (RelativeLayout) findViewById(R.id.rl_close);
            Button btGoMiLogin = (Button) findViewById(R.id.bt_go_mi_login);
            titleView = (TextView) findViewById(R.id.tv_title);
            rlClose.setOnClickListener(clickListener);
            btGoMiLogin.setOnClickListener(clickListener);
            // "jy" and "bh" each pick a string resource; null or any other type leaves the title
            // from the layout unchanged.
            if (type != null && type.equals("jy")) {
                titleView.setText(activity.getResources().getString(R.string.login_no_jy_phone));
            } else if (type != null && type.equals("bh")) {
                titleView.setText(activity.getResources().getString(R.string.login_no_bh_phone));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    OnDebouncedClickListener clickListener = new OnDebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            //消失
            dismiss();
            if (v.getId() == R.id.bt_go_mi_login) {
                // Skipped when the activity is already finishing, so finish() is not called twice;
                // the statistic below is sent in either case.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                // 统计该按钮的点击
                ClickStatisticsSender.send(activity, "JB_mionumber");
            }
        }
    };
}
