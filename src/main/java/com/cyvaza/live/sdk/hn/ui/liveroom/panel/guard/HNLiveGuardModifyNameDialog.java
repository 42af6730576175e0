/*
 * Dialog for entering a new name of at most three characters, checked by a CJK-block filter, and
 * sending it through GuardNamePresenter. Each text change updates the n/3 counter and switches the
 * modify button between a grey empty-state look and the default bubble style. Requests carry a tag
 * made in onCreate; dismiss cancels everything under that tag and hides the keyboard. A successful
 * change shows a toast, reports the new name to ModifyResultCallback and closes the dialog.
 */
package com.cyvaza.live.sdk.hn.ui.liveroom.panel.guard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.mage.request.RequestTagManager;
import syvelio.mage.utils.StringUtils;

import com.cyvaza.live.sdk.base.ui.common.BubbleStyler;
import com.cyvaza.live.sdk.base.ui.dialog.base.LiveBaseDialog;
import com.cyvaza.live.sdk.hn.ui.R;
import com.cyvaza.live.sdk.hn.ui.liveroom.callback.guard.GuardModifyCallback;
import com.cyvaza.live.sdk.hn.ui.liveroom.panel.presenter.GuardNamePresenter;

/**
 * 修改守护名称对话框
 */

public class HNLiveGuardModifyNameDialog extends LiveBaseDialog implements View.OnClickListener, GuardModifyCallback {

    /**
     * Passed to the presenter together with the typed name when modifying.
     */
    private String currentName;

    private EditText nameInput;

    private TextView leftCountText;

    private Button modifyButton;

    private String hintText;

    /**
     * Drives both the counter text and the LengthFilter, so changing it changes both.
     */
    private int maxNameLength = 3;

    private Fragment fragment;

    /**
     * Optional; onModifySuccess checks it for null before calling it.
     */
    private ModifyResultCallback resultCallback;

    private String dialogTag; // 当前Dialog的唯一字符串标识


    public HNLiveGuardModifyNameDialog(@NonNull Fragment fragment, String currentName, String hintText, ModifyResultCallback ResultCallback) {
        super(fragment.getActivity(), R.style.live_ui_base_PurchaseGurardDialog);
        this.fragment = fragment;
        this.currentName = currentName;
        this.hintText = hintText;
        this.resultCallback = ResultCallback;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the dialog opens and stops the window from resizing for
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.live_ui_base_live_room_panel_guard_modify_name);
        // 初始化控件
        initViews();
        // Built after initViews but before any click can send a request; it joins the class name
        // with the creation time in milliseconds.
        dialogTag = this.getClass().getName() + "_" + System.currentTimeMillis();
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        nameInput = (EditText) findViewById(R.id.edit_name);
        leftCountText = (TextView) findViewById(R.id.tv_left_count);
        modifyButton = (Button) findViewById(R.id.btn_modify);

        findViewById(R.id.iv_dialog_close).setOnClickListener(this);

        modifyButton.setOnClickListener(this);
        // Starts in the grey empty-state look because the field begins empty.
        modifyButton.setTextColor(getContext().getResources().getColor(R.color.live_ui_base_color_8E8E93));
        BubbleStyler.setGradientBackground(modifyButton, GradientDrawable.Orientation.LEFT_RIGHT,
                Color.parseColor("#fff2f5f6"),
                Color.parseColor("#fff2f5f6"));

        nameInput.setHint(hintText);
        leftCountText.setText("0/" + maxNameLength);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                leftCountText.setText(s.length() + "/" + maxNameLength);
                // An empty field restores the grey look and replaces hintText with a fixed hint.
                if (s.length() == 0) {
                    nameInput.setHint("只能输入中文");
                    modifyButton.setTextColor(getContext().getResources().getColor(R.color.live_ui_base_color_8E8E93));
                    BubbleStyler.setGradientBackground(modifyButton, GradientDrawable.Orientation.LEFT_RIGHT,
                            Color.parseColor("#fff2f5f6"),
                            Color.parseColor("#fff2f5f6"));
                } else {
                    modifyButton.setTextColor(getContext().getResources().getColor(R.color.live_ui_base_color_ffffff));
                    BubbleStyler.setDefaultBackground(modifyButton);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Filters run in order: the character check sees the typed text first, then LengthFilter
        // trims the result to three characters.
        nameInput.setFilters(new InputFilter[]{new ChineseOnlyFilter(), new InputFilter.LengthFilter(maxNameLength)});


    }

    class ChineseOnlyFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source, as during deletion, is always allowed, so text can still be erased.
            if (source.length() < 1) return null;

            // Returning "" drops the whole inserted text. It is dropped only when none of its
            // characters are in the accepted blocks; otherwise the text is kept as typed.
            if (!hasChineseChar(source.toString())) {
                Toast.makeText(fragment.getContext(), "只能输入中文", Toast.LENGTH_SHORT).show();
                return "";
            }

            return null;
        }
    }

    private boolean isChineseChar(char c)
    {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // The accepted blocks are the CJK unified and compatibility ideographs, extension A, CJK
        // symbols and punctuation, general punctuation, and half/full-width forms.
        if(ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                ||ub ==Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
        {
            return true;
        } else
        {
            return false;
        }
    }

    private boolean hasChineseChar(String str)
    {
        boolean temp=false;
        char[]ch = str.toCharArray();
        // Stops at the first accepted character.
        for(int i=0;i<str.length();i++)
        {
            char c = ch[i];
            if(isChineseChar(c))
            {
                temp=true;
                break;
            }
        }
        return temp;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_dialog_close) {
            dismiss();
        }
        if (v.getId() == R.id.btn_modify) {
            // Empty input sends nothing; each tap creates a new presenter with this dialog as its
            // callback.
            if (!StringUtils.isEmpty(nameInput.getText().toString()))
                new GuardNamePresenter(this).modifyName(fragment, dialogTag, currentName, nameInput.getText().toString());
        }
    }

    @Override
    public void onModifySuccess(String newName) {
        Toast.makeText(fragment.getContext(), "修改成功", Toast.LENGTH_SHORT).show();
        if (null != resultCallback) {
            resultCallback.onModified(newName);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Cancels pending rename requests under this dialog's tag so that none of their callbacks
        // run after closing.
        RequestTagManager.cancelByTag(dialogTag);

        View v = getCurrentFocus();

        // The keyboard is hidden only when an EditText holds focus.
        if(v instanceof EditText) {
            ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        if (null != nameInput) {
            nameInput = null;
        }

        super.dismiss();
    }

    /**
     * Receives the new name passed to onModifySuccess.
     */
    public interface ModifyResultCallback{

        void onModified(String newName);
    }
}
