/*
 * Shows a consent screen for a service agreement and a privacy policy and records the user's
 * answer before closing. initViews wires four buttons to one shared listener and makes two
 * tappable links in the content text. Cancel works in two stages: the first press swaps the main
 * panel for a placeholder panel, whose back button restores it and relabels cancel so that a
 * second press quits the app. Agreeing broadcasts AGREE_ACTION, updates the stored status and
 * finishes.
 */
package com.cyvaza.live.flowers.aggrement;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.live.flowers.R;

import app.ui.listener.ClickListener;
import app.batch.factory.CmdJump;
import app.kv.MmkvStore;
import app.network.LegalLinks;

import org.json.JSONObject;

public class FSAgreementActivity4Splash extends ABUniversalActivity {

    public static final String SHOW_STATUS_KEY = "fs_local_show_agreement_status";
    public static final String AGREE_ACTION = "fs_local_agree_agreement_action";

    private LinearLayout AgreementActivity4Splash;
    private FrameLayout preAgreePlaceHolder;
    private TextView btnGreenCancle;
    private String service_agreement = "《花丛服务协议》";
    public String private_policy = "《花丛隐私政策》";
    /**
     * Both lengths are computed once, when the field initializers run, and fix the span bounds
     * used in setupAgreementLinks.
     */
    public int service_agreement_length = service_agreement.length();
    public int private_policy_length = private_policy.length();


    // 声明一个点击监听器
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onClick(View v) {
            // The cancel branch checks the button's current label, which equals the exit text only
            // after btn_gray_back has run, so the first press only switches panels.
            if (v.getId() == R.id.btn_greencancle) {
                // 区分是否第一次点击
                if ("拒绝并退出".equals(btnGreenCancle.getText().toString().trim())) {
                    // 文字为拒绝并退出时退出APP
                    finishAffinity();
                    // finishAffinity closes this task's activities, then System.exit(0) ends the
                    // process.
                    System.exit(0);
                } else {
                    AgreementActivity4Splash.setVisibility(View.GONE);
                    preAgreePlaceHolder.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.btn_green_agree) {
                // 第一处同意按钮
                agreeAndFinish();
            } else if (v.getId() == R.id.blue_agree) {
                // 第二处同意按钮
                agreeAndFinish();
            } else if (v.getId() == R.id.btn_gray_back) {
                // 第二处返回按钮
                preAgreePlaceHolder.setVisibility(View.GONE);
                AgreementActivity4Splash.setVisibility(View.VISIBLE);
                // 将拒绝按钮修改成 拒绝并退出 并展示退出点击事件
                btnGreenCancle.setText("拒绝并退出");
            }
        }
    };

    @Override
    public void onJsonData(JSONObject object) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_for_splash);
        initViews();
    }


    /**
     * 设置不同Span的内容
     */
    private void setupAgreementLinks(TextView tvContent) {
        // The text is the first title, a one-character joiner, then the second title; with both
        // titles eight characters long, the first link spans 0 to 8, index 8 is the joiner and the
        // second link spans 9 to 17, hence the +1 in the second range.
        SpannableString spanContent = new SpannableString(service_agreement + "和" + private_policy);
        spanContent.setSpan(new ClickableSpan() {
            @Override

            public void onClick(View widget) {
                // The link passes the agreement URL under the key link; the second span below does
                // the same with the privacy URL.
                CmdJump.createJumpFromCmd("FSPureBrowserActivity").putParam("link", LegalLinks.getAgreementUrl()).start(FSAgreementActivity4Splash.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#037AFF"));
                ds.setUnderlineText(false);
            }
        }, 0, service_agreement_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CmdJump.createJumpFromCmd("FSPureBrowserActivity").putParam("link", LegalLinks.getPrivacyUrl()).start(FSAgreementActivity4Splash.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#037AFF"));
                ds.setUnderlineText(false);
            }
        }, service_agreement_length + 1, service_agreement_length + private_policy_length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A highlight colour of 0 is fully transparent, so tapping a link leaves no highlight box.
        tvContent.setHighlightColor(0);
        // append keeps the spans and adds them after any text the layout already gives
        // content_text; the LinkMovementMethod lets the ClickableSpans receive taps.
        tvContent.append(spanContent);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void initViews() {
        // 文字位置
        TextView tvContent = (TextView) findViewById(R.id.content_text);
        // 第一处同意按钮
        TextView btnGreenAgree = (TextView) findViewById(R.id.btn_green_agree);
        // 第一处拒绝按钮
        btnGreenCancle = (TextView) findViewById(R.id.btn_greencancle);
        // 第二处同意按钮
        TextView blueAgree = (TextView) findViewById(R.id.blue_agree);
        // 第二处返回按钮
        TextView btnGrayBack = (TextView) findViewById(R.id.btn_gray_back);
        AgreementActivity4Splash = (LinearLayout) findViewById(R.id.agreementActivity4Splash);
        preAgreePlaceHolder = (FrameLayout) findViewById(R.id.preAgreePlaceHolder);
        // 设置按钮的点击监听事件
        btnGreenAgree.setOnClickListener(clickListener);
        btnGreenCancle.setOnClickListener(clickListener);
        blueAgree.setOnClickListener(clickListener);
        btnGrayBack.setOnClickListener(clickListener);

        setupAgreementLinks(tvContent);
    }

    /**
     * 同意操作
     */
    private void agreeAndFinish() {
        // 发送同意协议的广播
        sendLocalBroadcast(new Intent(AGREE_ACTION));
        // 更改用户协议展示状态
        if (MmkvStore.getInstance().getInteger(SHOW_STATUS_KEY) <= 0) {
            // A stored value of zero or below becomes 1 and any higher value becomes 2, so the
            // status never goes above 2.
            MmkvStore.getInstance().putInt(SHOW_STATUS_KEY, 1);
        } else {
            MmkvStore.getInstance().putInt(SHOW_STATUS_KEY, 2);
        }
        // The broadcast and the status write both happen before the screen closes.
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming every back key event, both down and up, stops the screen from being dismissed
        // without an answer; other keys get the default handling.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
